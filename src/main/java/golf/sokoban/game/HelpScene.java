package golf.sokoban.game;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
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
		scene = new Scene();

		final VertexBufferObjectManager pVertexBufferObject = base
				.getVertexBufferObjectManager();

		scene.setBackground(new SpriteBackground(new Sprite(0, 0, base._worldBG,
				pVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		}));

		// Half-transparent black dims the background behind the text.
		Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
				base.CAMERA_HEIGHT, pVertexBufferObject);
		dark.setColor(Color.BLACK);
		dark.setAlpha(0.5f);
		scene.attachChild(dark);

		Text help = new Text(base.CAMERA_WIDTH*0.06f, base.CAMERA_WIDTH*0.1f, base.helpFont, base.help_text, pVertexBufferObject);
		scene.attachChild(help);

		Rectangle dark1 = new Rectangle(0, 0, base.CAMERA_WIDTH*3,
				base.CAMERA_HEIGHT, base.getVertexBufferObjectManager());
		dark1.setColor(Color.BLACK);
		dark1.registerEntityModifier(new AlphaModifier(0.2f,1, 0));
		scene.attachChild(dark1);

		base.getEngine().setScene(scene);
	}

}
