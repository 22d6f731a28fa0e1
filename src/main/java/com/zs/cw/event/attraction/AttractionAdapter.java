/*
 * Binds a list of attraction records into RecyclerView rows and opens a detail screen when a row
 * is tapped. Each row shows a title, an HTML-rendered description and a circular icon.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its three views once.
 * onBindViewHolder fills those views for one position and attaches a click listener. The listener
 * parcels that row's object into an Intent under ITEM_PARCEL_FROM_ATTRACTION_ADAPTER, and
 * AttractionDetailActivity reads it back under the same constant. The constructor stores the list
 * reference as given, so later changes to that list appear only after the adapter is notified.
 */
package com.zs.cw.event.attraction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.AttractionsPOJO;

import java.util.List;

public class AttractionAdapter extends RecyclerView.Adapter<AttractionAdapter.ViewHolder> {

    private static final String TAG = AttractionAdapter.class.getSimpleName();
    /**
     * AttractionDetailActivity reads the extra through this same constant, so the sender and the
     * receiver always agree on the key. Because the receiver calls getParcelable, AttractionsPOJO
     * must be Parcelable.
     */
    public static final String ITEM_PARCEL_FROM_ATTRACTION_ADAPTER = "AttractionListItemParcel";

    private List<AttractionsPOJO> attractionsList;
    /**
     * This context is used for Glide, for resources and for startActivity. The fragment passes its
     * Activity here.
     */
    private Context context;

    public AttractionAdapter(Context context, List<AttractionsPOJO> attractionsList) {
        this.context = context;
        this.attractionsList = attractionsList;
    }

    @Override
    public AttractionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so that the row's layout params are resolved. attachToRoot is false
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attraction, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final AttractionAdapter.ViewHolder holder, int position) {

        // The object is captured in a final local so the click listener keeps this row's item. If
        // it re-read the position when tapped, the answer could differ after the holder is
        // recycled.
        final AttractionsPOJO pojo = attractionsList.get(position);

        holder.txtTitle.setText(attractionsList.get(position).getTitle());

        // A null description sets the text to empty instead of skipping the call. Otherwise a
        // recycled holder would keep the previous row's text.
        if (attractionsList.get(position).getDescription() != null) {
            // API 24 and up use the overload that takes a mode flag. Older versions fall back to
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtDesc.setText(Html.fromHtml(attractionsList.get(position).getDescription(), Html.FROM_HTML_MODE_COMPACT));
            }else {
                holder.txtDesc.setText(Html.fromHtml(attractionsList.get(position).getDescription()));
            }
        } else {
            holder.txtDesc.setText("");
        }

        // The icon URL is loaded as a bitmap. A half-size thumbnail shows first, the image is
        // centre-cropped, and the placeholder shows while loading. DiskCacheStrategy.ALL caches
        // both the source and the transformed result.
        Glide.with(context)
                .load(attractionsList.get(position).getIcon())
                .asBitmap()
                .thumbnail(0.5f)
                .centerCrop()
                .placeholder(R.drawable.item_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.imgIcon) {
                    // Overriding setResource wraps the decoded bitmap in a circular
                    // RoundedBitmapDrawable instead of setting the raw square bitmap.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.imgIcon.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Each bind sets a new listener that replaces the old one, so a recycled row opens its
        // current item.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AttractionDetailActivity.class);
                intent.putExtra(ITEM_PARCEL_FROM_ATTRACTION_ADAPTER, pojo);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return attractionsList != null ? attractionsList.size() : 0;
    }

    /**
     * Holds the row's views, found once per inflated row rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView txtTitle, txtDesc;
        private ImageView imgIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            txtTitle = (TextView) itemView.findViewById(R.id.item_attraction_name);
            txtDesc = (TextView) itemView.findViewById(R.id.item_attraction_desc);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_attraction_image);

        }
    }
}
