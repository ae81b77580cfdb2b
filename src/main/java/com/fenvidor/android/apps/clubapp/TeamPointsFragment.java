/*
 * Lists events with their team points. onCreateView sets up the list with a
 * PointsRecyclerViewAdapter and starts a TeamsRequest, whose reply callBack appends to that
 * adapter. onResume sets the activity title, and the options menu offers a home item that swaps in
 * MainFragment.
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

import com.fenvidor.android.apps.clubapp.model.TeamModel;
import com.fenvidor.android.apps.clubapp.requests.TeamsRequest;

import java.util.List;

/**
 * The events with team points; a row opens PointsDetailActivity with its teams.
 */
public class TeamPointsFragment extends Fragment {

    /**
     * Created in onCreateView. callBack appends to it, which works because the request is started
     * only after the adapter exists.
     */
    private PointsRecyclerViewAdapter adapter;

    private final BaseCallBack<List<TeamModel>> callBack = new BaseCallBack<List<TeamModel>>(this) {
        @Override
        public void onDataReady(List<TeamModel> data) {
            // Appends to whichever adapter is current. Each time the view is built there is a new,
            // empty adapter and a new request to fill it.
            adapter.appendEvents(data);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PointsRecyclerViewAdapter(getActivity());
        rv.setAdapter(adapter);
        // Started on every view creation, so returning to this screen reloads the events.
        new TeamsRequest().list(callBack);
        return view;
    }

    @Override
    public void onResume() {
        // The host must be HomeActivity. The title is set on every resume, so it comes back when
        // the user returns to this screen.
        super.onResume();
        ((HomeActivity) getActivity()).setAppTitle("Points", R.color.app_primary_dark);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // Replaced without a back-stack entry, so Back does not return to the points list.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
