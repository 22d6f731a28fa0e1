package com.zs.cw.event.splash.feature_models;

import com.zs.cw.event.flight_schedule.FlightSchedulePOJO;

/**
 * A flight schedule document of feature 107 as the server lists it: its name and the URL of its
 * PDF, the row the screen shows.
 */
public class FlightPOJO extends FlightSchedulePOJO {
}
