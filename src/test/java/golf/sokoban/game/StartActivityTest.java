/*
 * Checks the activity's lifecycle: the splash handing over to the menu and the back key stepping
 * up one screen at a time, with confirm dialogs on the game and the menu. It also checks music
 * following pause and resume, and the launch-counting rate prompt. The helpers build fresh
 * activities and read dialogs from ShadowDialog.
 */
package golf.sokoban.game;

import static org.junit.Assert.*;

import android.app.Dialog;
import golf.sokoban.game.StartActivity.SceneType;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartActivityTest extends GameHarness {

	@Test
	public void splashFadesToTheMenuWithMusicAfterASecond() {
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		game = controller.get();
		Scene splash = scene();
		assertEquals(SceneType.SPLASH, game.currentScene);
		assertNotNull(splash);
		// The splash is still current at 0.5 s and replaced by 1.1 s.
		idle(0.5);
		assertSame(splash, scene());
		idle(0.6);
		assertNotSame(splash, scene());
		assertEquals(SceneType.MAIN, game.currentScene);
		assertTrue(game.menuMusic.isPlaying());
	}

	@Test
	public void backStepsUpFromEveryScreen() {
		launch();
		tap(sprite(3));
		assertEquals(SceneType.OPTIONS, game.currentScene);
		back();
		assertEquals(SceneType.MAIN, game.currentScene);
		tap(sprite(4));
		assertEquals(SceneType.HELP, game.currentScene);
		back();
		assertEquals(SceneType.MAIN, game.currentScene);
		openLevel(0);
		assertEquals(SceneType.GAME, game.currentScene);
		// Back on the game stays put and asks whether to quit the level; Button02 keeps playing.
		back();
		assertEquals(SceneType.GAME, game.currentScene);
		Dialog quitLevel = dialog();
		assertEquals(game.getString(R.string.quit_level), message(quitLevel));
		click(quitLevel, R.id.Button02);
		assertFalse(quitLevel.isShowing());
		assertEquals(SceneType.GAME, game.currentScene);
		back();
		click(dialog(), R.id.Button01);
		assertEquals(SceneType.LEVEL_SELECTION, game.currentScene);
		assertTrue(game.menuMusic.isPlaying());
		assertFalse(game.gameMusic.isPlaying());
		back();
		assertEquals(SceneType.WORLD_SELECTION, game.currentScene);
		back();
		assertEquals(SceneType.MAIN, game.currentScene);
		// Back on the menu only shows the quit dialog; the activity is not finishing.
		back();
		assertEquals(game.getString(R.string.quit_game), message(dialog()));
		assertTrue(dialog().isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void pauseAndResumeStopAndRestartTheSceneTrack() {
		launch();
		// Pause stops whichever track the current scene uses, and resume restarts that same track.
		controller.pause();
		assertFalse(game.menuMusic.isPlaying());
		controller.resume();
		assertTrue(game.menuMusic.isPlaying());
		openLevel(0);
		assertTrue(game.gameMusic.isPlaying());
		assertFalse(game.menuMusic.isPlaying());
		controller.pause();
		assertFalse(game.gameMusic.isPlaying());
		controller.resume();
		assertTrue(game.gameMusic.isPlaying());
		assertFalse(game.menuMusic.isPlaying());
	}

	@Test
	public void musicOffPlaysNothingOnResume() {
		// The music preference is stored before launch, so nothing plays even after resume.
		prefs("options").edit().putBoolean("music", false).commit();
		launch();
		assertFalse(game.menuMusic.isPlaying());
		controller.pause();
		controller.resume();
		assertFalse(game.menuMusic.isPlaying());
		assertFalse(game.gameMusic.isPlaying());
	}

	/**
	 * Seeds the count and first-launch time, then runs one launch, so the rater sees launches + 1.
	 * It returns the latest dialog only while it shows, because that dialog may be an older,
	 * dismissed one.
	 */
	private Dialog launchCounted(long launches, long daysAgo) {
		prefs("apprater").edit().putLong("launch_count", launches)
				.putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000).commit();
		Robolectric.buildActivity(StartActivity.class).setup();
		Dialog d = dialog();
		return d != null && d.isShowing() ? d : null;
	}

	@Test
	public void rateDialogAsksFromTheSeventhLaunchAndThreeDays() {
		// 5 + 1 = 6 launches is too few. 6 + 1 = 7 after 2 days is too soon. 7 launches after 3
		// days asks.
		assertNull(launchCounted(5, 10));
		assertNull(launchCounted(6, 2));
		Dialog rate = launchCounted(6, 3);
		assertNotNull(rate);
		assertEquals(app().getString(R.string.rate_text_begin) + "Golf Sokoban" + app().getString(R.string.rate_text_end),
				message(rate));
		// The later button sets nothing, so the next launch asks again.
		click(rate, R.id.Button02);
		assertFalse(rate.isShowing());
		// Rate sets never-again, so the launch at 8 and 4 days shows no dialog.
		rate = launchCounted(7, 3);
		click(rate, R.id.Button01);
		assertEquals("market://details?id=golf.sokoban.game",
				Shadows.shadowOf(app()).getNextStartedActivity().getDataString());
		assertNull(launchCounted(8, 4));
	}

	@Test
	public void rateDialogNeverStopsAsking() {
		// Button03 also sets never-again, so the next qualifying launch stays silent.
		click(launchCounted(9, 5), R.id.Button03);
		assertNull(launchCounted(10, 6));
	}
}
