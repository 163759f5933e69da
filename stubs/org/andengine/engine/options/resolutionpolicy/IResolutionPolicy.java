// Stand-in for AndEngine's IResolutionPolicy: how the game's view is fitted to the screen.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
