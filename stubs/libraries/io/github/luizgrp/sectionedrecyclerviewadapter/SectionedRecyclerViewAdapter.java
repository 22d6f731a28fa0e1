/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp), which is not served: a
 * RecyclerView adapter that shows its visible sections one after another, each as a header row and
 * its content rows, and maps adapter positions to positions within a section.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Unlike the library, this stub gives a section no footer and no loading, failed or empty state,
 * so every section has a header and just two view types.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /** Sections by tag, in the order they were added; a section's index gives its view types. */
    private final LinkedHashMap<String, StatelessSection> sections = new LinkedHashMap<>();
    private final List<StatelessSection> sectionsByViewType = new ArrayList<>();

    public String addSection(StatelessSection section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, StatelessSection section) {
        sections.put(tag, section);
        if (!sectionsByViewType.contains(section)) {
            sectionsByViewType.add(section);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        StatelessSection section = getSectionForPosition(position);
        int viewType = sectionsByViewType.indexOf(section) * 2;
        return position == getSectionStart(section) ? viewType + VIEW_TYPE_HEADER : viewType + VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sectionsByViewType.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatelessSection section = getSectionForPosition(position);
        int start = getSectionStart(section);
        if (position == start) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, position - start - 1);
        }
    }

    /** The index within its section of the content row at this adapter position. */
    public int getSectionPosition(int position) {
        StatelessSection section = getSectionForPosition(position);
        return position - getSectionStart(section) - 1;
    }

    private StatelessSection getSectionForPosition(int position) {
        int start = 0;
        for (StatelessSection section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int end = start + section.getSectionItemsTotal();
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private int getSectionStart(StatelessSection section) {
        int start = 0;
        for (StatelessSection s : sections.values()) {
            if (s == section) {
                return start;
            }
            if (s.isVisible()) {
                start += s.getSectionItemsTotal();
            }
        }
        throw new IllegalArgumentException("Section not in this adapter");
    }
}
