package golf.sokoban.game;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Level selection for the 30 levels of base.world: levels below base.lastlevel are passed, the one
 * at it is open and those above it are locked. Passed and open levels start on a tap.
 */
public class LevelSelectionScene {

	Scene scene;

	StartActivity base;
	SceneManager sm;

	public LevelSelectionScene(StartActivity base, SceneManager sm) {
		this.base = base;
		this.sm = sm;
	}

	public void showScene() {
		scene = sm.worldsScene();

		final VertexBufferObjectManager pVertexBufferObject = base
				.getVertexBufferObjectManager();

		// Five columns and six rows of squares of side W/6 or H/9, whichever is smaller, a fifth
		// of a side apart, centred across and starting at 0.15H.
		float side = Math.min(base.CAMERA_WIDTH / 6f, base.CAMERA_HEIGHT / 9f);
		float gap = side / 5;
		float left = (base.CAMERA_WIDTH - 5 * side - 4 * gap) / 2;
		for (int n = 0; n < 30; n++) {
			final int level = base.world * 30 + n;
			ITextureRegion tr;
			if (level < base.lastlevel) tr = base._level_passed;
			else if (level == base.lastlevel) tr = base._level_open;
			else tr = base._level_locked;

			Sprite icon = new Sprite(left + (n % 5) * (side + gap),
					base.CAMERA_HEIGHT * 0.15f + (n / 5) * (side + gap), tr, pVertexBufferObject) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (base.isSound) base.select.play();
						sm.loadGameScene(level);
					}
					return true;
				}
			};
			icon.setSize(side, side);
			scene.attachChild(icon);
			// Locked levels show no number and take no touch.
			if (level <= base.lastlevel) {
				Text number = new Text(0, 0, base.mFont, String.valueOf(level + 1), pVertexBufferObject);
				number.setPosition(icon.getX() + (side - number.getWidth()) / 2,
						icon.getY() + (side - number.getHeight()) / 2);
				scene.attachChild(number);
				scene.registerTouchArea(icon);
			}
		}

		sm.show(scene);
	}

}
