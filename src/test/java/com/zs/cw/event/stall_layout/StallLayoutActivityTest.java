package com.zs.cw.event.stall_layout;

import com.zs.cw.event.R;
import com.zs.cw.event.TestDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StallLayoutActivityTest {

    /** J12: the download fills the empty list from the server; a tap saves that row's PDF. */
    @Test
    public void downloadsTheListThenTheTappedDocument() throws Exception {
        TestDocuments.downloadListThenDocument(StallLayoutActivity.class, "110", R.id.my_recycler_view_stallLayout);
    }
}
