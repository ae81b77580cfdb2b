/*
 * Shows the club's notices in a list. onCreateView builds the list and a fresh adapter. If the
 * device is online, it shows the callback's progress dialog and requests the notices; if not, it
 * shows only the callback's alert. The callback hands the notices to the adapter and shows the
 * empty text only when the reply has none.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.requests.NotificationRequest;

import java.util.List;

/**
 * The info corner: the club's notices, each opening its Notification page.
 */
public class NotificationListFragment extends Fragment {

    private NotificationRVAdapter adapter;
    private View emptyText;

    private final BaseCallBack<List<NotificationBO>> callBack = new BaseCallBack<List<NotificationBO>>(this) {
        @Override
        public void onDataReady(List<NotificationBO> notices) {
            // appendNotify adds to what the adapter holds. Each view creation makes a new adapter,
            // so no earlier notices carry over.
            adapter.appendNotify(notices);
            // Judged on this reply alone, not on what the adapter holds in total.
            emptyText.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        emptyText = view.findViewById(R.id.notification_empty);
        RecyclerView list = view.findViewById(R.id.notification_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotificationRVAdapter(getActivity());
        list.setAdapter(adapter);
        // The request has no offline copy, so offline only the alert is shown.
        if (ClubAppApplication.getInstance().isOnline()) {
            callBack.startProgressDialog();
            new NotificationRequest().list(callBack);
        } else {
            callBack.showAlertBox();
        }
        return view;
    }
}
