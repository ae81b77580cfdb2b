// Stand-in for the calendar view library (not served by any registry): only the members this app calls.
package com.samsistemas.calendarview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month grid: a title row with previous and next arrows, the weekday names, then one DayView per
 * day. A tap on a day reports its date; an arrow moves a month and reports the new month.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(Date date);
    }

    private final Calendar month = Calendar.getInstance();
    private final DayView[] days = new DayView[31];
    private final TextView title;
    private final LinearLayout grid;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(arrow("<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(arrow(">", 1));
        addView(header);
        LinearLayout names = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(weekdays[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(names);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        refreshCalendar(Calendar.getInstance());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /** Shows the month of the given date, with fresh (unmarked) day cells. */
    public void refreshCalendar(Calendar date) {
        month.setTimeInMillis(date.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        int lead = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < (lead + count + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            DayView cell = new DayView(getContext());
            int day = i - lead + 1;
            if (day >= 1 && day <= count) {
                cell.setText(String.valueOf(day));
                final Calendar cal = (Calendar) month.clone();
                cal.set(Calendar.DAY_OF_MONTH, day);
                cell.setOnClickListener(v -> {
                    if (dateListener != null) dateListener.onDateSelected(cal.getTime());
                });
                days[day - 1] = cell;
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The cell of the given day of the shown month. */
    private DayView getDayOfMonthText(Calendar date) {
        return days[date.get(Calendar.DAY_OF_MONTH) - 1];
    }

    private TextView arrow(String text, final int step) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad, pad, pad);
        arrow.setOnClickListener(v -> {
            month.add(Calendar.MONTH, step);
            refreshCalendar(month);
            if (monthListener != null) monthListener.onMonthChanged(month.getTime());
        });
        return arrow;
    }
}
