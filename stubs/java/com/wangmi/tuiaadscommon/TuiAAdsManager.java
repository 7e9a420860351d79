/*
 * Stand-in for the TuiA ads manager: loads and shows no ad.
 */
package com.wangmi.tuiaadscommon;

import android.app.Activity;
import android.view.ViewGroup;

public class TuiAAdsManager {
    public void loadTuiAAdWithStyle(int style, ViewGroup container, Activity activity) {
    }
}
