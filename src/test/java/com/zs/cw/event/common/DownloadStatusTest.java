/*
 * Checks that a PDF_DOWNLOAD broadcast naming a saved file makes the app start a chooser that
 * opens that file as a PDF.
 */
package com.zs.cw.event.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zs.cw.event.TestDocuments;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatusTest {

    /** J13: the PDF_DOWNLOAD broadcast a finished download sends opens the saved file. */
    @Test
    public void broadcastOpensTheSavedPdf() throws Exception {
        TestDocuments.expoWithPdfViewer();
        // The receiver looks the file up by name, so the test creates it at the path TestDocuments
        // gives, parent folders included, with a few PDF header bytes as content.
        File saved = TestDocuments.savedFile("stall-layout.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{'%', 'P', 'D', 'F'});

        Application app = RuntimeEnvironment.getApplication();
        // The "extra" value is the bare file name, not a path.
        app.sendBroadcast(new Intent("android.intent.action.PDF_DOWNLOAD").putExtra("extra", "stall-layout.pdf"));
        shadowOf(Looper.getMainLooper()).idle();

        // The chooser is started from the application context, so it is read from the
        // application's shadow and not from an activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Uri.fromFile gives a file: URI, so the intent must point at the file directly and carry
        // the PDF MIME type.
        assertEquals(Uri.fromFile(saved), open.getData());
        assertEquals("application/pdf", open.getType());
    }
}
