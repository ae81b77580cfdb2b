/*
 * Lists the deductions of one WalletHistory in a RecyclerView, one row per WalletDeductionList
 * entry showing its date, amount and reason. The adapter starts with an empty WalletHistory, and
 * appendWalletDeduction replaces it whole. getItemCount and onBindViewHolder both read the
 * deduction list from whichever history is current.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;

import java.util.ArrayList;

/*
 *
 * Recycler View Adapter to display the deductions of the wallet history.
 *
 */
public class WalletHistoryDeductionRVA extends RecyclerView.Adapter<WalletHistoryDeductionRVA.WalletHistoryViewHolder> {

    // Member variable to save the context
    private Context context;

    //Holds the wallet history
    WalletHistory walletHistory = new WalletHistory();

    WalletHistoryDeductionRVA(Context context){
        this.context = context;
    }

    /**
     * Replaces the whole history and reports its deductions as inserted from position 0; for
     * example, 5 entries are reported as positions 0 to 4. The deduction list must be non-null
     * here because size() is called on it.
     */
    public void appendWalletDeduction(WalletHistory walletHistory){
        this.walletHistory = walletHistory;
        notifyItemRangeInserted(0,this.walletHistory.getDeduction().size());
    }

    public static class WalletHistoryViewHolder extends RecyclerView.ViewHolder{

        /** Initialize the view for card view */
        public final View eView;
        TextView reason;
        TextView date;
        TextView amount;
        CardView cv;

        /*ViewHolder for the view heirarchy.*/
        WalletHistoryViewHolder(View eView){
            super(eView);
            this.eView = eView;
            reason = (TextView) eView.findViewById(R.id.tv_reason);
            date = (TextView) eView.findViewById(R.id.tv_date);
            amount = (TextView) eView.findViewById(R.id.tv_amount);
        }
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallethistory_deduction_recycler_view_row, parent, false);
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder,  int position) {

        ArrayList<WalletDeductionList> walletDeductionList = walletHistory.getDeduction();


        // Binding is skipped when the list is null or empty. Otherwise position indexes directly
        // into the deduction list, and each text gets a label prefix such as "AMOUNT - ".
        if(walletHistory.getDeduction() != null && walletHistory.getDeduction().size() > 0){

            holder.date.setText("DATE - " + (walletDeductionList.get(position).getDeductiondatetime()));
            holder.amount.setText("AMOUNT - " + (walletDeductionList.get(position).getDeductionamount()));
            holder.reason.setText("REASON - " + (walletDeductionList.get(position).getReason()));
        }
    }

    @Override
    public int getItemCount() {
        // A null deduction list counts as zero rows, so a fresh adapter shows nothing.
        return walletHistory.getDeduction() == null ? 0 : walletHistory.getDeduction().size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
