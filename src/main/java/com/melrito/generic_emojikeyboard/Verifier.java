/*
 * Keeps each saved tag as a true boolean in a private preferences file; checkBundle answers false
 * for any tag never inserted, and apply updates the in-memory value at once while writing to disk
 * later.
 */
package com.melrito.generic_emojikeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which tags have been saved, so that a record meant to be sent once is not sent again.
 */
public class Verifier {

    private static final String PREFS = "Verifier";

    private final SharedPreferences prefs;

    public Verifier(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean checkBundle(String tag) {
        return prefs.getBoolean(tag, false);
    }

    public void insertBundle(String tag) {
        prefs.edit().putBoolean(tag, true).apply();
    }
}
