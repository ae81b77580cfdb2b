/*
 * Lists businesses for the logged-in member in a vertical RecyclerView. onCreate sets up the
 * toolbar and layout manager, and onResume requests the list each time the activity comes to the
 * front. The callback then installs a fresh adapter. Because the fetch happens in onResume,
 * returning from BusinessUpdateActivity, which the add menu item opens, reloads the list.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.adapter.BusinessProfileListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessListModel;
import com.fenvidor.android.apps.clubapp.requests.BusinessListRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

public class BusinessListActivity extends AppCompatActivity {

    RecyclerView rv;

    /**
     * Each response replaces the whole adapter instead of updating the existing one; it relies on
     * rv having been set in onCreate.
     */
    private final BaseCallBack<BusinessListModel> callBack = new BaseCallBack<BusinessListModel>() {
        @Override
        public void onDataReady(final BusinessListModel data) {
            rv.setAdapter(new BusinessProfileListAdapter(data.getBusiness()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);

        //Toolbar......
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("Business");
        // An empty title hides the action bar's default title, so only the toolbar TextView shows
        // "Business".
        setTitle("");

        rv = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member id is read on every resume, so the request always uses whoever is stored as
        // logged in at that moment.
        String strMemberId = UserUtil.getLoggedInMember(getApplicationContext()).getId();
        new BusinessListRequest().business_list(strMemberId, callBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.child_add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just finishes this activity.
        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        }
        // After starting BusinessUpdateActivity the item still falls through to super.
        if (item.getItemId() == R.id.action_add) {
            Intent i = new Intent(getApplicationContext(), BusinessUpdateActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }
}
