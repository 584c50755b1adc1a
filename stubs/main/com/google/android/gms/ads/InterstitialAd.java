/*
 * Stand-in for AdMob's interstitial (Google Mobile Ads is not served by the package registries
 * here): a load always succeeds; a shown ad reports itself opened, and closed two seconds later,
 * as a player closing it would. Loads and shows go to logcat.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		Log.i("InterstitialAd", "interstitial " + adUnitId + " loaded");
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("InterstitialAd", "interstitial " + adUnitId + " shown");
		listener.onAdOpened();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("InterstitialAd", "interstitial " + adUnitId + " closed");
				listener.onAdClosed();
			}
		}, 2000);
	}
}
