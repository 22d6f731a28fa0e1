/*
 * Shows one info-center entry passed in by InfoCenterActivity. The "tittle" extra becomes both the
 * toolbar title and the header text, and the "desc" extra is rendered as HTML in the content view.
 */
package com.zs.cw.event.info_center;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.zs.cw.event.R;

public class InfoCenterDetailActivity extends AppCompatActivity {

    private InfoCenterDAO infoCenterDAO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_center_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


        // The key is spelled "tittle" exactly as InfoCenterActivity puts it.
        String headerTitle = getIntent().getStringExtra("tittle");
        toolbar.setTitle(headerTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txt_infocenter_header = (TextView) findViewById(R.id.txt_infocenter_header);

        TextView txt_infocenter_content = (TextView) findViewById(R.id.txt_infocenter_content);

        String headerDesc = getIntent().getStringExtra("desc");

        txt_infocenter_header.setText(headerTitle);
        // The replace calls match the literal two-character sequences backslash-r and backslash-n
        // in the stored text, not real control characters, and swap them for the platform line
        // separator before Html.fromHtml parses the string.
        txt_infocenter_content.setText(Html.fromHtml(getIntent().getStringExtra("desc")
                .replace("\\r", System.getProperty("line.separator"))
                .replace("\\n", System.getProperty("line.separator"))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up button closes the detail screen, returning to the list.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
