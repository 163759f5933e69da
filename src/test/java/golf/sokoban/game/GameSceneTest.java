/*
 * Exercises the game screen through player input. Each test seeds progress with play, may swap in
 * a small ASCII level, then taps cells, footer buttons, the completion panel or dialog buttons. It
 * checks sprite positions, the score text, saved progress and the static GameScene.LEVEL. Timing
 * matters: every tap idles 0.3 s, and the extra idle calls let walks, hints and the completion
 * panel finish before assertions.
 */
package golf.sokoban.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import golf.sokoban.game.StartActivity.SceneType;
import java.io.FileInputStream;
import java.util.Calendar;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class GameSceneTest extends GameHarness {

	/**
	 * x is the column and y the row. From (1,1) the golfer reaches (1,3) only through the gap at
	 * column 3, in six steps: (2,1), (3,1), (3,2), (3,3), (2,3), (1,3). The floor at (6,1) is
	 * walled off.
	 */
	static final String[] MAZE = {
			"########",
			"#@   # #",
			"### ####",
			"#   $.##",
			"########" };

	static final String[] PUSHES = {
			"########",
			"#      #",
			"#@$ $  #",
			"#  $#  #",
			"#.... .#",
			"########" };

	/** One push to the left finishes it. */
	static final String[] ONE_PUSH = {
			"#####",
			"#.$@#",
			"#####" };

	/**
	 * Asserts that the entity sits on the pixel position of grid cell (x, y), within 0.01.
	 */
	private void at(Entity e, int x, int y) {
		assertEquals(cell(x, y).getX(), e.getX(), 0.01f);
		assertEquals(cell(x, y).getY(), e.getY(), 0.01f);
	}

	@Test
	public void tapOnAFloorCellWalksTheShortestPath() throws Exception {
		// Index 1 shows as "Level: 2". Saving progress 1 first makes that level open.
		play(1, MAZE);
		tap(cell(1, 3));
		// After the tap's 0.3 s the walk has counted no moves yet; 0.2 s later all six are
		// counted.
		assertEquals(" Level: 2 Moves: 0 Pushes: 0", score());
		idle(0.2);
		assertEquals(" Level: 2 Moves: 6 Pushes: 0", score());
		at(player(), 1, 3);
		// (6,1) is unreachable floor and (0,0) is a wall, so neither tap moves the golfer or adds
		// moves.
		tap(cell(6, 1));
		tap(cell(0, 0));
		idle(0.5);
		at(player(), 1, 3);
		assertEquals(" Level: 2 Moves: 6 Pushes: 0", score());
	}

	@Test
	public void tapOnANeighbouringBrickPushesItWhenTheCellBeyondIsFree() throws Exception {
		play(1, PUSHES);
		// The brick at (2,2) is next to the golfer and (3,2) is free, so it moves one cell: one
		// move, one push.
		tap(cell(2, 2));
		at(brick(0), 3, 2);
		at(player(), 2, 2);
		assertEquals(" Level: 2 Moves: 1 Pushes: 1", score());
		// Brick 1 at (4,2) now stands beyond brick 0, so the push is refused.
		tap(cell(3, 2));
		at(brick(0), 3, 2);
		tap(cell(2, 3));
		idle(0.2);
		// The golfer has walked to (2,3). The wall at (4,3) blocks brick 2, and brick 1 at (4,2)
		// is not next to the golfer, so the count stays at 2 moves and 1 push.
		tap(cell(3, 3));
		at(brick(2), 3, 3);
		tap(cell(4, 2));
		at(brick(1), 4, 2);
		assertEquals(" Level: 2 Moves: 2 Pushes: 1", score());
	}

	@Test
	public void aTargetTheGolferLeavesStillTakesTheBrick() throws Exception {
		play(1, "#######",
				"# .$ @#",
				"#     #",
				"#######");
		// The golfer walks round through row 2 onto the target, then back to (4,1). Pushing the
		// brick onto the cell it stood on must still complete the level.
		tap(cell(2, 1));
		idle(0.2);
		at(player(), 2, 1);
		tap(cell(4, 1));
		idle(0.2);
		tap(cell(3, 1));
		idle(1);
		assertNotNull(panel());
	}

	@Test
	public void undoAndRedoStepThroughWalksAndPushes() throws Exception {
		play(1, PUSHES);
		tap(cell(2, 2));
		tap(cell(2, 1));
		// The first undo takes back the walk; the second takes back the push, restoring the brick
		// and a 0/0 score.
		tap(footer(0));
		at(player(), 2, 2);
		assertEquals(" Level: 2 Moves: 1 Pushes: 1", score());
		tap(footer(0));
		at(player(), 1, 2);
		at(brick(0), 2, 2);
		assertEquals(" Level: 2 Moves: 0 Pushes: 0", score());
		// Two redos replay the push and the walk in order.
		tap(footer(1));
		tap(footer(1));
		at(brick(0), 3, 2);
		at(player(), 2, 1);
		assertEquals(" Level: 2 Moves: 2 Pushes: 1", score());
		tap(footer(0));
		tap(cell(1, 1));
		// A new walk after an undo drops the undone step. Redo then changes nothing, leaving 1 + 2
		// = 3 moves.
		tap(footer(1));
		at(player(), 1, 1);
		assertEquals(" Level: 2 Moves: 3 Pushes: 1", score());
	}

	@Test
	public void restartAsksAndYesReloadsTheLevel() throws Exception {
		play(1, PUSHES);
		tap(cell(2, 2));
		tap(footer(2));
		Dialog ask = dialog();
		assertEquals(app().getString(R.string.restart_level), message(ask));
		// Button02 refuses the restart and keeps the pushed position.
		click(ask, R.id.Button02);
		at(player(), 2, 2);
		Scene played = scene();
		tap(footer(2));
		// Button01 replaces the scene and resets positions and score.
		click(dialog(), R.id.Button01);
		assertNotSame(played, scene());
		at(player(), 1, 2);
		at(brick(0), 2, 2);
		assertEquals(" Level: 2 Moves: 0 Pushes: 0", score());
	}

	@Test
	public void lastBrickOnATargetCompletesAndSavesTheLevel() throws Exception {
		// No rows are given, so the game's own first level is played. The test relies on walking
		// to (4,5) not finishing it and the push from (3,5) finishing it.
		play(0);
		tap(cell(4, 5));
		idle(1);
		assertNull(panel());
		tap(cell(3, 5));
		idle(1);
		assertNotNull(panel());
		// Completion raises lastlevel to 1 and writes it as the first byte of the "level" file.
		assertEquals(1, game.lastlevel);
		try (FileInputStream in = app().openFileInput("level")) {
			assertEquals(1, in.read());
		}
		// Panel button 0 returns to level selection and swaps the menu music back in.
		tapPanel(0);
		assertEquals(SceneType.LEVEL_SELECTION, game.currentScene);
		assertTrue(game.menuMusic.isPlaying());
		assertFalse(game.gameMusic.isPlaying());
		launch();
		// Sprite 2 is the menu's play button and sprite 0 the first world.
		tap(sprite(2));
		tap(sprite(0));
		assertSame(game._level_passed, sprite(0).getTextureRegion());
		assertSame(game._level_open, sprite(1).getTextureRegion());
	}

	/**
	 * In ONE_PUSH the golfer at (3,1) pushes the brick from (2,1) onto the target at (1,1).
	 */
	private void complete(int index) throws Exception {
		play(index, ONE_PUSH);
		tap(cell(2, 1));
		idle(1);
		assertNotNull(panel());
	}

	@Test
	public void panelRestartsOrGoesOnAndAdvancesTheWorld() throws Exception {
		// Restart keeps level 3. Completing it again raises lastlevel from 3 to 4.
		complete(3);
		tapPanel(1);
		assertEquals(3, GameScene.LEVEL);
		assertNull(panel());
		tap(cell(2, 1));
		idle(1);
		assertEquals(4, game.lastlevel);
		// Next from 29 goes to 30 and world 1; from 59 it goes to 60 and world 2. Each 30-level
		// boundary moves the world.
		complete(29);
		tapPanel(2);
		assertEquals(30, GameScene.LEVEL);
		assertEquals(1, game.world);
		complete(59);
		tapPanel(2);
		assertEquals(60, GameScene.LEVEL);
		assertEquals(2, game.world);
	}

	@Test
	public void lastLevelHasNoNextAndRateLevelsOpenTheStore() throws Exception {
		// After level 89 the next button is drawn at half alpha and tapping it stays on 89.
		complete(89);
		assertNull(text("SKIP"));
		Sprite next = (Sprite) panel().getChildByIndex(2);
		assertEquals(0.5f, next.getAlpha(), 0);
		tapPanel(2);
		assertEquals(89, GameScene.LEVEL);
		assertNotNull(panel());
		// A tap on the panel centre starts nothing after level 89, but after level 6 it opens the
		// store page as ACTION_VIEW.
		tap(panel());
		assertNull(shadowOf(app()).getNextStartedActivity());
		complete(6);
		tap(panel());
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=golf.sokoban.game", store.getDataString());
	}

	@Test
	public void skipUnlocksTheNextLevelOnceADay() throws Exception {
		// Level 4 at the edge of progress shows SKIP. Button02 declines it; Button01 opens level 5
		// and raises lastlevel.
		play(4);
		tap(text("SKIP"));
		Dialog ask = dialog();
		assertEquals(app().getString(R.string.skip_message), message(ask));
		click(ask, R.id.Button02);
		assertEquals(4, GameScene.LEVEL);
		tap(text("SKIP"));
		click(dialog(), R.id.Button01);
		assertEquals(5, GameScene.LEVEL);
		assertEquals(5, game.lastlevel);
		assertNull(text("SKIP"));
		launch();
		openLevel(5);
		assertNull(text("SKIP"));
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// today % 365 + 1 is never today: for example 364 gives 365 and 365 gives 1. The stored
		// day therefore looks past and SKIP returns.
		prefs("options").edit().putInt("day", today % 365 + 1).commit();
		launch();
		openLevel(5);
		assertNotNull(text("SKIP"));
	}

	/**
	 * True when any sprite other than a cell, brick or golfer has its centre within 0.5 px of the
	 * cell's centre on both axes.
	 */
	private boolean hintOn(Cell cell) {
		for (Sprite s : children(scene(), Sprite.class))
			if (!(s instanceof Cell || s instanceof Brick || s instanceof Player) && Math.abs(s.getX() + s.getWidth() / 2 - cell.getX() - cell.getWidth() / 2) < 0.5f
					&& Math.abs(s.getY() + s.getHeight() / 2 - cell.getY() - cell.getHeight() / 2) < 0.5f)
				return true;
		return false;
	}

	@Test
	public void tutorialPointsAtTheCellThenAtTheBrick() throws Exception {
		play(0);
		// The hint on (4,5) is absent 0.9 s after opening and present 0.4 s later. After the walk,
		// the hint on (3,5) appears between 3.5 s and 4.1 s.
		idle(0.9);
		assertFalse(hintOn(cell(4, 5)));
		idle(0.4);
		assertTrue(hintOn(cell(4, 5)));
		tap(cell(4, 5));
		idle(3.5);
		assertFalse(hintOn(cell(3, 5)));
		idle(0.6);
		assertTrue(hintOn(cell(3, 5)));
	}
}
