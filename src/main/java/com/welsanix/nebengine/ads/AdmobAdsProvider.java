/*
 * Wraps an AdView behind the show, hide and refresh calls of AdsProvider. Each of those posts its
 * work through a Handler to the thread that built the provider, so callers on other threads can
 * drive the view.
 */
package com.welsanix.nebengine.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobAdsProvider implements AdsProvider {

	private final AdView adView;
	private final Handler handler;

	public AdmobAdsProvider(Activity activity, AdSize adSize, String adUnitId) {
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(adSize);
		// Handler() binds to the constructing thread's Looper, so build this on the UI thread;
		// posted visibility changes and loads then run there.
		handler = new Handler();
	}

	@Override
	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void hide() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * The provider never attaches the view itself; the caller must add it to a layout for show,
	 * hide or refresh to have a visible effect.
	 */
	public AdView getAdView() {
		return adView;
	}

	/**
	 * Unlike the other methods, this runs directly on the calling thread rather than being posted.
	 */
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void refresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A fresh default request is built on every refresh.
				AdRequest request = new AdRequest.Builder().build();

				adView.loadAd(request);
			}
		});
	}

}
