/*
 * Starts other apps to reach support: a QQ chat URI or a mailto URI, each built from a string
 * resource.
 */
package com.example.liusheng.painboard.leancloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.liusheng.painboard.R;

/**
 * Opens a QQ chat or a mail to the app's support (contact_qq, contact_email).
 */
public class JumpContactOperation {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    /**
     * Asks the package manager for QQ's package; only NameNotFoundException counts as not
     * installed.
     */
    public static boolean installQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void jumpQQ() {
        String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + context.getString(R.string.contact_qq);
        // startActivity throws ActivityNotFoundException when no app handles the mqqwpa scheme, so
        // a caller can check installQQ first.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public void jumpEmail() {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        // The chooser lists the apps that handle mailto, and the user picks one.
        context.startActivity(Intent.createChooser(mail, "发送邮件"));
    }
}
