/*
 * Runs AdmobInterstitialAdsProvider under Robolectric in two rounds, first with banner auto-show
 * on and then with it off. Each round hides the banner, loads and idles the main looper, shows the
 * ad, then checks that it is not yet dismissed after one second of looper time and is dismissed
 * after two. The banner must be visible after the close only in the first round.
 */
package com.welsanix.nebengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdmobAdsProvider;
import com.welsanix.nebengine.ads.AdmobInterstitialAdsProvider;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	@Test
	public void loadShowCloseThenBannerBackUnlessDisabled() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdmobAdsProvider banner = new AdmobAdsProvider(activity, AdSize.BANNER, "banner");
		AdmobInterstitialAdsProvider interstitial = new AdmobInterstitialAdsProvider(activity, "interstitial", banner);
		// disableBannerAutoShow has no undo, so the round with auto-show on must come first.
		for (boolean autoShow : new boolean[] { true, false }) {
			if (!autoShow) {
				interstitial.disableBannerAutoShow();
			}
			banner.hide();
			interstitial.load();
			// load only posts to the handler, so nothing is loaded until the looper runs.
			assertFalse(interstitial.isLoaded());
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(interstitial.isLoaded());
			interstitial.show();
			assertFalse(interstitial.isLoaded());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertFalse(interstitial.isDissmised());
			// The banner stays hidden while the interstitial is open.
			assertEquals(View.GONE, banner.getAdView().getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertTrue(interstitial.isDissmised());
			assertEquals(autoShow ? View.VISIBLE : View.GONE, banner.getAdView().getVisibility());
		}
	}
}
