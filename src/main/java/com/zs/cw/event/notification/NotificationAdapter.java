/*
 * Binds a list of NotificationPOJO entries to rows that show the message, date and time. The list
 * is held as given, not copied, so changes to it appear once the adapter is notified.
 */
package com.zs.cw.event.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

/**
 * Binds the received messages to rows: message, date and time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null. getItemCount guards against that by reporting zero, so RecyclerView never asks
     * onBindViewHolder for a row.
     */
    private List<NotificationPOJO> notificationPOJOList;

    public NotificationAdapter(Context context, List<NotificationPOJO> notificationPOJOList) {
        this.context = context;
        this.notificationPOJOList = notificationPOJOList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching to it, since the RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.people_item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationPOJO notificationPOJO = notificationPOJOList.get(position);
        holder.txtMessage.setText(notificationPOJO.getMessage());
        holder.txtDate.setText(notificationPOJO.getDate());
        holder.txtTime.setText(notificationPOJO.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return notificationPOJOList != null ? notificationPOJOList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMessage, txtDate, txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtMessage = (TextView) itemView.findViewById(R.id.people_txt_notification_message);
            txtDate = (TextView) itemView.findViewById(R.id.people_txt_notification_date);
            txtTime = (TextView) itemView.findViewById(R.id.people_txt_notification_time);
        }
    }
}
