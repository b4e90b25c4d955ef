/*
 * Writes fixed keyboard and app settings into the private SharedPreferences file as soon as an
 * instance is built, under string keys that readers must match exactly.
 */
package com.melrito.starbucks;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardConfig {

    private static final String KB_PREFS = "keyboard_preference";

    private static final String KEYBOARD_NAME = "Starbucks";
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String CONTAINER_APP_ID = "YOUR_CONTAINER_APP_ID";

    private static final String KEY_ID = "YOUR_KEY_ID";
    private static final String KEY_SECRET = "YOUR_KEY_SECRET";

    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    KeyboardConfig(Context context) {
        setInSharedPrefs(context);
    }

    private void setInSharedPrefs(Context context) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(KB_PREFS, Context.MODE_PRIVATE).edit();
        prefsEditor.putString("KEYBOARD_NAME", KEYBOARD_NAME);
        // Stored under the key APP_ID_ with a trailing underscore, unlike the constant's name.
        prefsEditor.putString("APP_ID_", APP_ID);
        prefsEditor.putString("CONTAINER_APP_ID", CONTAINER_APP_ID);
        prefsEditor.putString("KEY_ID", KEY_ID);
        prefsEditor.putString("KEY_SECRET", KEY_SECRET);
        prefsEditor.putString("GCM_SENDER_ID", GCM_SENDER_ID);
        // commit writes synchronously, so the values are stored before the constructor returns;
        // its boolean result is not checked.
        prefsEditor.commit();
    }
}
