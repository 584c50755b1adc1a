package com.welsanix.nebengine.ads;

/**
 * A full-screen ad, loaded ahead and shown later.
 */
public interface InterstitialAdsProvider {
	void load();

	boolean isLoaded();

	void show();

	/**
	 * True once the last shown ad has been closed.
	 */
	boolean isDissmised();

	/**
	 * Keeps the banner hidden after an interstitial closes.
	 */
	void disableBannerAutoShow();
}
