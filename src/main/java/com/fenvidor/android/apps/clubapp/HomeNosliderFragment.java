/*
 * Shows six cards on a home screen without a slider and passes each card tap to the static
 * iconClick listener, with a feature type and a heading. The listener is shared by every instance
 * and must be assigned before any card is tapped, because onClick calls it without a null check.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;

public class HomeNosliderFragment extends Fragment implements View.OnClickListener {
    View view;

    int layout = 1;
    NestedScrollView scrollView;
    /**
     * Static, so it outlives any one fragment and points at whatever last assigned it.
     */
    public static IconClick iconClick;

    public static HomeNosliderFragment newInstance() {
        return new HomeNosliderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment's container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_home_noslider, container,false);

        CardView memberLayout = (CardView)view.findViewById(R.id.memberLayout);
        CardView bodLayout = (CardView)view.findViewById(R.id.bodLayout);
        CardView eventLayout = (CardView)view.findViewById(R.id.eventLayout);
        CardView facebookLayout = (CardView)view.findViewById(R.id.facebookLayout);
        CardView albumsLayout = (CardView)view.findViewById(R.id.albumsLayout);
        CardView notificationLayout = (CardView)view.findViewById(R.id.notificationLayout);

        // This fragment is the single listener for all six cards, and onClick tells them apart by
        // view id.
        memberLayout.setOnClickListener(this);
        bodLayout.setOnClickListener(this);
        eventLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        albumsLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Log.d("MyLog","goto="+v.getId());
        // Each case sends a fixed feature type and heading pair; a view id with no case is only
        // logged.
        switch (v.getId()) {

            case R.id.memberLayout:
                iconClick.iconClick(BaseConfig.FeatureType.MEMBERS,"Members");
                break;

            case R.id.bodLayout:
                iconClick.iconClick(BaseConfig.FeatureType.BOD,"Board");
                break;

            case R.id.eventLayout:
                iconClick.iconClick(BaseConfig.FeatureType.EVENTS,"Events");
                break;

            case R.id.facebookLayout:
                iconClick.iconClick(BaseConfig.FeatureType.SUBCOMMITTEE,"Committee");
                break;

            case R.id.albumsLayout:
                iconClick.iconClick(BaseConfig.FeatureType.FACEBOOK,"Facebook");
                break;

            case R.id.notificationLayout:
                iconClick.iconClick(BaseConfig.FeatureType.ALBUMS,"Albums");
                break;

        }
    }
}
