// Stand-in for AndEngine's TextureManager: keeps the textures it is asked to load.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	private final List<ITexture> mTexturesLoaded = new ArrayList<>();

	public void loadTexture(ITexture pTexture) { mTexturesLoaded.add(pTexture); }
}
