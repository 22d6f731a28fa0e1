package com.zs.cw.event.my_schedule.gallery;

/**
 * One gallery entry (a session folder name or a media file path) with its selection flag.
 */
public class ItemPOJO {

    private boolean selected;
    private String item;

    public ItemPOJO(boolean selected, String item) {
        this.selected = selected;
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
