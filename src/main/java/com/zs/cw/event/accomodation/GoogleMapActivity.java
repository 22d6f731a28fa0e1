package com.zs.cw.event.accomodation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.zs.cw.event.splash.feature_models.AccommodationPOJO;

/**
 * Shows a hotel on the device's map app: hands its coordinates (loc_coordinates "lat,lng"), or
 * its address when it has none, to a geo: intent, then closes. It has no window of its own.
 */
public class GoogleMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccommodationPOJO hotel = getIntent().getParcelableExtra(AccomodationActivity.PARCEL_LOCATION_DETAILS);
        String coordinates = hotel.getLoc_coordinates();
        // "lat,lng(label)" puts a named pin on the coordinates; without them the map app searches
        // for the address (or, lacking that, the name).
        String query;
        if (coordinates != null && !coordinates.trim().isEmpty()) {
            query = coordinates.trim() + "(" + hotel.getHotelName() + ")";
        } else {
            query = hotel.getAddress() != null ? hotel.getAddress() : hotel.getHotelName();
        }
        Uri geoUri = Uri.parse("geo:0,0?q=" + Uri.encode(query));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Map App Found !", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
