/*
 * Shows new-launch business listings as cards. Each card has a logo, business name, category,
 * description and four actions: dial, text, open website and share. update swaps the whole list
 * and redraws every row. Tapping the card itself opens NewLaunchDetailFragment with the listing as
 * JSON in HomeActivity's container.
 */
package com.fenvidor.android.apps.clubapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.HomeActivity;
import com.fenvidor.android.apps.clubapp.NewLaunchDetailFragment;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.NewLaunchModel;

import java.util.List;

public class NewLaunchesAdapter extends RecyclerView.Adapter<NewLaunchesAdapter.ViewHolder> {
    List<NewLaunchModel.NewLaunchDetail> launches;
    String type;

    public NewLaunchesAdapter(List<NewLaunchModel.NewLaunchDetail> launches, String type) {
        this.launches = launches;
        this.type = type;
    }

    /**
     * Replaces the reference rather than merging. notifyDataSetChanged then rebinds every row,
     * since no positions are tracked.
     */
    public void update(List<NewLaunchModel.NewLaunchDetail> launches) {
        this.launches = launches;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_launch_row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final NewLaunchModel.NewLaunchDetail detail = launches.get(position);

        // The fallback drawable appears only when the logo load fails, and dontAnimate drops the
        // fade-in.
        Glide.with(holder.img_logo.getContext())
                .load(detail.get_logo())
                .error(R.drawable.ic_new_launch_holder)
                .dontAnimate()
                .into(holder.img_logo);

        holder.tv_title.setText(detail.getBusiness());
        holder.tv_business_sub_category.setText(detail.getBusiness_category());
        holder.tv_description.setText(detail.getDescription());

        // The row's context must be a HomeActivity. The listing travels as a JSON string, and the
        // back-stack entry lets Back return to the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) holder.itemView.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, NewLaunchDetailFragment.newInstance(new Gson().toJson(detail)))
                        .addToBackStack(null)
                        .commit();
            }
        });

        // call
        holder.rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", detail.getMobile(), null));
                view.getContext().startActivity(intent);
            }
        });

        // sms
        holder.rl_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on an sms URI opens a messaging app at that number. The "sms_body"
                // extra asks that app to prefill the description.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", detail.getMobile(), null));
                smsIntent.putExtra("sms_body", detail.getDescription());
                view.getContext().startActivity(smsIntent);
            }
        });

        // web
        holder.rl_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty requires a non-null website. An empty one gets a toast and no intent is
                // started.
                if (detail.getWebsite().isEmpty()) {
                    Toast.makeText(view.getContext(), "Not a valid website url", Toast.LENGTH_SHORT).show();
                } else {
                    String url = detail.getWebsite();
                    Uri webpage = Uri.parse(url);

                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        webpage = Uri.parse("http://" + url);
                    }

                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(webpage);
                    view.getContext().startActivity(webIntent);
                }
            }
        });

        // share
        holder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Joins the fields with CRLF breaks, each followed by a space, e.g. "Description :
                // Grand opening \r\n Member Name: ...".
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("Description : %s \r\n Member Name: %s \r\n Business Name: %s \r\n Mobile Number: %s",
                                detail.getDescription(),
                                detail.getName(),
                                detail.getBusiness(),
                                detail.getMobile()));
                sendIntent.setType("text/plain");

                // A chooser with a null title shows the system picker with its default heading on
                // every tap instead of a remembered app.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                v.getContext().startActivity(shareIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly; update must likewise be
        // given a non-null list.
        return launches.size();
    }

    /**
     * Looks up the row's views and its four action areas once per inflated layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_logo;
        TextView tv_title;
        TextView tv_description;
        TextView tv_business_sub_category;
        RelativeLayout rl_call, rl_sms, rl_web, rl_share;

        public ViewHolder(View view) {
            super(view);

            img_logo = view.findViewById(R.id.img_logo);
            tv_title = view.findViewById(R.id.tv_title);
            tv_description = view.findViewById(R.id.tv_description);
            tv_business_sub_category = view.findViewById(R.id.tv_business_sub_category);

            rl_call = view.findViewById(R.id.rl_call);
            rl_sms = view.findViewById(R.id.rl_sms);
            rl_web = view.findViewById(R.id.rl_web);
            rl_share = view.findViewById(R.id.rl_share);
        }
    }
}
