/*
 * Binds FlightSchedulePOJO rows to item_flight_schedule views for a RecyclerView, showing each
 * row's name in one TextView. The list is kept by reference from the constructor, and the activity
 * builds a new adapter when the data changes.
 */
package com.zs.cw.event.flight_schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class FlightScheduleAdapter extends RecyclerView.Adapter<FlightScheduleAdapter.MyViewHolder> {

    private Context mContext;
    private List<FlightSchedulePOJO> flightScheduleModelResponseList;

    /**
     * Holds the title view, looked up once for each inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_flight_schedule);

        }
    }


    public FlightScheduleAdapter(Context mContext, List<FlightSchedulePOJO> flightScheduleModelResponseList) {
        this.mContext = mContext;
        this.flightScheduleModelResponseList = flightScheduleModelResponseList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flight_schedule, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FlightSchedulePOJO flightScheduleModel = flightScheduleModelResponseList.get(position);
        holder.title.setText(flightScheduleModel.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return flightScheduleModelResponseList!=null?flightScheduleModelResponseList.size():0;
    }
}
