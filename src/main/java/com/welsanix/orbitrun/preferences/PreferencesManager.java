/*
 * Wraps a libGDX Preferences store named "preferences" with typed getters and setters for the run
 * count, prompt timestamps, mute flags, ad settings and sign-in flags. Each setter writes its
 * value and then calls flush, so every change is saved at once. Timestamps are stored as epoch
 * milliseconds through rememberDate and read back as whole elapsed days, with -1 when the key is
 * absent.
 */
package com.welsanix.orbitrun.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    private static final String KEY_TIMES_RUN = "times_run";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private static final String KEY_INTERSTITIALS_BLOCKED = "interstitials_blocked";
    private static final String KEY_INSTALLER_BRICKDEFENSE_ASKED = "installer_brickdefense_asked";
    private static final String MUSIC_MUTED = "music_muted";
    private static final String SOUND_MUTED = "sound_muted";
    private static final String ADS_ENABLED = "ads_enabled";
    private static final String SHARE_ASKED = "share_asked";
    private static final String GS_SIGNED = "gs_signed";
    private static final String GS_ASKED = "gs_asked";
    private final Preferences preferences;

    public PreferencesManager() {
        this.preferences = Gdx.app.getPreferences("preferences");
    }

    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    /**
     * Read, add one, write: the first call stores 1 because the counter defaults to 0.
     */
    public void increaseTimesRun() {
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    public void rememberFirstRunDate() {
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    /**
     * Whether the prompt was shown depends on the date key being present, not on its value, so
     * forgetRateAskedDate resets it.
     */
    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void setShareAsked(boolean isShareAsked) {
        preferences.putBoolean(SHARE_ASKED, isShareAsked);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // getBoolean without a default returns false for a key that was never written. The same
        // holds for the other flags read this way.
        return preferences.getBoolean(SHARE_ASKED);
    }

    public void setGsSigned(boolean gsSigned) {
        preferences.putBoolean(GS_SIGNED, gsSigned);
        preferences.flush();
    }

    public boolean isGsSigned() {
        return preferences.getBoolean(GS_SIGNED);
    }

    /**
     * With overwrite false, an existing timestamp is kept, so repeated calls keep the first time
     * recorded. Every caller here passes false.
     */
    private void rememberDate(boolean overwrite, String key) {
        if (!preferences.contains(key) || overwrite) {
            preferences.putLong(key, System.currentTimeMillis());
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long firstRun = preferences.getLong(key, 0);
        int daysFromFirstRun;
        // A stored 0 cannot be told apart from a missing key, and both yield -1.
        if (firstRun == 0) {
            daysFromFirstRun = -1;
        } else {
            long msFromFirstRun = System.currentTimeMillis() - firstRun;
            // Whole days are rounded down. For example, 36 hours is 129,600,000 ms, which divided
            // by 86,400,000 gives 1.5 and floors to 1. A timestamp less than a day in the future
            // floors to -1.
            daysFromFirstRun = (int) Math.floor(msFromFirstRun / (24d * 60d * 60d * 1000d));
        }
        return daysFromFirstRun;
    }

    /**
     * Works like getDaysFromDate but counts whole hours. For example, 90 minutes gives floor(1.5)
     * = 1, and a missing key gives -1.
     */
    private int getHoursFromDate(String key) {
        long date = preferences.getLong(key, 0);
        int hoursFromDate;
        if (date == 0) {
            hoursFromDate = -1;
        } else {
            long msFromDate = System.currentTimeMillis() - date;
            hoursFromDate = (int) Math.floor(msFromDate / (60d * 60d * 1000d));
        }
        return hoursFromDate;
    }

    public void setGsAsked(boolean gsAsked) {
        preferences.putBoolean(GS_ASKED, gsAsked);
        preferences.flush();
    }

    public boolean isGsAsked() {
        return preferences.getBoolean(GS_ASKED);
    }

    public void setSoundMuted(boolean soundMuted) {
        preferences.putBoolean(SOUND_MUTED, soundMuted);
        preferences.flush();
    }

    public boolean isSoundMuted() {
        return preferences.getBoolean(SOUND_MUTED);
    }

    public void setMusicMuted(boolean musicMuted) {
        preferences.putBoolean(MUSIC_MUTED, musicMuted);
        preferences.flush();
    }

    public boolean isMusicMuted() {
        return preferences.getBoolean(MUSIC_MUTED);
    }

    public void setAdsEnabled(boolean adsEnabled) {
        preferences.putBoolean(ADS_ENABLED, adsEnabled);
        preferences.flush();
    }

    public boolean isAdsEnabled() {
        // The explicit false default matches the plain getBoolean calls, so ads count as disabled
        // until enabled.
        return preferences.getBoolean(ADS_ENABLED, false);
    }

    public boolean isInterstitialsBlocked() {
        // Defaults to true, so interstitials count as blocked until set to false.
        return preferences.getBoolean(KEY_INTERSTITIALS_BLOCKED, true);
    }

    public void setInterstitialsBlocked(boolean interstitialsBlocked) {
        preferences.putBoolean(KEY_INTERSTITIALS_BLOCKED, interstitialsBlocked);
        preferences.flush();
    }

    /**
     * As with isRateAsked, the flag is just whether a timestamp exists under this key.
     */
    public boolean isInstallerBrickDefenseAsked() {
        return preferences.contains(KEY_INSTALLER_BRICKDEFENSE_ASKED);
    }

    public void rememberInstallerBrickDefenseAsked() {
        rememberDate(false, KEY_INSTALLER_BRICKDEFENSE_ASKED);
    }

    public void forgetInstallerBrickDefenseDate() {
        preferences.remove(KEY_INSTALLER_BRICKDEFENSE_ASKED);
        preferences.flush();
    }
}
