// Stand-in for AndEngine's Sound: keeps its volume; play() makes no sound.
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;

	public void play() {
	}

	public void setVolume(float pVolume) { mVolume = pVolume; }
}
