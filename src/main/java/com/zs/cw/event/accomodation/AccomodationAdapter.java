/*
 * Shows one section of the hotel list and keeps the user's row selection for it. The parent
 * SectionedRecyclerViewAdapter asks this section for its row count and its header and row holders,
 * and it binds each row from the shared hotel list. Taps reach AccomodationActivity two ways:
 * directly through the row buttons, and through the listener for the section that reports taps.
 * The activity then calls back into the selection and list-editing methods. Each of those methods
 * refreshes the whole parent adapter, except removeData.
 */
package com.zs.cw.event.accomodation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zs.cw.event.R;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the hotel list: a header with the section title and one row per hotel, each with
 * a call and a map button. Only the own hotels' section (isMyHotel) reports row taps and long
 * presses to the listener and keeps a selection; positions are indexes within this section.
 */
public class AccomodationAdapter extends StatelessSection {

    /**
     * Positions passed here are indexes within this section, not adapter positions, so they can be
     * used directly with getItemAtPosition, removeData and toggleSelection.
     */
    public interface ClickAdapterListener {
        void onRowClicked(int position);

        void onRowLongClicked(int position);
    }

    private Context context;
    private String title;
    private List<AccommodationPOJO> hotelList;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private ClickAdapterListener listener;
    private boolean isMyHotel;
    /**
     * Keys are section positions, not hotel ids, and only selected rows have an entry, so size()
     * is the selected count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * The context must be the AccomodationActivity, whose makePhoneCall and goToMapView the row
     * buttons call. The list is kept, not copied: the add, update and remove calls change it.
     */
    public AccomodationAdapter(Context context, String title, List<AccommodationPOJO> hotelList, SectionedRecyclerViewAdapter sectionAdapter, ClickAdapterListener listener, boolean isMyHotel) {
        super(R.layout.places_item_hotel_header, R.layout.places_item_hotel);
        this.context = context;
        this.title = title;
        this.hotelList = hotelList;
        this.sectionAdapter = sectionAdapter;
        this.listener = listener;
        this.isMyHotel = isMyHotel;
    }

    @Override
    public int getContentItemsTotal() {
        // Only the rows; the header is counted by the parent adapter, so an empty list still shows
        // the section title.
        return hotelList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder iHolder = (ItemViewHolder) holder;
        // The position here is the row's index within this section, so it indexes hotelList
        // directly.
        final AccommodationPOJO hotel = hotelList.get(position);
        iHolder.txtName.setText(hotel.getHotelName());
        iHolder.txtAddress.setText(hotel.getAddress());
        iHolder.txtDistance.setText(hotel.getDistance());
        iHolder.txtTelephone.setText(hotel.getTelephone());
        // Set on every bind because holders are recycled: a row bound at an unselected position
        // must lose the activated look it had for a selected one.
        iHolder.itemView.setActivated(selectedItems.get(position, false));
        // The button handlers capture the hotel bound right now; rebinding the holder replaces
        // them, so a recycled row never calls the previous hotel.
        iHolder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AccomodationActivity) context).makePhoneCall(hotel.getTelephone());
            }
        });
        iHolder.btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AccomodationActivity) context).goToMapView(hotel);
            }
        });
        if (isMyHotel) {
            // The section position is read at tap time, so rows added or removed since binding
            // still report the right index.
            iHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, if this section's header is at adapter position 0, the row at
                    // adapter position 3 is section position 2.
                    listener.onRowClicked(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition()));
                }
            });
            iHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onRowLongClicked(sectionAdapter.getSectionPosition(iHolder.getAdapterPosition()));
                    // Returning true consumes the long press, so the click listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderViewHolder) holder).txtTitle.setText(title);
    }

    public AccommodationPOJO getItemAtPosition(int position) {
        return hotelList.get(position);
    }

    /**
     * The hotel goes at the end of this section, and the full refresh redraws the new row.
     */
    public void addNewItemToList(AccommodationPOJO hotel) {
        hotelList.add(hotel);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the row with the same id as the given hotel.
     */
    public void updateListItem(AccommodationPOJO hotel) {
        // The loop does not stop at the first match, so every row with that id is replaced; with
        // no match the list is unchanged but still refreshed.
        for (int i = 0; i < hotelList.size(); i++) {
            if (hotelList.get(i).getId().equals(hotel.getId())) {
                hotelList.set(i, hotel);
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row only; the caller refreshes the list once all removals are done.
     */
    public void removeData(int position) {
        // Later rows shift down one index, so several removals go from the highest position down.
        // For example, with rows A, B, C, D, removing 3 then 1 leaves A, C, while removing 1 first
        // makes index 3 run past the end.
        hotelList.remove(position);
    }

    /**
     * Unselecting deletes the key instead of storing false, which keeps getSelectedItemCount equal
     * to the number of selected rows.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Marks indexes 0 to size-1; rows already selected simply stay selected.
     */
    public void selectAll() {
        for (int i = 0; i < hotelList.size(); i++) {
            selectedItems.put(i, true);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void clearSelections() {
        selectedItems.clear();
        sectionAdapter.notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions, lowest first.
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted ascending, so reading them with keyAt in index
        // order gives the lowest position first.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtAddress, txtDistance, txtTelephone;
        private Button btnCall, btnMap;

        private ItemViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.places_txt_hotel_name);
            txtAddress = itemView.findViewById(R.id.places_txt_hotel_address);
            txtDistance = itemView.findViewById(R.id.places_txt_hotel_distance);
            txtTelephone = itemView.findViewById(R.id.places_txt_hotel_telephone);
            btnCall = itemView.findViewById(R.id.places_btn_hotel_call);
            btnMap = itemView.findViewById(R.id.places_btn_hotel_map);
        }
    }

    /**
     * The header holder only carries the title view that onBindHeaderViewHolder fills.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.places_txt_hotel_section);
        }
    }
}
