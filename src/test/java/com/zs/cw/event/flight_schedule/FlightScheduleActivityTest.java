package com.zs.cw.event.flight_schedule;

import com.zs.cw.event.R;
import com.zs.cw.event.TestDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightScheduleActivityTest {

    /** J10: the download fills the empty list from the server; a tap saves that row's PDF. */
    @Test
    public void downloadsTheListThenTheTappedDocument() throws Exception {
        TestDocuments.downloadListThenDocument(FlightScheduleActivity.class, "107", R.id.my_recycler_view_flight_schedule);
    }
}
