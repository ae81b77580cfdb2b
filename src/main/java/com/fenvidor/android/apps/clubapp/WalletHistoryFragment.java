/*
 * Shows the logged-in member's wallet history. onCreateView wires one RecyclerView to a
 * ConcatAdapter of three adapters, then either requests the history for the member's id or, when
 * offline, shows the callback's alert. When the history arrives, the callback merges recharges and
 * deductions into one list of display rows and sums them into the balance and summary fields. It
 * then hands the rows, hall bookings and hotel bookings to the three adapters. An empty merged
 * list instead shows the no-transaction layout and hides the list and summary. The views are
 * looked up before the request is sent, so the callback can write to them.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;
import com.fenvidor.android.apps.clubapp.model.WalletRechargeList;
import com.fenvidor.android.apps.clubapp.requests.WalletHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which handles the Wallet History List
 *
 */
public class WalletHistoryFragment extends Fragment {

    public static final String TAG = WalletHistoryFragment.class.getSimpleName();
    private RecyclerView rvwallet;
    private WalletHistoryRechargeRVA rechargeRVA;
    private HallBookingHistoryAdapter hallAdapter;
    private HotelBookingHistoryAdapter hotelAdapter;
    TextView sumRecharge;
    TextView sumDeduction;
    TextView sumTotal;
    TextView total_balance;
    /**
     * Running balance: recharges add and deductions subtract. For example, recharges of 500 and
     * 200 and a deduction of 150 give a balance of 550, a recharge total of 700 and a deduction
     * total of 150.
     */
    Integer sumBalance =0;
    Integer sumTotalRecharge =0;
    Integer sumTotalDeduction =0;
    /**
     * Holds the most recently delivered history, stored by the callback each time it runs.
     */
    private WalletHistory walletHistory;

    public WalletHistoryFragment() {

    }

    public static WalletHistoryFragment newInstance() {
        return new WalletHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Invalidating right after setHasOptionsMenu makes the activity prepare its menu again, so
        // onPrepareOptionsMenu below applies this screen's item visibility.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wallethistory_list, container, false);
        total_balance = (TextView)rootView.findViewById(R.id.tv_wallet_balance);
        rvwallet = (RecyclerView) rootView.findViewById(R.id.rv_wallet_list);
        sumRecharge = (TextView) rootView.findViewById(R.id.tv_summary_recharge);
        sumDeduction = (TextView) rootView.findViewById(R.id.tv_summary_deduction);
        sumTotal = (TextView) rootView.findViewById(R.id.tv_summary_total);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvwallet.setLayoutManager(mLayoutManager);
        // The adapters exist before the request is sent, so the callback always has them to fill.
        rechargeRVA = new WalletHistoryRechargeRVA(getActivity());
        hallAdapter = new HallBookingHistoryAdapter(getActivity());
        hotelAdapter = new HotelBookingHistoryAdapter(getActivity());
        // The hall and hotel bookings follow the recharge and deduction rows.
        rvwallet.setAdapter(new ConcatAdapter(rechargeRVA, hallAdapter, hotelAdapter));

        if(ClubAppApplication.getInstance().isOnline()){
            // The logged-in member must be available here, since its id is read without a check;
            // the result arrives in walletHistoryRechargeBaseCallBack.
            new WalletHistoryRequest().walletHistoryRequest(UserUtil.getLoggedInMember(getActivity()).getId(),walletHistoryRechargeBaseCallBack);
        }else {
            walletHistoryRechargeBaseCallBack.showAlertBox();
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Receives the parsed history and turns it into rows and totals; the same object also supplies
     * the offline alert.
     */
    private BaseCallBack<WalletHistory> walletHistoryRechargeBaseCallBack = new BaseCallBack<WalletHistory>(this) {
        @Override
        public void onDataReady(WalletHistory walletHistory) {

            WalletHistoryFragment.this.walletHistory = walletHistory;
            // Both lists are walked by for-each loops, so each must be non-null, though either may
            // be empty.
            List<WalletRechargeList> walletRechargeList = walletHistory.getRecharge();
            List<WalletDeductionList> walletDeductionList = walletHistory.getDeduction();
            Log.d("rc",""+walletHistory);
            // totals are recomputed from scratch for every loaded history
            sumBalance = 0;
            sumTotalRecharge = 0;
            sumTotalDeduction = 0;
            // Rows keep the delivered order, all recharges first and then all deductions, with no
            // sorting by date.
            List<WalletHistoryFinal> list = new ArrayList<>();
            for (WalletRechargeList walletrlist : walletRechargeList) {
                WalletHistoryFinal whf = new WalletHistoryFinal();
                whf.setDescription("Recharge");
                whf.setType("Recharge");
                whf.setAmount(walletrlist.getReachargeamount());
                whf.setDate(walletrlist.getRechargedatetime());
                list.add(whf);
                // Amounts arrive as strings and go through Integer.parseInt, so a value such as
                // "10.50" or an empty string throws NumberFormatException and ends the update
                // part-way.
                sumBalance = sumBalance + Integer.parseInt(walletrlist.getReachargeamount());
                sumTotalRecharge = sumTotalRecharge +Integer.parseInt(walletrlist.getReachargeamount());
            }
            for (WalletDeductionList walletdlist : walletDeductionList) {
                WalletHistoryFinal whf = new WalletHistoryFinal();
                whf.setDescription(walletdlist.getReason());
                whf.setType("Deduction");
                whf.setAmount(walletdlist.getDeductionamount());
                whf.setDate(walletdlist.getDeductiondatetime());
                list.add(whf);
                // A deduction lowers the balance but raises the deduction total, so the balance
                // always equals recharge total minus deduction total.
                sumBalance = sumBalance - Integer.parseInt(walletdlist.getDeductionamount());
                sumTotalDeduction = sumTotalDeduction + Integer.parseInt(walletdlist.getDeductionamount());
            }
            // The list is empty only when there are no recharges and no deductions; in that branch
            // the hall and hotel bookings are not handed to their adapters.
            if (list.size() == 0) {
                // getView() must still return the view when the callback runs, since it is
                // dereferenced without a check.
                LinearLayout no_transaction = (LinearLayout) getView().findViewById(R.id.ly_transaction);
                no_transaction.setVisibility(View.VISIBLE);
                RecyclerView recyclerView= (RecyclerView)getView().findViewById(R.id.rv_wallet_list);
                recyclerView.setVisibility(View.GONE);
                LinearLayout lySummary = (LinearLayout) getView().findViewById(R.id.ly_summary);
                lySummary.setVisibility(View.GONE);
            }else{
                total_balance.setText(sumBalance.toString());
                sumRecharge.setText(sumTotalRecharge.toString());
                sumDeduction.setText(sumTotalDeduction.toString());
                // The summary total shows the same figure as the balance at the top.
                sumTotal.setText(sumBalance.toString());
                // The three appends fill the ConcatAdapter's sections in order: wallet rows, then
                // hall bookings, then hotel bookings.
                rechargeRVA.appendWalletHistory(list);
                hallAdapter.appendHistory(walletHistory.getHall_booking());
                hotelAdapter.appendHotelHistory(walletHistory.getHotel_booking());
                LinearLayout no_transaction = (LinearLayout) getView().findViewById(R.id.ly_transaction);
                // Only the no-transaction layout is changed here; the list and summary keep
                // whatever visibility they already have.
                no_transaction.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each findItem result is used without a check, so every one of these ids must exist in
        // the menu; only the member-home action stays visible.
        menu.findItem(R.id.action_sms_mail).setVisible(false);
        menu.findItem(R.id.action_member_home).setVisible(true);
        menu.findItem(R.id.action_member_search).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_members).setVisible(false);
    }
}
