/*
 * Shows feature search results in a RecyclerView: each row gets a name and a Glide-loaded icon,
 * and a tap hands the feature to HomeActivity2.groupMenuItemClicked, so the Context must be that
 * activity. setFilter swaps in a new result list and redraws every row.
 */
package com.zs.cw.event.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zs.cw.event.R;
import com.zs.cw.event.event_validation.FeaturePOJO;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.ViewHolder> {
    private static final String TAG = HomeSearchAdapter.class.getSimpleName();
    private List<FeaturePOJO> featuresList;
    private int size;
    private Context context;

    public HomeSearchAdapter(Context context, List<FeaturePOJO> featuresList, int size) {
        this.context = context;
        this.featuresList = featuresList;
        this.size = size;
    }

    @Override
    public HomeSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_feature, parent, false);
        return new HomeSearchAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeSearchAdapter.ViewHolder holder, int position) {
        // Logs the full list on each bind.
        Log.d(TAG, featuresList.toString());
        //featuresList - List containing different Features


        if (featuresList.get(position).getFeatureCode().equals("102")) {
            // Feature code "102" always shows the fixed label "Speakers" instead of its stored
            // feature_name; getFeatureCode must not return null here.
            holder.txtFeatureName.setText("Speakers");
        } else {
            holder.txtFeatureName.setText(featuresList.get(position).getFeatureName());
        }
        // Same Glide chain as the other feature adapters: bitmap, half-size thumbnail, center
        // crop, full disk caching, placeholder until loaded.
        Glide.with(context).load(featuresList.get(position).getFeatureIconId()).asBitmap().thumbnail(.5f)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.item_placeholder).into(holder.imgFeatureLogo);

        // The position is read at click time, so a tap after a filter change opens the item shown
        // now. Until the next layout the rows have no position, and a tap then does nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ((HomeActivity2) context).groupMenuItemClicked(featuresList.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (featuresList != null)
            return featuresList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtFeatureName;
        ImageView imgFeatureLogo;

        public ViewHolder(View view) {
            super(view);
            // The root view is kept for the click listener set in onBindViewHolder.
            this.view = view;

            txtFeatureName = (TextView) view.findViewById(R.id.item_feature_name);
            imgFeatureLogo = (ImageView) view.findViewById(R.id.item_feature_logo);
        }
    }

    /**
     * Copies the given results into a new ArrayList, so later changes to the caller's list do not
     * show until the next call; featurePOJOs must not be null.
     */
    public void setFilter(List<FeaturePOJO> featurePOJOs) {
        featuresList = new ArrayList<FeaturePOJO>();
        featuresList.addAll(featurePOJOs);
        // Rebinds every row, since the adapter is not told which items changed; rows get no
        // per-item animations.
        notifyDataSetChanged();
    }
}
