/*
 * Builds the help screen on a fresh worlds-background scene from SceneManager. It dims that scene
 * with half-transparent black, lays base.help_text over it, then hands it to SceneManager.show,
 * which makes it current behind a fade.
 */
package golf.sokoban.game;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Help screen: the help text over the worlds background.
 */
public class HelpScene {

	Scene scene;

	StartActivity base;
	SceneManager sm;

	public HelpScene(StartActivity base, SceneManager sm) {
		this.base = base;
		this.sm = sm;
	}

	public void showScene() {
		scene = sm.worldsScene();

		final VertexBufferObjectManager pVertexBufferObject = base
				.getVertexBufferObjectManager();

		// Half-transparent black dims the background behind the text.
		Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
				base.CAMERA_HEIGHT, pVertexBufferObject);
		dark.setColor(Color.BLACK);
		dark.setAlpha(0.5f);
		scene.attachChild(dark);

		// Both offsets use the camera width, so the text starts 6% across and a tenth of the width
		// down.
		Text help = new Text(base.CAMERA_WIDTH*0.06f, base.CAMERA_WIDTH*0.1f, base.helpFont, base.help_text, pVertexBufferObject);
		scene.attachChild(help);

		sm.show(scene);
	}

}
