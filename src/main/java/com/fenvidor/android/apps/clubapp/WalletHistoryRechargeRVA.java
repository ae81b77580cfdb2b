/*
 * Binds wallet history rows, each showing a description, date, type and amount, into one row
 * layout. appendWalletHistory swaps in the whole list and triggers a full rebind.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;

import java.util.List;

/**
 * Recycler View Adapter for the Wallet History Recharge and Deduction
 *
 *
 */
public class WalletHistoryRechargeRVA extends RecyclerView.Adapter<WalletHistoryRechargeRVA.WalletHistoryViewHolder> {

    /**
     * Starts as an empty list, so the adapter reports zero rows until data arrives.
     */
    List<WalletHistoryFinal> walletHistoryFinal = Lists.newArrayList();

    private Context context;

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

        public final View eView;

        TextView description;
        TextView date;
        TextView type;
        /**
         * The amount field is bound as an EditText, so the row layout's view with this id must be
         * one.
         */
        EditText amount;
        CardView cv;


        WalletHistoryViewHolder(View rootView) {
            super(rootView);
            this.eView = rootView;
            this.description = (TextView) rootView.findViewById(R.id.tv_description);
            this.date = (TextView) rootView.findViewById(R.id.tv_date);
            this.type = (TextView) rootView.findViewById(R.id.tv_type);
            this.amount = (EditText) rootView.findViewById(R.id.tv_amount);
        }

    }

    WalletHistoryRechargeRVA(Context context) {
        this.context = context;
    }
    public void appendWalletHistory(List<WalletHistoryFinal> walletHistoryFinal) {
        // Despite its name, this replaces the held list instead of adding to it, and it keeps the
        // caller's list object, so later changes by the caller show up on the next bind.
        this.walletHistoryFinal=walletHistoryFinal;
        // A full data-set change rebinds every visible row, because the old and new lists are not
        // compared.
        notifyDataSetChanged();
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wallethistory_recharge_recycler_view_row, viewGroup, false);
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int i) {

        // The position comes from the range set by getItemCount, so it is always a valid index
        // into the current list.
        WalletHistoryFinal whf = walletHistoryFinal.get(i);
        holder.description.setText(whf.getDescription());
        holder.date.setText(whf.getDate());
        holder.type.setText(whf.getType());
        holder.amount.setText(whf.getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return walletHistoryFinal == null ? 0 : walletHistoryFinal.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
