/*
 * Draws one path with one paint, both handed over by show and held by reference. When MyDrawView
 * resets and refills the same Path, the next show redraws it, and clear blanks the view.
 */
package com.example.liusheng.painboard.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay above the board that shows the marker shape being dragged.
 */
public class TrajectoryView extends View {
    private Path path;
    private Paint paint;

    public TrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * paint must not be null whenever path is set, because onDraw checks only path.
     */
    public void show(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
        invalidate();
    }

    public void clear() {
        show(null, null);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
