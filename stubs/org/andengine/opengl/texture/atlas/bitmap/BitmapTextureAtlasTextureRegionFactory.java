// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from the PNG asset's own header.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.BaseTextureRegion;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	/** Reads width and height from the PNG's IHDR chunk; a missing asset or a region leaving the atlas throws. */
	public static ITextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		int width, height;
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(sAssetBasePath + pAssetPath))) {
			in.readFully(new byte[16]);
			width = in.readInt();
			height = in.readInt();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		if (pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
			throw new IllegalArgumentException(sAssetBasePath + pAssetPath + " does not fit the atlas at " + pX + "," + pY);
		}
		return new BaseTextureRegion(pAtlas, width, height);
	}
}
