// Stand-in for AndEngine's SoundManager: the manager sounds are created for.
package org.andengine.audio.sound;

public class SoundManager {
}
