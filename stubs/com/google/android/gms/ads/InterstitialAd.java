// Stand-in for the AdMob SDK (no ad service here): a load completes at once; showing a loaded ad
// logs it, unloads it and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored here; AdMob requires it before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			Log.i("InterstitialAd", "AdMob stand-in shows an interstitial");
			loaded = false;
			if (listener != null) {
				listener.onAdClosed();
			}
		}
	}
}
