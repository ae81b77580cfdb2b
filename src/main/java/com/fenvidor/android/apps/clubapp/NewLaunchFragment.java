/*
 * Lists new launches or promotions of the type given as an argument, fetched through
 * NewLaunchesRequest, and lets the user narrow them by business category. The view starts with an
 * empty adapter; the request's callback then replaces it with one holding the fetched launches.
 * The filter dialog keeps the ticked category labels in lstSelectedCategory. On OK it copies every
 * launch whose business category matches one of them, ignoring case, into filtered_launches and
 * passes that to the adapter. Reset, and confirming the no-match warning, restore the full list.
 * The menu opens the add screen, goes home, or opens the filter, and onResume sets HomeActivity's
 * title from the type.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fenvidor.android.apps.clubapp.adapter.NewLaunchesAdapter;
import com.fenvidor.android.apps.clubapp.model.NewLaunchModel;
import com.fenvidor.android.apps.clubapp.requests.NewLaunchesRequest;

import java.util.ArrayList;
import java.util.List;

public class NewLaunchFragment extends Fragment {

    RecyclerView rv;
    NewLaunchesAdapter adapter;

    /**
     * Bundle key for the launch type passed by newInstance.
     */
    private static final String ARG_TYPE = "type";
    /**
     * Category labels in dialog order; the dialog's `which` index and the checked array both index
     * into this array.
     */
    String[] lstCategory;
    /**
     * launches holds the full fetched list; filtered_launches is rebuilt from it each time OK is
     * pressed.
     */
    List<NewLaunchModel.NewLaunchDetail> launches,filtered_launches;
    /**
     * Labels ticked in the filter dialog, added and removed by label; OK and Reset clear it.
     */
    List<String> lstSelectedCategory;

    /**
     * "launch" selects the launch texts for the title and warning; any other value selects the
     * promotion texts.
     */
    private String type;

    public NewLaunchFragment() {
    }

    public static NewLaunchFragment newInstance(String type) {
        NewLaunchFragment fragment = new NewLaunchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Order matters: setCheckedCategory and the dialog's click index both rely on these
        // positions.
        lstCategory = new String[]{"Accounting / Banking / Financial Services", "Architect / Interior Designer", "Automobile & Spares", "Beauty & Cosmetics", "Builders", "Chemicals", "Computer /  Telecom", "Construction Materials - Cement / Sand / Steel / PEB", "Digital Marketing / Advertising / Branding / Printing", "Education / Training", "Electrical", "Electronics / Home Appliances", "Events / Entertainment", "Food / FMCG / Dairy / Agri", "Gems / Jewellery / Bullion", "Gifting", "Hospitality - Hotel / Restaurant / Housekeeping", "Industrial / Engineering / Machinery / Accessories",
                "Insurance / Wealth Management", "Interior Materials - Furniture / Glass / Furnishing / Décor", "IT / Technology ", "Kitchenware / Household Goods", "Medical / Healthcare / Hospital / Clinic", "Metals", "NGO / Social Services", "Packaging", "Paper / Stationary Goods", "Pharma", "Plastics",
                "Power / Solar / Wind / Oil & Gas", "Professional Services - Legal / CA / CS", "Real Estate / Property", "Sports / Wellness / Fitness / Yoga", "Textile - Apparel / Garments / Accessories",
                "Travel / Tours / Transportation / Logistics", "others"};
        launches = new ArrayList<>();
        filtered_launches = new ArrayList<>();
        lstSelectedCategory = new ArrayList<>();
        if (getArguments() != null)
            type = getArguments().getString(ARG_TYPE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_new_launch, container, false);
        rv = layout.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(llm);

        // An empty adapter until this request answers, so the filter can run before; callBack
        // then replaces it with one holding the launches.
        adapter = new NewLaunchesAdapter(launches, type);
        rv.setAdapter(adapter);
        // The request runs with the same type and delivers its result to callBack.
        new NewLaunchesRequest().launches(type, callBack);

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.new_launch_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Add opens AddNewLaunchFragment for the same type on the back stack, so back returns to
        // this list.
        if (item.getItemId() == R.id.action_add) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AddNewLaunchFragment.newInstance(type))
                    .addToBackStack(null)
                    .commit();
        } else if (item.getItemId() == R.id.action_home) {
            // Home replaces the container with MainFragment without a back-stack entry.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        } else if (item.getItemId() == R.id.action_filter) {
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On data it replaces launches and sets a fresh adapter, so later filters and resets work on
     * the fetched list rather than the initial empty one.
     */
    private final BaseCallBack<NewLaunchModel> callBack = new BaseCallBack<NewLaunchModel>(this) {
        @Override
        public void onDataReady(NewLaunchModel data) {
            launches = data.getNew_lauches();
            adapter = new NewLaunchesAdapter(launches, type);
            rv.setAdapter(adapter);
        }
    };

    /**
     * Returns one flag per lstCategory entry, true when that label is in checked: for checked =
     * ["Pharma"], only the index of "Pharma" is true. When checked is empty, the inner loop never
     * runs and every flag keeps its default false.
     */
    private boolean[] setCheckedCategory(List<String> checked) {
        boolean[] check = new boolean[lstCategory.length];
        int index = 0;
        for (String category : lstCategory) {
            for (String check_category : checked) {
                if (category.equals(check_category)) {
                    check[index] = true;
                    break;
                } else {
                    check[index] = false;
                }
            }
            index++;
        }

        return check;
    }


    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Cancel leaves the list as it is, so ticks made before cancelling appear again next time;
        // after OK or Reset the dialog opens with nothing ticked.
        boolean[] checked_categories = setCheckedCategory(lstSelectedCategory);
        builder.setMultiChoiceItems(lstCategory, checked_categories, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                if (isChecked) {
                    // Ticking adds the label and unticking removes it, so the list follows what is
                    // currently checked.
                    lstSelectedCategory.add(lstCategory[which]);
                } else {
                    lstSelectedCategory.remove(lstCategory[which]);
                }

            }
        });
        // All three buttons get null listeners here because their real handlers are attached in
        // onShow.
        final AlertDialog alertDialog = builder.setTitle("Filter")
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton("Reset", null)
                .create();

        // Buttons exist only once the dialog is shown; handlers set on them this way skip the
        // automatic dismiss, so each handler dismisses the dialog itself.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println(lstSelectedCategory.size());
                        filtered_launches = new ArrayList<>();
                        // Each launch is tested against each selected label ignoring case: with
                        // "Pharma" selected, a launch whose category is "PHARMA" is kept.
                        for (NewLaunchModel.NewLaunchDetail launch : launches) {
                            for (String category : lstSelectedCategory) {
                                if (launch.getBusiness_category().toLowerCase().equals(category.toLowerCase())) {
                                    filtered_launches.add(launch);
                                }
                            }
                        }
                        // The adapter shows the filtered subset, even an empty one, before any
                        // warning appears.
                        adapter.update(filtered_launches);
                        // Cleared after filtering, so the next dialog opens unticked while the
                        // list stays filtered.
                        lstSelectedCategory.clear();
                        if (filtered_launches.size() == 0) {
                            // With no matches, a warning worded for the type appears, and
                            // confirming it puts the full list back.
                            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                    .setContentText(type.equals("launch") ? "No New Launches found with the selected Business Category" : "No New Promotions found with the selected Business Category")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            adapter.update(launches);
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        alertDialog.dismiss();
                    }
                });

                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset drops every selection and shows all launches again.
                        lstSelectedCategory.clear();
                        adapter.update(launches);
                        alertDialog.dismiss();
                    }
                });
            }
        });

        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity title is blanked and HomeActivity's own title is set from the type, so the
        // host must be a HomeActivity.
        getActivity().setTitle("");
        ((HomeActivity) getActivity()).setAppTitle(type.equals("launch") ? "New Launches" : "Promotions", R.color.app_primary_dark);
    }
}
