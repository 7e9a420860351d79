/*
 * Each touch gesture becomes a Step that holds its path, its brush and copies of the paints taken
 * when it started. Finished steps are painted onto an offscreen bitmap the size of the view, and
 * onDraw lays that bitmap over a white fill and the background picture. While the finger moves, a
 * free stroke extends its path and repaints the board. A marker shape instead rebuilds its path on
 * every move and appears only on MainActivity.trajectoryView until the finger lifts. steps holds
 * everything drawn, undone holds what redo can restore, and any new stroke empties undone.
 */
package com.example.liusheng.painboard.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.example.liusheng.painboard.Activity.MainActivity;
import com.example.liusheng.painboard.draw.ColorUtils;
import com.example.liusheng.painboard.draw.DrawAttribute.DrawStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board: a background layer under a drawing layer. Finger strokes and marker shapes draw on
 * the drawing layer in the brush drawStatus names; each finished one is a step that undo takes
 * back. The four paints' widths are set by MainActivity's size buttons; they start at its third
 * size.
 */
public class MyDrawView extends View {
    /**
     * Sets the brush for the next gesture only; a gesture already under way keeps the status it
     * started with.
     */
    public DrawStatus drawStatus = DrawStatus.FLUORE;
    /** The thin white core of the fluorescent pen. */
    public Paint whitePaint = newPaint(6);
    /** The wide coloured edge of the fluorescent pen. */
    public Paint strokePaint = newPaint(18);
    /**
     * This paint is copied for normal strokes and for all three marker shapes.
     */
    public Paint normalPaint = newPaint(6);
    /**
     * Clears pixels instead of painting them, through the CLEAR transfer mode that the constructor
     * sets.
     */
    public Paint eraserPaint = newPaint(18);

    /**
     * One gesture, either running or finished; every paint is drawn over the same path, in array
     * order.
     */
    private static class Step {
        DrawStatus status;
        final Path path = new Path();
        Paint[] paints;
    }

    private final List<Step> steps = new ArrayList<>();
    /**
     * Steps taken back by undo, newest last. redo takes from the end, and a new stroke empties the
     * list.
     */
    private final List<Step> undone = new ArrayList<>();
    private Step current;
    /**
     * Where the gesture started: the corner or end point that a marker shape is stretched from.
     */
    private float downX, downY;
    private final RectF shapeBounds = new RectF();
    private final Random random = new Random();

    /**
     * Drawn under the drawing layer, so strokes and the eraser never change it.
     */
    private Bitmap background;
    private boolean fillBackground;
    private final Rect backgroundBounds = new Rect();
    /**
     * Holds the pixels of all finished steps. It is null until the view has a size and again after
     * freeBitmaps, and while it is null no gesture can start.
     */
    private Bitmap paintBitmap;
    private Canvas paintCanvas;

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        whitePaint.setColor(Color.WHITE);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private static Paint newPaint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public void setBrushBitmap(DrawStatus status) {
        drawStatus = status;
    }

    /**
     * May come before the view has a size. fill true (the asset tiles): the bitmap covers the
     * whole board; false (photos): it is fitted inside the board, centred, keeping its proportions.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean fill) {
        background = bitmap;
        fillBackground = fill;
        invalidate();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size gets a fresh blank bitmap, and redraw replays every step into it. The drawing
        // survives a resize, but anything beyond the new edges is cut off.
        if (w > 0 && h > 0) {
            paintBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);
            redraw();
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        drawBoard(canvas);
    }

    private void drawBoard(Canvas canvas) {
        // White lies under everything, so transparent parts of the background, and the margins
        // around a fitted photo, show white, in a saved PNG too.
        canvas.drawColor(Color.WHITE);
        if (background != null) {
            Rect dst = backgroundBounds;
            dst.set(0, 0, getWidth(), getHeight());
            if (!fillBackground) {
                // In the fit case the smaller ratio wins. A 4000 by 3000 photo on a 1080 by 1920
                // board gives min(0.27, 0.64) = 0.27, a 1080 by 810 image and the rectangle (0,
                // 555, 1080, 1365).
                float scale = Math.min(getWidth() * 1f / background.getWidth(), getHeight() * 1f / background.getHeight());
                int w = (int) (background.getWidth() * scale);
                int h = (int) (background.getHeight() * scale);
                dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            }
            canvas.drawBitmap(background, null, dst, null);
        }
        if (paintBitmap != null) {
            // the stroke in progress goes over the drawing layer in a layer of its own, so that the
            // eraser clears the drawing and not the background
            int layer = canvas.saveLayer(null, null);
            canvas.drawBitmap(paintBitmap, 0, 0, null);
            // Shapes are skipped here because, while dragged, they show only on the trajectory
            // view; they reach the bitmap on ACTION_UP.
            if (current != null && !isShape(current.status)) {
                drawStep(canvas, current);
            }
            canvas.restoreToCount(layer);
        }
    }

    private static boolean isShape(DrawStatus status) {
        // These statuses are the marker shapes; every other status is a free stroke that follows
        // the finger.
        return status == DrawStatus.JUXING || status == DrawStatus.CIRCLE || status == DrawStatus.XIAN;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without a bitmap the gesture is refused, and after false the view receives no
                // further events of that gesture.
                if (paintCanvas == null) {
                    return false;
                }
                current = new Step();
                current.status = drawStatus;
                // The paints are copied now, so a later change of size or colour never alters a
                // step already drawn.
                current.paints = paintsFor(drawStatus);
                current.path.moveTo(x, y);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                trace(x, y);
                break;
            case MotionEvent.ACTION_UP:
                trace(x, y);
                // Removes the shape preview; the finished step itself now goes into the bitmap.
                MainActivity.trajectoryView.clear();
                drawStep(paintCanvas, current);
                steps.add(current);
                // A new step makes the undone steps belong to an earlier state, so redo can no
                // longer bring them back.
                undone.clear();
                current = null;
                invalidate();
                break;
        }
        return true;
    }

    /** A free stroke shows on the board as it goes; a marker shape only on the trajectory view. */
    private void trace(float x, float y) {
        Path path = current.path;
        if (isShape(current.status)) {
            path.reset();
            shapeBounds.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
            if (current.status == DrawStatus.JUXING) {
                // JUXING gives a rectangle, CIRCLE an oval inside the same box, and any other
                // shape a straight line from the start point to the finger.
                path.addRect(shapeBounds, Path.Direction.CW);
            } else if (current.status == DrawStatus.CIRCLE) {
                path.addOval(shapeBounds, Path.Direction.CW);
            } else {
                path.moveTo(downX, downY);
                path.lineTo(x, y);
            }
            // Only paints[0] is previewed. Shapes always have a single paint, because paintsFor
            // gives a second one only to FLUORE.
            MainActivity.trajectoryView.show(path, current.paints[0]);
        } else {
            // Each touch point is joined to the last one by a straight segment, and the round
            // joins and caps hide the corners.
            path.lineTo(x, y);
            invalidate();
        }
    }

    private Paint[] paintsFor(DrawStatus status) {
        // With colorRandom each gesture gets its own colour, every channel drawn from 0 to 255;
        // otherwise every gesture uses the shared ColorUtils.color.
        int color = ColorUtils.colorRandom
                ? Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)) : ColorUtils.color;
        if (status == DrawStatus.ERASER) {
            // The eraser copy keeps the CLEAR mode and the width, and no colour is set on it.
            return new Paint[]{new Paint(eraserPaint)};
        }
        Paint paint = new Paint(status == DrawStatus.FLUORE ? strokePaint : normalPaint);
        paint.setColor(color);
        if (status == DrawStatus.FLUORE) {
            // The coloured wide edge comes first and the white thin core second, so the core is
            // drawn on top.
            return new Paint[]{paint, new Paint(whitePaint)};
        }
        return new Paint[]{paint};
    }

    /**
     * Used both for the live preview in onDraw and for writing into the offscreen bitmap, so both
     * give the same result.
     */
    private static void drawStep(Canvas canvas, Step step) {
        for (Paint paint : step.paints) {
            canvas.drawPath(step.path, paint);
        }
    }

    private void redraw() {
        if (paintCanvas != null) {
            // Undo can't lift pixels off the bitmap, because an erase or an overlap destroys what
            // lay below. So the layer is wiped and all remaining steps are replayed, oldest first.
            paintBitmap.eraseColor(Color.TRANSPARENT);
            for (Step step : steps) {
                drawStep(paintCanvas, step);
            }
        }
        invalidate();
    }

    public void undo() {
        if (!steps.isEmpty()) {
            undone.add(steps.remove(steps.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            Step step = undone.remove(undone.size() - 1);
            steps.add(step);
            if (paintCanvas != null) {
                // No replay is needed here: the restored step is the newest, so painting it over
                // the current bitmap gives the same pixels as a full redraw.
                drawStep(paintCanvas, step);
            }
            invalidate();
        }
    }

    public void cleanPaintBitmap() {
        // Drops the history in both directions, so neither undo nor redo can bring anything back;
        // the background stays.
        steps.clear();
        undone.clear();
        redraw();
    }

    /**
     * Writes background and drawing as a new PNG into MainActivity.FILE_PATH; with share, offers
     * it to other apps through the FileProvider.
     */
    public void saveBitmap(boolean share) {
        // Needs a view that is laid out. The board is rendered afresh (white fill, background and
        // steps) rather than copied from the screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawBoard(new Canvas(bitmap));
        File dir = new File(MainActivity.FILE_PATH);
        dir.mkdirs();
        // The time in milliseconds gives each save a new file name instead of overwriting an
        // earlier one.
        File file = new File(dir, "painboard_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Runs on success and on failure, so the bitmap is always recycled; a failed write
            // returns before the success toast and before sharing.
            bitmap.recycle();
        }
        Toast.makeText(getContext(), "已保存到 " + file.getPath(), Toast.LENGTH_SHORT).show();
        if (share) {
            // This authority must match a FileProvider the app declares, with FILE_PATH inside its
            // configured paths, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getContext(), "com.liubowang.drawingboard.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without holding a storage permission of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getContext().startActivity(Intent.createChooser(intent, "分享"));
        }
    }

    /**
     * Recycles both bitmaps, including the background the caller passed in. Until the next size
     * change creates a new drawing bitmap, touches are refused; the steps are kept.
     */
    public void freeBitmaps() {
        if (paintBitmap != null) {
            paintBitmap.recycle();
            paintBitmap = null;
            paintCanvas = null;
        }
        if (background != null) {
            background.recycle();
            background = null;
        }
    }
}
