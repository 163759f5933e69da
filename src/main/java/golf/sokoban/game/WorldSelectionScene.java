package golf.sokoban.game;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * World selection: one button a world, 30 levels each. A world whose levels exist opens its level
 * selection.
 */
public class WorldSelectionScene {

	Scene scene;

	StartActivity base;
	SceneManager sm;

	public WorldSelectionScene(StartActivity base, SceneManager sm) {
		this.base = base;
		this.sm = sm;
	}

	public void showScene() {
		scene = sm.worldsScene();

		final VertexBufferObjectManager pVertexBufferObject = base
				.getVertexBufferObjectManager();

		ITextureRegion[] worlds = { base._world01, base._world02, base._world03, base._world04 };
		// Rows of a fifth of the height from 0.1H down, each button at most 0.6W wide and 0.18H
		// tall, keeping its proportions.
		for (int k = 0; k < worlds.length; k++) {
			final int world = k;
			Sprite w = new Sprite(0, 0, worlds[k], pVertexBufferObject) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// A world is open only when all of its levels exist.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
							&& base.LEVELS.length >= 30 * (world + 1)) {
						if (base.isSound) base.select.play();
						base.world = world;
						sm.loadLevelSelectionScene();
					}
					return true;
				}
			};
			float s = Math.min(base.CAMERA_WIDTH * 0.6f / w.getWidth(),
					base.CAMERA_HEIGHT * 0.18f / w.getHeight());
			w.setSize(w.getWidth() * s, w.getHeight() * s);
			w.setPosition((base.CAMERA_WIDTH - w.getWidth()) / 2,
					base.CAMERA_HEIGHT * (0.1f + 0.2f * k));
			scene.registerTouchArea(w);
			scene.attachChild(w);
		}

		sm.show(scene);
	}

}
