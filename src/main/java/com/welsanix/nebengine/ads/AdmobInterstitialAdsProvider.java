package com.welsanix.nebengine.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial wrapper. Loads and shows are posted to the thread that constructed it, so construct
 * this on the UI thread; the other methods may be called from any thread.
 */
public class AdmobInterstitialAdsProvider implements InterstitialAdsProvider {

	private final InterstitialAd interstitial;
	private final AdmobAdsProvider bannerProvider;
	private final Handler handler;
	private volatile boolean loaded;
	private volatile boolean dismissed;
	private volatile boolean bannerAutoShow = true;

	public AdmobInterstitialAdsProvider(Activity activity, String adUnitId, AdmobAdsProvider bannerProvider) {
		this.bannerProvider = bannerProvider;
		handler = new Handler();
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loaded = true;
			}

			@Override
			public void onAdClosed() {
				dismissed = true;
				if (bannerAutoShow) {
					bannerProvider.show();
				}
			}
		});
	}

	@Override
	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void show() {
		// An ad shows once; the next one needs a new load.
		loaded = false;
		dismissed = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		});
	}

	@Override
	public boolean isDissmised() {
		return dismissed;
	}

	@Override
	public void disableBannerAutoShow() {
		bannerAutoShow = false;
	}
}
