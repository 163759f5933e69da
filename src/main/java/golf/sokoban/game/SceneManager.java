package golf.sokoban.game;

import golf.sokoban.game.StartActivity.SceneType;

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
}
