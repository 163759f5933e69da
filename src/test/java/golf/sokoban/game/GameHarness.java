package golf.sokoban.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game as a player does: launches StartActivity in Robolectric, taps its surface view,
 * presses back, clicks dialog buttons and runs the looper clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	ActivityController<StartActivity> controller;
	StartActivity game;

	/** Launches the game and runs it past the splash to the menu. */
	StartActivity launch() {
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		game = controller.get();
		idle(1.2);
		return game;
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	Scene scene() {
		return game.getEngine().getScene();
	}

	/** A finger down and up at one point, then time for the fade or step it starts. */
	void tap(float x, float y) {
		game.mRenderSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		game.mRenderSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle(0.3);
	}

	void tap(Entity e) {
		tap(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
	}

	void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.3);
	}

	static <T extends Entity> List<T> children(Entity parent, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (int i = 0; i < parent.getChildCount(); i++)
			if (type.isInstance(parent.getChildByIndex(i))) list.add(type.cast(parent.getChildByIndex(i)));
		return list;
	}

	/** The menu's, selection screens' or options' sprites in the order they were attached. */
	Sprite sprite(int index) {
		return children(scene(), Sprite.class).get(index);
	}

	Text text(String start) {
		for (Text t : children(scene(), Text.class))
			if (t.getText().toString().startsWith(start)) return t;
		return null;
	}

	Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String message(Dialog d) {
		return ((TextView) d.findViewById(R.id.TextView02)).getText().toString();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle(0.3);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Writes the progress file the way the game saves it. */
	static void saveProgress(int lastlevel) throws IOException {
		try (FileOutputStream fos = app().openFileOutput("level", Context.MODE_PRIVATE)) {
			fos.write(lastlevel);
		}
	}

	/** From the menu: play, the level's world, then the level's icon. */
	void openLevel(int level) {
		tap(StartActivity.CAMERA_WIDTH / 2f, StartActivity.CAMERA_HEIGHT / 2f);
		tap(sprite(level / 30));
		tap(sprite(level % 30));
	}

	/** A level from rows: # wall, space floor, . target, $ brick, @ player, - nothing. */
	static String level(String... rows) {
		StringBuilder s = new StringBuilder(rows.length + ", " + rows[0].length());
		for (String row : rows)
			for (char c : row.toCharArray())
				s.append(", ").append(c == '#' ? 20 : "-@$. ".indexOf(c));
		return s.toString();
	}

	/** Launches with the progress at the level, puts the rows (if any) in its place and opens it. */
	void play(int index, String... rows) throws IOException {
		saveProgress(index);
		launch();
		if (rows.length > 0) game.LEVELS[index] = level(rows);
		openLevel(index);
	}

	Cell cell(int x, int y) {
		for (Cell c : children(scene(), Cell.class))
			if (c.xX == x && c.yY == y) return c;
		return null;
	}

	Player player() {
		return children(scene(), Player.class).get(0);
	}

	/** Bricks are numbered in row-major order, as the game numbers them. */
	Brick brick(int index) {
		return children(scene(), Brick.class).get(index);
	}

	String score() {
		return text(" Level").getText().toString();
	}

	/** The footer's buttons from left to right: undo, redo, restart. */
	Sprite footer(int index) {
		List<Sprite> buttons = new ArrayList<>();
		for (Sprite s : children(scene(), Sprite.class))
			if (!(s instanceof Cell) && s.getY() > StartActivity.CAMERA_HEIGHT * 0.85f) buttons.add(s);
		buttons.sort((a, b) -> Float.compare(a.getX(), b.getX()));
		return buttons.get(index);
	}

	/** The level-complete panel: the sprite that holds the back, restart and next buttons. */
	Sprite panel() {
		for (Sprite s : children(scene(), Sprite.class))
			if (s.getChildCount() == 3) return s;
		return null;
	}

	/** Taps button 0 (back), 1 (restart) or 2 (next) of the scaled panel. */
	void tapPanel(int index) {
		Sprite panel = panel(), button = (Sprite) panel.getChildByIndex(index);
		float scale = panel.getScaleX();
		tap(panel.getX() + (button.getX() + button.getWidth() / 2) * scale,
				panel.getY() + (button.getY() + button.getHeight() / 2) * scale);
	}
}
