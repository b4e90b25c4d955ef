/*
 * Stand-in for the Quettra portrait service, which no registry serves: it answers from what the
 * device itself reports, with "" and empty lists for what it can't know, on the main thread as
 * the service's answer would come.
 */
package com.quettra.portraitlib;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class QuettraPortrait {

    /**
     * The token and secret go unused, and onFail is never called, so callers here always receive a
     * portrait.
     */
    public static void getPortrait(Context context, String token, String secret, final GetPortraitListener listener) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony.getNetworkOperator();
        final Portrait portrait = new Portrait();
        portrait.basics.googleAdId = "";
        portrait.basics.age = "";
        portrait.basics.gender = "";
        portrait.basics.city = "";
        portrait.basics.carrier = telephony.getNetworkOperatorName();
        portrait.basics.country = Locale.getDefault().getCountry();
        portrait.basics.locale = Locale.getDefault().toString();
        portrait.basics.device = Build.MANUFACTURER + " " + Build.MODEL;
        portrait.basics.mcc = operator.length() > 3 ? operator.substring(0, 3) : "";
        portrait.basics.mnc = operator.length() > 3 ? operator.substring(3) : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(portrait);
            }
        });
    }
}
