/*
 * Checks the once-a-day sign-in that runs when a screen resumes, and the QianDaoActivity calendar.
 * Its state lives in the LastLoginTime and IntervalTime preference files and in the date list kept
 * by SaveArrayListUtil. Tests seed this state with lastSignIn and saveArrayList before resuming.
 * The resume helper clears Singleton's currentTime and waits until it is set again, so every check
 * runs after the server's date has been handled.
 */
package com.example.liusheng.painboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.liusheng.painboard.Other.Singleton;
import com.example.liusheng.painboard.calendar.QianDaoActivity;
import com.example.liusheng.painboard.calendar.SaveArrayListUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in of every screen, dated by the web server, and the reward calendar. */
public class SignInTest extends AppTestCase {
    /**
     * Today's date as yyyy-MM-dd, the form the assertions expect in LoginTime and in the date
     * list.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String daysUsed() {
        // The day count is stored as a string, and a missing value reads as "0".
        return prefs("IntervalTime").getString("Interval", "0");
    }

    private static void lastSignIn(String date, int days) {
        // commit() writes synchronously, so both values are stored before the next launch or
        // resume reads them.
        prefs("LastLoginTime").edit().putString("LoginTime", date).commit();
        prefs("IntervalTime").edit().putString("Interval", String.valueOf(days)).commit();
    }

    /** Resumes the screen (or starts MainActivity) and waits until the web server's date is handled. */
    private static ActivityController<? extends Activity> resume(ActivityController<? extends Activity> screen) throws Exception {
        // Clearing currentTime first is what makes the wait meaningful; otherwise a value left by
        // an earlier resume would end it at once.
        Singleton.getInstance().currentTime = null;
        // A null screen launches MainActivity; otherwise pausing and resuming runs the sign-in
        // check again on the same activity.
        screen = screen == null ? launch() : screen.pause().resume();
        awaitMain(() -> Singleton.getInstance().currentTime != null);
        return screen;
    }

    /** The dialog's three lines, a hidden one as null. */
    private static List<String> lines(Dialog dialog) {
        List<String> lines = new ArrayList<>();
        for (int id : new int[]{R.id.message1, R.id.message2, R.id.message3}) {
            TextView line = dialog.findViewById(id);
            // A line that is not VISIBLE is recorded as null, so the expected lists also show
            // which lines are hidden.
            lines.add(line.getVisibility() == View.VISIBLE ? line.getText().toString() : null);
        }
        return lines;
    }

    @Test
    public void theFirstResumeOfADayCountsItAndShowsTheDialogOnce() throws Exception {
        ActivityController<? extends Activity> main = resume(null);
        assertEquals("1", daysUsed());
        assertEquals(TODAY, prefs("LastLoginTime").getString("LoginTime", null));
        assertEquals(Collections.singletonList(TODAY), new SaveArrayListUtil().getSearchArrayList(context()));
        assertEquals("是当日首次登陆", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // On day 1 the middle line is hidden, and the third line counts 6 more days to the first
        // reward at 7.
        assertEquals(Arrays.asList("已经使用了1天", null, "还需累计使用6天即可移除内部广告"), lines(dialog));
        dialog.dismiss();

        // A second resume on the same day changes neither the count, nor the date list, nor the
        // dialog.
        resume(main);
        assertEquals("1", daysUsed());
        assertEquals(1, new SaveArrayListUtil().getSearchArrayList(context()).size());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDialogFollowsTheDaysUsedAndOpensTheCalendar() throws Exception {
        // A past date with 6 days becomes 7 after today's sign-in. That reaches the first reward
        // and sets the next target 7 days further on.
        lastSignIn("2026-01-01", 6);
        ActivityController<? extends Activity> main = resume(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("已经使用了7天", "成功移除内部广告", "还需累计使用7天即可移除启动页广告"), lines(dialog));
        dialog.findViewById(R.id.negativeButton).performClick();
        idle();
        Intent more = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(QianDaoActivity.class.getName(), more.getComponent().getClassName());

        // At 14 days the third line is hidden.
        lastSignIn("2026-01-01", 13);
        resume(main);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("已经使用了14天", "成功解锁全部功能", null), lines(dialog));

        // At 15 days no new dialog is shown, though the count still rises.
        lastSignIn("2026-01-01", 14);
        resume(main);
        assertEquals("15", daysUsed());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCalendarFromTheDrawerMarksEachSignInOfTheMonth() throws Exception {
        offline();
        // month is the yyyy-MM- prefix of today, so days 01 and 02 of this month are seeded, plus
        // a date in another year that must not be marked.
        String month = TODAY.substring(0, 8);
        SaveArrayListUtil dates = new SaveArrayListUtil();
        dates.saveArrayList(context(), dates.getSearchArrayList(context()), month + "01");
        dates.saveArrayList(context(), dates.getSearchArrayList(context()), month + "02");
        dates.saveArrayList(context(), dates.getSearchArrayList(context()), "2000-01-03");
        // The calendar later shows 3 days, so this launch does not add a day here.
        lastSignIn("2000-01-03", 3);

        Activity main = launch().get();
        click(main, R.id.close);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, R.id.jiangli);
        Intent calendar = shadowOf(main).getNextStartedActivity();
        QianDaoActivity shown = Robolectric.buildActivity(QianDaoActivity.class, calendar).setup().get();
        assertEquals("已经使用了3天", ((TextView) shown.findViewById(R.id.qiandao_days)).getText().toString());
        GridView grid = shown.findViewById(R.id.qiandao_grid);
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            // A cell counts as marked when its background colour is not 0, which is fully
            // transparent.
            if (((ColorDrawable) cell.getBackground()).getColor() != 0) {
                marked.add(cell.getText().toString());
            }
        }
        assertEquals(Arrays.asList("1", "2"), marked);
    }
}
