/*
 * Binds a list of StallLayoutPOJO items to rows that show each item's name, with the holder
 * keeping the row's TextView so it is looked up once per row view. The list reference is kept as
 * given, so StallLayoutActivity shows new data by building a new adapter. A null list shows zero
 * rows.
 */
package com.zs.cw.event.stall_layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class StallLayoutAdapter extends RecyclerView.Adapter<StallLayoutAdapter.MyViewHolder> {
    private List<StallLayoutPOJO> stallLayoutResponseModelList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_stall_layout);

        }
    }


    public StallLayoutAdapter(Context mContext, List<StallLayoutPOJO> stallLayoutResponseModelList) {
        this.mContext = mContext;
        this.stallLayoutResponseModelList = stallLayoutResponseModelList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stall_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is always below getItemCount, so the list is non-null here.
        StallLayoutPOJO stallLayoutPOJO = stallLayoutResponseModelList.get(position);
        holder.title.setText(stallLayoutPOJO.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks to bind from it.
        return (stallLayoutResponseModelList != null) ? stallLayoutResponseModelList.size() : 0;
    }
}
