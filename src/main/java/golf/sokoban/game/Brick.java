package golf.sokoban.game;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A brick that the player pushes. Keeps its grid column in xX and its row in yY, like Player.
 */
public class Brick extends Sprite {

	public int xX;
	public int yY;
	public int SIZE;

	public Brick(float pX, float pY, int x, int y, int size,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		xX = x;
		yY = y;
		SIZE = size;
	}
}
