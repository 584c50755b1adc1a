/*
 * Implements NativeUi on top of an Android Activity. The dialog and intent-launching methods post
 * their work through a Handler created with the object, so they run on the constructing thread's
 * Looper and return at once. isOnline and the package checks run synchronously on the caller's
 * thread. Dialog buttons forward to optional ClickListener callbacks, and each callback is skipped
 * when it is null. The store links try a market URI first and fall back to a web URL when no
 * activity handles it.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class AndroidNativeUi implements NativeUi {
	private final Activity androidApplication;
	/**
	 * Created during field initialisation, so it binds to the Looper of whichever thread runs the
	 * constructor; that thread must have one.
	 */
	private final Handler uiThread = new Handler();

	public AndroidNativeUi(Activity androidApplication) {
		this.androidApplication = androidApplication;
	}

	@Override
	public boolean isOnline() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) androidApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A connection still being set up counts as online; with no active network the result
			// stays false.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				connected = true;
			}
		}
		return connected;
	}

	@Override
	public void showAlertBox(String title, String message, String buttonText) {
		// Passing a null listener means the button only dismisses the dialog.
		showAlertBox(title, message, buttonText, null);
	}

	@Override
	public void showAlertBox(final String title, final String message, final String buttonText, final ClickListener neutralListener) {
		uiThread.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message)
					.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (neutralListener != null) {
							neutralListener.onClick();
						}

					}
				}).create().show();
			}
		});
	}
	/**
	 * The positive and negative setters are always called, while the neutral button is added only
	 * when its text is non-null.
	 */
	@Override
	public void showQuestionBox(final String title, final String message, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final ClickListener positiveListener, final ClickListener negativeListener,
			final ClickListener neutralListener) {
		uiThread.post(new Runnable() {
			public void run() {
				AlertDialog.Builder d = new AlertDialog.Builder(androidApplication);
				d.setTitle(title).setMessage(message);

				d.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (positiveListener != null) {
							positiveListener.onClick();
						}

					}
				});
				if (neutralButtonText != null) {
					d.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (neutralListener != null) {
								neutralListener.onClick();
							}
						}
					});
				}
				// create and show are chained off the last setter, so every button is configured
				// before the dialog appears.
				d.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (negativeListener != null) {
							negativeListener.onClick();
						}

					}
				}).create().show();
			}
		});
	}

	@Override
	public void followTwitter() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				String url = "https://twitter.com/ExampleStudio";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				androidApplication.startActivity(i);
			}
		});

	}

	@Override
	public void email(final String appName) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				String email = "feedback@studio.example";
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				// The subject is appName followed by " Feedback", e.g. "Demo" gives "Demo
				// Feedback"; the chooser lets the user pick which mail app sends it.
				i.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
				i.setType("text/plain");
				androidApplication.startActivity(Intent.createChooser(i, "Email"));
			}
		});
	}

	@Override
	public void openGooglePlay(final String packageName) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				try {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				} catch (ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
				}
			}
		});
	}

	@Override
	public void openGooglePlayMoreGames() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				String name = "Example Studio";
				try {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + name)));
				} catch (ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + name)));
				}
			}
		});
	}

	@Override
	public void share() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://link.example/app";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 'Power Flow' game");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				androidApplication.startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		boolean result = false;
		PackageManager pm = androidApplication.getPackageManager();
		// Flags 0 lists every installed package with no extra data; the scan stops at the first
		// exact name match, so cost grows with the number of installed apps.
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo p : packs) {
			if (p.packageName.equals(packageName)) {
				result = true;
				break;

			}
		}
		return result;
	}

	@Override
	public boolean isAnyOtherPackageInstaled(String packageName, String prefix) {
		boolean result = false;
		PackageManager pm = androidApplication.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo p : packs) {
			// True for any installed package whose name starts with prefix, except packageName
			// itself; e.g. prefix "com.a." with packageName "com.a.x" matches an installed
			// "com.a.y" but not "com.a.x".
			if (p.packageName.startsWith(prefix) && !p.packageName.equals(packageName)) {
				result = true;
				break;
			}

		}
		return result;
	}

}
