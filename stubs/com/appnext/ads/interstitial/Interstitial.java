// Stand-in for the Appnext SDK (no ad service here): a load completes at once; showing a loaded ad
// logs it, unloads it and closes it at once.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
	private boolean loaded;
	private OnAdClosed onAdClosed;

	/**
	 * placementId ignored; Appnext loads ads by it.
	 */
	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
		this.onAdClosed = onAdClosed;
	}

	public void showAd() {
		if (loaded) {
			Log.i("Interstitial", "Appnext stand-in shows an interstitial");
			loaded = false;
			if (onAdClosed != null) {
				onAdClosed.onAdClosed();
			}
		}
	}
}
