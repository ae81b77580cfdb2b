/*
 * Lists events for feedback. onCreateView builds an EventFeedbackRecyclerViewAdapter, attaches it
 * and then requests the events, which callBack passes to the adapter's appendEvents. The host must
 * be HomeActivity for the title set in onResume, and the menu adds a home action.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.model.EventFeedbackModel;
import com.fenvidor.android.apps.clubapp.requests.EventFeedbackRequest;

import java.util.List;

/**
 * The past events open for feedback; a row opens EventFeedBKDetailActivity.
 */
public class EventFeedbackFragment extends Fragment {

    /**
     * The adapter is created before the request is sent, so callBack finds it when the events
     * arrive.
     */
    private EventFeedbackRecyclerViewAdapter adapter;

    private final BaseCallBack<List<EventFeedbackModel>> callBack = new BaseCallBack<List<EventFeedbackModel>>(this) {
        @Override
        public void onDataReady(List<EventFeedbackModel> data) {
            adapter.appendEvents(data);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter for each view creation keeps events from an earlier view from carrying
        // over.
        adapter = new EventFeedbackRecyclerViewAdapter(getActivity());
        rv.setAdapter(adapter);
        // Each view creation sends a new request, so the list matches the server whenever the
        // screen is rebuilt.
        new EventFeedbackRequest().list(callBack);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("Feedback", R.color.app_primary_dark);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home replaces the container's content with MainFragment without adding the transaction
        // to the back stack.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
