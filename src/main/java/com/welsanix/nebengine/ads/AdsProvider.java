package com.welsanix.nebengine.ads;

/**
 * A banner ad.
 */
public interface AdsProvider {
	void show();

	void hide();

	/**
	 * Loads a new ad into the banner.
	 */
	void refresh();
}
