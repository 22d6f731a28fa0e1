/*
 * Shows a flat list of programs for the search screen, each row with start time, topic and
 * faculty, and opens ProgramDetailActivity with the tapped program. Its list is replaced wholesale
 * by setFilter after each search.
 */
package com.zs.cw.event.program;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.ArrayList;
import java.util.List;

public class ProgramSearchAdapter extends RecyclerView.Adapter<ProgramSearchAdapter.ViewHolder> {

    private static final String TAG = ProgramSearchAdapter.class.getSimpleName();
    private Context context;
    private List<ProgramPOJO> programList;

    public ProgramSearchAdapter(Context context, List<ProgramPOJO> programList) {
        this.context = context;
        this.programList = programList;
    }

    @Override
    public ProgramSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false);
        return new ProgramSearchAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProgramSearchAdapter.ViewHolder holder, int position) {
        // Captured as final so the click listener below opens the program bound at this moment,
        // not whatever the position later holds.
        final ProgramPOJO programPOJO = programList.get(position);

        holder.txtProgramTime.setText(programList.get(position).getSession_time_from());
        holder.txtProgramName.setText(programList.get(position).getTopic_name());
        // A null or empty faculty shows a placeholder; the else branch matters because recycled
        // rows would otherwise keep an earlier program's faculty.
        if(programList.get(position).getFaculties()!=null && !programList.get(position).getFaculties().isEmpty()){
            holder.txtProgramFaculty.setText(programList.get(position).getFaculties());
        }
        else{
            holder.txtProgramFaculty.setText("No speaker assigned yet");
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a context that can start activities; the search screen passes itself. The
                // extra key is the one defined in ProgramSectionAdapter, so the detail screen
                // reads one key from both lists.
                Intent intent = new Intent(context,ProgramDetailActivity.class);
                intent.putExtra(ProgramSectionAdapter.PARCEL_EXTRA_ITEM_PROGRAM,programPOJO);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (programList!=null) ? programList.size() : 0;
    }

    /**
     * Copies the given list into a new one, so the adapter no longer shares the caller's list;
     * notifyDataSetChanged redraws every row since no per-item diff is computed.
     */
    public void setFilter(List<ProgramPOJO> filteredList){
        programList = new ArrayList<>();
        programList.addAll(filteredList);
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtProgramName,txtProgramTime,txtProgramFaculty;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            txtProgramTime = (TextView) view.findViewById(R.id.txt_item_program_time);
            txtProgramName = (TextView) view.findViewById(R.id.txt_item_program_name);
            txtProgramFaculty = (TextView) view.findViewById(R.id.txt_item_program_faculty);
        }
    }
}
