/*
 * Base class for app-level tests. Before each test class it makes sure one local StandInServer
 * runs in the JVM and points the HTTP proxy and the LeanCloud settings at it, so network code in
 * the app reaches that server. Helpers then launch the launcher activity, run work queued on the
 * main looper, click views, check shares and render views into bitmaps. Helpers that act on the
 * app call idle afterwards, so posted work runs before the test goes on.
 */
package com.example.liusheng.painboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user starts it, under Robolectric, with the stand-in server of stubs/ in place of
 * the web (reached through the JVM's proxy setting and the LeanCloud server URL setting).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTestCase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the static field keeps a single server for
            // all test classes in the JVM.
            server = new StandInServer(0);
        }
        // HttpURLConnection reads these proxy properties, so plain-HTTP requests such as the one
        // in NetWorkUtils go to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("leancloud.appId", "testAppId-gzGzoHsz");
        System.setProperty("leancloud.appKey", "testAppKey");
        // FeedbackOperation reads these three at its first send, so they must be set before any
        // feedback is sent.
        System.setProperty("leancloud.serverURL", "http://127.0.0.1:" + server.port());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity, started by its launcher intent. */
    protected static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The launcher intent comes from the package manager, so the test follows whichever
        // activity the manifest marks as the launcher.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    /** No active network: the daily sign-in stays out of the way. */
    protected static void offline() {
        // Clearing the active network info makes connectivity checks report no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until done holds, running what background threads post to the main thread. */
    protected static void awaitMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            boolean ready = done.getAsBoolean();
            // done is sampled before the pause and the idle, so the round that sees it true still
            // runs the main-thread work posted meanwhile. After 250 rounds, about five seconds, it
            // returns without failing.
            Thread.sleep(20);
            idle();
            if (ready) {
                return;
            }
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // performClick runs the listener at once, and idle then runs anything it posted.
        idle();
    }

    /** Clicks the button; the chooser's ACTION_SEND carries a content URI of the app's FileProvider. */
    protected static Uri sharedThroughChooser(Activity activity, int button) {
        click(activity, button);
        // getNextStartedActivity takes the intent off Robolectric's list, so each share can be
        // checked only once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Must equal the authority that saveBitmap passes to FileProvider.
        assertEquals("com.liubowang.drawingboard.provider", shared.getAuthority());
        return shared;
    }

    protected static Bitmap draw(View view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
