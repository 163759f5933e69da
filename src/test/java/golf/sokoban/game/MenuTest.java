/*
 * Drives the main menu and the screens it opens. Menu sprites are picked by attach order: 0 share,
 * 1 promo, 2 play, 3 options, 4 help, 5 quit. Each test checks the resulting SceneType, started
 * intents, dialog buttons, option preferences or level icons, and uses back() to return to the
 * menu between screens.
 */
package golf.sokoban.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import golf.sokoban.game.StartActivity.SceneType;
import java.security.Permission;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class MenuTest extends GameHarness {

	@Test
	public void playOptionsAndHelpOpenTheirScreens() {
		launch();
		tap(sprite(2));
		assertEquals(SceneType.WORLD_SELECTION, game.currentScene);
		back();
		tap(sprite(3));
		assertEquals(SceneType.OPTIONS, game.currentScene);
		back();
		tap(sprite(4));
		assertEquals(SceneType.HELP, game.currentScene);
		assertNotNull(text(app().getString(R.string.help)));
	}

	@Test
	public void shareAndPromoOpenTheirLinks() {
		launch();
		// Share starts an ACTION_SEND whose text is the game's store link.
		tap(sprite(0));
		Intent share = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=golf.sokoban.game", share.getStringExtra(Intent.EXTRA_TEXT));
		// The promo icon's left edge, clear of the help button that it overlaps on this screen.
		Sprite promo = sprite(1);
		tap(promo.getX() + promo.getWidth() / 10, promo.getY() + promo.getHeight() / 2);
		assertEquals("market://details?id=timons.birthday.com", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void quitAsksThenStaysOrExits() {
		launch();
		tap(sprite(5));
		Dialog quit = dialog();
		assertEquals(app().getString(R.string.quit_game), message(quit));
		// Button02 only dismisses the quit dialog and leaves the menu current.
		click(quit, R.id.Button02);
		assertFalse(quit.isShowing());
		assertEquals(SceneType.MAIN, game.currentScene);
		tap(sprite(5));
		// The replacement manager turns System.exit into a SecurityException carrying the status,
		// so the test JVM keeps running. Its empty checkPermission lets every other check pass,
		// including restoring the previous manager in finally.
		SecurityManager none = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The button is clicked directly rather than through click(), since the exit throws
			// before any idle could run.
			dialog().findViewById(R.id.Button01).performClick();
			fail("yes did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
	}

	@Test
	public void togglesSwitchAtOnceAndPersist() {
		launch();
		tap(sprite(3));
		// Options sprites in attach order: music check, music toggle, sound check, sound toggle.
		Sprite musicCheck = sprite(0), musicOn = sprite(1), soundCheck = sprite(2), soundOn = sprite(3);
		// Each toggle flips its check mark, the live flag and the "options" preference at once;
		// music also stops or starts the menu track.
		tap(musicOn);
		assertFalse(musicCheck.isVisible());
		assertFalse(game.menuMusic.isPlaying());
		assertFalse(prefs("options").getBoolean("music", true));
		tap(musicOn);
		assertTrue(musicCheck.isVisible());
		assertTrue(game.menuMusic.isPlaying());
		assertTrue(prefs("options").getBoolean("music", false));
		tap(soundOn);
		assertFalse(soundCheck.isVisible());
		assertFalse(game.isSound);
		assertFalse(prefs("options").getBoolean("sound", true));
		// Music is switched off again, so the relaunch must read both settings as off from
		// preferences.
		tap(musicOn);
		launch();
		assertFalse(game.isMusic);
		assertFalse(game.isSound);
		assertFalse(game.menuMusic.isPlaying());
		tap(sprite(3));
		assertFalse(sprite(0).isVisible());
		assertFalse(sprite(2).isVisible());
	}

	@Test
	public void levelSelectionShowsSavedProgressAndStartsOpenLevels() throws Exception {
		// Progress 33 puts world 1 (levels 30–59) at 30–32 passed, 33 open and 34 on locked.
		saveProgress(33);
		launch();
		tap(sprite(2));
		// Sprite 3 is the fourth world, which this test expects to stay closed.
		tap(sprite(3));
		assertEquals(SceneType.WORLD_SELECTION, game.currentScene);
		tap(sprite(1));
		assertEquals(SceneType.LEVEL_SELECTION, game.currentScene);
		assertEquals(1, game.world);
		assertSame(game._level_passed, sprite(2).getTextureRegion());
		assertSame(game._level_open, sprite(3).getTextureRegion());
		assertSame(game._level_locked, sprite(4).getTextureRegion());
		// Only the three passed levels and the open one get number labels, "31" to "34". Locked
		// icons have none.
		assertEquals(4, children(scene(), Text.class).size());
		assertNotNull(text("34"));
		// The locked icon is not a touch area, so the tap does nothing.
		tap(sprite(4));
		assertEquals(SceneType.LEVEL_SELECTION, game.currentScene);
		// Passed level 32 opens and game music replaces menu music.
		tap(sprite(2));
		assertEquals(SceneType.GAME, game.currentScene);
		assertEquals(32, GameScene.LEVEL);
		assertTrue(game.gameMusic.isPlaying());
		assertFalse(game.menuMusic.isPlaying());
		// Back on the game asks first; Button01 confirms and returns to level selection.
		back();
		click(dialog(), R.id.Button01);
		tap(sprite(3));
		assertEquals(33, GameScene.LEVEL);
	}
}
