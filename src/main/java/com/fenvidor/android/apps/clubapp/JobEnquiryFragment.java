/*
 * Lists the members' job enquiries and lets the user post a new one through a dialog form.
 * onCreateView sets up the list and the add button and sends the first list request; its callback
 * puts a fresh JobEnquiryAdapter on the list. The form's OK sends the fields with the logged-in
 * member's id. The add callback parses the JSON reply, shows a success or error alert and, on
 * status "1", sends the list request again through the same list callback. pickDate is static and
 * works on whatever EditText it is given.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.JobEnquiryAdapter;
import com.fenvidor.android.apps.clubapp.model.JobEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.AddNewJobEnquiryRequest;
import com.fenvidor.android.apps.clubapp.requests.JobEnquiryListRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists the members' job enquiries; a row opens its detail, the add button posts a new job.
 */
public class JobEnquiryFragment extends Fragment {

    /**
     * Assigned in onCreateView before that method sends its request, so the list callback finds it
     * set.
     */
    private RecyclerView rv;

    /**
     * Each reply replaces the adapter as a whole rather than adding to it, so the fetch after an
     * add shows the fresh full list without duplicates.
     */
    private final BaseCallBack<JobEnquiryModel> callBack = new BaseCallBack<JobEnquiryModel>(this) {
        @Override
        public void onDataReady(JobEnquiryModel data) {
            rv.setAdapter(new JobEnquiryAdapter(data.getJobs()));
        }
    };

    /**
     * On success the list is fetched again, so the new job shows.
     */
    private final BaseCallBack<String> addCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            // The add reply arrives as a raw String and is parsed here. Only status "1" counts as
            // success; any other value shows the server's message as an error, and the list is
            // left as it was.
            SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            if (response.getStatus().equals("1")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText(response.getMessage())
                        .show();
                new JobEnquiryListRequest().get(callBack);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(response.getMessage())
                        .show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's options-menu callbacks are not called, and the home action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_enquiry, container, false);
        rv = view.findViewById(R.id.rv_jobs);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.fab_add_job).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addJob();
            }
        });
        // Runs each time the view is created, so the list is fetched again whenever the fragment's
        // view is rebuilt.
        new JobEnquiryListRequest().get(callBack);
        return view;
    }

    private void addJob() {
        // Inflated with no parent because the dialog takes it as its content through setView.
        final View form = LayoutInflater.from(getContext()).inflate(R.layout.add_job_enquiry_view, null);
        final EditText title = form.findViewById(R.id.ed_job_title);
        final EditText location = form.findViewById(R.id.ed_location);
        final EditText description = form.findViewById(R.id.ed_description);
        final EditText endDate = form.findViewById(R.id.ed_end_date);
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(endDate);
            }
        });
        new AlertDialog.Builder(getContext())
                .setTitle("Add Job Enquiry")
                .setView(form)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is checked after trimming, the end date as it stands; location
                        // and description may be empty. An AlertDialog button closes the dialog
                        // after its handler, so on a failed check the form and its typed values
                        // are gone.
                        if (title.getText().toString().trim().isEmpty() || endDate.getText().toString().isEmpty()) {
                            new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops !!!")
                                    .setContentText("Job Title and End Date Required !!")
                                    .show();
                            return;
                        }
                        // Keys are the field names sent to the server. The title goes untrimmed
                        // even though it was checked trimmed.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mid", UserUtil.getLoggedInMember(getContext()).getId());
                        params.put("job_title", title.getText().toString());
                        params.put("location", location.getText().toString());
                        params.put("description", description.getText().toString());
                        params.put("end_date", endDate.getText().toString());
                        // The reply goes to addCallBack, which sends the list request again on
                        // success.
                        new AddNewJobEnquiryRequest(getContext()).add_job_enquiry(params, addCallBack);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    /**
     * Writes the picked day into field as yyyy-MM-dd; days before today can't be picked.
     */
    static void pickDate(final EditText field) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(field.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months count from 0, hence month + 1; month 2 and day 5 give
                // "...-03-05". Locale.US keeps plain ASCII digits whatever the device locale.
                field.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The minimum is now less one second, so today can still be picked and earlier days
        // cannot. The dialog opens on today's date, read from cal.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    @Override
    public void onResume() {
        // The cast requires the host to be HomeActivity. The title and colour are set again each
        // time the fragment returns to the front.
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("Jobs", R.color.app_primary_dark);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home replaces everything in the activity's container with a new MainFragment, without
        // adding to the back stack. The call then falls through to super even for this item.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
