/*
 * Renders one collapsible section of a program schedule inside a SectionedRecyclerViewAdapter: a
 * header with the section title and an arrow, and below it the section's programs. The section
 * starts collapsed and reports no items; tapping the header flips the expanded flag and asks the
 * parent adapter to rebuild, which then reads the new item count. Each program row is styled by
 * its place in the hierarchy and opens ProgramDetailActivity with the program when tapped.
 */
package com.zs.cw.event.program;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class ProgramSectionAdapter extends StatelessSection {
    /**
     * Intent extra key under which the tapped ProgramPOJO is sent to ProgramDetailActivity;
     * ProgramSearchAdapter uses the same key.
     */
    public static final String PARCEL_EXTRA_ITEM_PROGRAM = "itemProgramDetailsParcel";
    private static final String TAG = ProgramSectionAdapter.class.getSimpleName();

    private Context context;
    private String title;
    private List<ProgramPOJO> programList;
    /**
     * Per-section state; it lives in this object, not in the view holders, so it survives header
     * rebinding.
     */
    private boolean expanded = false;
    /**
     * The parent adapter holding this section, kept so a header tap can refresh the whole list.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private ProgramDAO programDAO;

    public ProgramSectionAdapter(Context context, String title, List<ProgramPOJO> programList, SectionedRecyclerViewAdapter sectionAdapter) {
        // The first layout is inflated for the header, the second for each program row.
        super(R.layout.item_program_list_header, R.layout.item_program);
        this.context = context;
        this.title = title;
        this.programList = programList;
        this.sectionAdapter = sectionAdapter;
        this.programDAO = new ProgramDAO(context);
    }

    @Override
    public int getContentItemsTotal() {
        // Collapsed sections contribute zero rows, so only the header is laid out; for example, a
        // section of 5 programs shows 1 row collapsed and 6 expanded.
        return expanded ? programList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into this section's programList.
        final ProgramPOJO programPOJO = programList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Only logs whether the parent category id is a parent category; the result does not
        // affect styling.
        Log.d(TAG,String.valueOf(programDAO.isParentCategory(programPOJO.getParent_cat_id())));

        // Rows are styled by level: parent_cat_id "0" is a main header, then direct child, then
        // sub-header, otherwise a plain program row. Every branch sets text color, typeface,
        // gravity, background and the visibility of time and faculty, because holders are reused
        // across levels.
        // parent_cat_id must not be null.
        if (programPOJO.getParent_cat_id().equals("0")){//if row is main header
            //Set text view color and Change the background
            itemViewHolder.txtProgramName.setTextColor(ContextCompat.getColor(context,R.color.white));
            itemViewHolder.txtProgramName.setTypeface(null, Typeface.BOLD);
            // Main header rows get a drawable background, while the other branches set a plain
            // white color, which replaces it when a holder is reused.
            itemViewHolder.txtProgramName.setBackgroundResource(R.drawable.rounded_corner_button_colored);
            itemViewHolder.txtProgramTime.setVisibility(View.VISIBLE);
            itemViewHolder.txtProgramFaculty.setVisibility(View.GONE);
            itemViewHolder.txtProgramName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            // isDirectChild is checked before isSubHeader, so a program flagged as both is styled
            // green as a direct child.
            if (programPOJO.isDirectChild()){
                itemViewHolder.txtProgramName.setTextColor(ContextCompat.getColor(context,R.color.green));
                itemViewHolder.txtProgramName.setTypeface(null, Typeface.BOLD);
                itemViewHolder.txtProgramTime.setVisibility(View.GONE);
                itemViewHolder.txtProgramFaculty.setVisibility(View.GONE);
                itemViewHolder.txtProgramName.setGravity(Gravity.START);
                itemViewHolder.txtProgramName.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            } else {
                if (programPOJO.isSubHeader()){
                    itemViewHolder.txtProgramName.setTextColor(ContextCompat.getColor(context,R.color.black));
                    itemViewHolder.txtProgramName.setTypeface(null, Typeface.BOLD);
                    itemViewHolder.txtProgramTime.setVisibility(View.GONE);
                    itemViewHolder.txtProgramFaculty.setVisibility(View.GONE);
                    itemViewHolder.txtProgramName.setGravity(Gravity.START);
                    itemViewHolder.txtProgramName.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                } else {
                    //Set text view color and Change the background
                    itemViewHolder.txtProgramName.setTextColor(ContextCompat.getColor(context,R.color.black));
                    itemViewHolder.txtProgramTime.setVisibility(View.VISIBLE);
                    itemViewHolder.txtProgramFaculty.setVisibility(View.VISIBLE);
                    itemViewHolder.txtProgramName.setGravity(Gravity.START);
                    itemViewHolder.txtProgramName.setTypeface(null, Typeface.NORMAL);
                    itemViewHolder.txtProgramName.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                }
            }
        }

        // Newlines inside the topic are removed before trimming, so a multi-line topic becomes one
        // line; the session time must not be null.
        itemViewHolder.txtProgramName.setText(programList.get(position).getTopic_name().replace("\n","").trim());
        itemViewHolder.txtProgramTime.setText(programList.get(position).getSession_time_from().trim());
        // Faculty text is set on every bind, even when the faculty view is hidden, and a
        // placeholder replaces a null or empty value.
        if(programList.get(position).getFaculties()!=null && !programList.get(position).getFaculties().isEmpty()){
            itemViewHolder.txtProgramFaculty.setText(programList.get(position).getFaculties().trim());
        }
        else{
            itemViewHolder.txtProgramFaculty.setText("No speaker assigned yet");
        }
        // A new listener is attached on each bind; it holds the final programPOJO captured above.
        itemViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ProgramDetailActivity.class);
                intent.putExtra(PARCEL_EXTRA_ITEM_PROGRAM,programPOJO);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.txtProgramVenue.setText(title);

        headerHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling and then notifying the parent makes getContentItemsTotal switch between
                // 0 and the list size; the arrow points up while expanded.
                expanded = !expanded;
                headerHolder.imgExpandArrow.setImageResource(
                        expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down
                );
                sectionAdapter.notifyDataSetChanged();
            }
        });
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View view;
        public TextView txtProgramVenue;
        private ImageView imgExpandArrow;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txtProgramVenue = (TextView) itemView.findViewById(R.id.txt_pgm_venue_name);
            imgExpandArrow = (ImageView) view.findViewById(R.id.img_expand_arrow);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtProgramName,txtProgramTime,txtProgramFaculty;

        /**
         * Looks up the row's three text views once, so binding only sets their content.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txtProgramTime = (TextView) view.findViewById(R.id.txt_item_program_time);
            txtProgramName = (TextView) view.findViewById(R.id.txt_item_program_name);
            txtProgramFaculty = (TextView) view.findViewById(R.id.txt_item_program_faculty);
        }
    }
}
