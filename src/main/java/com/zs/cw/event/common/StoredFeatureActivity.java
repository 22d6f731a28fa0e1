package com.zs.cw.event.common;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

/**
 * A screen that only shows what the download stored for one feature: the toolbar is titled with
 * the feature's name, each row of the feature's table shows as one list row, and "No Data Found !"
 * shows when the table is empty. Subclasses name the feature and its table and fill the row views.
 */
public abstract class StoredFeatureActivity extends AppCompatActivity {

    private final String featureCode;
    private final String table;

    protected StoredFeatureActivity(String featureCode, String table) {
        this.featureCode = featureCode;
        this.table = table;
    }

    /**
     * Fills a list row from one stored row (column name to value). The image starts hidden; text
     * views left empty are hidden after this.
     */
    protected abstract void bindRow(RowViews views, ContentValues row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places_activity_stored_feature);
        StoredFeatureDAO storedFeatureDAO = new StoredFeatureDAO(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(storedFeatureDAO.getThisFeatureName(featureCode));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<ContentValues> rows = storedFeatureDAO.getAllRows(table);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.places_stored_recycler_view);
        TextView txtNoData = (TextView) findViewById(R.id.places_txt_no_data);
        txtNoData.setText(Constants.ERR_NO_DATA_MSG);
        txtNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new RowAdapter(rows));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The views of one list row: an image beside a title, a line under it and a text.
     */
    public static class RowViews extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView title, subtitle, text;

        RowViews(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.places_img_stored_row);
            title = itemView.findViewById(R.id.places_txt_stored_title);
            subtitle = itemView.findViewById(R.id.places_txt_stored_subtitle);
            text = itemView.findViewById(R.id.places_txt_stored_text);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowViews> {

        private final List<ContentValues> rows;

        RowAdapter(List<ContentValues> rows) {
            this.rows = rows;
        }

        @Override
        public RowViews onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowViews(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.places_item_stored_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowViews holder, int position) {
            holder.image.setVisibility(View.GONE);
            bindRow(holder, rows.get(position));
            for (TextView textView : new TextView[]{holder.title, holder.subtitle, holder.text}) {
                textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
