package com.zs.cw.event.splash.feature_models;

/**
 * An exhibitor of the event (feature 114); cat_logo is an image URL.
 */
public class ExhibitorsPOJO {

    private String name;
    private String category;
    private String cat_logo;
    private String stall_no;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getCat_logo() {
        return cat_logo;
    }

    public String getStall_no() {
        return stall_no;
    }
}
