/*
 * Queues game sound effects during a frame and plays at most one per call to play(), with the
 * crash sound taking precedence over the swap sound. It also controls the looping game music.
 * Sound and music mute flags are read from the preferences once at construction and written back
 * each time they are toggled. Callers mark events with addSwap or addCrash and then call play,
 * which plays and clears the pending flags.
 */
package com.welsanix.orbitrun.game.soundsplayer;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.welsanix.orbitrun.assets.AssetManager;
import com.welsanix.orbitrun.preferences.PreferencesManager;

public class SoundsPlayer {

	private final Sound swapSound;
	private final Sound crashSound;
	private final Music music;
	private final PreferencesManager preferencesManager;
	private boolean playSwap;
	private boolean playCrash;

	/**
	 * Both start from the stored preferences; after that these fields are the live state, and the
	 * preferences only receive writes.
	 */
	private boolean soundMuted;
	private boolean musicMuted;

	public SoundsPlayer(AssetManager assetManager, PreferencesManager preferencesManager) {
		swapSound = assetManager.getSwapSound();
		crashSound = assetManager.getCrashSound();
		music = assetManager.getGameMusic();
		this.preferencesManager = preferencesManager;
		playSwap = false;
		playCrash = false;

		soundMuted = preferencesManager.isSoundMuted();
		musicMuted = preferencesManager.isMusicMuted();
	}

	public void addSwap() {
		playSwap = true;
	}

	public void addSelect() {
	}

	public void addCrash() {
		playCrash = true;
	}

	/**
	 * The pending flags are cleared even when sound is muted, so events queued while muted are
	 * dropped rather than played later.
	 */
	public void play() {
		if (!soundMuted) {
			playFirstSound();
		}
		playSwap = false;
		playCrash = false;
	}

	/**
	 * Once the crash sound has played, the swap sound is skipped. With both flags set, only the
	 * crash sound is heard.
	 */
	private void playFirstSound() {
		boolean played = false;
		if (playCrash && !played) {
			crashSound.play();
			played = true;
		}
		if (playSwap && !played) {
			swapSound.play();
		}
	}

	public void clear() {
		playSwap = false;
		playCrash = false;
	}

	/**
	 * Plays both effects at volume 0, so nothing is audible.
	 */
	public void playSilent() {
		crashSound.play(0);
		swapSound.play(0);
	}

	/**
	 * Music set looping only when not muted; muting later goes through toggleMusicMuted, which
	 * stops it.
	 */
	public void playMusic() {
		if (!musicMuted) {
			music.play();
			music.setLooping(true);
		}
	}

	public void stopMusic() {
		music.stop();
	}

	public boolean isSoundMuted() {
		return soundMuted;
	}

	public boolean isMusicMuted() {
		return musicMuted;
	}

	public void toggleSoundMuted() {
		soundMuted = !soundMuted;
		preferencesManager.setSoundMuted(soundMuted);
	}

	/**
	 * Stops or starts the music so playback matches the new flag, then saves the flag.
	 */
	public void toggleMusicMuted() {
		musicMuted = !musicMuted;
		if (musicMuted) {
			stopMusic();
		} else {
			playMusic();
		}
		preferencesManager.setMusicMuted(musicMuted);
	}

	/**
	 * Changes only the volume; musicMuted and the stored preference stay as they are.
	 */
	public void muteMusic() {
		music.setVolume(0);
	}

	public void unmuteMusic() {
		music.setVolume(1);
	}
}
