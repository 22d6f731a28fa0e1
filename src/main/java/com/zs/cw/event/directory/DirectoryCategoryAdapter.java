/*
 * Binds category rows to item views that show each category name. Tapping an item opens
 * DirectoryListActivity with that category's id and name as extras. The list is held by reference
 * and read at both bind time and click time.
 */
package com.zs.cw.event.directory;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class DirectoryCategoryAdapter extends RecyclerView.Adapter<DirectoryCategoryAdapter.ViewHolder> {

    private Context context;
    private static final String TAG = DirectoryCategoryAdapter.class.getSimpleName();
    private List<DirectoryResponsePOJO> directoryCatList;
    /**
     * Intent extra keys for the selected category's id and name.
     */
    public static final String PARCEL_ID = "Directory_id_parcel";
    public static final String PARCEL_NAME = "Directory_name_parcel";


    public DirectoryCategoryAdapter(Context context,List<DirectoryResponsePOJO> directoryCatList) {
        this.context = context;
        this.directoryCatList = directoryCatList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_directory_category,viewGroup,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.txtCatName.setText(directoryCatList.get(i).getCat_name());

        // The id is captured at bind time, but the name is looked up at click time from the
        // holder's current adapter position.
        final String catId = directoryCatList.get(i).getCat_id();

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DirectoryListActivity.class);
                intent.putExtra(PARCEL_ID,catId);
                intent.putExtra(PARCEL_NAME,directoryCatList.get(holder.getAdapterPosition()).getCat_name());
                context.startActivity(intent);
            }});
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (directoryCatList != null ? directoryCatList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCatName;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtCatName = (TextView) itemView.findViewById(R.id.txt_dir_category);
        }
    }

}
