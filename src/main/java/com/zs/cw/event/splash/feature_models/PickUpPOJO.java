package com.zs.cw.event.splash.feature_models;

import com.zs.cw.event.pickup.PickupPOJO;

/**
 * A pickup schedule document of feature 106 as the server lists it: its name and the URL of its
 * PDF, the row the screen shows.
 */
public class PickUpPOJO extends PickupPOJO {
}
