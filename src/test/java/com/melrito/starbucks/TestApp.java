/*
 * Makes Robolectric's bindService fail for the Play services advertising-ID action, so the app
 * runs as on a device without Play services.
 */
package com.melrito.starbucks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

/** The application under Robolectric: a device without Play services, as the Facebook SDK expects. */
public class TestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
