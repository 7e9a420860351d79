/*
 * A single static helper that sets the activity's status bar to the given ARGB colour at once,
 * through its window.
 */
package com.example.liusheng.painboard.Other;

import android.app.Activity;

public class StatusBarCompat {
    /** Colours the status bar (the app needs SDK 21, where the window does it). */
    public static void compat(Activity activity, int statusColor) {
        activity.getWindow().setStatusBarColor(statusColor);
    }
}
