/*
 * Shows a list of hall bookings in a RecyclerView. appendHistory adds records to the backing list,
 * and onBindViewHolder fills each inflated card with the hall name, rate, hours, people count and
 * the start and end dates. Each stored date-time string is split on whitespace, and only its first
 * part, in year-month-day form, reaches dateFormat and monthFormat. Those two reparse it and split
 * the date across two views: the day number in one, and the month and year in the other.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HallBookingHistoryAdapter extends RecyclerView.Adapter<HallBookingHistoryAdapter.HallHistoryHolder> {

    private Context context;
    /**
     * Backing list starts empty and only grows; rows are read from it by adapter position.
     */
    List<HallBookingHistory> hallBookingHistories = Lists.newArrayList();
    SimpleDateFormat sdf;


    HallBookingHistoryAdapter(Context context){
        this.context=context;
    }

    /**
     * New records go after any already held, and the whole list is then asked to redraw.
     */
    public void appendHistory(List<HallBookingHistory> histories) {
        hallBookingHistories.addAll(histories);
        notifyItemRangeInserted(0,hallBookingHistories.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public HallHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_booking_history_item, parent, false);
        return new HallHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HallHistoryHolder holder, int position) {
        HallBookingHistory hallBookingHistory = hallBookingHistories.get(position);
        holder.tvHall.setText(hallBookingHistory.getHallname());
        holder.tvRate.setText(hallBookingHistory.getRate());
        // Only the first whitespace-separated token, the date part, is passed on, so any time of
        // day after the space is dropped.
        holder.tvSDate.setText(dateFormat(hallBookingHistory.getStartdatetime().split("\\s")));
        holder.tvEDate.setText(dateFormat(hallBookingHistory.getEnddatetime().split("\\s")));
        holder.tvSMonth.setText(monthFormat(hallBookingHistory.getStartdatetime().split("\\s")));
        holder.tvEMonth.setText(monthFormat(hallBookingHistory.getEnddatetime().split("\\s")));
        holder.tvNoOfHrs.setText(hallBookingHistory.getNoofhours());
        holder.tvNoOfPeople.setText(hallBookingHistory.getNoofpeople());
    }

    @Override
    public int getItemCount() {
        return hallBookingHistories == null ? 0 : hallBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the views found for one card, so binding never searches the layout again.
     */
    public static class HallHistoryHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView tvHall,tvRate,tvSDate,tvSMonth,tvEDate,tvEMonth,tvNoOfHrs,tvNoOfPeople,tvMobile;
        View itemView;
        public HallHistoryHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            tvHall = (TextView) itemView.findViewById(R.id.hall_name);
            tvRate = (TextView) itemView.findViewById(R.id.hall_rate);
            tvSDate = (TextView) itemView.findViewById(R.id.start_date);
            tvEDate = (TextView) itemView.findViewById(R.id.end_date);
            tvSMonth = (TextView) itemView.findViewById(R.id.start_month);
            tvEMonth = (TextView) itemView.findViewById(R.id.end_month);
            tvNoOfHrs = (TextView) itemView.findViewById(R.id.no_of_hrs);
            tvNoOfPeople = (TextView) itemView.findViewById(R.id.no_of_people);

        }
    }

    /**
     * Parses a "yyyy-MM-dd" date, formats it as "dd MMM yyyy" and keeps the first space-separated
     * piece, so the result is the two-digit day of the month with a leading zero where needed.
     */
    public String dateFormat(String[] dateItems){

        Date convertedDate = null;
        String strDate=dateItems[0];
        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            convertedDate = newSdf.parse(strDate);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd MMM yyyy");
        String finalDate = sdfnewformat.format(convertedDate);
        return finalDate.split("\\s")[0];
    }

    /**
     * Same parsing as dateFormat, but keeps the second and third pieces of "dd MMM yyyy". That
     * gives the abbreviated month name, a comma and the four-digit year, with the month name in
     * the device's default locale.
     */
    public String monthFormat(String[] dateItems){

        Date convertedDate = null;
        String strDate=dateItems[0];
        SimpleDateFormat newSdf = new SimpleDateFormat("yyyy-MM-dd");
        try{
            convertedDate = newSdf.parse(strDate);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        SimpleDateFormat sdfnewformat = new SimpleDateFormat("dd MMM yyyy");
        String finalDate = sdfnewformat.format(convertedDate);
        String[] itemMonth=finalDate.split("\\s");
        return itemMonth[1]+", "+itemMonth[2];
    }
}
