package org.renvaren.app.android.common.network.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Follows a request of the download manager until it succeeds or fails. It is started with the
 * file's URL and the folder the file is saved in; onDownloadFinished runs when the file is there.
 */
public abstract class FileDownloadTask extends AsyncTask<String, Void, Boolean> {
	private static final long POLL_INTERVAL_MS = 500;
	private static DownloadManager downloadManager;
	private String resultPath;

	/**
	 * Set once by the application.
	 */
	public static void setDownloadManager(DownloadManager manager) {
		downloadManager = manager;
	}

	protected abstract long getDownloadRequestId();

	protected abstract long getDefaultFileSize();

	protected abstract void onDownloadFinished();

	/**
	 * The downloaded file's path, once the download succeeded.
	 */
	public String getResultPath() {
		return resultPath;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the file's URL and params[1] the folder; only the URL's last path segment
		// names the file.
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(getDownloadRequestId());
		while (true) {
			Cursor cursor = downloadManager.query(query);
			// A request the manager no longer knows gives an empty cursor and is treated as
			// failed, which ends the loop.
			int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
			cursor.close();
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				// e.g. a URL ending in "/files/b.mp3" with folder "/x" gives "/x/b.mp3".
				resultPath = params[1] + "/" + Uri.parse(params[0]).getLastPathSegment();
				return true;
			}
			if (status == DownloadManager.STATUS_FAILED) {
				return false;
			}
			// Pending, running and paused downloads keep the loop polling every 500 ms.
			SystemClock.sleep(POLL_INTERVAL_MS);
		}
	}

	@Override
	protected void onPostExecute(Boolean succeeded) {
		// Runs on the UI thread; a failure calls nothing.
		if (succeeded) {
			onDownloadFinished();
		}
	}
}
