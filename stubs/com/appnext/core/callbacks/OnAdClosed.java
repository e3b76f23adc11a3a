// Stand-in for the Appnext SDK (no ad service here): told when an interstitial closes.
package com.appnext.core.callbacks;

public interface OnAdClosed {
	void onAdClosed();
}
