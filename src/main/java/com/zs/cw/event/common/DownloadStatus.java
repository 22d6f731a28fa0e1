/*
 * A broadcast receiver for a custom PDF_DOWNLOAD action opens a downloaded PDF. It takes the file
 * name from the "extra" extra and reads the current event name from the app's preferences. It then
 * resolves the file under EventWizard/Documents/<event name> on external storage. If the file
 * exists and stays inside that folder, it starts a chooser of PDF viewers; other actions and
 * missing files do nothing.
 */
package com.zs.cw.event.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DownloadStatus extends BroadcastReceiver {
	
	private SharedPreferences preferences;
	private String strEveName;

	@Override
	public void onReceive(Context context, Intent intent) {


		String action = intent.getAction();

		if (action.equals("android.intent.action.PDF_DOWNLOAD")) {

			// fetch data (which pdf downloaded) from intent
			String fileName = intent.getExtras().getString("extra");

			File externalstoragedir = Environment.getExternalStorageDirectory();
			// An empty event name resolves to the Documents folder itself.
			preferences = context.getSharedPreferences("event_wizard_pref", Context.MODE_PRIVATE);
			// The literal file and key names here are the same values as Constants.PREF_NAME and
			// PREF_KEY_EVENT_NAME.
			strEveName = preferences.getString("event_name", "");

			// get file in specified folder
			File documentsDir = new File(externalstoragedir.getAbsolutePath() + "/EventWizard/Documents//" + strEveName);
			File myFile = new File(documentsDir, fileName);
			// A name such as "../x.pdf" may exist on disk, but its canonical path falls outside
			// the folder, so it is rejected.
			if (myFile.exists() && isInsideDirectory(documentsDir, myFile)) {
				Uri fileUri = Uri.fromFile(myFile);

				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setDataAndType(fileUri, "application/pdf");
				// A receiver's context is not an Activity, so both the view intent and the chooser
				// that is actually started need FLAG_ACTIVITY_NEW_TASK.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Intent chooser = Intent.createChooser(intent2, "Open File");
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooser);
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparison. The trailing separator stops a
	 * sibling such as "/Docs/Ev2/a" from matching the directory "/Docs/Ev". If resolution fails,
	 * the method answers false, so the file is not opened.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

}
