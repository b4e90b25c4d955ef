/*
 * Stand-in for the Fabric crash-report service, which no registry serves: it only notes that
 * crash reporting was started; no report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /**
     * This method returns nothing, unlike Fabric's with, which returns the Fabric instance.
     */
    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", "crash reporting stand-in started with " + kits.length + " kit(s)");
    }
}
