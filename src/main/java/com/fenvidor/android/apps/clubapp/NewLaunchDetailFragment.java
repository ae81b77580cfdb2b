/*
 * Shows one new launch that arrives as a JSON string argument: onCreate parses it into a
 * NewLaunchDetail, and onCreateView fills the member and logo images and the text fields from it.
 * Each action row builds a platform intent from the same detail: dial the mobile number, open an
 * SMS prefilled with the description, open the website, or share the description as plain text.
 * Because detail is set only from the arguments, the fragment needs the argument that newInstance
 * supplies before its view is created. The options menu adds a home action that returns to
 * MainFragment.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.NewLaunchModel;

public class NewLaunchDetailFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the launch JSON and onCreate reads it back.
     */
    private static final String ARG_LAUNCH = "launch";
    ImageView img_logo,img_member;
    TextView tv_member_name, tv_business, tv_business_category, tv_description, tv_end_date;
    RelativeLayout rl_call, rl_sms, rl_web, rl_share;

    private String launch;
    private NewLaunchModel.NewLaunchDetail detail;

    public NewLaunchDetailFragment() {
    }

    /**
     * launch is a NewLaunchDetail serialised as JSON; it is stored as a string and parsed only in
     * onCreate.
     */
    public static NewLaunchDetailFragment newInstance(String launch) {
        NewLaunchDetailFragment fragment = new NewLaunchDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LAUNCH, launch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the home action appears.
        setHasOptionsMenu(true);

        if (getArguments()!=null){
            launch = getArguments().getString(ARG_LAUNCH);
            // Gson maps the JSON fields onto NewLaunchDetail; detail stays null when no arguments
            // were given.
            detail = new Gson().fromJson(launch, NewLaunchModel.NewLaunchDetail.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_new_launch_detail, container, false);

        tv_member_name = layout.findViewById(R.id.tv_member_name);
        tv_business = layout.findViewById(R.id.tv_business);
        tv_business_category = layout.findViewById(R.id.tv_business_category);
        tv_description = layout.findViewById(R.id.tv_description);
        tv_end_date = layout.findViewById(R.id.tv_end_date);
        img_member = layout.findViewById(R.id.img_member);
        img_logo = layout.findViewById(R.id.img_logo);
        rl_call = layout.findViewById(R.id.rl_call);
        rl_sms = layout.findViewById(R.id.rl_sms);
        rl_web = layout.findViewById(R.id.rl_web);
        rl_share = layout.findViewById(R.id.rl_share);


        // The member photo falls back to person_placeholder on failure, and the logo below falls
        // back to the launch placeholder.
        Glide.with(getContext())
                .load(detail.get_member_image())
                .error(R.drawable.person_placeholder)
                .dontAnimate()
                .into(img_member);

        Glide.with(getContext())
                .load(detail.get_logo())
                .error(R.drawable.ic_new_launch_holder)
                .dontAnimate()
                .into(img_logo);

        // Tapping the logo opens ImageZoomActivity, handing it the logo source under the "src"
        // extra.
        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageZoomIntent = new Intent(getContext(), ImageZoomActivity.class);
                imageZoomIntent.putExtra("src", detail.get_logo());
                startActivity(imageZoomIntent);
            }
        });

        tv_member_name.setText(detail.getName());
        tv_business.setText(detail.getBusiness());
        tv_business_category.setText(detail.getBusiness_category());
        tv_description.setText(detail.getDescription());
        tv_end_date.setText(detail.getEnd_date());

        rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = detail.getMobile();
                // ACTION_DIAL opens the dialer with the number filled in but places no call; the
                // user still has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                v.getContext().startActivity(intent);
            }
        });

        rl_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = detail.getMobile();
                // The sms: URI carries the number, and the sms_body extra prefills the message
                // with the launch description.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
                intent.putExtra("sms_body", detail.getDescription());
                v.getContext().startActivity(intent);
            }
        });

        rl_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty website shows a toast and starts no intent.
                if(detail.getWebsite().isEmpty()){
                    Toast.makeText(v.getContext(), "Not a valid website url", Toast.LENGTH_SHORT).show();
                }else {
                    String url = detail.getWebsite();
                    Uri webSite = Uri.parse(url);
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        webSite = Uri.parse("http://" + url);
                    }
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(webSite);
                    v.getContext().startActivity(myIntent);

                }
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,detail.getDescription());
                shareIntent.setType("text/plain");
                // The chooser is built with a null title and lets the user pick which app receives
                // the text.
                Intent chooser = Intent.createChooser(shareIntent,null);
                v.getContext().startActivity(chooser);
            }
        });

        return layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home replaces the container with MainFragment without adding to the back stack; the
        // super result is returned either way.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }

        return super.onOptionsItemSelected(item);
    }

}
