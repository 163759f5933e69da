// Stand-in for AndEngine's ScreenOrientation: the orientation the game asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
