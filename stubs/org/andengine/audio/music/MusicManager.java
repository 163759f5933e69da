// Stand-in for AndEngine's MusicManager: the manager music is created for.
package org.andengine.audio.music;

public class MusicManager {
}
