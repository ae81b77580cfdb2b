/*
 * Shows the home-screen icons from the ICON_CONFIG entry of the app config in a grid. A tap
 * forwards that icon's feature type and name to iconClick, which acts on the choice.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.util.IconClick;
import com.fenvidor.android.apps.clubapp.util.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SquareTileFragment extends Fragment {


    private SquareTileFragmentAdapter adapter;
    private MyGridView gridView;
    private TextView textView;
    private List<BaseConfig.HomeScreenIconMap> homeConfig = new ArrayList<>();
    IconClick iconClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_squaretile, container, false);

        // populate the menu list
        gridView = (MyGridView) view.findViewById(R.id.list);

        // When the config returns null, no adapter is set and the grid stays empty.
        homeConfig = (List<BaseConfig.HomeScreenIconMap>) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.ICON_CONFIG);

        if (homeConfig != null) {
            adapter = new SquareTileFragmentAdapter(getActivity(), homeConfig);
            gridView.setAdapter(adapter);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                homeConfig.get(i).getIconFeatureType();
                // Position i indexes homeConfig directly, so the adapter's item order must match
                // this list's order.
                iconClick.iconClick(homeConfig.get(i).getIconFeatureType(), homeConfig.get(i).getIconName());
            }
        });

        return view;
    }

}
