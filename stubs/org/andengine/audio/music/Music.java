// Stand-in for AndEngine's Music: playing, looping and volume kept as state; nothing is heard.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying, mLooping;
	private float mVolume = 1;

	public void play() { mPlaying = true; }
	public void pause() { mPlaying = false; }
	public void stop() { mPlaying = false; }
	public boolean isPlaying() { return mPlaying; }
	public boolean isLooping() { return mLooping; }
	public void setLooping(boolean pLooping) { mLooping = pLooping; }
	public float getVolume() { return mVolume; }
	public void setVolume(float pVolume) { mVolume = pVolume; }
}
