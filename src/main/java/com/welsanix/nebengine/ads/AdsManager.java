package com.welsanix.nebengine.ads;

/**
 * Shows, hides and refreshes the banner. The banner is refreshed on the first update and then each
 * time the play time reported since the last refresh reaches the refresh rate.
 */
public class AdsManager {
	private final AdsProvider adsProvider;
	private float refreshRate;
	private float secondsSinceRefresh;
	private boolean refreshed;
	private boolean disabled;

	public AdsManager(AdsProvider adsProvider) {
		this.adsProvider = adsProvider;
	}

	public void setRefreshRate(float seconds) {
		this.refreshRate = seconds;
	}

	/**
	 * Adds the seconds just played.
	 */
	public void update(float seconds) {
		if (disabled) {
			return;
		}
		secondsSinceRefresh += seconds;
		if (!refreshed || secondsSinceRefresh >= refreshRate) {
			refreshed = true;
			secondsSinceRefresh = 0;
			adsProvider.refresh();
		}
	}

	public void show() {
		if (!disabled) {
			adsProvider.show();
		}
	}

	public void hide() {
		adsProvider.hide();
	}

	/**
	 * Hides the banner for good: later show and update calls do nothing.
	 */
	public void disableAds() {
		disabled = true;
		adsProvider.hide();
	}
}
