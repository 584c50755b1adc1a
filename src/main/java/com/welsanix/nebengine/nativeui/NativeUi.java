/*
 * Gives the game platform dialogs, store pages, mail, sharing and installed-package checks through
 * one interface; dialog buttons report back through ClickListener.
 */
package com.welsanix.nebengine.nativeui;

/**
 * The phone's own dialogs, store, mail and sharing, as the game calls them.
 */
public interface NativeUi {
	/**
	 * Called when the matching dialog button is pressed.
	 */
	interface ClickListener {
		void onClick();
	}

	boolean isOnline();

	void showAlertBox(String title, String message, String buttonText);

	void showAlertBox(String title, String message, String buttonText, ClickListener neutralListener);

	/**
	 * NativeUiTest passes null for the neutral text and listener and expects that button to be
	 * hidden.
	 */
	void showQuestionBox(String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText,
			ClickListener positiveListener, ClickListener negativeListener, ClickListener neutralListener);

	void followTwitter();

	void email(String appName);

	void openGooglePlay(String packageName);

	void openGooglePlayMoreGames();

	void share();

	boolean isPackageInstalled(String packageName);

	boolean isAnyOtherPackageInstaled(String packageName, String prefix);
}
