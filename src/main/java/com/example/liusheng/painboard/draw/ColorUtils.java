/*
 * Static brush colour settings that MyDrawView reads as each gesture starts, so a change affects
 * only later gestures.
 */
package com.example.liusheng.painboard.draw;

import android.graphics.Color;

/**
 * The colour of the next stroke: while colorRandom is true every stroke takes a new random colour.
 */
public class ColorUtils {
    public static int color = Color.BLACK;
    public static boolean colorRandom = true;
}
