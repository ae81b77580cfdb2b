/*
 * Shows a calendar with the club's events. Events are fetched once when the view is created, if
 * the device is online, and kept in futureEvents. For the month being viewed, getEventList
 * highlights each event's day cell and builds a row for it below the calendar. Changing the month,
 * selecting a date or clicking the calendar all redraw from the same stored list. Tapping a row
 * opens EventDetailActivity with the event as JSON.
 */
package com.fenvidor.android.apps.clubapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.requests.EventsRequest;
import com.kd.dynamic.calendar.generator.ImageGenerator;
import com.samsistemas.calendarview.widget.CalendarView;
import com.samsistemas.calendarview.widget.DayView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventCalendarFragment extends Fragment {


    private View mainview;
    private CalendarView calendarView;
    /**
     * Starts empty, so any redraw before the response arrives shows no events.
     */
    private List<Event> futureEvents=new ArrayList<>();

    /**
     * A non-empty list replaces futureEvents and is drawn for the current month. Calendar months
     * are zero-based, so a MONTH value of 2 becomes 3 to match the month field of the event dates.
     * An empty list keeps the old list and shows a warning.
     */
    private final BaseCallBack<List<Event>> eventsListCallback = new BaseCallBack<List<Event>>(this) {
        @Override
        public void onDataReady(List<Event> data) {
            if(data.size() > 0) {
                futureEvents = data;
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(System.currentTimeMillis()));

                getEventList(data,now.get(Calendar.MONTH)+1,now.get(Calendar.YEAR),mainview);

            } else {
                new SweetAlertDialog(getContext(),SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.events_not_found))
                        .show();
            }
        }
    };


    public EventCalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Rebuilds the host's options menu so that this fragment's Home item appears.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_calendar, container, false);
        mainview = view;
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);

        // Offline, no request is sent and the calendar shows no events.
        if (ClubAppApplication.getInstance().isOnline()) {
            EventsRequest eventsRequest = new EventsRequest();
            eventsListCallback.startProgressDialog();
            eventsRequest.list(eventsListCallback);

        } else eventsListCallback.showAlertBox();

        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click resets the calendar to today and redraws the current month, which may
                // differ from the month being viewed.
                calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(System.currentTimeMillis()));

                getEventList(futureEvents,now.get(Calendar.MONTH)+1,now.get(Calendar.YEAR),view);
            }
        });
        calendarView.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                Log.d("CurrentMonth :",String.valueOf(cal.get(Calendar.MONTH) + 1));
                Log.d("CurrentYear :",String.valueOf(cal.get(Calendar.YEAR)));
                getEventList(futureEvents,cal.get(Calendar.MONTH) + 1,cal.get(Calendar.YEAR),view);
            }
        });
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                getEventList(futureEvents,cal.get(Calendar.MONTH)+1,cal.get(Calendar.YEAR),view);
            }
        });

        return view;
    }

    /**
     * Clears the row list first, so repeated redraws do not duplicate rows. It then walks all
     * events, and for each one in the given 1-based month and year it highlights the day cell and
     * adds a row.
     */
    private void getEventList(List<Event> eventList,int month,int year,View view) {
        final Calendar calendar = Calendar.getInstance();
        // CalendarView keeps its day lookup private, so it is reached through reflection
        Method getDayOfMonth = null;
        try {
            getDayOfMonth = CalendarView.class.getDeclaredMethod("getDayOfMonthText", Calendar.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Makes the private method callable for the invoke below.
        getDayOfMonth.setAccessible(true);

        final LinearLayout currentListLinear = (LinearLayout) view.findViewById(R.id.eventListLayout);
        currentListLinear.removeAllViews();

        for(final Event event:eventList) {
            String eventDate = event.getEventdate();
            // Expects text like "Y-MM-DD 00:00:00". Stripping the midnight suffix and splitting on
            // "-" gives year, month and day, in that order.
            eventDate = eventDate.replace(" 00:00:00","");
             String[] eventArray = eventDate.split("-");
             Log.d("EventMonth :",eventArray[1]);

             // The parts are compared as integers, so a month part of "05" matches month 5.
             if(Integer.parseInt(eventArray[1]) == month && Integer.parseInt(eventArray[0])==year) {
                 DayView dayView = null;
                 try {
                     // getCalendar turns the 1-based month back into Calendar's zero-based value
                     // before the day cell is looked up.
                     dayView = (DayView) getDayOfMonth.invoke(calendarView, getCalendar(Integer.parseInt(eventArray[0]), Integer.parseInt(eventArray[1]), Integer.parseInt(eventArray[2])));
                 } catch (IllegalAccessException e) {
                     e.printStackTrace();
                 } catch (InvocationTargetException e) {
                     e.printStackTrace();
                 }

                 dayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                 dayView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                 View child = getActivity().getLayoutInflater().inflate(R.layout.event_calendar_row_item, null);
                 TextView eventName = (TextView) child.findViewById(R.id.eventName);
                 TextView eventType = (TextView) child.findViewById(R.id.eventType);
                 TextView evenDate = (TextView) child.findViewById(R.id.eventDate);

                 ImageView calendarImage = child.findViewById(R.id.avatar);

                 ImageGenerator dateImageGenerator = new ImageGenerator(getActivity());

                 dateImageGenerator.setIconSize(50, 50);

                 dateImageGenerator.setDateSize(30);
                 dateImageGenerator.setMonthSize(10);
                 dateImageGenerator.setDatePosition(42);
                 dateImageGenerator.setMonthPosition(14);
                 dateImageGenerator.setDateColor(Color.parseColor("#000000"));
                 dateImageGenerator.setMonthColor(ContextCompat.getColor(getContext(), R.color.white));

                 // The row icon is the empty_calendar drawable with the event's date drawn onto
                 // it, using the sizes and positions set above.
                 calendarImage.setImageBitmap(dateImageGenerator.generateDateImage(getCalendar(Integer.parseInt(eventArray[0]),Integer.parseInt(eventArray[1]),Integer.parseInt(eventArray[2])), R.drawable.empty_calendar));


                 eventName.setText(event.getName());
                 eventType.setText(event.getEvent_group_type());
                 // Displays the date as day-month-year, the reverse of the stored order.
                 evenDate.setText(eventArray[2] + "-" + eventArray[1] + "-" + eventArray[0]);
                 currentListLinear.addView(child);

                 child.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                          Intent i = new Intent(getContext(),EventDetailActivity.class);
                          // The whole event travels to the detail screen as Gson JSON under
                          // "event_info".
                          i.putExtra("event_info",new Gson().toJson(event).toString());
                          startActivity(i);
                     }
                 });
             }

        }


    }


    /**
     * Takes a 1-based month and returns midnight of that day in the default time zone.
     */
    private Date getDate(int year,int month,int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Same as getDate but returns the Calendar. Example: (year, 3, 15) sets MONTH to 2, which is
     * March, and day 15, with every time field zeroed.
     */
    private Calendar getCalendar(int year,int month,int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Each resume sets the host's title to "Events", so the host must be a HomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity)getActivity()).setAppTitle("Events", R.color.app_primary_dark);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu,menu);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()){

            // Home replaces the container with MainFragment. Every item, including Home, is still
            // passed on to super.
            case R.id.action_home:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container,new MainFragment())
                        .commit();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
