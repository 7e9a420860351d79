/*
 * Tests the drawing board on MainActivity by sending made-up touch strokes to MyDrawView and
 * reading pixels back from a rendered bitmap of it. Menus, the colour grid, the size buttons and
 * the background strip are driven by clicks and item clicks. Their effect is judged by board
 * fields such as paint widths and drawStatus, or by pixel colours. Colours taken from the JPEG
 * assets are compared with a tolerance. Picking and capturing a picture is followed across
 * MainActivity, PictureSelectorActivity and the system intent by passing results between their
 * shadows.
 */
package com.example.liusheng.painboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.liusheng.painboard.Activity.MainActivity;
import com.example.liusheng.painboard.View.ColorListFragment;
import com.example.liusheng.painboard.View.CustomView;
import com.example.liusheng.painboard.View.HorizontialListView;
import com.example.liusheng.painboard.View.MyDrawView;
import com.example.liusheng.painboard.draw.ColorUtils;
import com.example.liusheng.painboard.draw.DrawAttribute.DrawStatus;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The board on MainActivity. */
public class MainActivityTest extends AppTestCase {
    private MainActivity activity;
    private MyDrawView board;

    @Before
    public void start() throws Exception {
        offline();
        activity = (MainActivity) launch().get();
        board = activity.findViewById(R.id.draw_view);
    }

    /**
     * Sends four events: down at the start, a move to the midpoint, a move to the end, and up
     * there, at times 0, 10, 20 and 30 ms. For a swipe from (50,200) to (300,200), the middle move
     * lands at (175,200). The events go through dispatchTouchEvent, so the board handles them as
     * it would real touches.
     */
    private void swipe(float x0, float y0, float x1, float y1) {
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Renders the board again on every read, so the pixel reflects every earlier stroke and click.
     */
    private int pixel(int x, int y) {
        return draw(board).getPixel(x, y);
    }

    /** Picks cell `position` of the colour grid, opened by btn_pensMenu. */
    private void pickColour(int position) {
        click(activity, R.id.btn_pensMenu);
        RecyclerView grid = activity.findViewById(R.id.colorlist_recyclerView);
        // The grid must be visible before the cell click and invisible after it, so a change in
        // how this menu closes fails here.
        assertEquals(View.VISIBLE, grid.getVisibility());
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so only cells the grid has bound can be picked.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.color_imageView).performClick();
        assertEquals(View.INVISIBLE, grid.getVisibility());
    }

    /**
     * Opens the strip with R.id.beijing, clicks one tile by position and checks that the popup has
     * closed. The view argument is null, so only the position and id reach the listener.
     */
    private void pickBackgroundTile(int position) {
        click(activity, R.id.beijing);
        // getLatestPopupWindow gives the last popup shown anywhere in the application, which is
        // why it is read right after the click.
        PopupWindow strip = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(strip.isShowing());
        HorizontialListView tiles = strip.getContentView().findViewById(R.id.list_main);
        tiles.performItemClick(null, position, position);
        assertFalse(strip.isShowing());
    }

    /**
     * Takes the pixel at (5,5) of bg_image_n.jpeg as the tile's expected colour. Since this is a
     * single sample, the tests that use it assume the tile is close to that colour at the board
     * points they read.
     */
    private static int assetColour(int n) throws IOException {
        try (InputStream in = context().getAssets().open("bg_image_" + n + ".jpeg")) {
            return BitmapFactory.decodeStream(in).getPixel(5, 5);
        }
    }

    /**
     * Passes when red, green and blue each differ by less than 8, and ignores alpha. For example,
     * 0xff808080 against 0xff858079 passes, with differences of 5, 0 and 7.
     */
    private static void assertColour(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /**
     * Writes a solid PNG of one colour to a temp file. PNG is lossless and ignores the quality
     * argument, so exact colour checks on the decoded picture are valid.
     */
    private static File image(int width, int height, int colour) throws IOException {
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void startShowsTheBoardWithTheFluorescentBrushAndRandomColour() {
        // A positive width shows that layout has run, and every pixel read depends on that.
        assertTrue(board.isShown() && board.getWidth() > 0);
        assertTrue(((RadioButton) activity.findViewById(R.id.btn_stroke_caise)).isChecked());
        assertSame(DrawStatus.FLUORE, board.drawStatus);
        // colorRandom is a static flag in ColorUtils, read directly rather than through the board.
        assertTrue(ColorUtils.colorRandom);
        // At least one runtime permission is requested at start-up.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        assertEquals(Color.WHITE, pixel(180, 300));
    }

    @Test
    public void aPathExtraOpensThatPictureFittedAsTheBackground() throws Exception {
        // A 2:1 picture is expected to be fitted so that its middle covers the centre while the
        // top edge stays white, checked 5 pixels from the top.
        File wide = image(1440, 720, Color.RED);
        Intent intent = new Intent(context(), MainActivity.class).putExtra("path", wide.getPath());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MyDrawView openedBoard = opened.findViewById(R.id.draw_view);
        Bitmap shown = draw(openedBoard);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() / 2, 5));

        // A path to a file that does not exist must not break the launch; the board stays white.
        Intent missing = new Intent(context(), MainActivity.class).putExtra("path", wide.getPath() + ".gone");
        Bitmap blank = draw(Robolectric.buildActivity(MainActivity.class, missing).setup().get().findViewById(R.id.draw_view));
        assertEquals(Color.WHITE, blank.getPixel(blank.getWidth() / 2, blank.getHeight() / 2));
    }

    @Test
    public void eachBrushDrawsAsItShould() throws Exception {
        // The default brush leaves the stroke's own line white and colours beside it: (150,200) on
        // the line stays white, while (150,206), six pixels below, does not.
        swipe(50, 200, 300, 200);
        assertEquals(Color.WHITE, pixel(150, 200));
        assertNotEquals(Color.WHITE, pixel(150, 206));

        // After R.id.btn_stroke, the line itself is coloured.
        click(activity, R.id.btn_stroke);
        swipe(50, 300, 300, 300);
        assertNotEquals(Color.WHITE, pixel(150, 300));

        // The eraser is checked over a background tile. Along the vertical swipe at x 150 from y
        // 150 to 350, erasing shows the tile's colour. At (100,300), 50 pixels to the side, the
        // earlier stroke is still there.
        pickBackgroundTile(3);
        click(activity, R.id.btn_eraser);
        swipe(150, 150, 150, 350);
        assertColour(assetColour(3), pixel(150, 200));
        assertColour(assetColour(3), pixel(150, 300));
        assertNotEquals(assetColour(3), pixel(100, 300));
    }

    @Test
    public void markerShapesGoFromFingerDownToFingerUp() {
        HorizontialListView shapes = activity.findViewById(R.id.biaojiListView);
        // Gives one point that must be coloured and one that must stay white for each shape after
        // a swipe from (100,100) to (200,200). (100,150) is on the left edge of the box the swipe
        // spans, (150,100) is on its top edge and (150,150) is its centre.
        int[][] insideOutside = {{100, 150, 150, 150}, {150, 100, 100, 100}, {150, 150, 100, 200}};
        for (int shape = 0; shape < 3; shape++) {
            click(activity, R.id.btn_biaoji);
            assertEquals(View.VISIBLE, shapes.getVisibility());
            shapes.performItemClick(null, shape, shape);
            assertEquals(View.INVISIBLE, shapes.getVisibility());
            // The board is cleared through the confirm dialog before each shape, so pixels from an
            // earlier shape cannot satisfy the checks.
            click(activity, R.id.btn_empty);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            swipe(100, 100, 200, 200);
            int[] p = insideOutside[shape];
            assertNotEquals("shape " + shape, Color.WHITE, pixel(p[0], p[1]));
            assertEquals("shape " + shape, Color.WHITE, pixel(p[2], p[3]));
        }
        assertSame(DrawStatus.XIAN, board.drawStatus);
    }

    @Test
    public void aColourCellSetsTheColourAndCellZeroGoesBackToRandom() {
        click(activity, R.id.btn_stroke);
        pickColour(2);
        ColorListFragment colours = (ColorListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.colorlist_fragment);
        // The test pairs grid cell 2 with entry 1 of getColors() and treats cell 0 as the random
        // choice.
        int colour = Color.parseColor(colours.getColors().get(1));
        assertFalse(ColorUtils.colorRandom);
        swipe(50, 300, 300, 300);
        assertEquals(colour, pixel(150, 300));
        CustomView swatch = activity.findViewById(R.id.btn_pensMenu);
        // The R.id.btn_pensMenu swatch must show the chosen colour at its centre.
        assertEquals(colour, draw(swatch).getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));

        pickColour(0);
        assertTrue(ColorUtils.colorRandom);
        swipe(50, 400, 300, 400);
        // After cell 0, the next stroke no longer uses the fixed colour.
        assertNotEquals(colour, pixel(150, 400));
    }

    @Test
    public void aSizeSetsAllFourPaintsAndTheIcon() {
        View menu = activity.findViewById(R.id.menu_size);
        click(activity, R.id.btn_sizeMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // size_05 gives whitePaint and normalPaint a width of 10, and strokePaint and eraserPaint
        // three times that, 30.
        click(activity, R.id.size_05);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(10, board.whitePaint.getStrokeWidth(), 0);
        assertEquals(10, board.normalPaint.getStrokeWidth(), 0);
        assertEquals(30, board.strokePaint.getStrokeWidth(), 0);
        assertEquals(30, board.eraserPaint.getStrokeWidth(), 0);
        ImageView icon = activity.findViewById(R.id.btn_sizeMenu);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.cuxi_05, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Opening and then closing the menu with the same button leaves it GONE, unlike the
        // INVISIBLE left after choosing a size.
        click(activity, R.id.btn_sizeMenu);
        click(activity, R.id.btn_sizeMenu);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void undoTakesBackAStrokeAndRedoPutsItBackUntilANewStroke() {
        click(activity, R.id.btn_stroke);
        swipe(50, 300, 300, 300);
        click(activity, R.id.btn_undo);
        assertEquals(Color.WHITE, pixel(150, 300));
        click(activity, R.id.btn_redo);
        assertNotEquals(Color.WHITE, pixel(150, 300));

        // A stroke drawn after an undo throws away what redo could bring back: redo then leaves y
        // 300 white and keeps the new stroke at y 400.
        click(activity, R.id.btn_undo);
        swipe(50, 400, 300, 400);
        click(activity, R.id.btn_redo);
        assertEquals(Color.WHITE, pixel(150, 300));
        assertNotEquals(Color.WHITE, pixel(150, 400));
    }

    @Test
    public void clearAsksAndOnlyConfirmingClears() {
        // A tile makes the background something other than white, so clearing is judged by
        // comparing the stroke point at y 300 with the untouched point at y 100.
        pickBackgroundTile(7);
        click(activity, R.id.btn_stroke);
        swipe(50, 300, 300, 300);
        click(activity, R.id.btn_empty);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling keeps the stroke, so the two points still differ.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotEquals(pixel(150, 100), pixel(150, 300));

        click(activity, R.id.btn_empty);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(pixel(150, 100), pixel(150, 300));
    }

    @Test
    public void aTileLoadsItsAssetAndTileZeroPicksAPicture() throws Exception {
        // Tiles 1 and 30 come from the assets, while tile 0 opens a chooser with three items.
        for (int n : new int[]{1, 30}) {
            pickBackgroundTile(n);
            assertColour(assetColour(n), pixel(180, 300));
        }

        pickBackgroundTile(0);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = ask.getListView();
        assertEquals(3, choices.getCount());
        // Item 0 starts PictureSelectorActivity for a result, with the request code 188 that the
        // test expects.
        choices.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);

        // The picker is built by hand and starts the system ACTION_PICK in turn. Its result is fed
        // back with a file Uri of a solid blue PNG.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, system.getAction());
        File photo = image(200, 200, Color.BLUE);
        shadowOf(picker).receiveResult(system, MainActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed to MainActivity as if the picker had
        // returned, and the picture becomes the blue background.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Color.BLUE, pixel(180, 320));

        // A cancelled result with no data must leave the background as it was.
        shadowOf(activity).receiveResult(pick.intent, MainActivity.RESULT_CANCELED, null);
        assertEquals(Color.BLUE, pixel(180, 320));

        // Item 1 leads to the camera: an ACTION_IMAGE_CAPTURE intent whose EXTRA_OUTPUT is a
        // content Uri under the app's provider authority.
        pickBackgroundTile(0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.getAction());
        assertTrue(system.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://com.liubowang.drawingboard.provider/"));
    }

    @Test
    public void saveWritesBackgroundAndDrawingAndAsksForARatingOnce() {
        pickBackgroundTile(9);
        click(activity, R.id.btn_stroke);
        swipe(50, 300, 300, 300);
        // Counting the files first keeps the check correct when FILE_PATH already holds images; a
        // folder that does not exist counts as zero.
        File folder = new File(MainActivity.FILE_PATH);
        int before = folder.exists() ? folder.list().length : 0;
        click(activity, R.id.btn_save);
        File[] saved = folder.listFiles();
        assertEquals(before + 1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        // The saved picture matches the rendered board both at the tile point (150,100) and at the
        // stroke point (150,300).
        assertEquals(pixel(150, 100), image.getPixel(150, 100));
        assertEquals(pixel(150, 300), image.getPixel(150, 300));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(MainActivity.FILE_PATH));

        // The first save shows a rating dialog. After it is dismissed, a second save shows none,
        // so the latest dialog is still the same object.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.dismiss();
        click(activity, R.id.btn_save);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSavesAndOffersTheImageThroughAChooser() throws Exception {
        // The last segment of the shared Uri names the file in FILE_PATH, and the resolver must
        // report that file's size, which must be above zero.
        Uri image = sharedThroughChooser(activity, R.id.btn_share);
        File saved = new File(MainActivity.FILE_PATH, image.getLastPathSegment());
        assertEquals(saved.length(), activity.getContentResolver().openFileDescriptor(image, "r").getStatSize());
        assertTrue(saved.length() > 0);
        // Sharing saves too, so the rating dialog also appears here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first back press only shows a toast, and a second press sent straight after it
        // finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("再次点击，退出应用", ShadowToast.getTextOfLatestToast());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
