package org.renvaren.app.android.common;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import org.renvaren.app.lib.common.AppInfo;

/**
 * Content URIs for files the app shares, through the FileProvider that the manifest declares
 * under the authority "<package>.fileprovider".
 */
public class FileUriHelper {
	private final Context context;
	private final AppInfo appInfo;

	public FileUriHelper(Context context, AppInfo appInfo) {
		this.context = context;
		this.appInfo = appInfo;
	}

	public Uri getUriForFile(File file) {
		// The authority has to match the provider entry in the manifest, e.g. package "a.b" gives
		// "a.b.fileprovider".
		return FileProvider.getUriForFile(context, appInfo.getPackageName() + ".fileprovider", file);
	}
}
