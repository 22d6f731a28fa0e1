/*
 * Lists setting labels in a RecyclerView and, on a tap, calls one of three methods on the hosting
 * AppSettingsActivity, chosen by the exact text of the tapped label. The Context passed in must be
 * that activity, because every click casts it to AppSettingsActivity.
 */
package com.zs.cw.event.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class AppSettingsAdapter extends RecyclerView.Adapter<AppSettingsAdapter.ViewHolder> {

    private static final String TAG = "AppSettingsAdapter";
    private List<String> settingsList;
    private Context context;

    public AppSettingsAdapter(Context context, List<String> settingsList) {
        this.context = context;
        this.settingsList = settingsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflates against the parent to get its layout params but does not attach, since
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_app_settings, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtSettings.setText(settingsList.get(position));

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is looked up at click time from the holder's current position, so it
                // follows the row after moves; matching is exact and case-sensitive, and a label
                // that fits none of the cases does nothing.
                switch (settingsList.get(holder.getAdapterPosition())) {
                    case "Exit Event":
                        ((AppSettingsActivity) context).doExitEvent();
                        break;
                    case "Update Features":
                        ((AppSettingsActivity) context).doFeatureUpdate();
                        break;
                    case "Logout User":
                        ((AppSettingsActivity) context).exitUserLogin();
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        if (settingsList != null)
            return settingsList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView txtSettings;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            txtSettings = (TextView) view.findViewById(R.id.txt_settings_option);
        }
    }
}
