/*
 * Shows a list of hotel booking history entries in a RecyclerView, one inflated item layout per
 * entry, and the list only grows. Callers hand in batches through appendHotelHistory, which adds
 * them to the end of the shared list and asks the view to redraw. For each visible row,
 * onBindViewHolder takes the entry at that position and copies its fields into the TextViews that
 * the holder found once when the row was created. Check-in and check-out strings are cut at the
 * first whitespace and reformatted by dateFormat (day) and monthFormat (month and year).
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotelBookingHistoryAdapter extends RecyclerView.Adapter<HotelBookingHistoryAdapter.HotelHistoryHolder> {

    /**
     * Starts as an empty mutable list, so getItemCount is 0 before the first append. Each append
     * adds to the end of this list rather than replacing it.
     */
    List<HotelBookingHistory> hotelBookingHistories = Lists.newArrayList();
    private Context context;


    HotelBookingHistoryAdapter(Context context) {
        this.context = context;

    }

    public void appendHotelHistory(List<HotelBookingHistory> hotelBookingHistories) {
        this.hotelBookingHistories.addAll(hotelBookingHistories);
        notifyItemRangeInserted(0, this.hotelBookingHistories.size() - 1);
        // A full data-set change makes the view rebind every row, so all rows show the list as it
        // now stands.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HotelHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_booking_history_item, parent, false);
        return new HotelHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelHistoryHolder holder, final int position) {

        final HotelBookingHistory history = hotelBookingHistories.get(position);
        Log.d("history", history.getHotelname());
        holder.tvHotel.setText(history.getHotelname());
        holder.tvRate.setText(history.getRate());
        // Only the first whitespace-separated token, the date part, is read by the formatters. Any
        // time part that follows is ignored.
        holder.tvCheckin.setText(dateFormat(history.getCheckin().split("\\s")));
        holder.tvCheckout.setText(dateFormat(history.getCheckout().split("\\s")));
        holder.tvCheckinMonth.setText(monthFormat(history.getCheckin().split("\\s")));
        holder.tvCheckoutMonth.setText(monthFormat(history.getCheckout().split("\\s")));
        holder.tvNoofdays.setText(history.getNoofdays());
        holder.tvNoofrooms.setText(history.getNoofrooms());
        holder.tvNoofadults.setText(history.getNoofadults());
        holder.tvNoofchild.setText(history.getNoofchild());
        holder.tvGroup.setText(history.getHotel_group());
    }

    @Override
    public int getItemCount() {
        // The field is not final and is package-visible, so the guard reports 0 rather than
        // throwing if it is ever set to null.
        return hotelBookingHistories == null ? 0 : hotelBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class HotelHistoryHolder extends RecyclerView.ViewHolder {
        TextView tvMobile, tvHotel, tvRate, tvCheckin, tvCheckout, tvCheckinMonth, tvCheckoutMonth, tvNoofdays, tvNoofrooms, tvNoofadults, tvNoofchild, tvGroup;
        View itemView;
        CardView cardView;

        /**
         * Looks up every view once per inflated row, so binding only sets text and does not search
         * the layout again.
         */
        public HotelHistoryHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvHotel = itemView.findViewById(R.id.hotel_name);
            tvRate = itemView.findViewById(R.id.hotel_rate);
            tvCheckin = itemView.findViewById(R.id.checkin);
            tvCheckout = itemView.findViewById(R.id.checkout);
            tvCheckinMonth = itemView.findViewById(R.id.checkinMonth);
            tvCheckoutMonth = itemView.findViewById(R.id.checkoutMonth);
            tvNoofdays = itemView.findViewById(R.id.noofdays);
            tvNoofrooms = itemView.findViewById(R.id.noofrooms);
            tvNoofadults = itemView.findViewById(R.id.noofadults);
            tvNoofchild = itemView.findViewById(R.id.noofchild);
            tvGroup = itemView.findViewById(R.id.hotel_group);
        }
    }

    // Returns the day part of a "yyyy-MM-dd ..." date string
    public String dateFormat(String s[]) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        // Both formats use the default locale, so the month abbreviation follows the device
        // language. They are created on each call, so no instance is shared between rows.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(s[0]);
            str = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The output pattern "dd MMM yyyy" yields three space-separated tokens, and index 0 is the
        // two-digit day.
        return str.split("\\s")[0];
    }

    // Returns "MMM, yyyy" of a "yyyy-MM-dd ..." date string
    public String monthFormat(String s[]) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(s[0]);
            str = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tokens 1 and 2 of "dd MMM yyyy" are the month abbreviation and the four-digit year,
        // joined as "MMM, yyyy".
        return str.split("\\s")[1] + ", " + str.split("\\s")[2];
    }
}
