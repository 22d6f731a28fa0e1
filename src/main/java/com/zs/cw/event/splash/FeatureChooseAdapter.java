/*
 * One titled section of a sectioned RecyclerView: a header with a select-all switch over rows that
 * each pair a feature name with a switch. Flipping a row switch sets that feature's selected flag
 * and adds it to or removes it from this section's own selection list. The header switch does the
 * same for every feature, then asks the shared adapter to redraw so the rows match.
 * getSelectedFeatures hands back that list, which starts empty and fills only through switch
 * changes, not from flags the features already carry.
 */
package com.zs.cw.event.splash;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.EventPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class FeatureChooseAdapter extends StatelessSection{

    private static final String TAG = FeatureChooseAdapter.class.getSimpleName();
    private Context context;
    /**
     * featureList is the section's rows as given; featureListForDownload is the returned
     * selection.
     */
    private List<EventPOJO> featureList, featureListForDownload;
    private String categoryName;
    /**
     * The adapter this section is added to, used to map global positions back into this section
     * and to redraw after select-all.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    public FeatureChooseAdapter(Context context, String categoryName, List<EventPOJO> featureList, SectionedRecyclerViewAdapter sectionAdapter) {
        super(R.layout.item_feature_option_header, R.layout.item_feature_option);
        this.context = context;
        this.categoryName = categoryName;
        this.featureList = featureList;
        this.sectionAdapter = sectionAdapter;
        this.featureListForDownload = new ArrayList<>();
    }

    @Override
    public int getContentItemsTotal() {
        // A null list gives an empty section with only its header.
        return featureList != null ? featureList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ItemViewHolder iHolder = (ItemViewHolder) holder;
        iHolder.txtFeatureName.setText(featureList.get(i).getFeatureName());
        // The listener is removed before setting the state, so a recycled switch being set to this
        // row's value does not run the previous row's listener and change the selection.
        iHolder.switchFeatureSelected.setOnCheckedChangeListener(null);
        iHolder.switchFeatureSelected.setChecked(featureList.get(i).isSelected());
        // Each row switch ends up matching the feature's stored flag.
        iHolder.switchFeatureSelected.setTag(i);
        if (featureList.get(i).isSelected()){
            iHolder.switchFeatureSelected.setChecked(true);
        }else {
            iHolder.switchFeatureSelected.setChecked(false);
        }
        iHolder.switchFeatureSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(iHolder.switchFeatureSelected.isChecked()) {
                    // getAdapterPosition is the position in the whole list, header included;
                    // getSectionPosition turns it into an index into featureList, so the right
                    // feature is changed even after the holder was bound to an earlier row.
                    featureList.get(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition())).setSelected(true);
                    featureListForDownload
                            .add(featureList.get(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition())));
                }else {
                    featureList.get(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition())).setSelected(false);
                    // remove drops the first element equal to this feature.
                    featureListForDownload
                            .remove(featureList.get(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition())));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder hHolder = (HeaderViewHolder) holder;
        hHolder.txtFeatureHeader.setText(categoryName);
        // Same list and flags as the rows use, so after notifyDataSetChanged each row rebinds with
        // its new state and without running its listener.
        hHolder.switchSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(featureList!=null && !featureList.isEmpty()){
                    if(hHolder.switchSelectAll.isChecked()){
                        for (EventPOJO f : featureList){
                            f.setSelected(true);
                            // Features already switched on one by one are skipped, so the
                            // selection holds each feature once after select-all.
                            if (!featureListForDownload.contains(f)) {
                                featureListForDownload.add(f);
                            }
                        }
                        sectionAdapter.notifyDataSetChanged();
                    }else {
                        for (EventPOJO f : featureList){
                            f.setSelected(false);
                            // Removes each feature regardless of how it was selected, leaving the
                            // selection empty.
                            featureListForDownload.remove(f);
                        }
                        sectionAdapter.notifyDataSetChanged();
                    }
                }else {
                    // With nothing to select, a user who turns on select-all sees a message and
                    // the switch is turned back off.
                    Toast.makeText(context, "Nothing Found !", Toast.LENGTH_SHORT).show();
                    hHolder.switchSelectAll.setChecked(false);
                }
            }
        });
    }

    public List<EventPOJO> getSelectedFeatures(){
        return featureListForDownload;
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private View view;
        private TextView txtFeatureName;
        private SwitchCompat switchFeatureSelected;

        private ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txtFeatureName = view.findViewById(R.id.txt_feature_name);
            switchFeatureSelected = view.findViewById(R.id.check_feature_select);
        }
    }

    /**
     * Holds the header's title and select-all switch.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        private View view;
        private TextView txtFeatureHeader;
        private SwitchCompat switchSelectAll;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txtFeatureHeader = view.findViewById(R.id.txt_feature_option_header);
            switchSelectAll = view.findViewById(R.id.check_feature_select_all);
        }
    }
}
