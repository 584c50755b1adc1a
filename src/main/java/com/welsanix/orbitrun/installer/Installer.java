/*
 * Tracks whether to offer installing the other game, using an installed-package check and an
 * "already asked" flag kept in the preferences. check and askedForInstall(Game) both clear the ask
 * flag and record the prompt as shown, while askLater calls the preferences' forget-date method
 * for that game. A separate in-memory flag records whether the prompt was shown between levels
 * during the current run.
 */
package com.welsanix.orbitrun.installer;

import com.welsanix.orbitrun.application.Application;

public class Installer {

	public enum Game {
		BrickDefense
	}

	private final Application app;
	private boolean askForInstall;
	private Game gameToInstall;
	private boolean askedBetweenLevelsInThisSession;

	public Installer(Application application) {
		this.app = application;
	}

	public boolean isBrickDefenseInstalled() {
		return app.getNativeUi().isPackageInstalled("com.welsanix.brickdefense");
	}

	/**
	 * Records the prompt as asked only when the package is installed and the preference does not
	 * yet say asked.
	 */
	public void check() {
		askForInstall = false;
		if (isBrickDefenseInstalled()) {
			if (!app.getPreferencesManager().isInstallerBrickDefenseAsked()) {
				askedForInstall(Game.BrickDefense);
			}
		}
	}

	/**
	 * Uses the stored gameToInstall, which none of the methods shown here ever assign.
	 */
	public void askedForInstall() {
		askedForInstall(gameToInstall);
	}

	public void askedForInstall(Game game) {
		askForInstall = false;
		if (game == Game.BrickDefense) {
			app.getPreferencesManager().rememberInstallerBrickDefenseAsked();
		}
	}

	public boolean shouldAskForInstall() {
		return askForInstall;
	}

	public Game getGameToInstall() {
		return gameToInstall;
	}

	public void askLater(Game game) {
		if (game == Game.BrickDefense) {
			app.getPreferencesManager().forgetInstallerBrickDefenseDate();
		}
	}

	/**
	 * The button is shown only while the game is not installed and the prompt has not been
	 * recorded as asked.
	 */
	public boolean canShowButtonBrickDefense() {
		return !isBrickDefenseInstalled() && !app.getPreferencesManager().isInstallerBrickDefenseAsked();
	}

	public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
		this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
	}

	public boolean isAskedBetweenLevelsInThisSession() {
		return askedBetweenLevelsInThisSession;
	}

}
