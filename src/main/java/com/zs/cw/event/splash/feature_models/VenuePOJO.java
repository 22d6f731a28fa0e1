package com.zs.cw.event.splash.feature_models;

import com.zs.cw.event.venue.VenueLayoutPOJO;

/**
 * A venue layout document of feature 109 as the server lists it: its name and the URL of its PDF,
 * the row the screen shows.
 */
public class VenuePOJO extends VenueLayoutPOJO {
}
