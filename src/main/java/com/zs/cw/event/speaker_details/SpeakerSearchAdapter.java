/*
 * Binds speakers to item_speakers rows for the search screen: name and nationality text, plus a
 * profile image that Glide loads, crops and draws as a circle. Tapping a row starts
 * SpeakersDetailActivity with the speaker parcelled under "SpeakerItem" and a toolbar label built
 * from the nationality. setFilter swaps in a copy of a new list and redraws every row;
 * SpeakerSearchActivity shows its search results this way.
 */
package com.zs.cw.event.speaker_details;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class SpeakerSearchAdapter extends RecyclerView.Adapter<SpeakerSearchAdapter.ViewHolder> {
    private static final String TAG = "SpeakerSearchAdapter";
    /**
     * Starts as the caller's own list; after the first setFilter it is a private copy.
     */
    private List<SpeakerPOJO> speakerList;
    private Context context;

    public SpeakerSearchAdapter(Context context, List<SpeakerPOJO> speakerList) {
        this.context = context;
        this.speakerList = speakerList;
    }

    @Override
    public SpeakerSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speakers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeakerSearchAdapter.ViewHolder holder, final int position) {
        final SpeakerPOJO speakerPOJO = speakerList.get(position);

        holder.txtSpeakerName.setText(speakerPOJO.getFaculty_name());
        holder.txtSpeakerCountry.setText(speakerPOJO.getNationality());

        Log.d("URL img ", String.valueOf(speakerPOJO.getImage()));
        // A half-size thumbnail shows first, with the placeholder shown until a bitmap arrives.
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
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

        // The position captured at bind time is looked up in speakerList on click.
        // notifyDataSetChanged in setFilter rebinds the rows, so the listeners are set again
        // against the new list.
        holder.view.setOnClickListener(view -> {
            SpeakerPOJO selectedSpeaker = speakerList.get(position);
            Intent intent = new Intent(context, SpeakersDetailActivity.class);
            intent.putExtra("SpeakerItem", selectedSpeaker);
            // For example, nationality "Indian" gives "Indian speaker", which the detail screen
            // turns into "Indian speaker Details".
            intent.putExtra("strFeatureName", speakerList.get(position).getNationality() + " speaker");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (speakerList != null) ? speakerList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSpeakerName, txtSpeakerCountry;
        private ImageView imgSpeakerProfile;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps the whole row so the click listener covers the entire item, not just one child
            // view.
            this.view = itemView;

            txtSpeakerName = (TextView) itemView.findViewById(R.id.txt_speaker_name);
            txtSpeakerCountry = (TextView) itemView.findViewById(R.id.txt_speaker_country);
            imgSpeakerProfile = (ImageView) itemView.findViewById(R.id.img_speakers);
        }
    }

    /**
     * Replaces the list with a fresh copy, so later changes to filteredList do not reach the
     * adapter. notifyDataSetChanged then rebinds all rows.
     */
    public void setFilter(List<SpeakerPOJO> filteredList) {
        speakerList = new ArrayList<>();
        speakerList.addAll(filteredList);
        notifyDataSetChanged();
    }

}
