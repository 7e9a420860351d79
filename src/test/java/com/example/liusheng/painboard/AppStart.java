/*
 * Launches the app under the Robolectric setup of AppTestCase, renders the launcher activity's
 * window at 360 by 640 dp and extra-high density, and saves that as a PNG.
 */
package com.example.liusheng.painboard;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the app's launcher activity as Android does, with Robolectric as
 * the Android host and the stand-in server in place of the web (see AppTestCase), and writes its
 * screen to target/screen.png. Run: mvn -q test -Dtest=AppStart
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        // Renders the decor view, so the whole window appears as it was laid out.
        Bitmap screen = draw(activity.getWindow().getDecorView());
        // The path is relative to the working folder, and the write fails if the target folder
        // doesn't exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("launched " + activity.getClass().getName() + "; its screen is in target/screen.png");
    }
}
