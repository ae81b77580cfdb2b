/*
 * Lists team points for one event. onCreate decodes the JSON list that PointsRecyclerViewAdapter
 * passes under rank into TeamListModel items and hands them to a TeamPointRVA. An empty list shows
 * a warning dialog instead, and its confirm button closes the screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.TeamListModel;

import java.util.List;

public class PointsDetailActivity extends AppCompatActivity {
    public static final String TAG = PointsDetailActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private TeamPointRVA adapter;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.team_points_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Team Points");
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The anonymous TypeToken subclass captures the generic List<TeamListModel> type so that
        // Gson builds typed items rather than raw maps; the rank extra must be present, since size
        // is called on the result.
        List<TeamListModel> ranks=new Gson().fromJson(getIntent().getStringExtra("rank"), new TypeToken<List<TeamListModel>>() {}.getType());
        adapter=new TeamPointRVA(PointsDetailActivity.this);
        recyclerView.setAdapter(adapter);
        // The adapter is attached before any data is appended, so the list is bound even when it
        // stays empty.
        if(ranks.size()>0)
        {
            adapter.appendTeam(ranks);
        }
        else
        {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText("Points Details Not Found")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            // Returns true to mark the up arrow as handled instead of passing it to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
