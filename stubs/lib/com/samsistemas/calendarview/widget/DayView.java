// Stand-in for the calendar view library's DayView (not served by any registry): only the members this app calls.
package com.samsistemas.calendarview.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One day cell of the CalendarView grid, showing the day number.
 */
public class DayView extends AppCompatTextView {

    public DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
