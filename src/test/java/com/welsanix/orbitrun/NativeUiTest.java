/*
 * Runs the parts of NativeUi and two scene2d widgets that the game does not reach, under
 * Robolectric. It checks an alert and a question dialog with their button callbacks, the online
 * check before and after the active network is removed, the text of the share chooser, and package
 * lookup before and after a package is installed. IconButton and Separator are checked on the
 * phone thread, with a Batch proxy that records what is drawn.
 */
package com.welsanix.orbitrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.orbitrun.scene2d.IconButton;
import com.welsanix.orbitrun.scene2d.Separator;

/**
 * The native UI calls and widgets that the game itself does not use.
 */
public class NativeUiTest extends PlayerTest {
	@Test
	public void dialogsNetworkSharePackagesAndWidgetsWork() {
		startAtMenu();
		NativeUi ui = app().getNativeUi();
		final List<String> clicks = new ArrayList<>();
		// The neutral listener fires when the OK button is clicked below.
		ui.showAlertBox("Title", "Message", "OK", () -> clicks.add("neutral"));
		phone.run(100);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Message", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ui.showQuestionBox("Title", "Question", "Yes", "No", null, () -> clicks.add("yes"), () -> clicks.add("no"), null);
		phone.run(100);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// A null neutral text leaves that button hidden.
		assertEquals(View.GONE, question.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		phone.run(100);
		// Clicks come in order, the alert's neutral then the question's negative; the positive
		// listener never fired.
		assertEquals(List.of("neutral", "no"), clicks);

		assertTrue(ui.isOnline());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isOnline turns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(ui.isOnline());

		ui.share();
		phone.run(100);
		// The launched intent is the chooser; the shared intent is carried in its EXTRA_INTENT.
		Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Download from Google Play"));

		// False until the package manager knows the package.
		assertFalse(ui.isPackageInstalled("com.welsanix.brickdefense"));
		PackageInfo brickDefense = new PackageInfo();
		brickDefense.packageName = "com.welsanix.brickdefense";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(brickDefense);
		assertTrue(ui.isPackageInstalled("com.welsanix.brickdefense"));

		final Skin skin = app().getAssetManager().getUiSkin();
		final List<Object> drawn = new ArrayList<>();
		// Records the first and fourth arguments of each draw call, which for Separator are the
		// region and its width.
		final Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class }, (proxy, method, args) -> {
			if (method.getName().equals("draw")) {
				drawn.add(args[0]);
				drawn.add(args[3]);
			}
			return null;
		});
		phone.query(() -> {
			IconButton button = new IconButton(new Image(skin.getRegion("icon-volume-on")), skin);
			Image muted = new Image(skin.getRegion("icon-volume-muted"));
			button.setImage(muted);
			// setImage replaces the child instead of adding a second one.
			assertEquals(1, button.getChildren().size);
			assertSame(muted, button.getChildren().first());
			Separator separator = new Separator(skin);
			separator.setBounds(0, 0, 300, 2);
			separator.draw(batch, 1);
			// A 300-wide separator draws its region in a single call at full width.
			assertEquals(List.of(skin.getRegion("separator"), 300f), drawn);
			return null;
		});
	}
}
