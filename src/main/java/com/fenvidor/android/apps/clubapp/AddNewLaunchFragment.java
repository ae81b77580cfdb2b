/*
 * Collects a launch or promotion for the logged-in member's business and posts it through
 * AddNewLaunchRequest. newInstance stores the type in the arguments and onCreate reads it back.
 * onCreateView binds the fields and the submit button, and submit() checks the required fields
 * before it builds the request parameters. The server's reply comes to callBack, which reports it
 * in a dialog and, on status "1", pops this fragment off the back stack. The options menu adds a
 * home action that swaps MainFragment into the container.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.AddNewLaunchRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

/**
 * Form that posts a new launch or promotion (type "launch" / "promotions") of the member's
 * business; the member's name, mobile and picture are the server's, from mid.
 */
public class AddNewLaunchFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate; its value goes out unchanged as the
     * request's "type" parameter.
     */
    private static final String ARG_TYPE = "type";

    private String type;
    private EditText edBusiness, edDescription, edWebsite, edEndDate;
    private Spinner spCategory;

    public AddNewLaunchFragment() {
    }

    /**
     * Passing the type through the arguments, not a constructor, keeps it when the system
     * recreates the fragment from saved state, and that recreation needs the empty public
     * constructor above.
     */
    public static AddNewLaunchFragment newInstance(String type) {
        AddNewLaunchFragment fragment = new AddNewLaunchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked, so
        // the home action would not appear.
        setHasOptionsMenu(true);
        type = getArguments().getString(ARG_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_launch, container, false);
        edBusiness = view.findViewById(R.id.ed_launch_business);
        edDescription = view.findViewById(R.id.ed_launch_description);
        edWebsite = view.findViewById(R.id.ed_launch_website);
        edEndDate = view.findViewById(R.id.ed_launch_end_date);
        spCategory = view.findViewById(R.id.sp_launch_category);
        // The business categories of the search form, entry 0 being its hint.
        spCategory.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, new AdvanceSearch().lstCategory));
        // Tapping the end-date field passes the field itself to JobEnquiryFragment.pickDate;
        // submit() later reads whatever text the field holds.
        edEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobEnquiryFragment.pickDate(edEndDate);
            }
        });
        view.findViewById(R.id.btn_launch_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // The business name is trimmed only for this test, so "  " fails but " Shop " is sent with
        // its spaces. Position 0 is the category hint, and the end date is checked without
        // trimming.
        if (edBusiness.getText().toString().trim().isEmpty() || spCategory.getSelectedItemPosition() == 0
                || edEndDate.getText().toString().isEmpty()) {
            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops !!!")
                    .setContentText("Business, Business Category and End Date Required !!")
                    .show();
            return;
        }
        // Every value is sent as a string; description and website may be empty, since only the
        // three fields checked above are required.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // mid ties the post to the logged-in member, so a stored member record must exist when the
        // form is submitted.
        params.put("mid", UserUtil.getLoggedInMember(getContext()).getId());
        params.put("business", edBusiness.getText().toString());
        params.put("business_category", spCategory.getSelectedItem().toString());
        params.put("description", edDescription.getText().toString());
        params.put("website", edWebsite.getText().toString());
        params.put("end_date", edEndDate.getText().toString());
        new AddNewLaunchRequest(getContext()).add_new_launch(params, callBack);
    }

    /**
     * On success the form closes and the list below it loads again.
     */
    private final BaseCallBack<String> callBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            // Status is compared as the string "1". Any other value, such as "0", shows the
            // server's message as an error and leaves the form open for another try.
            boolean added = response.getStatus().equals("1");
            new SweetAlertDialog(getActivity(), added ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(added ? "Success" : "Oops !!!")
                    .setContentText(response.getMessage())
                    .show();
            if (added) {
                getParentFragmentManager().popBackStack();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action replaces whatever is in R.id.container with a fresh MainFragment; this
        // transaction is not added to the back stack.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        // For home the call also falls through to super, which returns false, so other handlers
        // may still see the item.
        return super.onOptionsItemSelected(item);
    }
}
