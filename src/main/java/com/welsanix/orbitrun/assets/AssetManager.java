/*
 * Wraps libGDX's asset manager. init queues two sounds, the UI skin and the game music, then
 * blocks until all of them load and applies linear filtering to the skin's fonts and atlas
 * textures. Getters fetch each asset by its path, and the skin getter finishes loading on demand
 * when needed.
 */
package com.welsanix.orbitrun.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class AssetManager {
	private final com.badlogic.gdx.assets.AssetManager manager;

	public AssetManager() {
		manager = new com.badlogic.gdx.assets.AssetManager();
		// Registering the manager lets libGDX reload managed textures through it after the GL
		// context is lost; the setting is static, so the most recently built instance is the one
		// used.
		Texture.setAssetManager(manager);
	}

	public void init() {
		manager.load("data/swap.wav", Sound.class);
		manager.load("data/crash.wav", Sound.class);
		manager.load("data/ui.json", Skin.class);
		manager.load("data/She Sells Sea Shells 2005.ogg", Music.class);
		finishLoading();
	}

	/**
	 * Needs the skin to be loaded, which finishLoading guarantees before it calls this method.
	 */
	private void setFilters() {
		getLargeFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		getMediumFont().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		for (Texture t : getUiSkin().getAtlas().getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	public void clear() {
		// Unloads every asset, so later getter calls throw because the assets are no longer
		// loaded.
		manager.clear();
	}

	public void finishLoading() {
		manager.finishLoading();
		setFilters();
	}

	public BitmapFont getLargeFont() {
		// Both fonts are read from the skin, so they share its loading and filtering.
		return getUiSkin().getFont("large-font");
	}

	public BitmapFont getMediumFont() {
		return getUiSkin().getFont("medium-font");
	}

	public Music getGameMusic() {
		return manager.get("data/She Sells Sea Shells 2005.ogg", Music.class);
	}

	public Skin getUiSkin() {
		// Loading blocks here only while the skin is still queued.
		if (!manager.isLoaded("data/ui.json", Skin.class)) {
			manager.finishLoading();
		}
		return manager.get("data/ui.json", Skin.class);
	}

	public TextureAtlas getAtlas() {
		return getUiSkin().getAtlas();
	}

	public Sound getSwapSound() {
		return manager.get("data/swap.wav", Sound.class);
	}

	public Sound getCrashSound() {
		return manager.get("data/crash.wav", Sound.class);
	}
}
