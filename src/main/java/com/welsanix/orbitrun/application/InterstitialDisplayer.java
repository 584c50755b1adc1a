/*
 * Gates full-screen ads. prepareInterstitial arms and loads one, and showInterstitial displays it
 * while freezing the state and muting music. handleDisplaying, called each frame, restores both
 * when the ad is dismissed or after a timeout. Each ad shown disarms the displayer, so
 * prepareInterstitial must be called again before the next one.
 */
package com.welsanix.orbitrun.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class InterstitialDisplayer {
	private final Application application;
	private final InterstitialAdsProvider interstitialAdsProvider;
	private boolean interstitialDisplayed;
	/**
	 * Seconds left before the game resumes even if the ad has not been dismissed.
	 */
	private float interstitialTimeout;
	private boolean canShowInterstitial;
	/**
	 * Wall-clock seconds of the last display; 0 means no ad has been shown yet.
	 */
	private long lastInterstitialDisplayedTime;

	public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider) {
		this.application = application;
		this.interstitialAdsProvider = interstitialAdsProvider;
		canShowInterstitial = false;
		lastInterstitialDisplayedTime = 0;
		this.interstitialAdsProvider.disableBannerAutoShow();
	}

	public void prepareInterstitial() {
		if (!canShowInterstitial && canPrepareNextInterstitial()) {
			canShowInterstitial = true;
			interstitialAdsProvider.load();
		}
	}

	public boolean canShowInterstitial() {
		return canShowInterstitial && interstitialAdsProvider.isLoaded();
	}

	public void showInterstitial() {
		if (canShowInterstitial && interstitialAdsProvider.isLoaded()) {
			application.getAdsManager().hide();
			interstitialAdsProvider.show();
			interstitialDisplayed = true;
			lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000;
			interstitialTimeout = 5;
			application.freezeState();
			application.getSoundsPlayer().muteMusic();
			canShowInterstitial = false;
		}
	}

	private boolean canPrepareNextInterstitial() {
		boolean canPrepare = true;
		if (lastInterstitialDisplayedTime != 0) {
			long time = System.currentTimeMillis() / 1000;
			// at most one interstitial every 180 seconds
			canPrepare = (time - lastInterstitialDisplayedTime) > 180L;
		}

		return canPrepare;
	}

	public void handleDisplaying() {
		if (interstitialDisplayed) {
			// At about 0.016 s per frame, the 5-second timeout lapses after roughly 310 frames.
			interstitialTimeout -= Gdx.graphics.getDeltaTime();
			if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0){
				interstitialDisplayed = false;
				application.unfreezeState();
				application.getSoundsPlayer().unmuteMusic();
			}
		}
	}
}
