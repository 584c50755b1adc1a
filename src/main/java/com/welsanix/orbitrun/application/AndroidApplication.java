/*
 * Android activity that hosts the libGDX game with a banner ad laid over it. onCreate creates the
 * game service, the analytics wrapper and both ad providers first, because addGameView passes them
 * into the game's Application and addAdsView reads the banner view. The game view is added to a
 * RelativeLayout before the banner, so the banner draws on top of the game. Flurry sessions open
 * in onStart and close in onStop, and activity results are forwarded to the game service's helper.
 */
package com.welsanix.orbitrun.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdmobAdsProvider;
import com.welsanix.nebengine.ads.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.flurry.AndroidFlurry;
import com.welsanix.nebengine.gs.AndroidGameService;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;

public class AndroidApplication extends com.badlogic.gdx.backends.android.AndroidApplication {
	private AndroidGameService gameService;
	private AndroidFlurry flurry;
	private AdmobAdsProvider ads;
	private AdmobInterstitialAdsProvider interstitialAds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		gameService = new AndroidGameService(this);
		flurry = new AndroidFlurry();
		ads = new AdmobAdsProvider(this, AdSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
		// The interstitial provider is handed the banner provider, which links the two ad types.
		interstitialAds = new AdmobInterstitialAdsProvider(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", ads);
		RelativeLayout layout = createLayout();
		addGameView(layout);
		addAdsView (layout);
		setContentView(layout);
	}

	private RelativeLayout createLayout() {
		RelativeLayout layout = new RelativeLayout(this);
		// Fullscreen is set on the window and the opposing force-not-fullscreen flag is cleared,
		// so no status bar covers the game.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		return layout;
	}

	private void addGameView(RelativeLayout layout) {
		AndroidNativeUi nativeUi = new AndroidNativeUi(this);
		BaseApplication app = new Application(nativeUi, ads, interstitialAds, flurry, gameService);
		app.setApplication(this);
		app.getAdsManager().setRefreshRate(30.0f);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Requests 4 samples per pixel, which gives multisample antialiasing on the GL surface.
		config.numSamples = 4;
		View view = initializeForView(app, config);
		layout.addView(view);
	}

	private void addAdsView(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the top-left corner, where it takes only the size of its own content.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		layout.addView(ads.getAdView(), params);
		// A transparent background lets the game show through any part of the banner's area that
		// the ad leaves unfilled.
		ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		gameService.getGameHelper().onActivityResult(request, response, data);
	}
}
