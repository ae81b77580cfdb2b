/*
 * Lists the deals and lets the member add one. onCreateView sets up the RecyclerView and requests
 * the list into callBack, which installs a fresh DealAdapter each time data arrives. The add
 * button opens a dialog form. Its OK handler checks the name and posts the deal with
 * AddDealRequest to addCallBack, which requests the list again through the same callBack on server
 * status "1". The host must be HomeActivity, for the title set in onResume, and the menu adds a
 * home action.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.DealAdapter;
import com.fenvidor.android.apps.clubapp.model.DealModel;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.AddDealRequest;
import com.fenvidor.android.apps.clubapp.requests.DealRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The deals offered to the members; a row opens the deal, the add button posts a new one.
 */
public class DealListFragment extends Fragment {

    /**
     * Set in onCreateView, and both callbacks reach the list through it, so data must not arrive
     * before the view exists.
     */
    private RecyclerView rv;

    private final BaseCallBack<List<DealModel>> callBack = new BaseCallBack<List<DealModel>>(this) {
        @Override
        public void onDataReady(List<DealModel> data) {
            // A new adapter replaces the old one, so the refetch after an add shows the whole
            // fresh list instead of appending to the old rows.
            rv.setAdapter(new DealAdapter(data));
        }
    };

    /**
     * On success the list is fetched again, so the new deal shows.
     */
    private final BaseCallBack<String> addCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            // Only the string "1" counts as added; otherwise the server's message shows as an
            // error and the list stays as it was.
            boolean added = response.getStatus().equals("1");
            new SweetAlertDialog(getActivity(), added ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(added ? "Success" : "Oops !!!")
                    .setContentText(response.getMessage())
                    .show();
            if (added) {
                // Reusing callBack puts the new list into the same RecyclerView.
                new DealRequest().list(callBack);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_list, container, false);
        rv = view.findViewById(R.id.rv_deals);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.fab_add_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDeal();
            }
        });
        // Each view creation fetches the list again, so coming back to this screen refreshes it.
        new DealRequest().list(callBack);
        return view;
    }

    private void addDeal() {
        // Inflated with no parent, because the AlertDialog becomes its parent through setView.
        View form = LayoutInflater.from(getContext()).inflate(R.layout.add_deal_view, null);
        // The three fields are final so that the anonymous OK listener can capture them.
        final EditText name = form.findViewById(R.id.ed_deal_name);
        final EditText description = form.findViewById(R.id.ed_deal_description);
        final EditText image = form.findViewById(R.id.ed_deal_image);
        new AlertDialog.Builder(getContext())
                .setTitle("Add Deal")
                .setView(form)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A blank or spaces-only name stops the post here; description and image
                        // may be empty and are sent untrimmed.
                        if (name.getText().toString().trim().isEmpty()) {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Deal Name Required !!")
                                    .show();
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mid", UserUtil.getLoggedInMember(getContext()).getId());
                        params.put("name", name.getText().toString());
                        params.put("description", description.getText().toString());
                        // The image is sent as whatever text was typed into the form field.
                        params.put("image", image.getText().toString());
                        new AddDealRequest(getContext()).addDeal(params, addCallBack);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    @Override
    public void onResume() {
        // The cast below requires HomeActivity as host. The title is set on every resume, so it is
        // restored each time the screen comes back.
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("Deals", R.color.app_primary_dark);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
