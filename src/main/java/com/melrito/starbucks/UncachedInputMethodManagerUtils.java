/*
 * Answers two set-up questions on every call: whether this app's keyboard is enabled, and whether
 * it is the default. Both scan the enabled list through getThisIme. isThisImeCurrent then compares
 * the entry found with the default-input-method id string in secure settings.
 */
package com.melrito.starbucks;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks the input method manager and the system settings afresh each time, so the set-up screen
 * sees a change made in the settings screen or the picker.
 */
public final class UncachedInputMethodManagerUtils {

    /** Whether an input method of this app's package is in the enabled list. */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        return getThisIme(context, imm) != null;
    }

    /** Whether this app's input method is the default input method. */
    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo imi = getThisIme(context, imm);
        String currentImeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting may be null or another keyboard's id; either way equals gives false, as does
        // a missing entry.
        return imi != null && imi.getId().equals(currentImeId);
    }

    private static InputMethodInfo getThisIme(Context context, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(context.getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
