/*
 * Draws the reminder list that MyScheduleActivity owns and sends each delete tap back to that
 * activity, which changes the list and notifies this adapter.
 */
package com.zs.cw.event.my_schedule;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.List;

/**
 * One row per reminder: the session's topic, the reminder's date and time, and a delete action.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {

    private final MyScheduleActivity activity;
    private final List<ProgramPOJO> reminderList;

    public ReminderAdapter(MyScheduleActivity activity, List<ProgramPOJO> reminderList) {
        this.activity = activity;
        // The list is kept, not copied, so the activity's removals show here once it notifies the
        // adapter.
        this.reminderList = reminderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_item_reminder, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ProgramPOJO reminder = reminderList.get(position);
        holder.txtTopic.setText(reminder.getTopic_name());
        // The date and the start time are joined with two spaces between them.
        holder.txtDateTime.setText(reminder.getSession_date() + "  " + reminder.getSession_time_from());
        // The position is read when the row is tapped, not when it is bound, because earlier
        // deletions shift rows after binding. For example, a row bound at position 3 is at
        // position 2 after row 0 is removed.
        holder.txtDelete.setOnClickListener(v -> activity.deleteReminder(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return reminderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTopic, txtDateTime, txtDelete;

        public MyViewHolder(View view) {
            super(view);
            txtTopic = (TextView) view.findViewById(R.id.schedule_txt_topic);
            txtDateTime = (TextView) view.findViewById(R.id.schedule_txt_date_time);
            txtDelete = (TextView) view.findViewById(R.id.schedule_txt_delete);
        }
    }
}
