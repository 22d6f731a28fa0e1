/*
 * Binds a list of PickupPOJO entries to RecyclerView rows, showing each entry's name in one
 * TextView inflated from item_pickup. The adapter keeps the caller's list reference and draws
 * whatever that list holds at bind time, and a null list simply shows no rows.
 */
package com.zs.cw.event.pickup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class PickUpAdapter
        extends RecyclerView.Adapter<PickUpAdapter.MyViewHolder> {
    private Context mContext;
    private List<PickupPOJO> pickupResponseModelList;

    /**
     * Caches the row's title view so binding does not search the row layout again on every scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_pickupschedule_name);
        }
    }

    public PickUpAdapter(Context mContext,
                         List<PickupPOJO> pickupScheduleResponseModelArrayList) {
        this.mContext = mContext;
        this.pickupResponseModelList = pickupScheduleResponseModelArrayList;
    }

    @Override
    public PickUpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself, while the
        // parent still supplies the layout params.
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pickup, parent, false);

        return new PickUpAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PickUpAdapter.MyViewHolder holder, int position) {

        PickupPOJO pickupScheduleResponseModel = pickupResponseModelList.get(position);
        holder.title.setText(pickupScheduleResponseModel.getName());
    }


    @Override
    public int getItemCount() {
        return pickupResponseModelList != null ? pickupResponseModelList.size() : 0;
    }
}
