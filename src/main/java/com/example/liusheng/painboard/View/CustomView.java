/*
 * Draws either a bitmap stretched over the whole view or, after setColor, a filled circle in that
 * colour. Each setter replaces what the other one set and asks for a redraw.
 */
package com.example.liusheng.painboard.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button face: a picture, or instead a round swatch of one colour.
 */
public class CustomView extends View {
    private Bitmap image;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setColor(String color) {
        image = null;
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on a
        // string it doesn't know; by then image has already been cleared.
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        if (image != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(image, null, bounds, null);
        } else {
            // The diameter is the shorter side and the circle is centred: a 100 by 60 view gets
            // radius 30 at (50, 30).
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
