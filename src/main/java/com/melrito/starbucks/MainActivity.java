/*
 * Acts as a pass-through launch screen: it stores keyboard settings, starts crash reporting, then
 * forwards up to three string extras to ContainerActivity and closes itself.
 */
package com.melrito.starbucks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.melrito.container_app.ContainerActivity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before ContainerActivity starts, so the settings are already in preferences when it
        // opens.
        new KeyboardConfig(this);
        Fabric.with(this, new Crashlytics());

        Intent intent = new Intent(this, ContainerActivity.class);

        if (getIntent() != null && getIntent().getExtras() != null) {

            Log.d(TAG, "onCreate: Reading MainActivity Intent");
            //getting Intent and values from it
            Bundle data = getIntent().getExtras();

            try {
                // A missing key yields null, which is forwarded as-is; a non-String value throws
                // ClassCastException, caught below, and then none of the three extras is copied.
                String url = (String) data.get("newUrl"); // Url
                String contentkeyId = (String) data.get("contentkeyId");
                String hasNewContent = (String) data.get("newContent");

                intent.putExtra("newUrl", url);
                intent.putExtra("contentkeyId", contentkeyId);
                intent.putExtra("newContent", hasNewContent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivity(intent);
        // Removes this activity so going back from ContainerActivity does not return here.
        finish();
    }
}
