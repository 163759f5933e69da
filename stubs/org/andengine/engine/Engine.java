// Stand-in for AndEngine's Engine: ticks the scene on the main looper about 60 times a second and routes touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;

public class Engine {
	/**
	 * Each tick is posted 16 ms after the previous one ends, so the rate falls a little below 60
	 * per second. AndEngine's Engine instead loops on its own update thread, so there updates and
	 * touches run off the main thread.
	 */
	private static final long TICK_MILLISECONDS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::onTick;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMilliseconds;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public Scene getScene() { return mScene; }
	public void setScene(Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public MusicManager getMusicManager() { return mMusicManager; }
	public SoundManager getSoundManager() { return mSoundManager; }
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMilliseconds = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLISECONDS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** One tick: the engine's update handlers, then the scene, then the camera's HUD. */
	private void onTick() {
		long now = SystemClock.uptimeMillis();
		float seconds = (now - mLastTickMilliseconds) / 1000f;
		mLastTickMilliseconds = now;
		for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
			handler.onUpdate(seconds);
		}
		Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(seconds);
		}
		HUD hud = getCamera().getHUD();
		if (hud != null) {
			hud.onUpdate(seconds);
		}
		if (mRunning) {
			mHandler.postDelayed(mTick, TICK_MILLISECONDS);
		}
	}

	/** Gives a touch in camera units to the HUD, and to the scene if the HUD did not take it. */
	public void onTouchEvent(TouchEvent pTouchEvent) {
		HUD hud = getCamera().getHUD();
		if ((hud == null || !hud.onSceneTouchEvent(pTouchEvent)) && mScene != null) {
			mScene.onSceneTouchEvent(pTouchEvent);
		}
	}
}
