/*
 * Shows every speaker loaded from SpeakerDAO and narrows the list as the user types, matching the
 * typed text against each speaker's faculty name regardless of case. onCreate loads the full list
 * once and hands it to SpeakerSearchAdapter. Each text change runs filter over that unchanged full
 * list and passes the result to adapter.setFilter, so deleting characters widens the results
 * again. The no-data message follows whichever list is shown. The close icon first clears a
 * non-empty query and finishes the activity only when the query is already empty.
 */
package com.zs.cw.event.speaker_details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zs.cw.event.R;

import java.util.ArrayList;
import java.util.List;

public class SpeakerSearchActivity extends AppCompatActivity {
    private static final String TAG = "SpeakerSearchActivity";
    private RecyclerView recyclerView;
    private SpeakerDAO speakerDAO;
    /**
     * Full result of getAllSpeakersList, kept unfiltered; every search filters this list, not the
     * adapter's current contents.
     */
    private List<SpeakerPOJO> speakerList;
    private SpeakerSearchAdapter adapter;
    private TextView txtNoDataMsg;
    private EditText edtSearchView;
    private ImageView imgSearchClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the view fields are used below, since it is what assigns them.
        initView();
        speakerDAO = new SpeakerDAO(this);

        // isEmpty is called on the result directly, so getAllSpeakersList must return a non-null
        // list.
        speakerList = speakerDAO.getAllSpeakersList();

        if (speakerList.isEmpty()) {
            txtNoDataMsg.setText("No matching item found !");
        } else {
            txtNoDataMsg.setText("");
        }

        adapter = new SpeakerSearchAdapter(this, speakerList);
        recyclerView.setAdapter(adapter);

        /**
         * Search event listener
         */
        edtSearchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("onTextChange", String.valueOf(charSequence));
                // Filtering always starts from the full list, so going from "an" back to "a"
                // brings back names that "an" had excluded.
                List<SpeakerPOJO> filteredList = filter(speakerList, String.valueOf(charSequence));
                // setFilter copies the filtered entries into a new list, so the adapter never
                // alters speakerList.
                adapter.setFilter(filteredList);
                if (filteredList.isEmpty()) {
                    txtNoDataMsg.setText("No matching item found !");
                } else {
                    txtNoDataMsg.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * Close search view
         */
        imgSearchClose.setOnClickListener(view -> {
            // An empty query closes the screen. Otherwise the text is cleared, which fires
            // onTextChanged with "" and restores every speaker, because every name contains the
            // empty string.
            if (edtSearchView.getText().toString().equals("")) {
                finish();
            } else
                edtSearchView.setText("");
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.speaker_search_recyclerview);
        txtNoDataMsg = (TextView) findViewById(R.id.txt_no_data_msg);
        edtSearchView = (EditText) findViewById(R.id.edt_search_view);
        imgSearchClose = (ImageView) findViewById(R.id.img_search_close);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Case-insensitive substring match on the faculty name, keeping the input order. For example,
     * "RA" becomes "ra" and matches both "Ravi" and "Sara". A null name is treated as "", so it
     * matches only an empty query.
     */
    private List<SpeakerPOJO> filter(List<SpeakerPOJO> speakerList, String query) {
        query = query.toLowerCase();

        final List<SpeakerPOJO> filteredModelList = new ArrayList<>();
        for (SpeakerPOJO speaker : speakerList) {
            final String text = speaker.getFaculty_name() == null ? "" : speaker.getFaculty_name().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(speaker);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
