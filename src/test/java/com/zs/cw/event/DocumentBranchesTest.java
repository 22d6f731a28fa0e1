package com.zs.cw.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The branches the six document screens' row tap rests on, each screen in turn. */
@RunWith(RobolectricTestRunner.class)
public class DocumentBranchesTest {

    @SuppressWarnings("unchecked")
    private static Activity openWithStoredRows(Object[] screen) throws Exception {
        TestEvents.download((String) screen[1]);
        return Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
    }

    /** A document already on storage opens in the viewer at once: no download, no notification. */
    @Test
    public void savedDocumentOpensWithoutDownload() throws Exception {
        TestDocuments.expoWithPdfViewer();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] screen : TestDocuments.SCREENS) {
            Activity activity = openWithStoredRows(screen);
            String url = TestDocuments.serverRows((String) screen[1]).get(0).getAsJsonObject().get("file").getAsString();
            File saved = TestDocuments.savedFile(url);
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), new byte[]{'%', 'P', 'D', 'F'});

            TestViews.tap((RecyclerView) activity.findViewById((int) screen[2]), 0);

            Intent open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(screen[0] + " opens the saved file", Uri.fromFile(saved), open.getData());
            assertTrue(activity.isFinishing());
            assertEquals(0, shadowOf(manager).size());
        }
    }

    /**
     * A download whose update list (126) comes back empty, or fails, stores nothing: the progress
     * bar goes and the download button comes back to try again, with "Something Went Wrong !".
     */
    @Test
    @SuppressWarnings("unchecked")
    public void emptyOrFailedUpdateListLeavesTheDownloadButton() throws Exception {
        TestDocuments.expoWithPdfViewer();
        // my schedule's list (125), which the server keeps empty; then a list it doesn't know
        for (String update : new String[]{"125", "999"}) {
            TestEvents.pointAt("126", update);
            for (Object[] screen : TestDocuments.SCREENS) {
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
                TestEvents.downloadFails(activity.getWindow().getDecorView(), R.id.progress_splash);
            }
        }
    }

    /** Without a network a tap only tells so, and the screen stays open. */
    @Test
    public void tapWithoutNetworkShowsTheMessage() throws Exception {
        TestDocuments.expoWithPdfViewer();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Object[] screen : TestDocuments.SCREENS) {
            Activity activity = openWithStoredRows(screen);

            TestViews.tap((RecyclerView) activity.findViewById((int) screen[2]), 0);
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen[0] + " says so", "No Internet Connection !", shadowOf(alert).getMessage().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            ShadowAlertDialog.reset();
        }
    }
}
