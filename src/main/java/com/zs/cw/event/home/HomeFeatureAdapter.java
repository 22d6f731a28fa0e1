/*
 * Feeds feature rows to an AdapterView through the BaseAdapter contract, showing each feature's
 * name and a Glide-loaded icon in the same item layout the RecyclerView adapters use. Rows are
 * recycled through convertView, with a holder kept in the view's tag so widget lookups happen once
 * per inflated row. No click handling is set here.
 */
package com.zs.cw.event.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zs.cw.event.R;
import com.zs.cw.event.event_validation.FeaturePOJO;

import java.util.List;

public class HomeFeatureAdapter extends BaseAdapter {

    private static final String TAG = HomeFeatureAdapter.class.getSimpleName();
    private LayoutInflater layoutinflater;
    private List<FeaturePOJO> featuresList;
    private Context context;

    public HomeFeatureAdapter(Context context, List<FeaturePOJO> featuresList) {
        this.context = context;
        this.featuresList = featuresList;

        // The inflater is fetched once from the system service and reused for every new row.
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (featuresList != null)
            return featuresList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return featuresList.get(position);
    }

    /**
     * The id is just the position, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated and tagged with its holder; a recycled row already carries one,
        // so it skips the lookups.
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.item_home_feature, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Guards against a null or empty list; getCount already reports zero rows in those cases.
        if (featuresList != null && !featuresList.isEmpty()) {
            Log.d(TAG, featuresList.toString());
            //featuresList - List containing different Features
            viewHolder.txtFeatureName.setText(featuresList.get(position).getFeatureName());

            // Same Glide chain as the RecyclerView adapters: bitmap, half-size thumbnail, center
            // crop, full disk caching, placeholder until loaded.
            Glide.with(context).load(featuresList.get(position).getFeatureIconId()).asBitmap().thumbnail(.5f)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.item_placeholder).into(viewHolder.imgFeatureLogo);

        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        public TextView txtFeatureName;
        public ImageView imgFeatureLogo;

        public View view;

        public ViewHolder(View view) {
            this.view = view;

            txtFeatureName = (TextView) view.findViewById(R.id.item_feature_name);
            imgFeatureLogo = (ImageView) view.findViewById(R.id.item_feature_logo);
        }
    }
}
