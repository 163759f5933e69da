// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: keeps its spacings and padding.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
	private final int[] mSpacings;

	public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
		mSpacings = new int[] {pBorderSpacing, pSourceSpacing, pSourcePadding};
	}
}
