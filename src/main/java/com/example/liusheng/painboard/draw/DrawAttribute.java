/*
 * Keeps static screen dimensions and the brush enum, and decodes images from the assets,
 * optionally stretched to those dimensions.
 */
package com.example.liusheng.painboard.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The screen size MainActivity stores at start, the brushes of the board and the asset loader of
 * the background tiles.
 */
public class DrawAttribute {
    public enum DrawStatus {
        FLUORE, NORMAL, ERASER, JUXING, CIRCLE, XIAN
    }

    /**
     * Zero until set; while either one is zero, getImageFromAssetsFile returns assets unscaled.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Decodes an asset; with scaleToScreen it is scaled to the stored screen size. Null when the
     * asset can't be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName, boolean scaleToScreen) {
        Bitmap image = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image != null && scaleToScreen && screenWidth > 0 && screenHeight > 0) {
            // Stretches to exactly the screen size, so the aspect ratio changes whenever it
            // differs; the scaled bitmap replaces the decoded one.
            image = Bitmap.createScaledBitmap(image, screenWidth, screenHeight, true);
        }
        return image;
    }
}
