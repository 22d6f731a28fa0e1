/*
 * Stand-in for the Places API of Google Play services (com.google.android.gms.location.places),
 * which is not served and can't run here: the names of the two APIs that the GoogleApiClient
 * stand-in is built with.
 */
package com.google.android.gms.location.places;

public class Places {

    public static final String GEO_DATA_API = "Places.GEO_DATA_API";
    public static final String PLACE_DETECTION_API = "Places.PLACE_DETECTION_API";
}
