package golf.sokoban.game;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One tile of the level grid. Keeps its grid column in xX and its row in yY, beside the sprite's
 * own pixel position.
 */
public class Cell extends Sprite {

	public int xX;
	public int yY;

	public Cell(float pX, float pY, int x, int y,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		xX = x;
		yY = y;
	}
}
