/*
 * Shows a list of topic strings, one item_topic row each, with each row's text taken straight from
 * the entry at its position. The list is held as given and never modified here; a null list
 * produces no rows.
 */
package com.zs.cw.event.speaker_details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.List;

public class SpeakerTopicAdapter extends RecyclerView.Adapter<SpeakerTopicAdapter.ViewHolder> {
    private static final String TAG = "SpeakerTopicAdapter";
    /**
     * Held by reference; changes the caller makes to it appear only after the adapter is notified.
     */
    private List<String> topicList;
    private Context context;

    public SpeakerTopicAdapter(Context context, List<String> topicList) {
        this.context = context;
        this.topicList = topicList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTopicName.setText(topicList.get(position));
    }

    @Override
    public int getItemCount() {
        return (topicList != null) ? topicList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTopicName;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTopicName = (TextView) itemView.findViewById(R.id.txt_item_topic);
        }
    }
}
