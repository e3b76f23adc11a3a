// Stand-in for the Unity Ads SDK (no ad service here): an ad is ready from initialize until it is
// shown; showing it logs it and runs it to completion at once.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
	public enum FinishState { COMPLETED }

	public enum UnityAdsError { }

	private static final String PLACEMENT = "video";
	private static boolean ready;
	private static IUnityAdsListener listener;

	/**
	 * Ready at once; Unity Ads readies later via onUnityAdsReady.
	 */
	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		ready = true;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static void show(Activity activity) {
		if (ready) {
			Log.i("UnityAds", "Unity Ads stand-in shows an ad");
			ready = false;
			if (listener != null) {
				listener.onUnityAdsStart(PLACEMENT);
				listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
			}
		}
	}
}
