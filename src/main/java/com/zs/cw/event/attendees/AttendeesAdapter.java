/*
 * Binds attendees to list rows showing name, state and a round photo loaded with Glide. A row tap
 * casts the context to AttendeesActivity and calls its getAttendeesDetails. The list comes from
 * the activity and is replaced by a copy whenever setFilter runs.
 */
package com.zs.cw.event.attendees;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.AttendeesPOJO;

import java.util.ArrayList;
import java.util.List;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder>{

    private static final String TAG = AttendeesAdapter.class.getSimpleName();
    /**
     * Initially the activity's list object; after setFilter it is the adapter's own copy.
     */
    private List<AttendeesPOJO> attendeesPOJOList;
    private Context context;

    public AttendeesAdapter(Context context, List<AttendeesPOJO> attendeesPOJOList){
        this.context = context;
        this.attendeesPOJOList = attendeesPOJOList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView txtName;
        private TextView txtState;
        private ImageView imgProfile;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtName = (TextView) itemView.findViewById(R.id.item_attendees_name);
            txtState = (TextView) itemView.findViewById(R.id.item_attendees_state);
            imgProfile = (ImageView) itemView.findViewById(R.id.item_attendees_image);
        }
    }

    @Override
    public AttendeesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendees,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click listener can hand this exact attendee to the activity.
        final AttendeesPOJO attendeesPOJO = attendeesPOJOList.get(position);
        holder.txtName.setText(attendeesPOJO.getName());
        holder.txtState.setText(attendeesPOJO.getState());
        // Loads the photo as a bitmap, shows a half-size thumbnail first and the placeholder until
        // then, and caches on disk with DiskCacheStrategy.ALL; the custom target below rounds the
        // result.
        Glide.with(context)
                .load(attendeesPOJOList.get(position).getPhoto())
                .asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .placeholder(R.drawable.item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.imgProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.imgProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The context must be an AttendeesActivity, because the listener casts it to reach
        // getAttendeesDetails.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AttendeesActivity)context).getAttendeesDetails(attendeesPOJO);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return attendeesPOJOList != null ? attendeesPOJOList.size() : 0;
    }

    /**
     * Copies the filtered rows into a new list, so later changes here never touch the activity's
     * full list; every row is then rebound.
     */
    public void setFilter(List<AttendeesPOJO> filteredList) {
        attendeesPOJOList = new ArrayList<>();
        attendeesPOJOList.addAll(filteredList);
        notifyDataSetChanged();
    }
}
