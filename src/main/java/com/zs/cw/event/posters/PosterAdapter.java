/*
 * Binds each poster's name to an item_posters row. It keeps the caller's list reference without
 * copying it, and the activity indexes that same list on row taps, so both must stay in step.
 */
package com.zs.cw.event.posters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.PostersPOJO;

import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.MyViewHolder>{

    private Context mContext;
    private List<PostersPOJO> postersResponsePOJOList;

    public PosterAdapter(Context mContext, List<PostersPOJO> postersResponsePOJOList) {
        this.mContext = mContext;
        this.postersResponsePOJOList = postersResponsePOJOList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_posters);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_posters, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A row shows only the name. The file URL is read from the activity's list when the row is
        // tapped.
        PostersPOJO postersPOJO = postersResponsePOJOList.get(position);
        holder.title.setText(postersPOJO.getName());


    }

    @Override
    public int getItemCount() {

        // A null list shows as zero rows instead of throwing.
        return postersResponsePOJOList != null ? postersResponsePOJOList.size() : 0;
    }
}
