/*
 * Reads sign-in dates from one preferences file and appends to them; every save writes back the
 * whole list.
 */
package com.example.liusheng.painboard.calendar;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sign-in dates (yyyy-MM-dd), kept in SharedPreferences as one comma-separated string.
 */
public class SaveArrayListUtil {
    private static final String PREFS = "QianDaoDates";
    private static final String KEY = "dates";

    public ArrayList<String> getSearchArrayList(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        ArrayList<String> dates = new ArrayList<>();
        // Checked because splitting an empty string gives one empty entry instead of an empty
        // list.
        if (!saved.isEmpty()) {
            dates.addAll(Arrays.asList(saved.split(",")));
        }
        return dates;
    }

    public void saveArrayList(Context context, ArrayList<String> dates, String date) {
        // Adds to the caller's own list and keeps duplicates. A date must contain no comma, since
        // commas separate the entries. apply writes in the background.
        dates.add(date);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, TextUtils.join(",", dates)).apply();
    }
}
