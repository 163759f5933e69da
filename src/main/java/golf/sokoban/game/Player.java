/*
 * A Sprite that also carries the grid coordinates xX and yY and a SIZE value, all stored once in
 * the constructor next to its pixel position.
 */
package golf.sokoban.game;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Player extends Sprite {

	public int xX;
	public int yY;
	public int SIZE;

	public Player(float pX, float pY, int x, int y, int size,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		xX = x;
		yY = y;
		SIZE = size;
	}
}
