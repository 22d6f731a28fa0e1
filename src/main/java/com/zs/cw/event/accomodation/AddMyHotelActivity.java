/*
 * Shows a form of hotel fields and saves it as an own hotel through AccomodationDAO. onCreate
 * reads the edit flag, titles the toolbar and, in edit mode, fills the fields from the hotel
 * passed in. The save button runs saveHotel, which checks that a name is present, builds a fresh
 * pojo from the fields, and then updates or inserts it. It returns the row id under a key that
 * tells the caller which case happened.
 */
package com.zs.cw.event.accomodation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zs.cw.event.R;
import com.zs.cw.event.common.Constants;
import com.zs.cw.event.splash.feature_models.AccommodationPOJO;

/**
 * Adds an own hotel, or edits the one passed in, and stores it with manually_added 1. The result
 * carries the hotel's row id for AccomodationActivity to read it back.
 */
public class AddMyHotelActivity extends AppCompatActivity {

    private EditText edtName, edtLocation, edtAddress, edtTelephone, edtEmail, edtDistance, edtCoordinates, edtWebsite;
    /**
     * Read from the intent extra, defaulting to false, so a plain start of this screen adds a new
     * hotel.
     */
    private boolean isEdit;
    /**
     * Set only in edit mode; its id is what ties the saved fields back to the existing row.
     */
    private AccommodationPOJO editHotel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.places_activity_add_my_hotel);
        isEdit = getIntent().getBooleanExtra(AccomodationActivity.EDIT_MY_HOTEL, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(isEdit ? R.string.places_title_edit_hotel : R.string.places_title_add_hotel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtName = (EditText) findViewById(R.id.places_edt_hotel_name);
        edtLocation = (EditText) findViewById(R.id.places_edt_hotel_location);
        edtAddress = (EditText) findViewById(R.id.places_edt_hotel_address);
        edtTelephone = (EditText) findViewById(R.id.places_edt_hotel_telephone);
        edtEmail = (EditText) findViewById(R.id.places_edt_hotel_email);
        edtDistance = (EditText) findViewById(R.id.places_edt_hotel_distance);
        edtCoordinates = (EditText) findViewById(R.id.places_edt_hotel_coordinates);
        edtWebsite = (EditText) findViewById(R.id.places_edt_hotel_website);

        if (isEdit) {
            // In edit mode the caller must pass the hotel parcel, because the fields are filled
            // from it at once.
            editHotel = getIntent().getParcelableExtra(AccomodationActivity.PARCEL_MY_HOTEL_DETAILS);
            edtName.setText(editHotel.getHotelName());
            edtLocation.setText(editHotel.getLocation());
            edtAddress.setText(editHotel.getAddress());
            edtTelephone.setText(editHotel.getTelephone());
            edtEmail.setText(editHotel.getEmail());
            edtDistance.setText(editHotel.getDistance());
            edtCoordinates.setText(editHotel.getLoc_coordinates());
            edtWebsite.setText(editHotel.getWebsite_url());
        }

        findViewById(R.id.places_btn_hotel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveHotel();
            }
        });
    }

    private void saveHotel() {
        String name = textOf(edtName);
        // Because textOf trims, a name of only spaces counts as missing: the error shows on the
        // field and nothing is stored.
        if (name == null) {
            edtName.setError(Constants.ERR_FIELD_REQUIRED);
            return;
        }
        // A new pojo is built from the fields every time, so cleared fields are saved as null
        // rather than keeping their old values.
        AccommodationPOJO hotel = new AccommodationPOJO();
        hotel.setHotelName(name);
        hotel.setLocation(textOf(edtLocation));
        hotel.setAddress(textOf(edtAddress));
        hotel.setTelephone(textOf(edtTelephone));
        hotel.setEmail(textOf(edtEmail));
        hotel.setDistance(textOf(edtDistance));
        hotel.setLoc_coordinates(textOf(edtCoordinates));
        hotel.setWebsite_url(textOf(edtWebsite));

        AccomodationDAO accomodationDAO = new AccomodationDAO(this);
        Intent result = new Intent();
        if (isEdit) {
            // Copying the original id makes updateMyHotel overwrite the same row instead of adding
            // one.
            hotel.setId(editHotel.getId());
            accomodationDAO.updateMyHotel(hotel);
            // The add and edit cases use different extra keys, so the caller can tell from the
            // result which one happened.
            result.putExtra("my_hotel_edit_id", hotel.getId());
            Toast.makeText(this, Constants.MSG_HOTEL_UPDATED, Toast.LENGTH_SHORT).show();
        } else {
            // The DAO returns the new row id, or -1 if the insert failed, and the value is sent as
            // a string, for example "7" or "-1".
            result.putExtra("my_new_hotel_id", String.valueOf(accomodationDAO.addMyHotel(hotel)));
            Toast.makeText(this, Constants.MSG_HOTEL_ADDED, Toast.LENGTH_SHORT).show();
        }
        // Both cases report RESULT_OK; cancelling through Up instead leaves the result at its
        // default.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The trimmed text, or null when the field is empty, so an own hotel without a number or
     * coordinates is stored like an event hotel without them.
     */
    private static String textOf(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up leaves without saving; the list is unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
