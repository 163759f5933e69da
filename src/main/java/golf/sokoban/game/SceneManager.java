package golf.sokoban.game;

import golf.sokoban.game.StartActivity.SceneType;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/**
 * Builds each screen and records in base.currentScene which one shows, for the back key and for
 * the track that resumes.
 */
public class SceneManager {

	StartActivity base;

	public SceneManager(StartActivity base) {
		this.base = base;
	}

	public void loadMenuScene() {
		base.currentScene = SceneType.MAIN;
		new MenuScene(base, this).showScene();
	}

	public void loadOptionsScene() {
		base.currentScene = SceneType.OPTIONS;
		new OptionsScene(base, this).showScene();
	}

	public void loadHelpScene() {
		base.currentScene = SceneType.HELP;
		new HelpScene(base, this).showScene();
	}

	public void loadWorldSelectionScene() {
		base.currentScene = SceneType.WORLD_SELECTION;
		new WorldSelectionScene(base, this).showScene();
	}

	public void loadLevelSelectionScene() {
		base.currentScene = SceneType.LEVEL_SELECTION;
		new LevelSelectionScene(base, this).showScene();
	}

	public void loadGameScene(int level) {
		// The ways back to the menus swap the menu music back in.
		if (base.isMusic) {
			base.menuMusic.pause();
			base.gameMusic.play();
		}
		base.currentScene = SceneType.GAME;
		new GameScene(base, this, level).showScene();
	}

	/** A new scene over the worlds background, dithered as the other menu backgrounds are. */
	Scene worldsScene() {
		Scene scene = new Scene();
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, base._worldBG,
				base.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		}));
		return scene;
	}

	/**
	 * Makes the scene current behind a black cover that clears over 0.2 s. Attached last, the cover
	 * is drawn over everything else.
	 */
	void show(Scene scene) {
		Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH*3,
				base.CAMERA_HEIGHT, base.getVertexBufferObjectManager());
		dark.setColor(Color.BLACK);
		dark.registerEntityModifier(new AlphaModifier(0.2f,1, 0));
		scene.attachChild(dark);
		base.getEngine().setScene(scene);
	}
}
