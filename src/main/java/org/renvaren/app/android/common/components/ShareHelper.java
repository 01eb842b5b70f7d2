/*
 * Builds Android share intents and launches them through a system chooser. It can share the
 * installed APK as a file, plain text, or a Play Store link to the app. The app name, package name
 * and APK file name come from AppInfo, and chooser titles come from Localizer keys. The recipients
 * and subject fields feed only shareText; when the subject is empty, the app name is used instead.
 * The file-URI helper is created on first use, by shareApk.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.renvaren.app.android.common.FileUriHelper;
import org.renvaren.app.android.common.util.FileUtils;
import org.renvaren.app.lib.common.AppInfo;
import org.renvaren.app.lib.common.util.Localizer;
import org.renvaren.app.lib.common.util.StringUtils;

public class ShareHelper {
	private AppInfo appInfo = null;
	private Context context = null;
	private FileUriHelper fileHelper = null;
	private String recipients;
	private String subject;

	public ShareHelper(Context context, AppInfo appInfo) {
		this.context = context;
		this.appInfo = appInfo;
	}

	private String localize(String key) {
		return Localizer.INSTANCE.translate(key);
	}

	private void addRecipients(Intent intent) {
		if (hasRecipients()) {
			// A comma-separated string such as "a@x,b@y" becomes two addresses in EXTRA_EMAIL. If
			// the split yields an empty list, no extra is added.
			List<String> recipientList = StringUtils.split(recipients, ',');
			if (!recipientList.isEmpty()) {
				intent.putExtra(Intent.EXTRA_EMAIL, recipientList.toArray(new String[0]));
			}
		}
	}

	private void setSubject(Intent intent) {
		intent.putExtra(Intent.EXTRA_SUBJECT, hasSubject() ? subject : appInfo.getAppName());
	}

	private FileUriHelper getFileHelper() {
		if (fileHelper == null) {
			fileHelper = new FileUriHelper(context, appInfo);
		}
		return fileHelper;
	}

	private boolean hasRecipients() {
		return StringUtils.isNotEmpty(recipients);
	}

	private boolean hasSubject() {
		return StringUtils.isNotEmpty(subject);
	}

	public void shareApk() {
		// publicSourceDir is the path of the installed APK. When it is empty, nothing is shared
		// and nothing is logged.
		String fileName = context.getApplicationInfo().publicSourceDir;

		if (StringUtils.isNotEmpty(fileName)) {
			String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appInfo.getApkFileName();
			Log.i("Sharing", "From: " + fileName);
			Log.i("Sharing", "To:   " + destination);

			File from = new File(fileName);
			File to = new File(destination);
			// Any file already at the destination is deleted first, so copyFile writes a fresh
			// copy.
			if (to.exists() && to.isFile()) {
				to.delete();
				to = new File(destination);
			}
			FileUtils.copyFile(from, to);

			// copyFile only logs its errors, so the copy is checked by existence before the share
			// is started.
			if (FileUtils.fileExists(destination)) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, appInfo.getAppName());
				// KitKat and newer get the APK MIME type; older systems get the wildcard type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					share.setType("application/vnd.android.package-archive");
				} else {
					share.setType("*/*");
				}
				// FileUriHelper turns the copied file into the Uri that is attached as the shared
				// stream.
				Uri uri = getFileHelper().getUriForFile(to);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				Intent shareIntent = Intent.createChooser(share, localize("Share_Apk_File_Via"));
				context.startActivity(shareIntent);
			} else {
				Log.e("Sharing", "File not found: " + destination);
			}
		}
	}

	public void shareText(String dialogTitle, String text) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		addRecipients(share);
		setSubject(share);

		Intent shareIntent = Intent.createChooser(share, dialogTitle);
		context.startActivity(shareIntent);
	}

	public void shareAppLink() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, appInfo.getAppName());
			String message = "\n" + localize("Share_App_Link_Recommend") + "\n\n";
			// The store link is built from the package name and placed after the localized
			// recommendation text, padded with blank lines.
			message += "https://play.google.com/store/apps/details?id=" + appInfo.getPackageName() + " \n\n";
			i.putExtra(Intent.EXTRA_TEXT, message);

			Intent shareIntent = Intent.createChooser(i, localize("Share_App_Link_Via"));

			context.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
