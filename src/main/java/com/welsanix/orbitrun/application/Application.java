/*
 * Game-wide libGDX application that owns preferences, the rating prompt, sound, assets,
 * interstitial handling, the game service and the installer, and hands them to states through
 * getters. create decides ad behaviour from stored preferences, loads all assets synchronously and
 * pushes the first state. render runs the interstitial check before the state stack and plays
 * sounds after it. Fields assigned in create stay null until libGDX calls create.
 */
package com.welsanix.orbitrun.application;

import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.game.soundsplayer.SoundsPlayer;
import com.welsanix.orbitrun.installer.Installer;
import com.welsanix.orbitrun.menu.LoadingState;
import com.welsanix.orbitrun.menu.MainMenuState;
import com.welsanix.orbitrun.preferences.PreferencesManager;
import com.welsanix.orbitrun.rateasker.RateAsker;

public class Application extends BaseApplication {
	private PreferencesManager preferencesManager;
	private RateAsker rateAsker;
	private SoundsPlayer soundsPlayer;
	private AssetManager assetManager;
	private final InterstitialDisplayer interstitialDisplayer;
	private final GameService gameService;
	private final Installer installer;

	public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialsAdsProvider, Flurry flurry, GameService gameService) {
		super(nativeUi, adsProvider, flurry);
		this.interstitialDisplayer = new InterstitialDisplayer(this, interstitialsAdsProvider);
		this.gameService = gameService;
		this.installer = new Installer(this);
	}

	@Override
	public void create() {
		super.create();
		preferencesManager = new PreferencesManager();
		rateAsker = new RateAsker(this);
		// This runs before increaseTimesRun, so on the very first launch the stored count is still
		// 0 and interstitials are unblocked. On that launch the count then becomes 1 and first_run
		// is logged. On the second launch the count is 1 here, so nothing changes.
		unblockInterstitialsForNewUsers();

		interstitialDisplayer.prepareInterstitial();

		preferencesManager.rememberFirstRunDate();
		preferencesManager.increaseTimesRun();
		if (preferencesManager.getTimesRun() == 1) {
			getFlurry().logEvent("first_run");
			// first_run_new is logged only when the native UI check returns false for these
			// package arguments.
			if (!getNativeUi().isAnyOtherPackageInstaled("com.welsanix.orbitrun", "com.welsanix.")) {
				getFlurry().logEvent("first_run_new");
			}
			getPreferencesManager().setAdsEnabled(true);  // enable ad system for every new user
		}

		// Ads are disabled only when the stored flag is off; every first run sets that flag on
		// just above.
		if (!getPreferencesManager().isAdsEnabled()) {
			getAdsManager().disableAds(); // don't show ads if they are disabled
		}

		// show ad immediatelly on start application
		getAdsManager().update(0);

		assetManager = new AssetManager();
		assetManager.init();
		soundsPlayer = new SoundsPlayer(assetManager, preferencesManager);
		// When interstitials are allowed, the loading state comes first; otherwise the banner is
		// shown at once and the menu is entered directly.
		if (!preferencesManager.isInterstitialsBlocked()) {
			pushState(new LoadingState(this));
		} else {
			// show ad immediatelly on not run interstitials
			getAdsManager().show();
			getAdsManager().update(0);
			pushState(new MainMenuState(this, false));
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		assetManager.clear();
	}

	public PreferencesManager getPreferencesManager() {
		return preferencesManager;
	}

	public RateAsker getRateAsker() {
		return rateAsker;
	}

	public SoundsPlayer getSoundsPlayer() {
		return soundsPlayer;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public InterstitialDisplayer getInterstitialDisplayer() {
		return interstitialDisplayer;
	}

	@Override
	public void resume() {
		super.resume();
		// Blocks until any queued assets finish loading, then reapplies texture filters when the
		// app returns to the foreground.
		assetManager.finishLoading();
	}

	@Override
	public void render() {
		// The interstitial is checked before the state stack renders, so freezing and unfreezing
		// take effect within the same frame.
		interstitialDisplayer.handleDisplaying();
		super.render();
		soundsPlayer.play();
	}

	public GameService getGameService() {
		return gameService;
	}

	public Installer getInstaller() {
		return installer;
	}

	private void unblockInterstitialsForNewUsers() {
		if (preferencesManager.getTimesRun() == 0) {
			preferencesManager.setInterstitialsBlocked(false);
		}
	}
}
