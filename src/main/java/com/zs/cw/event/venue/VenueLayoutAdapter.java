/*
 * Binds a list of VenueLayoutPOJO items to rows inflated from docs_item_venue_layout, and each row
 * shows one item's name in its single TextView.
 */
package com.zs.cw.event.venue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

/**
 * Shows each venue layout's name. It keeps the list passed in, so VenueLayoutActivity refreshes by
 * building a new adapter.
 */
public class VenueLayoutAdapter extends RecyclerView.Adapter<VenueLayoutAdapter.MyViewHolder> {
    private Context mContext;
    private List<VenueLayoutPOJO> venueLayoutList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            // The holder looks up its TextView once, so binding a recycled row only has to set the
            // text.
            title = (TextView) view.findViewById(R.id.docs_txt_venue_layout);
        }
    }

    public VenueLayoutAdapter(Context mContext, List<VenueLayoutPOJO> venueLayoutList) {
        this.mContext = mContext;
        this.venueLayoutList = venueLayoutList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to add it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.docs_item_venue_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions only run below getItemCount, so the list is non-null whenever this runs, and a
        // null name leaves the row blank.
        holder.title.setText(venueLayoutList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (venueLayoutList != null) ? venueLayoutList.size() : 0;
    }
}
