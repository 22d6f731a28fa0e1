/*
 * Binds each FeaturePOJO to a row showing its name and an icon loaded by Glide, and hands the
 * tapped feature to HomeActivity2.groupMenuItemClicked. The stored Context serves both as the
 * Glide scope and as the click target, so it must be a HomeActivity2.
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

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    private static final String TAG = HomeAdapter.class.getSimpleName();
    private List<FeaturePOJO> featuresList;
    private Context context;

    public HomeAdapter(Context context, List<FeaturePOJO> featuresList) {
        this.context = context;
        this.featuresList = featuresList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_feature, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Logs the whole list on every bind, not just the row being bound.
        Log.d(TAG, featuresList.toString());
        //featuresList - List containing different Features
        holder.txtFeatureName.setText(featuresList.get(position).getFeatureName());

        // Glide decodes the icon as a bitmap, first shows a half-size thumbnail, center-crops it
        // to the view, keeps both source and transformed images in the disk cache, and shows the
        // placeholder until loading ends.
        Glide.with(context).load(featuresList.get(position).getFeatureIconId()).asBitmap().thumbnail(.5f)
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.item_placeholder).into(holder.imgFeatureLogo);

        // The feature is fetched by the holder's position at click time, not by the bind-time
        // position, so the tap reaches the item the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity2) context).groupMenuItemClicked(featuresList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // No list means no rows.
        if (featuresList != null)
            return featuresList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView txtFeatureName;
        ImageView imgFeatureLogo;

        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;

            txtFeatureName = (TextView) view.findViewById(R.id.item_feature_name);
            imgFeatureLogo = (ImageView) view.findViewById(R.id.item_feature_logo);
        }
    }

}
