/*
 * Stand-in for the Apptentive feedback service, which needs the vendor's server: its message
 * center is a plain dialog saying that feedback can't be sent from this build.
 */
package com.apptentive.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class Apptentive {

    public static void showMessageCenter(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Message Center")
                .setMessage("The feedback service is not part of this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
