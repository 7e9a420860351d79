/*
 * Drives MainActivity's side drawer and the screens its items open. openDrawer runs before each
 * test and leaves the drawer open, and the activity and controller fields hold that state for the
 * helpers. Robolectric only records the intents that activities start and does not launch them, so
 * OptionActivity, TiJiaoLaterActivity and WenjuanActivity are built by hand from the recorded
 * intents. Results are read from the started intents, the latest dialog or toast, or the Feedback
 * objects the test server received. That server is also the HTTP proxy the app goes through.
 */
package com.example.liusheng.painboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.liusheng.painboard.Activity.MainActivity;
import com.example.liusheng.painboard.Activity.OptionActivity;
import com.example.liusheng.painboard.Activity.TiJiaoLaterActivity;
import com.netpower.rb_common.WenJuan.WenjuanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's items and the feedback screen. */
public class DrawerTest extends AppTestCase {
    /**
     * Kept so that a test can pause and resume MainActivity, which runs its onPause and onResume
     * again after another screen has been shown.
     */
    private ActivityController<? extends android.app.Activity> controller;
    private MainActivity activity;

    @Before
    public void openDrawer() throws Exception {
        offline();
        controller = launch();
        activity = (MainActivity) controller.get();
        // Clicking R.id.close is what opens the drawer here; if that button's job changes, the
        // assertion at the end of setup fails every test.
        click(activity, R.id.close);
        // idleFor moves the paused looper's clock on by one second, so tasks posted with a delay
        // of up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(activity.getWindow().getDecorView()); // drawing runs the drawer's slide
        idle();
        // Fails setup, and so every test, unless the drawer on the left edge is open by now.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
    }

    /**
     * Opens the rating dialog from R.id.score, clicks the given button inside it and drains the
     * looper so that the click's effects are visible. The dialog is returned so a test can check
     * whether it is still showing.
     */
    private Dialog rateDialogClick(int button) {
        click(activity, R.id.score);
        // getLatestDialog gives the most recently shown dialog, so this relies on the R.id.score
        // click showing a new one.
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(button).performClick();
        idle();
        return rate;
    }

    /**
     * Clicks R.id.yijian and runs the full setup lifecycle on OptionActivity with the intent
     * MainActivity recorded. getNextStartedActivity takes the oldest recorded intent off the
     * queue, so each call uses up one.
     */
    private OptionActivity feedbackScreen() {
        click(activity, R.id.yijian);
        return Robolectric.buildActivity(OptionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Compares the toast count rather than the text, so a new toast is detected even when it
     * repeats the previous message. The wait covers a toast that is posted to the main thread
     * later, after background work.
     */
    private static String commitAndToast(OptionActivity option) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        click(option, R.id.commit);
        awaitMain(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rateOpensTheStoreOrTheFeedbackScreen() {
        // With default shadows the market intent starts without error, and the positive button
        // closes the dialog.
        assertFalse(rateDialogClick(R.id.positiveButton).isShowing());
        assertEquals("market://details?id=com.liubowang.drawingboard", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities(true), startActivity throws when no installed activity handles the
        // intent, so the same click now takes the no-market branch and shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        rateDialogClick(R.id.positiveButton);
        assertEquals("尚未安装应用市场，无法评分", ShadowToast.getTextOfLatestToast());

        // The negative button leads to OptionActivity instead of the store.
        rateDialogClick(R.id.negativeButton);
        assertEquals(OptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsContentAndContactAndSendsThemToLeanCloud() throws Exception {
        OptionActivity option = feedbackScreen();
        // Empty content is rejected before the contact is looked at, and the order of the two
        // toasts shows the order of the checks.
        assertEquals("请填写您的意见或建议", commitAndToast(option));
        ((EditText) option.findViewById(R.id.edit_yijianfankui)).setText("橡皮擦不干净");
        assertEquals("请填写您的联系方式", commitAndToast(option));

        // Tapping R.id.information opens a dialog whose custom frame holds the contact field as
        // its first child.
        click(option, R.id.information);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // This is the appcompat id of the frame that holds the view the app placed in the dialog.
        ViewGroup custom = ask.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("qq 10001");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Counting first keeps the later checks correct even if the server already holds Feedback
        // objects.
        int before = server.objects("Feedback").size();
        click(option, R.id.commit);
        // The thanks screen and the finish are checked first. The upload is awaited separately, so
        // the test does not depend on which of the two comes first.
        awaitMain(() -> shadowOf(option).peekNextStartedActivity() != null);
        Intent thanks = shadowOf(option).getNextStartedActivity();
        assertEquals(TiJiaoLaterActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(option.isFinishing());
        awaitMain(() -> server.objects("Feedback").size() > before);
        List<String> sent = server.objects("Feedback");
        assertEquals(before + 1, sent.size());
        // The typed content and the contact from the dialog must be in the same stored object, and
        // that object is the failure message.
        assertTrue(sent.get(before), sent.get(before).contains("橡皮擦不干净") && sent.get(before).contains("qq 10001"));

        // A fresh TiJiaoLaterActivity is built for each button, because once an instance has
        // finished, a second click on it would prove nothing.
        for (int view : new int[]{R.id.imageView14_later, R.id.imageView22_later}) {
            TiJiaoLaterActivity later = Robolectric.buildActivity(TiJiaoLaterActivity.class, thanks).setup().get();
            click(later, view);
            assertTrue(later.isFinishing());
        }
    }

    @Test
    public void aContactTypedIntoTheFieldIsTheOneSent() throws Exception {
        OptionActivity option = feedbackScreen();
        ((EditText) option.findViewById(R.id.edit_yijianfankui)).setText("颜色太少");
        ((EditText) option.findViewById(R.id.information)).setText("mail@example.org");
        int before = server.objects("Feedback").size();
        click(option, R.id.commit);
        awaitMain(() -> server.objects("Feedback").size() > before);
        assertTrue(server.objects("Feedback").get(before).contains("mail@example.org"));
    }

    @Test
    public void feedbackSaysSoWhenTheNetworkCheckFails() throws Exception {
        OptionActivity option = feedbackScreen();
        ((EditText) option.findViewById(R.id.edit_yijianfankui)).setText("打不开");
        // Port 0 gets a free port from the OS. Closing the socket at once leaves nothing listening
        // there, so connections through a proxy on that port are refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The JVM's default proxy selector reads this property when a connection is opened, so the
        // change takes effect in the middle of the test.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            assertEquals("网络连接失败", commitAndToast(option));
        } finally {
            // Restoring the server's port in finally keeps later tests going through the test
            // server even if the assertion fails.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // A failed check leaves OptionActivity open, unlike a successful commit.
        assertFalse(option.isFinishing());
    }

    @Test
    public void qqMailAndCloseButtons() {
        OptionActivity option = feedbackScreen();
        // With no QQ package installed, the button only shows a toast.
        click(option, R.id.qq);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // After installPackage, the package manager reports QQ as installed, and the button starts
        // a view intent instead of toasting.
        shadowOf(option.getPackageManager()).installPackage(qq);
        click(option, R.id.qq);
        Intent chat = shadowOf(option).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());

        click(option, R.id.email);
        // The mail button starts a chooser, so the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(option).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        click(option, R.id.close);
        assertTrue(option.isFinishing());
    }

    @Test
    public void shareAppSendsTheAppsOwnApk() throws Exception {
        // The shared Uri must open through the content resolver as a file of the same size as the
        // installed APK at sourceDir.
        Uri apk = sharedThroughChooser(activity, R.id.share_app);
        String sourceDir = activity.getApplicationInfo().sourceDir;
        assertEquals(new File(sourceDir).length(), activity.getContentResolver().openFileDescriptor(apk, "r").getStatSize());
    }

    @Test
    public void theQuestionnaireShowsAndItsRedDotsGo() {
        View menuDot = activity.findViewById(R.id.caidan_point);
        View itemDot = activity.findViewById(R.id.wenjuan_point);
        // On a fresh launch the menu dot starts out visible.
        assertEquals(View.VISIBLE, menuDot.getVisibility());
        click(activity, R.id.questionnaire);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WenjuanActivity.class.getName(), page.getComponent().getClassName());
        // The dots are checked only after WenjuanActivity has been set up and MainActivity paused
        // and resumed, so either step may be the one that hides them.
        Robolectric.buildActivity(WenjuanActivity.class, page).setup();
        controller.pause().resume();
        assertEquals(View.GONE, menuDot.getVisibility());
        assertEquals(View.GONE, itemDot.getVisibility());
    }
}
