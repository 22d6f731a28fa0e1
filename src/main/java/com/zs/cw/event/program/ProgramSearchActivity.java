/*
 * Lets the user search programs by typing. All programs are loaded once when the screen is
 * created, and each keystroke filters that full list by topic name or faculty and hands the result
 * to a ProgramSearchAdapter. The no-data label is updated after the first load and after every
 * filter. The close icon first clears the query, which restores the full list, and closes the
 * screen only when the query is already empty.
 */
package com.zs.cw.event.program;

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
import com.zs.cw.event.splash.feature_models.ProgramPOJO;

import java.util.ArrayList;
import java.util.List;

public class ProgramSearchActivity extends AppCompatActivity {

    private static final String TAG = ProgramSearchActivity.class.getSimpleName();
    private ProgramDAO programDAO;
    private List<ProgramPOJO> programList;
    private RecyclerView recyclerView;
    private ProgramSearchAdapter adapter;
    private TextView txtNoDataMsg;
    private EditText edtSearchView;
    private ImageView imgSearchClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_search);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();

        programDAO = new ProgramDAO(ProgramSearchActivity.this);
        // Kept unchanged for the life of the screen; every search filters this full list, never
        // the previous result, so deleting characters widens the match again.
        programList = programDAO.getAllPrograms();
        if (programList.isEmpty()){
            txtNoDataMsg.setText("No matching item found !");
        } else {
            txtNoDataMsg.setText("");
        }
        adapter = new ProgramSearchAdapter(ProgramSearchActivity.this,programList);
        recyclerView.setAdapter(adapter);

        edtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("onTextChange",String.valueOf(charSequence));
                // Runs on every change to the text, including the reset to an empty string done by
                // the close icon.
                List<ProgramPOJO> filteredList  = filter(programList, String.valueOf(charSequence));
                adapter.setFilter(filteredList);
                if (filteredList.isEmpty()){
                    txtNoDataMsg.setText("No matching item found !");
                } else {
                    txtNoDataMsg.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        imgSearchClose.setOnClickListener(view -> {
            // Two-step close: a tap while there is text clears it, which fires onTextChanged with
            // an empty query and shows every program; a tap on an empty field finishes the
            // activity.
            if(edtSearchView.getText().toString().equals("")){
                ProgramSearchActivity.this.finish();
            }
            else {
                edtSearchView.setText("");
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.pgm_search_recyclerview);
        txtNoDataMsg = (TextView) findViewById(R.id.txt_no_data_msg);
        edtSearchView = (EditText) findViewById(R.id.edt_pgm_search_view);
        imgSearchClose = (ImageView) findViewById(R.id.img_search_close);

        recyclerView.setLayoutManager(new LinearLayoutManager(ProgramSearchActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(ProgramSearchActivity.this,
                LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Case-insensitive substring match against the topic name or the faculty string, keeping the
     * input order. Example: query "Heart" becomes "heart" and keeps a program with topic "Heart
     * Care Update" or with faculty text containing "heart". An empty query is contained in every
     * string, so it returns all programs. A null faculty is treated as empty, so only the topic
     * can match; the topic name must not be null.
     */
    private List<ProgramPOJO> filter(List<ProgramPOJO> programs, String query) {
        query = query.toLowerCase();

        final List<ProgramPOJO> filteredModelList = new ArrayList<>();
        for (ProgramPOJO model : programs) {
            final String text = model.getTopic_name().toLowerCase();
            final String facultyText = model.getFaculties() != null ? model.getFaculties().toLowerCase() : "";
            if (text.contains(query) || facultyText.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the call still falls through to the superclass and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(item);
    }
}
