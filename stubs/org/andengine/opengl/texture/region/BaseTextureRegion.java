// Stand-in for AndEngine's BaseTextureRegion: a region of a texture, of a given size.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class BaseTextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mWidth, mHeight;

	public BaseTextureRegion(ITexture pTexture, float pWidth, float pHeight) {
		mTexture = pTexture;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
}
