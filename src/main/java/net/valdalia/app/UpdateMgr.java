/*
 * Fetches an update APK on a worker thread and starts the package installer on it, using a Context
 * held by one process-wide instance. setContext must run before downLoadApk, because the worker
 * uses that context for the storage folder, the activity start and the error callback.
 */
package net.valdalia.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateMgr {
	
	private static UpdateMgr m_inst = new UpdateMgr();
	
	private Context m_context;
	
	public static UpdateMgr getInst() {
		return m_inst;
	}
	
	public void setContext(Context context) {
		m_context = context;
	}
	
	// Downloads the APK off the UI thread, then hands it to the package installer. Any failure
	// goes to onUpdateError() and starts nothing.
	public void downLoadApk(final String url) {
		// Read once here, so a later setContext does not affect a download already started. The
		// catch block casts it to ValdaLiaApp, so the context must be that activity.
		final Context context = m_context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every download writes the same file in app-specific external storage, and
					// FileOutputStream truncates any earlier copy.
					File apk = new File(context.getExternalFilesDir(null), "update.apk");
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					for (int count; (count = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, count);
					}
					out.close();
					in.close();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					((ValdaLiaApp) context).onUpdateError();
				}
			}
		}).start();
	}
}
