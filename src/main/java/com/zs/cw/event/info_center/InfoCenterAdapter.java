/*
 * Binds info-center rows to item_info_center views for the list in InfoCenterActivity, setting
 * only each row's title text. The adapter keeps the list reference it was given, so the activity
 * shows reloaded data by installing a new adapter.
 */
package com.zs.cw.event.info_center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class InfoCenterAdapter extends RecyclerView.Adapter<InfoCenterAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Assigned by reference in the constructor, so this is the caller's list object.
     */
    private List<InfoCenterResponseModel> infoCenterResponseModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_infocenter_header);
        }
    }


    public InfoCenterAdapter(Context mContext, List<InfoCenterResponseModel> infoCenterResponseModelList) {
        this.mContext = mContext;
        this.infoCenterResponseModelList = infoCenterResponseModelList;
    }

    @Override
    public InfoCenterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_info_center, parent, false);

        return new InfoCenterAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(InfoCenterAdapter.MyViewHolder holder, int position) {
        // position comes from the RecyclerView and is within getItemCount, so get stays in range
        // for the current list.
        InfoCenterResponseModel infoCenterResponseModel = infoCenterResponseModelList.get(position);
        holder.title.setText(infoCenterResponseModel.getTitle());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return infoCenterResponseModelList != null ? infoCenterResponseModelList.size() : 0;
    }


}
