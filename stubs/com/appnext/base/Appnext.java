// Stand-in for the Appnext SDK (no ad service here): initialising does nothing.
package com.appnext.base;

import android.content.Context;

public class Appnext {
	/**
	 * Appnext starts its SDK here.
	 */
	public static void init(Context context) {
	}
}
