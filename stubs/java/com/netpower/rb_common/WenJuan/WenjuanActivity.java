/*
 * Small working replacement of the maker's questionnaire screen: shows the questionnaire's URL in
 * a WebView, tells the success callback once it is shown, and remembers that this app version's
 * questionnaire was shown.
 */
package com.netpower.rb_common.WenJuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

public class WenjuanActivity extends Activity {
    public interface WenjuanSuccessPresent {
        void onSuccessfulPresent(WenjuanActivity obj);
    }

    private static final String PREFS = "wenjuan";
    private static final String SHOWN_VERSION = "shown_version";
    private static WenjuanSuccessPresent successPresent;

    public static void present(Activity activity, String url) {
        activity.startActivity(new Intent(activity, WenjuanActivity.class).putExtra("url", url));
    }

    public static void setOnSuccessPresent(WenjuanSuccessPresent present) {
        successPresent = present;
    }

    public static boolean isCurrentVersionQuestionnaire(Context context) {
        String shown = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(SHOWN_VERSION, null);
        return versionName(context).equals(shown);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(SHOWN_VERSION, versionName(this)).apply();
        if (successPresent != null) {
            successPresent.onSuccessfulPresent(this);
        }
    }
}
