/*
 * Holds an app's name, package name and APK file name, given once at construction; none of them
 * can change afterwards.
 */
package org.renvaren.app.lib.common;

public class AppInfo {
	private final String appName;
	private final String packageName;
	private final String apkFileName;

	public AppInfo(String appName, String packageName, String apkFileName) {
		this.appName = appName;
		this.packageName = packageName;
		this.apkFileName = apkFileName;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getApkFileName() {
		return apkFileName;
	}
}
