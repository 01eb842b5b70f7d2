/*
 * Gives the app's fragments short helpers for pixel conversion, error logging, long toasts,
 * network state, the default shared preferences, assets and the download manager, each reached
 * through the host activity.
 */
package org.renvaren.app.android.common.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import org.renvaren.app.android.common.util.DisplayUtils;

/**
 * Fragment with the Android services the app's screens use.
 */
public class CommonFragment extends Fragment {

	/**
	 * Every helper here goes through getActivity(), so each may only be called while the fragment
	 * is attached to an activity.
	 */
	protected int dpToPx(int dp) {
		return DisplayUtils.dpToPx(getActivity(), dp);
	}

	protected void logError(String message) {
		Log.e(getClass().getSimpleName(), message);
	}

	protected void showMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	private NetworkInfo getNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	protected boolean isNetworkAvailable() {
		// With no active network the info is null, which both checks treat as offline.
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected();
	}

	protected boolean isWifiConnected() {
		NetworkInfo info = getNetworkInfo();
		// Wi-Fi is reported only when the active network is connected and of type TYPE_WIFI; a
		// connected mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	protected SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	protected AssetManager getAssetManager() {
		return getActivity().getAssets();
	}

	protected DownloadManager getDownloadManager() {
		return (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
	}
}
