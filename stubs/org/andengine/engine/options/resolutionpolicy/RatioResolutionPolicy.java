// Stand-in for AndEngine's RatioResolutionPolicy: keeps the width and height whose ratio is kept.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mWidth, mHeight;

	public RatioResolutionPolicy(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
