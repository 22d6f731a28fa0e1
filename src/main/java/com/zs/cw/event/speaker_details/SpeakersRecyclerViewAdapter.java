/*
 * Binds speakers to item_speakers rows for the national and international speaker lists: the name,
 * the country when present, and a circular profile image loaded by Glide. The list is fixed at
 * construction; there is no click handling and no method to replace the list.
 */
package com.zs.cw.event.speaker_details;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zs.cw.event.R;

import java.util.List;

/**
 * RecyclerView adapter class for National and International speaker fragments.
 */

public class SpeakersRecyclerViewAdapter extends RecyclerView.Adapter<SpeakersRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<SpeakerPOJO> speakerList;

    public SpeakersRecyclerViewAdapter(Context context, List<SpeakerPOJO> speakerList) {
        this.context = context;
        // The list must be non-null here, since toString is called on it right away.
        Log.d("URL", speakerList.toString());
        this.speakerList = speakerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_speakers, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        SpeakerPOJO speakerPOJO = speakerList.get(position);
        holder.txtSpeakerName.setText(speakerPOJO.getFaculty_name());

        // VISIBLE is set explicitly because a recycled holder may have been hidden for an earlier
        // speaker with no country.
        if (speakerPOJO.getCountry() != null && !speakerPOJO.getCountry().isEmpty()) {
            holder.txtSpeakerCountry.setVisibility(View.VISIBLE);
            holder.txtSpeakerCountry.setText(speakerPOJO.getCountry());
        } else {
            holder.txtSpeakerCountry.setVisibility(View.GONE);
        }

        Log.d("URL img ", String.valueOf(speakerPOJO.getImage()));
        // Glide's into on a view replaces any earlier request for that view, so a recycled row
        // takes the new speaker's image. The placeholder shows until the bitmap arrives.
        Glide.with(context)
                .load(speakerList.get(position).getImage())
                .asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .placeholder(R.drawable.item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.imgSpeakerProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.imgSpeakerProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (speakerList != null) ? speakerList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSpeakerName, txtSpeakerCountry;
        private ImageView imgSpeakerProfile;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtSpeakerName = (TextView) itemView.findViewById(R.id.txt_speaker_name);
            txtSpeakerCountry = (TextView) itemView.findViewById(R.id.txt_speaker_country);
            imgSpeakerProfile = (ImageView) itemView.findViewById(R.id.img_speakers);
        }
    }
}
