/*
 * Binds a list of parking entries to rows of the item_parking layout, showing each entry's name in
 * the pdfname text view. The adapter keeps the list reference it is given rather than a copy, so
 * the activity's tap handler indexes the same list.
 */
package com.zs.cw.event.parking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.ParkingPOJO;

import java.util.List;

public class ParkingAdapter extends RecyclerView.Adapter<ParkingAdapter.MyViewHolder> {

    private List<ParkingPOJO> pdfResponseModelList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.pdfname);
        }
    }

    public ParkingAdapter(Context mcontext,List<ParkingPOJO> pdfResponseModelList) {
        mContext=mcontext;
        this.pdfResponseModelList = pdfResponseModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_parking, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is within getItemCount, so get stays in range for the list held here.
        ParkingPOJO parkingPOJO = pdfResponseModelList.get(position);
        holder.title.setText(parkingPOJO.getName());

    }

    @Override
    public int getItemCount() {
         // A null list is shown as zero rows.
         return (pdfResponseModelList != null) ? pdfResponseModelList.size() : 0;
    }
}
