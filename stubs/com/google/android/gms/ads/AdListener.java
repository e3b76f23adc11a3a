// Stand-in for the AdMob SDK (no ad service here): told when an interstitial closes.
package com.google.android.gms.ads;

/**
 * AdMob's has more callbacks.
 */
public class AdListener {
	public void onAdClosed() {
	}
}
