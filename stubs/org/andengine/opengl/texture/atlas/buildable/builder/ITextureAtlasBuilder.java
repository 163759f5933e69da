// Stand-in for AndEngine's ITextureAtlasBuilder: an atlas layout strategy, and the exception a build may throw.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
	class TextureAtlasBuilderException extends Exception {
	}
}
