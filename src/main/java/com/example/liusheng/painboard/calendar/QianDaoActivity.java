/*
 * Shows a month calendar when the screen is created. It takes the month from the date held in
 * Singleton, shows the stored number of days, and builds a grid of day cells with blanks in front
 * so the 1st lines up under its weekday. A cell is highlighted when its full date is in the
 * sign-in list read from SaveArrayListUtil, compared as text.
 */
package com.example.liusheng.painboard.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.liusheng.painboard.Activity.MyActivity;
import com.example.liusheng.painboard.Other.Singleton;
import com.example.liusheng.painboard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The sign-in calendar: the month of the network date (the device date while there is none yet),
 * each recorded sign-in day marked, and the number of days used.
 */
public class QianDaoActivity extends MyActivity {
    private static final int MARK_COLOR = 0xFFFFB300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        Calendar month = Calendar.getInstance();
        String currentTime = Singleton.getInstance().currentTime;
        if (currentTime != null) {
            try {
                // A date that doesn't parse leaves the device date in place; the pattern
                // yyyy-MM-dd matches the form the sign-in list uses.
                month.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(currentTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Stored as text under "Interval" and shown as it is, or "0" when nothing has been saved.
        String days = getSharedPreferences("IntervalTime", Context.MODE_PRIVATE).getString("Interval", "0");
        ((TextView) findViewById(R.id.qiandao_month)).setText(new SimpleDateFormat("yyyy年M月").format(month.getTime()));
        ((TextView) findViewById(R.id.qiandao_days)).setText("已经使用了" + days + "天");

        // Taken before the calendar moves to the 1st; the month is the same either way.
        final String monthPrefix = new SimpleDateFormat("yyyy-MM-").format(month.getTime());
        final List<String> signed = new SaveArrayListUtil().getSearchArrayList(this);
        month.set(Calendar.DAY_OF_MONTH, 1);
        final List<String> cells = new ArrayList<>();
        // DAY_OF_WEEK counts SUNDAY as 1, so the grid starts on Sunday. A month whose 1st is a
        // Wednesday (value 4) gets three empty cells.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            cells.add("");
        }
        // getActualMaximum gives the length of this month, from 28 to 31, leap-year February
        // included.
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            cells.add(String.valueOf(day));
        }
        ((GridView) findViewById(R.id.qiandao_grid)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells) {
                    @Override public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        view.setGravity(Gravity.CENTER);
                        view.setPadding(0, 0, 0, 0);
                        String day = cells.get(position);
                        boolean marked = !day.isEmpty()
                                && signed.contains(monthPrefix + (day.length() == 1 ? "0" : "") + day);
                        // Every cell sets its colour, marked or not, because the adapter reuses
                        // views and a recycled view would otherwise keep an old highlight.
                        view.setBackgroundColor(marked ? MARK_COLOR : Color.TRANSPARENT);
                        return view;
                    }
                });
    }
}
