/*
 * Runs one Sokoban level on an AndEngine scene. The constructor parses the level string from the
 * activity and derives the cell size and grid offsets; showScene then turns every code into a
 * cell, player or brick sprite and adds the header, footer buttons, the optional skip text and the
 * tutorial hints. Game state lives in field, a grid of cell-state codes that every walk and push
 * rewrites, while the player and brick sprites keep grid coordinates xX and yY that must stay in
 * step with it. Taps reach CheckCell, which starts a walk through PathFinder or a push through
 * moveBrick; each action is stored in LOG at actionIndex so undo and redo can reverse or replay
 * it. After a push, CheckLevel detects the solved state, animates the bricks away and calls
 * levelComplete, which shows the result panel and unlocks the next level.
 */
package golf.sokoban.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * The cell-state codes below are the values field holds once showScene has run. Before that,
 * LoadLevel fills field with raw level codes, which showScene reads as 0 no space, 1 player, 2
 * brick, 3 target, 4 floor and anything above 4 a wall; the two numberings differ, so raw 4 is
 * floor but state 4 is TARGET.
 */
@SuppressWarnings("javadoc")
public class GameScene {

    /** Cell states */
    private static final int
            NOTHING      = -1,       // No space
            SPACE        = 0,        // Empty space
            PLAYER       = 1,        // Player
            BRICK        = 2,        // Brick
            WALL         = 3,        // Wall
            TARGET       = 4,        // Target
            TARGET_PLAYER= 5,        // Player staying on target square
            TARGET_BRICK = 6;        // Brick staying on target square
    /** Action types */
    private static final int
            MOVE = 0,
            PUSH = 1;
    /** Move Direction State */
    private static final int
            LEFT  = 0,
            RIGHT = 1,
            UP    = 2,
            DOWN  = 3;
    /**
     * Cells are created once in showScene and never replaced, so each keeps its first texture and
     * touch registration while the player and bricks move over it; taps are mapped back to the
     * grid through the cell's own xX and yY.
     */
    private Cell[][] map; // Main map array
    /** Actions Log */
    ArrayList<Action> LOG = new ArrayList<Action>();
    /** Sprites */
    private Sprite undo_button;
    private Sprite redo_button;
    private Sprite restart_game;
    /** Bricks */
    private Brick[] bricks;
    /**
     * Filled by showScene, which counts up to the same number of bricks that LoadLevel used to
     * size the bricks array; the finish animation in CheckLevel uses it to find the last brick.
     */
    int brickCounter;
    /** Player */
    private Player player;
    /** The text showed at the top of the screen. */
    private Text score;
    /** Skip button. */
    private Text skip;

    Scene scene;
    /**
     * The activity supplies textures, fonts, sounds, sound and music flags, the level strings and
     * the saved progress value lastlevel that the skip and finish paths raise.
     */
    StartActivity base;
    SceneManager sm;

    /**
     * False while a walk or push animation plays and after the level is solved. Every input path
     * checks it, and the animation listeners set it back to true only while mLevelDone is still
     * false, so input stays blocked for good once the level is done.
     */
    private boolean mGameRunning;
    /**
     * Set by CheckLevel when every brick is on a target; it keeps the listeners from re-enabling
     * input and stops the skip text from acting.
     */
    private boolean mLevelDone;
    /**
     * After showScene every cell holds a state constant, with exactly one PLAYER or TARGET_PLAYER
     * cell and one BRICK or TARGET_BRICK cell per brick. Walks and pushes rewrite it before the
     * sprites animate, so it always describes where things will be, not where they are drawn.
     */
    private int[][] field;// Level map array

    /**
     * These are static, so all instances share them and each new GameScene overwrites the previous
     * values. CAMERA_HEIGHT is shrunk to the height left for the grid during sizing and restored
     * at the end of the constructor, so every other method sees the full screen height.
     */
    private static int
            X, Y,                // array[Y][X]
            CAMERA_WIDTH,        // Screen width
            CAMERA_HEIGHT,       // Screen height
            HEADER_HEIGHT,       // Header height
            FOOTER_HEIGHT,       // Footer height
            MARGIN,              // Space between footer and field
            left,                // Game Field left Margin
            top,                 // Game Field top Margin
            actionIndex,         // Current position on Action Log
            movesCounter,        // Counts level moves
            pushesCounter;       // Counts level pushes
    /**
     * +1 when a walk adds its steps to movesCounter and -1 when undo walks back; PathFinder
     * multiplies the step count by it.
     */
    private static int direction = 1;

    /**
     * SIZE is always an even whole number of pixels because the constructor divides integers
     * before assigning it. scale_index is SIZE divided by 160, so 0.2875 for a SIZE of 46.
     */
    private static float
            SIZE,                // Object size
            scale_index;         // Scaling index

    /**
     * Zero-based index into the level list; the score text shows LEVEL + 1.
     */
    static int LEVEL;            // Level number

    /** Constructor */
    public GameScene(StartActivity base, SceneManager sm, int level) {
        // Accessing StartActivity methods
        this.base = base;
        this.sm = sm;

        // Getting level number
        LEVEL = level;

        // Clean HUD
        base.camera.getHUD().detachChildren();

        // Loading level
        LoadLevel();

        // Getting screen dimensions and calculating default sizes of
        // main game objects
        CAMERA_WIDTH  = StartActivity.CAMERA_WIDTH;
        // LoadLevel has already run at this point, which is needed because the cell size below
        // divides by the X and Y it parsed.
        CAMERA_HEIGHT = StartActivity.CAMERA_HEIGHT;

        HEADER_HEIGHT = (int)(CAMERA_HEIGHT / 18.46); // 720 / 18.46 = 39
        // Footer default height = 57
        FOOTER_HEIGHT = (int)(CAMERA_HEIGHT / 12.63); // 720 / 12.63 = 57
        // Default Margin = 16
        MARGIN = CAMERA_HEIGHT / 44;                  // 720 / 44 = 16
        // CAMERA_HEIGHT temporarily becomes the height left for the grid: at 720, 720 - 39 - 57 -
        // 16 = 608.
        CAMERA_HEIGHT = CAMERA_HEIGHT
                - HEADER_HEIGHT - FOOTER_HEIGHT - MARGIN;

        // Calculating object SIZE between keeping proportions
        if (CAMERA_WIDTH / X < CAMERA_HEIGHT / Y) { // 800/17 < 680/11
            // The cell size is the smaller of screen width per column and grid height per row,
            // rounded down to an even number by dividing and multiplying by 2 in integers before
            // the value becomes a float. With 800 by 608 and 17 columns by 11 rows, 800/17 = 47
            // and 608/11 = 55, so SIZE = 47/2*2 = 46.
            SIZE = CAMERA_WIDTH / X / 2 * 2;
        } else SIZE = CAMERA_HEIGHT / Y / 2 * 2;

        // Calculating field coordinates
        left = (int) (CAMERA_WIDTH - SIZE * X) / 2;
        // The int cast applies to the float difference, then the division by 2 is an integer
        // division. In the example left = (800 - 46 * 17) / 2 = (800 - 782) / 2 = 9, which centres
        // the grid horizontally.
        top = (int) (CAMERA_HEIGHT - SIZE * Y) / 2
                +HEADER_HEIGHT+ MARGIN / 2;
        // Adding and then removing MARGIN/2 leaves top as the vertical centring offset plus
        // HEADER_HEIGHT: (608 - 46 * 11) / 2 + 39 = 51 + 39 = 90 in the example.
        top -= MARGIN / 2;
        // Scale index
        scale_index = SIZE / 160;

        // Restores the full screen height so showScene can place the footer, buttons and skip text
        // from the bottom edge.
        CAMERA_HEIGHT = CAMERA_HEIGHT
                + HEADER_HEIGHT + FOOTER_HEIGHT + MARGIN;
    }

    /** Builds and shows the game scene. */
    public void showScene () {
        // Loading scene
        scene = new Scene();

        // Getting vertex buffer object manager
        VertexBufferObjectManager vertexBufferObjectManager =
                base.getVertexBufferObjectManager();

        // Setting background camera with image
        // according to world
        switch (base.world) {
        // The three worlds share one dithered background sprite from base._gameBG. A world value
        // outside 0 to 2 keeps the scene's default background.
        case 0:
        case 1:
        case 2:
            scene.setBackground(new SpriteBackground(
                    new Sprite(0, 0, base._gameBG,
                            vertexBufferObjectManager) {
                        @Override
                        protected void preDraw(
                                GLState pGLState, Camera pCamera) {
                            // super.preDraw prepares the sprite's GL state first; dithering is
                            // then enabled in that state before the background image is drawn.
                            super.preDraw(pGLState, pCamera);
                            // Enable dithering for the background
                            pGLState.enableDither();
                        }
            }));
            break;
        }

        // Variables
        int j;                        // Indexes
        int type = SPACE;             // Object type
        // brickCounter doubles as the next free slot in bricks while the grid is walked; at the
        // end it equals the number of brick codes LoadLevel counted.
        brickCounter = 0;             // Counter of bricks

        // Drawing the level
        for (int i = 0; i < Y; i++)
            for (j = 0; j < X; j++) {

                // Assign Type
                if (field[i][j] > 4)
                    type = WALL;
                else switch (field[i][j]) {
                // Raw code 4 (floor) becomes SPACE and raw 3 becomes TARGET, whose constant value
                // is itself 4, which is why field is overwritten with the state constant after
                // each cell is built.
                case 4:
                    type = SPACE;
                    break;
                case 3:
                    type = TARGET;
                    break;
                case 2:
                    type = BRICK;
                    break;
                case 1:
                    type = PLAYER;
                    break;
                case 0:
                    type = NOTHING;
                    break;
                }

                // Creating game objects according to type
                if (type == WALL) {
                    // Wall cells take the texture at their raw code, so raw values above 4 select
                    // different wall images; walls have no touch area, so taps on them are
                    // ignored.
                    map[i][j] = new Cell(
                            left + j * SIZE,
                            top + i * SIZE, j, i,
                            base.textureRegion[field[i][j]],
                            vertexBufferObjectManager);
                } else if (type == SPACE || type == TARGET) {
                    // Getting textures depending on the screen size
                    ITextureRegion tr =
                            base.textureRegion[field[i][j]];
                    // On screens 400 pixels wide or narrower, targets, the player and bricks use
                    // separate texture indexes; wider screens use the textures indexed by the raw
                    // code or state constant.
                    if (CAMERA_WIDTH <= 400 && type == TARGET) {
                        tr = base.textureRegion[25];
                    }
                    // Floor and target cells send every touch event on them, not only the down
                    // action, to CheckCell. CheckCell decides by the current field value rather
                    // than by the cell's original type, so a tap on this cell later pushes a brick
                    // that has moved onto it.
                    map[i][j] = new Cell(
                            left + j * SIZE, top + i * SIZE, j, i,
                            tr, vertexBufferObjectManager) {
                        @Override
                        public boolean onAreaTouched(
                                TouchEvent pSceneTouchEvent,
                                float pTouchAreaLocalX,
                                float pTouchAreaLocalY) {
                        CheckCell(this);
                            return true;
                        } // On touch end
                    };
                    scene.registerTouchArea(map[i][j]);
                } else if (type == PLAYER) {
                    // The cell under the player is drawn with textureRegion[TARGET]; TARGET is 4,
                    // the raw floor code, so the start square shows plain floor. No raw code
                    // places the player or a brick on a target at the start.
                    map[i][j] = new Cell(
                            left + j * SIZE, top + i * SIZE, j, i,
                            base.textureRegion[TARGET],
                            vertexBufferObjectManager) {
                        @Override
                        public boolean onAreaTouched(
                                TouchEvent pSceneTouchEvent,
                                float pTouchAreaLocalX,
                                float pTouchAreaLocalY) {
                            CheckCell(this);
                            return true;
                        } // On touch end
                    };
                    scene.registerTouchArea(map[i][j]);

                    // Player texture on wider screens
                    if (CAMERA_WIDTH > 400) player = new Player(
                            left + j * SIZE, top + i * SIZE, j, i,
                            (int)SIZE, base.textureRegion[PLAYER],
                            vertexBufferObjectManager);
                    // Player texture on narrow screens
                    else player = new Player(
                                left + j * SIZE, top + i * SIZE,
                                j, i, (int)SIZE,
                                base.textureRegion[21],
                                vertexBufferObjectManager);

                    // Player specific stuff
                    player.setZIndex(1);
                    // With the scale centre at the top-left, setSize keeps the sprite anchored to
                    // the cell corner; its z index of 1 draws it above the z-0 cells once
                    // sortChildren runs.
                    player.setScaleCenter(0, 0);
                    player.setSize(SIZE, SIZE);
                    scene.attachChild(player);
                } else if (type == BRICK) {
                    // Getting textures depending on the screen size
                    ITextureRegion tr;
                    if (CAMERA_WIDTH > 400)
                        tr = base.textureRegion[BRICK];
                    else tr = base.textureRegion[23];

                    // Like the player's start cell, the cell under a brick uses the floor texture
                    // and stays touchable, so tapping the brick's square reaches CheckCell through
                    // this cell.
                    map[i][j] = new Cell(
                            left + j * SIZE, top + i * SIZE, j, i,
                            base.textureRegion[TARGET],
                            vertexBufferObjectManager) {
                        @Override
                        public boolean onAreaTouched(
                                TouchEvent pSceneTouchEvent,
                                float pTouchAreaLocalX,
                                float pTouchAreaLocalY) {
                            CheckCell(this);
                            return true;
                        } // On touch end
                    };
                    scene.registerTouchArea(map[i][j]);

                    // The brick keeps its own grid coordinates, which the to* methods update; its
                    // position in bricks is the index that push actions store for undo and redo.
                    bricks[brickCounter] = new Brick(
                            left + j * SIZE, top + i * SIZE, j, i,
                            (int)SIZE, tr, vertexBufferObjectManager);
                    bricks[brickCounter].setZIndex(1);
                    bricks[brickCounter].setScaleCenter(0, 0);
                    bricks[brickCounter].setSize(SIZE, SIZE);
                    scene.attachChild(bricks[brickCounter++]);
                } else if (type == NOTHING) {
                    // NOTHING cells use texture 0 and get no touch area, so taps outside the level
                    // shape do nothing.
                    map[i][j] = new Cell(
                            left + j * SIZE, top + i * SIZE, j, i,
                            base.textureRegion[0],
                            vertexBufferObjectManager);
                }
                // Attach map objects to the scene
                field[i][j] = type;
                // The assignment above replaced the raw code with the cell state after the raw
                // code served for the texture lookup; from here on all game logic reads these
                // state constants.
                map[i][j].setScaleCenter(0, 0);
                map[i][j].setSize(SIZE, SIZE);
                map[i][j].setZIndex(0);
                scene.attachChild(map[i][j]);
            }

        // Create a rectangle to cover the top of game screen
        Rectangle header = new Rectangle(
                0, 0, CAMERA_WIDTH, HEADER_HEIGHT,
                vertexBufferObjectManager);
        // A 60% opaque black bar sits behind the score text; the footer below uses the same style.
        header.setColor(Color.BLACK);
        header.setAlpha(0.6f);
        // The line below the header
        Line header_line = new Line(
                0, HEADER_HEIGHT,
                CAMERA_WIDTH, HEADER_HEIGHT,
                vertexBufferObjectManager);
        header_line.setAlpha(.5f);
        // The line above the footer
        Line footer_line = new Line(
                0, CAMERA_HEIGHT - FOOTER_HEIGHT,
                CAMERA_WIDTH, CAMERA_HEIGHT - FOOTER_HEIGHT,
                vertexBufferObjectManager);
        footer_line.setAlpha(0.5f);
        // Create a rectangle to cover the footer of game screen
        Rectangle footer = new Rectangle(
                0, CAMERA_HEIGHT - FOOTER_HEIGHT,
                CAMERA_WIDTH, CAMERA_HEIGHT,
                vertexBufferObjectManager);
        footer.setColor(Color.BLACK);
        footer.setAlpha(0.6f);
        // Attach the sprites and the line to the scene
        scene.attachChild(header);
        scene.attachChild(header_line);
        scene.attachChild(footer);
        scene.attachChild(footer_line);
        // Sorting by z index lifts the player and bricks (z 1) above everything attached so far
        // with the default z 0; the children attached after this call are appended behind the sort
        // and drawn later.
        scene.sortChildren();
        // Touch areas are checked front to back
        scene.setOnAreaTouchTraversalFrontToBack();
        // Bind the scene touch listener on ActionDown
        scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        // top information text
        score = new Text(
                0, (HEADER_HEIGHT - base.FONT_SIZE) / 1.5f,
                base.mFont,
                "Level 0123456789, Moves: Pushes:",
                vertexBufferObjectManager);
        // The score text is rewritten in full after each push and at the end of each walk, always
        // in this same format.
        score.setText(
                " Level: " + (LEVEL + 1)
                + " Moves: 0"
                + " Pushes: 0");

        scene.attachChild(score);
        // Adding undo_button
        undo_button = new Sprite(
                FOOTER_HEIGHT / 3,
                CAMERA_HEIGHT - FOOTER_HEIGHT,
                base._left_arrow_game,
                vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                // The footer buttons act on ACTION_DOWN only, so a tap fires once; returning true
                // consumes the event either way.
                if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
                    undo();
                return true;
            }
        };
        // Alpha 0.4 marks a footer button as unavailable and 1.0 as available; undo, redo,
        // moveBrick and PathFinder switch it as actionIndex moves. Undo and redo check actionIndex
        // themselves, so a tap on a dim button does nothing.
        undo_button.setScaleCenter(0, 0);
        undo_button.setSize(FOOTER_HEIGHT * 1.4f, FOOTER_HEIGHT);
        undo_button.setBlendFunction(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        undo_button.setAlpha(.4f);
        scene.registerTouchArea(undo_button);
        scene.attachChild(undo_button);
        // Adding redo_button
        redo_button = new Sprite(
                FOOTER_HEIGHT / 1.75f + FOOTER_HEIGHT * 1.4f,
                CAMERA_HEIGHT - FOOTER_HEIGHT,
                base._left_arrow_game,
                vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
                    redo();
                return true;
            }
        };
        redo_button.setScaleCenter(0, 0);
        redo_button.setSize(FOOTER_HEIGHT * 1.4f, FOOTER_HEIGHT);
        redo_button.setFlippedHorizontal(true); // Flip the bitmap
        redo_button.setBlendFunction(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        redo_button.setAlpha(.4f);
        scene.registerTouchArea(redo_button);
        scene.attachChild(redo_button);
        // Adding restart_game
        restart_game = new Sprite(
                FOOTER_HEIGHT / 1.5f+FOOTER_HEIGHT * 3.1f,
                CAMERA_HEIGHT - FOOTER_HEIGHT,
                base._restart_game,
                vertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                // Restart asks for confirmation only when at least one action has been taken and
                // no animation is running.
                if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN
                        && mGameRunning && actionIndex>0) {
                    if (base.isSound) base.select.play();
                    // Android dialogs must be created on the UI thread, so the dialog is built
                    // inside runOnUiThread rather than in the touch callback.
                    base.runOnUiThread(new Runnable() {
                        public void run() {
                            final Dialog dialog = new Dialog(base);
                            dialog.requestWindowFeature(
                                    Window.FEATURE_NO_TITLE); //hide title
                            // The select_dialog layout supplies a message and two buttons: the
                            // first confirms and reloads the current level through the scene
                            // manager, the second only closes the dialog.
                            dialog.setContentView(R.layout.select_dialog);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(android.graphics.Color.TRANSPARENT)); //fill up window
                            // Set dialog message
                            TextView msg = dialog.findViewById(R.id.TextView02);
                            msg.setText(R.string.restart_level);
                            // Set click listener on first button
                            Button b1 = dialog.findViewById(R.id.Button01);
                            b1.setOnClickListener(new View.OnClickListener() {
                                // If pressed
                                public void onClick(View v)
                                {   if (base.isSound) base.select.play();
                                    // Close dialog
                                    dialog.dismiss();
                                	sm.loadGameScene(LEVEL);
                                }});
                            // Set click listener on second button
                            Button b2 = dialog.findViewById(R.id.Button02);
                            b2.setOnClickListener(new View.OnClickListener() {
                                // If pressed
                                public void onClick(View v)
                                {   if (base.isSound) base.select.play();
                                    // Close dialog
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
                return true;
            }
        };
        restart_game.setScaleCenter(0, 0);
        restart_game.setSize(FOOTER_HEIGHT * 1.5f, FOOTER_HEIGHT);
        restart_game.setBlendFunction(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        restart_game.setAlpha(.4f);
        scene.registerTouchArea(restart_game);
        scene.attachChild(restart_game);
        // Skip button
        if (base.isSkip && LEVEL == base.lastlevel && LEVEL<89) {
            // The SKIP text appears only when the activity allows skipping, on the highest
            // unlocked level, and below level index 89. Its touch handler ignores taps once the
            // level is solved.
            skip = new Text(0, 0, base.helpFont, "SKIP",
                    vertexBufferObjectManager) {
                @Override
                public boolean onAreaTouched(
                        final TouchEvent pSceneTouchEvent,
                        final float pTouchAreaLocalX,
                        final float pTouchAreaLocalY) {
                    // A solved level has already unlocked the next one, so skip no longer acts.
                    if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN && !mLevelDone) {
                        if (base.isSound) base.select.play();
                        base.runOnUiThread(new Runnable() {
                            public void run() {
                                final Dialog dialog = new Dialog(base);
                                dialog.requestWindowFeature(
                                        Window.FEATURE_NO_TITLE); //hide title
                                dialog.setContentView(R.layout.select_dialog);
                                dialog.getWindow().setBackgroundDrawable(
                                        new ColorDrawable(android.graphics.Color.TRANSPARENT)); //fill up window
                                // Set dialog message
                                TextView msg = dialog.findViewById(R.id.TextView02);
                                msg.setText(R.string.skip_message);
                                // Set click listener on first button
                                Button b1 = dialog.findViewById(R.id.Button01);
                                b1.setOnClickListener(new View.OnClickListener() {
                                    // If pressed
                                    public void onClick(View v) {
                                        if (base.isSound) base.select.play();
                                        // disable skip and remember the day
                                        base.isSkip = false;
                                        // Skipping is switched off for this session and in the
                                        // "options" preferences, where the day of the year is
                                        // stored under "day" next to skip set to false.
                                        Calendar rightNow = Calendar.getInstance();
                                        // get the current date
                                        int dayOfYear = rightNow.get(Calendar.DAY_OF_YEAR);
                                        SharedPreferences settings = base.getSharedPreferences("options", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putInt("day", dayOfYear);
                                        editor.putBoolean("skip", false);
                                        // commit writes the preferences synchronously, so they are
                                        // saved before the next level loads.
                                        editor.commit();
                                        // Skipping unlocks the next level the same way solving
                                        // does in levelComplete: lastlevel goes up by one and is
                                        // written to the progress file.
                                        base.lastlevel++;
                                        try { // Write data to the memory file
                                            FileOutputStream fos = base.getApplicationContext().
                                                    openFileOutput(base.FILENAME, Context.MODE_PRIVATE);
                                            // OutputStream.write(int) stores only the low eight
                                            // bits of the value, which is enough for level indexes
                                            // below 256; MODE_PRIVATE replaces the file rather
                                            // than appending to it.
                                            fos.write(base.lastlevel);
                                            fos.close();
                                        } catch (IOException e) {
                                            // A failed write is only logged; the raised lastlevel
                                            // still holds in memory for this session.
                                            e.printStackTrace();
                                        }
                                        // Close dialog
                                        dialog.dismiss();
                                        // The scene manager opens the newly unlocked level, which
                                        // is one past the current one.
                                        sm.loadGameScene(base.lastlevel);
                                    }
                                });
                                // Set click listener on second button
                                Button b2 = dialog.findViewById(R.id.Button02);
                                b2.setOnClickListener(new View.OnClickListener() {
                                    // If pressed
                                    public void onClick(View v) {
                                        if (base.isSound) base.select.play();
                                        // Close dialog
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                    return true;
                }
            };
            // The skip text is right-aligned with a gap of 0.3 of its own width and centred
            // vertically within the footer band.
            skip.setPosition(StartActivity.CAMERA_WIDTH -
                    skip.getWidthScaled() * 1.3f, CAMERA_HEIGHT-FOOTER_HEIGHT
                    +(FOOTER_HEIGHT*1.05f-skip.getHeightScaled())/2);
            skip.setBlendFunction(
                    GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            scene.registerTouchArea(skip);
            scene.attachChild(skip);
        }
        // Finger tutorial on the first level
        if (LEVEL == 0) {
            // Finger on cell map[5][3]
            final Sprite secondFinger = new Sprite(
                    map[5][3].getX() -
                    (base._finger.getWidth()-map[5][3].getWidth())/2,
                    map[5][3].getY() -
                    (base._finger.getWidth()-map[5][3].getWidth())/2,
                    base._finger, vertexBufferObjectManager);
            // Both finger sprites and their animations are set up here, but a modifier on an
            // entity only advances while the entity is attached and updated, so each animation
            // starts when its timer attaches the finger.
            secondFinger.setBlendFunction(
                    GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Each finger plays the same chain: fade in over 0.5 s, press to 90% and back in two
            // 0.1 s steps, then fade out over 0.8 s. Each stage registers the next one from its
            // finish listener, and each unregisters itself when done.
            AlphaModifier secondAppear = new AlphaModifier(
                    0.5f, 0, 1, new IEntityModifierListener() {
                @Override
                public void onModifierStarted(
                        IModifier<IEntity> pModifier, IEntity pItem) {}
                @Override
                public void onModifierFinished(
                        IModifier<IEntity> pModifier, IEntity pItem) {
                    ScaleModifier click = new ScaleModifier(
                            0.1f, 1f, 0.9f,
                            new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(
                                IModifier<IEntity> pModifier,
                                IEntity pItem) {}
                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> pModifier,
                                IEntity pItem) {
                            ScaleModifier click2 = new ScaleModifier(
                                    0.1f, 0.9f, 1f,
                                    new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {}
                                @Override
                                public void onModifierFinished(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    AlphaModifier disappear = new
                                            AlphaModifier(
                                            0.8f, 1, 0);
                                    disappear.setAutoUnregisterWhenFinished(
                                            true);
                                    secondFinger.registerEntityModifier(
                                            disappear);
                                }
                            });
                            click2.setAutoUnregisterWhenFinished(true);
                            secondFinger.registerEntityModifier(click2);
                        }
                    });
                    click.setAutoUnregisterWhenFinished(true);
                    secondFinger.registerEntityModifier(click);
                }
            });
            secondAppear.setAutoUnregisterWhenFinished(true);
            secondFinger.registerEntityModifier(secondAppear);
            // Finger on cell map[5][4]
            final Sprite firstFinger = new Sprite(
                    map[5][4].getX() -
                    (base._finger.getWidth()-map[5][4].getWidth())/2,
                    map[5][4].getY() -
                    (base._finger.getWidth()-map[5][4].getWidth())/2,
                    base._finger, vertexBufferObjectManager);
            firstFinger.setBlendFunction(
                    GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            AlphaModifier firstAppear = new AlphaModifier(
                    0.5f, 0, 1, new IEntityModifierListener() {
                @Override
                public void onModifierStarted(
                        IModifier<IEntity> pModifier, IEntity pItem) {}
                @Override
                public void onModifierFinished(
                        IModifier<IEntity> pModifier, IEntity pItem) {
                    ScaleModifier click = new ScaleModifier(
                            0.1f, 1f, 0.9f,
                            new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(
                                IModifier<IEntity> pModifier,
                                IEntity pItem) {}
                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> pModifier,
                                IEntity pItem) {
                            ScaleModifier click2 = new ScaleModifier(
                                    0.1f, 0.9f, 1f,
                                    new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {}
                                @Override
                                public void onModifierFinished(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    AlphaModifier disappear = new
                                            AlphaModifier(
                                            0.8f, 1, 0,
                                            new IEntityModifierListener()
                                    {
                                        @Override
                                        public void onModifierStarted(
                                                IModifier<IEntity>
                                                        pModifier,
                                                IEntity pItem) {
                                        }

                                        @Override
                                        public void onModifierFinished(
                                                IModifier<IEntity>
                                                        pModifier,
                                                IEntity pItem) {
                                            // Show the second hint later
                                            TimerHandler secondHint =
                                                    new TimerHandler(
                                                    2.5f, false,
                                                    new ITimerCallback() {
                                                        public void
                                                        onTimePassed(
                                                                final
                                                                TimerHandler
                                                                        pTimerHandler) {
                                                            // After the first finger fades out, this one-shot
                                                            // 2.5 s timer shows the second finger only if the
                                                            // player has reached column 4 while brick 0 is still
                                                            // in column 3, which means the first hint was
                                                            // followed.
                                                            if (bricks[0].xX == 3
                                                                    && player.xX == 4) {
                                                                scene.
                                                                        attachChild(secondFinger);
                                                            }
                                                        }
                                                    });
                                            scene.registerUpdateHandler
                                                    (secondHint);
                                        }
                                    });
                                    disappear.
                                            setAutoUnregisterWhenFinished(
                                                    true);
                                    firstFinger.registerEntityModifier(
                                            disappear);
                                }
                            });
                            click2.setAutoUnregisterWhenFinished(true);
                            firstFinger.registerEntityModifier(click2);
                        }
                    });
                    click.setAutoUnregisterWhenFinished(true);
                    firstFinger.registerEntityModifier(click);
                }
            });
            firstAppear.setAutoUnregisterWhenFinished(true);
            firstFinger.registerEntityModifier(firstAppear);
            // Show the first hint
            TimerHandler firstHint = new TimerHandler(
                    1.5f, false, new ITimerCallback() {
                public void onTimePassed(final TimerHandler
                                                 pTimerHandler) {
                    // The first hint appears after 1.5 s only if brick 0 is still in column 3 and
                    // the player is not yet in column 4. These checks, like the map[5][3] and
                    // map[5][4] finger positions, follow the layout of level 0.
                    if (bricks[0].xX == 3 && player.xX != 4)
                        scene.attachChild(firstFinger);
                }
            });
            // Both hint timers are created with auto reset off, so each fires once.
            scene.registerUpdateHandler(firstHint);
        }
        // Dark cover that fades out
        Rectangle dark = new Rectangle(0, 0,
                StartActivity.CAMERA_WIDTH * 3, StartActivity.CAMERA_HEIGHT,
                base.getVertexBufferObjectManager());
        // A black cover three screens wide fades from opaque to clear in 0.2 s. It is attached
        // last, so it is drawn over everything, and since it is not a touch area, taps still reach
        // the cells beneath it.
        dark.setColor(Color.BLACK);
        dark.registerEntityModifier(
                new AlphaModifier(0.2f, 1, 0));
        // Attach the cover to the scene
        scene.attachChild(dark);
        // Load the scene
        base.getEngine().setScene(scene);
    }

    /** Redo method.
     * Restore moves when redo button is hit. */
    protected void redo() {
        // Redo replays LOG[actionIndex] when an undone entry exists, and ignores the tap while an
        // animation plays. The cells a replay needs are always free, because any new action after
        // an undo cuts the log at actionIndex.
        if (actionIndex<LOG.size() && mGameRunning) {
            undo_button.setAlpha(1.0f);
            restart_game.setAlpha(1.0f);
            // actionIndex moves past the replayed entry; reaching the end of LOG dims the redo
            // button because nothing is left to replay.
            Action action = LOG.get(actionIndex++);
            if (actionIndex == LOG.size())
                redo_button.setAlpha(.4f);
            // A push is replayed from the brick's current cell, before the to* method moves it:
            // the brick's cell receives the player, the player's old cell is cleared, and the cell
            // ahead receives the brick. Each cell keeps its target flag.
            if (action.TYPE == PUSH) {
                switch (action.pushType) {
                    case LEFT:
                        // Example for LEFT with the brick in column 5 and the player in column 6:
                        // column 5 turns BRICK into PLAYER or TARGET_BRICK into TARGET_PLAYER,
                        // column 6 becomes SPACE or TARGET, and column 4 becomes BRICK or
                        // TARGET_BRICK.
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = PLAYER;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_PLAYER;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] ==
                                PLAYER) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] = SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] = TARGET;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] ==
                                SPACE) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] = BRICK;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] =
                                    TARGET_BRICK;

                        toLeft(bricks[action.brickIndex]);
                        break;
                    // Mirror of LEFT: the player's old cell is at column - 1 and the brick lands
                    // at column + 1.
                    case RIGHT:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = PLAYER;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_PLAYER;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] ==
                                PLAYER) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] = SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] = TARGET;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] ==
                                SPACE) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] = BRICK;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] =
                                    TARGET_BRICK;

                        toRight(bricks[action.brickIndex]);
                        break;
                    // Same pattern vertically: the player's old cell is the row below and the
                    // brick lands in the row above.
                    case UP:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = PLAYER;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_PLAYER;

                        if (field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] ==
                                PLAYER) field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] = SPACE;
                        else field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] ==
                                SPACE) field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] = BRICK;
                        else field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_BRICK;

                        toUp(bricks[action.brickIndex]);
                        break;
                    // The player's old cell is the row above and the brick lands in the row below.
                    case DOWN:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK) field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = PLAYER;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_PLAYER;

                        if (field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] ==
                                PLAYER) field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] = SPACE;
                        else field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] ==
                                SPACE) field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] = BRICK;
                        else field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_BRICK;

                        toDown(bricks[action.brickIndex]);
                        break;
                }
                // A replayed push counts as one move and one push, as the original did in
                // moveBrick.
                movesCounter++; pushesCounter++;
                score.setText(
                        " Level: " + (LEVEL + 1)
                        + " Moves: " + movesCounter
                        + " Pushes: " + pushesCounter);
            } else {
                // A replayed walk sets direction to +1 so PathFinder adds its steps to
                // movesCounter, and passes forward as false so no new log entry is written and the
                // redo tail stays in place.
                direction = 1;
                PathFinder(action.toX, action.toY, false);
            }
        }
    }

    /** Undo method.
     * Undo moves when undo button is hit. */
    protected void undo() {
        // Undo steps actionIndex back and reverses the entry there; reaching zero dims undo and
        // restart because nothing is left to undo. The redo button lights because the entry just
        // undone can now be replayed.
        if (actionIndex>0 && mGameRunning) {
            redo_button.setAlpha(1.0f);
            Action action = LOG.get(--actionIndex);
            if (actionIndex==0) {
                undo_button.setAlpha(.4f);
                restart_game.setAlpha(.4f);
            }
            // A push is reversed while the brick is still on its pushed cell: that cell is
            // cleared, the player's cell behind it receives the brick, and the cell behind that
            // receives the player. Each keeps its target flag, and the to* method in the opposite
            // direction then moves both sprites back.
            if (action.TYPE == PUSH) {
                switch (action.pushType) {
                    case LEFT:
                        // Example for LEFT with the brick now in column 4 and the player in column
                        // 5: column 4 becomes SPACE or TARGET, column 5 BRICK or TARGET_BRICK,
                        // column 6 PLAYER or TARGET_PLAYER, and toRight moves both one column
                        // right.
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX] =
                                        SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 1] ==
                                PLAYER)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX + 1] =
                                        BRICK;
                        else
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX + 1] =
                                        TARGET_BRICK;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX + 2] ==
                                SPACE)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX + 2] =
                                        PLAYER;
                        else
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX + 2] =
                                        TARGET_PLAYER;

                        toRight(bricks[action.brickIndex]);
                        break;
                    // Mirror of LEFT: the player stands at column - 1, the player returns to
                    // column - 2, and toLeft moves both back.
                    case RIGHT:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX] =
                                        SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 1] ==
                                PLAYER)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX - 1] =
                                        BRICK;
                        else
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX - 1] =
                                        TARGET_BRICK;

                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX - 2] ==
                                SPACE)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX - 2] =
                                        PLAYER;
                        else
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX - 2] =
                                        TARGET_PLAYER;

                        toLeft(bricks[action.brickIndex]);
                        break;
                    case UP:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX] =
                                        SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY + 1]
                                [bricks[action.brickIndex].xX] ==
                                PLAYER)
                            field[bricks[action.brickIndex].yY + 1]
                                    [bricks[action.brickIndex].xX] =
                                        BRICK;
                        else
                            field[bricks[action.brickIndex].yY + 1]
                                    [bricks[action.brickIndex].xX] =
                                        TARGET_BRICK;

                        if (field[bricks[action.brickIndex].yY + 2]
                                [bricks[action.brickIndex].xX] ==
                                SPACE)
                            field[bricks[action.brickIndex].yY + 2]
                                    [bricks[action.brickIndex].xX] =
                                        PLAYER;
                        else
                            field[bricks[action.brickIndex].yY + 2]
                                    [bricks[action.brickIndex].xX] =
                                        TARGET_PLAYER;

                        toDown(bricks[action.brickIndex]);
                        break;
                    // For a downward push the player stands one row above the brick and returns
                    // two rows above; toUp moves both back.
                    case DOWN:
                        if (field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] ==
                                BRICK)
                            field[bricks[action.brickIndex].yY]
                                    [bricks[action.brickIndex].xX] =
                                        SPACE;
                        else field[bricks[action.brickIndex].yY]
                                [bricks[action.brickIndex].xX] = TARGET;

                        if (field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] == PLAYER)
                            field[bricks[action.brickIndex].yY - 1]
                                    [bricks[action.brickIndex].xX] = BRICK;
                        else field[bricks[action.brickIndex].yY - 1]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_BRICK;

                        if (field[bricks[action.brickIndex].yY - 2]
                                [bricks[action.brickIndex].xX] == SPACE)
                            field[bricks[action.brickIndex].yY - 2]
                                    [bricks[action.brickIndex].xX] = PLAYER;
                        else field[bricks[action.brickIndex].yY - 2]
                                [bricks[action.brickIndex].xX] =
                                    TARGET_PLAYER;

                        toUp(bricks[action.brickIndex]);
                        break;
                }
                // Undoing a push removes the one move and one push it counted.
                movesCounter--; pushesCounter--;
                score.setText(
                        " Level: " + (LEVEL + 1) +
                        " Moves: " + movesCounter +
                        " Pushes: " + pushesCounter);
            } else {
                // A walk is undone by pathing back to its start with direction -1. Every later
                // action has already been undone, so the bricks stand where they did during the
                // walk, the shortest route back has the same length, and movesCounter drops by
                // exactly what the walk added.
                direction = -1;
                PathFinder(action.fromX, action.fromY, false);
            }
        }
    }

    /** Push checker method.
     * Continue with push if possible. */
    protected void moveBrick(Brick b, int i) {
        // Pushes b one cell away from the player when the player is orthogonally next to it and
        // the cell beyond is SPACE or TARGET. i is the brick's index in bricks and is what the
        // Action stores. The bound checks (bX > 1, bX < X - 2, and the same for rows) keep a brick
        // out of the outermost rows and columns.
        int bX = b.xX, bY = b.yY;

        // Left side of brick
        if (bX > 1 && player.xX == bX + 1 && player.yY == bY) {
            // The cell ahead must be floor or target; a wall, a no-space cell or another brick
            // there stops the push and nothing changes.
            if (field[bY][bX - 1] == SPACE || field[bY][bX - 1] == TARGET) {

                // A new action after an undo discards every entry from actionIndex on, so redo can
                // never replay a line of play that no longer fits the board.
                if (actionIndex != LOG.size()) { // If start of push is in the middle of LOG
                    for (int t = LOG.size() - 1; t >= actionIndex; t--) { // Delete moves that come after
                        LOG.remove(t);
                    }
                    redo_button.setAlpha(.4f);
                }

                // field is rewritten before toLeft runs, because toLeft picks its sound from the
                // brick's new cell. Example: brick at (5,3) and player at (6,3) give (4,3) BRICK,
                // (5,3) PLAYER and (6,3) SPACE, with the target variants where a target lies.
                if (field[bY][bX - 1] == SPACE) field[bY][bX - 1] = BRICK;
                else if (field[bY][bX - 1] == TARGET) field[bY][bX - 1] = TARGET_BRICK;

                if (field[bY][bX] == BRICK) field[bY][bX] = PLAYER;
                else field[bY][bX] = TARGET_PLAYER;

                if (field[bY][bX + 1] == PLAYER) field[bY][bX + 1] = SPACE;
                else field[bY][bX + 1] = TARGET;

                // Push left
                toLeft(b);

                // Insert Action in actionIndex position in Array
                Action push = new Action(PUSH, 0, 0, 0, 0, i, LEFT);
                // After the cut above, actionIndex equals LOG.size(), so this insertion is an
                // append and the index then points past it.
                LOG.add(actionIndex++, push);

                // CheckLevel runs after field is updated so it sees the brick on its new cell; the
                // counters and score text are updated after it.
                CheckLevel();
                undo_button.setAlpha(1.0f);
                restart_game.setAlpha(1.0f);

                movesCounter++;
                pushesCounter++;
                score.setText(" Level: " + (LEVEL + 1) + " Moves: " + movesCounter + " Pushes: " + pushesCounter);
            }
        } // Right side of brick
        else if (bX < X - 2 && player.xX == bX - 1 && player.yY
                == bY) {
            // Same steps as the left push, mirrored: the brick goes to column + 1 and the player
            // leaves column - 1.
            if (field[bY][bX + 1] == SPACE || field[bY][bX + 1] == TARGET) {
                if (actionIndex != LOG.size()) { // If start of push is in the middle of LOG
                    for (int t = LOG.size() - 1; t >= actionIndex; t--) { // Delete moves that come after
                        LOG.remove(t);
                    }
                    redo_button.setAlpha(.4f);
                }

                if (field[bY][bX + 1] == SPACE) field[bY][bX + 1] = BRICK;
                else if (field[bY][bX + 1] == TARGET) field[bY][bX + 1] = TARGET_BRICK;

                if (field[bY][bX] == BRICK) field[bY][bX] = PLAYER;
                else field[bY][bX] = TARGET_PLAYER;

                if (field[bY][bX - 1] == PLAYER) field[bY][bX - 1] = SPACE;
                else field[bY][bX - 1] = TARGET;

                // Push right
                toRight(b);

                // Insert Action in actionIndex position in Array
                Action push = new Action(PUSH, 0, 0, 0, 0, i, RIGHT);
                LOG.add(actionIndex++, push);

                CheckLevel();
                undo_button.setAlpha(1.0f);
                restart_game.setAlpha(1.0f);

                movesCounter++;
                pushesCounter++;
                score.setText(" Level: " + (LEVEL + 1) + " Moves: " + movesCounter + " Pushes: " + pushesCounter);
            }
        } //Down side of brick
        else if (bY < Y - 2 && player.yY == bY - 1 && player.xX
                == bX) {
            // The player above the brick pushes it down.
            if (field[bY + 1][bX] == SPACE || field[bY + 1][bX] == TARGET) {

                if (actionIndex != LOG.size()) { // If start of push is in the middle of LOG
                    for (int t = LOG.size() - 1; t >= actionIndex; t--) { // Delete moves that come after
                        LOG.remove(t);
                    }
                    redo_button.setAlpha(.4f);
                }

                // The brick goes to the row below and the player leaves the row above.
                if (field[bY + 1][bX] == SPACE) field[bY + 1][bX] = BRICK;
                else if (field[bY + 1][bX] == TARGET) field[bY + 1][bX] = TARGET_BRICK;

                if (field[bY][bX] == BRICK) field[bY][bX] = PLAYER;
                else field[bY][bX] = TARGET_PLAYER;

                if (field[bY - 1][bX] == PLAYER) field[bY - 1][bX] = SPACE;
                else field[bY - 1][bX] = TARGET;

                // Push down
                toDown(b);

                // Insert Action in actionIndex position in Array
                Action push = new Action(PUSH, 0, 0, 0, 0, i, DOWN);
                LOG.add(actionIndex++, push);

                CheckLevel();
                undo_button.setAlpha(1.0f);
                restart_game.setAlpha(1.0f);

                movesCounter++;
                pushesCounter++;
                score.setText(" Level: " + (LEVEL + 1) + " Moves: " + movesCounter + " Pushes: " + pushesCounter);
            }
        } //Up side of brick
        else if (bY > 1 && player.yY == bY + 1 && player.xX == bX) {
            // The player below the brick pushes it up: the brick goes to the row above and the
            // player leaves the row below.
            if (field[bY - 1][bX] == SPACE || field[bY - 1][bX] == TARGET) {
                if (actionIndex != LOG.size()) { // If start of push is in the middle of LOG
                    for (int t = LOG.size() - 1; t >= actionIndex; t--) { // Delete moves that come after
                        LOG.remove(t);
                    }
                    redo_button.setAlpha(.4f);
                }

                if (field[bY - 1][bX] == SPACE) field[bY - 1][bX] = BRICK;
                else if (field[bY - 1][bX] == TARGET) field[bY - 1][bX] = TARGET_BRICK;

                if (field[bY][bX] == BRICK) field[bY][bX] = PLAYER;
                else field[bY][bX] = TARGET_PLAYER;

                if (field[bY + 1][bX] == PLAYER) field[bY + 1][bX] = SPACE;
                else field[bY + 1][bX] = TARGET;

                // Push up
                toUp(b);

                // Insert Action in actionIndex position in Array
                Action push = new Action(PUSH, 0, 0, 0, 0, i, UP);
                LOG.add(actionIndex++, push);

                CheckLevel();
                undo_button.setAlpha(1.0f);
                restart_game.setAlpha(1.0f);

                movesCounter++;
                pushesCounter++;
                score.setText(" Level: " + (LEVEL + 1) + " Moves: " + movesCounter + " Pushes: " + pushesCounter);
            }
        }
    }

    /**
     * Moves brick b and the player one column left, at once in grid coordinates and over 0.1 s on
     * screen. The caller must already have written the new cell states into field, since the sound
     * choice reads them. Only the player's modifier re-enables input when it ends, because both
     * animations last the same time.
     */
    private void toLeft(Brick b) {
        // Moving brick to left
        b.xX--;

        // Moving player to left
        player.xX--;

        // Creating Move left modifier
        MoveXModifier modPlayer = new MoveXModifier(0.1f,
                player.getX(), player.getX() - SIZE,
                new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                                          IEntity pItem) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                                           IEntity pItem) {
                // When modifier ends set Running to true
                if (!mLevelDone) mGameRunning = true;
            }
        });
        // Auto-unregister removes each finished modifier from its entity so later pushes start
        // with none left over.
        modPlayer.setAutoUnregisterWhenFinished(true);

        // Moving brick to left by one cell
        MoveXModifier modBrick = new MoveXModifier(0.1f, b.getX(),
                b.getX() - SIZE);
        modBrick.setAutoUnregisterWhenFinished(true);

        // Setting game running variable to false
        mGameRunning = false;

        // Registering modifiers
        player.registerEntityModifier(modPlayer);
        // The brick's new cell picks the sound: BRICK means it landed on plain floor, TARGET_BRICK
        // on a target.
        if (base.isSound) {
            // Play sound when pushing a cube
            if (field[b.yY][b.xX] == BRICK) base.push.play();
                // Play sound when pushing a cube into the target square
            else base.target.play();
        }
        b.registerEntityModifier(modBrick);
    }

    /**
     * Same as toLeft, moving one column right.
     */
    private void toRight(Brick b) {
        // Moving brick to right
        b.xX++;

        // Moving player to right
        player.xX++;

        // Creating Move right modifier
        MoveXModifier modPlayer = new MoveXModifier(0.1f,
                player.getX(), player.getX() + SIZE,
                new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                                          IEntity pItem) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                                           IEntity pItem) {
                // When modifier ends set Running to true
                if (!mLevelDone)
                    mGameRunning = true;
            }
        });
        modPlayer.setAutoUnregisterWhenFinished(true);

        // Moving brick to right by one cell
        MoveXModifier modBrick = new MoveXModifier(0.1f, b.getX(),
                b.getX() + SIZE);
        modBrick.setAutoUnregisterWhenFinished(true);

        // Setting game running variable to false
        mGameRunning = false;

        // Registering modifiers
        player.registerEntityModifier(modPlayer);
        if (base.isSound) {
            // Play sound when pushing a cube
            if (field[b.yY][b.xX] == BRICK)
                base.push.play();
            // Play sound when pushing a cube into the target square
            else base.target.play();
        }
        b.registerEntityModifier(modBrick);
    }

    /**
     * Same as toLeft, moving one row up.
     */
    private void toUp(Brick b) {
        // Moving brick to up
        b.yY--;

        // Moving player to up
        player.yY--;

        // Creating Move up modifier
        MoveYModifier modPlayer = new MoveYModifier(0.1f,
                player.getY(), player.getY() - SIZE,
                new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                                          IEntity pItem) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                                           IEntity pItem) {
                // When modifier ends set Running to true
                if (!mLevelDone)
                    mGameRunning = true;
            }
        });
        modPlayer.setAutoUnregisterWhenFinished(true);

        // Moving brick to up by one cell
        MoveYModifier modBrick = new MoveYModifier(0.1f, b.getY(),
                b.getY() - SIZE);
        modBrick.setAutoUnregisterWhenFinished(true);

        // Setting game running variable to false
        mGameRunning = false;

        // Registering modifiers
        player.registerEntityModifier(modPlayer);
        if (base.isSound) {
            // Play sound when pushing a cube
            if (field[b.yY][b.xX] == BRICK)
                base.push.play();
            // Play sound when pushing a cube into the target square
            else base.target.play();
        }
        b.registerEntityModifier(modBrick);
    }

    /**
     * Same as toLeft, moving one row down.
     */
    private void toDown(Brick b) {
        // Moving brick to down
        b.yY++;

        // Moving player to down
        player.yY++;

        // Creating Move down modifier
        MoveYModifier modPlayer = new MoveYModifier(0.1f,
                player.getY(), player.getY() + SIZE,
                new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                                          IEntity pItem) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                                           IEntity pItem) {
                // When modifier ends set Running to true
                if (!mLevelDone)
                    mGameRunning = true;
            }
        });
        modPlayer.setAutoUnregisterWhenFinished(true);

        // Moving brick to down by one cell
        MoveYModifier modBrick = new MoveYModifier(0.1f, b.getY(),
                b.getY() + SIZE);
        modBrick.setAutoUnregisterWhenFinished(true);

        // Setting game running variable to false
        mGameRunning = false;

        // Registering modifiers
        player.registerEntityModifier(modPlayer);
        if (base.isSound) {
            // Play sound when pushing a cube
            if (field[b.yY][b.xX] == BRICK)
                base.push.play();
            // Play sound when pushing a cube into the target square
            else base.target.play();
        }
        b.registerEntityModifier(modBrick);
    }

    /** Check if there is anything to do after click on a map tile.
     * Calls PathFinder to move character if possible */
    protected void CheckCell(Cell cell) {
        // Floor and target taps start a logged walk; brick taps try a push on the brick whose grid
        // position matches the cell. Taps on the player's own cell do nothing, and nothing at all
        // happens while an animation plays or after the level is solved.
        if (field[cell.yY][cell.xX] == SPACE  //If space or target square tile was hit
                || field[cell.yY][cell.xX] == TARGET) {
            if (mGameRunning) {
                direction = 1;
                PathFinder(
                        cell.xX,
                        cell.yY,
                        true);
            }
        } else
            if (field[cell.yY][cell.xX] == BRICK     // If brick tile was hit
                || field[cell.yY][cell.xX] == TARGET_BRICK)
                for (int i = 0; i < bricks.length; i++)
                    if (bricks[i].xX == cell.xX && bricks[i].yY == cell.yY && mGameRunning)
                        moveBrick(bricks[i], i);        // Moves this brick
    }

    /** Step based path finder method.
     * Calculates **ONLY** SHORTEST PATH between player and
     * destination. */
    private void PathFinder(
            int x, int y, boolean forward) {

        // PSEUDO CODE
        // 1. Starting from the targeting cell, number every free
        // neighbour with the current step number plus one.
        // 2. Increase the step number and repeat step 1. Stop when
        // no cell has the current step number (target not
        // reachable) or when the player cell is numbered.
        // 3. Walk back from player cell to the target by following
        // the neighbour with the next smaller step number.

        // Initiate field
        int field[][] = new int[Y][X];
        // A local grid shadows this.field for the search: -1 marks a cell the player may enter, -2
        // a blocked one, and numbers from 0 up give the distance from the destination.
        for (int i = 0; i < Y; i++)
            for (int j = 0; j < X; j++) {
                switch (this.field[i][j]) {
                case PLAYER:       field[i][j] = -1;  break;
                case BRICK:        field[i][j] = -2;  break;
                case SPACE:        field[i][j] = -1;  break;
                case NOTHING:      field[i][j] = -2;  break;
                case WALL:         field[i][j] = -2;  break;
                case TARGET:       field[i][j] = -1;  break;
                case TARGET_PLAYER:field[i][j] = -1;  break;
                case TARGET_BRICK: field[i][j] = -2;  break;
                }
            }

        // Set pathing starting point to cell to path to
        field[y][x] = 0;
        // Initiate step size
        int counter = 0, i, j;
        //Counter area for neighbours substitution
        while (true) {
            // Each pass scans the whole grid for cells at distance counter and labels their free
            // neighbours counter + 1; cells labelled during a pass are only expanded in the next
            // pass, so labels are true shortest distances.
            boolean noCheck = true;
            for (i = 0; i < Y; i++)
                for (j = 0; j < X; j++) {
                    if (field[i][j] == counter) {
                        noCheck = false;
                        if (i > 0
                                && field[i - 1][j] == -1)
                            field[i - 1][j] = counter + 1;
                        if (j > 0
                                && field[i][j - 1] == -1)
                            field[i][j - 1] = counter + 1;
                        if (i < Y - 1
                                && field[i + 1][j] == -1)
                            field[i + 1][j] = counter + 1;
                        if (j < X - 1
                                && field[i][j + 1] == -1)
                            field[i][j + 1] = counter + 1;
                    }
                }
            if (noCheck)
                break; // Nothing left to expand, target is unreachable
            // Stopping as soon as the player's cell is labelled leaves counter one below that
            // label, so the walk takes counter + 1 steps. Example: player at (2,1), destination
            // (5,1) in a straight corridor; the passes label (4,1)=1, (3,1)=2, (2,1)=3 and stop
            // with counter 2.
            if (field[player.yY][player.xX] != -1)
                break; // Player cell has been reached
            counter++;
        }
        // An unreachable destination returns before any sound, log entry or state change.
        if (field[player.yY][player.xX] == -1) return;
        if (base.isSound) base.move.play();

        if (forward) {
            // Only taps log a walk; undo and redo pass forward as false so the log stays as it is.
            if (actionIndex != LOG.size()) { // If start of push is in the middle of LOG
                for (int t = LOG.size() - 1; t >= actionIndex; t--) { // Delete moves that come after
                    LOG.remove(t);
                }
                redo_button.setAlpha(.4f);
            }
            // Actions log
            Action move = new Action(MOVE, player.xX, player.yY, x, y, 0, 0);
            // The entry keeps the start and destination cells, so undo can path back to the start
            // and redo forward again.
            LOG.add(actionIndex++, move);

            undo_button.setAlpha(1.0f);
            restart_game.setAlpha(1.0f);
        }

        // The walk back follows falling labels from the player. pathX and pathY start at the
        // sprite's current position and each step adds one SIZE offset; with counter 2 the arrays
        // hold 4 points.
        int tempX = player.xX, tempY = player.yY;
        float[] pathX = new float[counter + 2], pathY = new float[counter + 2];
        pathX[0] = player.getX(); pathY[0] = player.getY();

        for (i = counter; i >= 0; i--) {
            // When several neighbours carry the wanted label, left is tried first, then right, up
            // and down. Each step moves the player marker in this.field, restoring the cell left
            // behind to SPACE or TARGET by whether it was PLAYER or TARGET_PLAYER, and updates
            // player.xX or yY at once, before the animation plays.
            if (tempX > 0 && field[tempY][tempX - 1] == i) {
                if (this.field[tempY][tempX] == PLAYER) {
                    if (this.field[tempY][tempX - 1] == SPACE) {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY][tempX - 1] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY][tempX - 1] = TARGET_PLAYER;
                    }
                } else {
                    if (this.field[tempY][tempX - 1] == SPACE) {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY][tempX - 1] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY][tempX - 1] = TARGET_PLAYER;
                    }
                }
                tempX--; player.xX--;
                pathX[counter-i+1] = pathX[counter-i] - SIZE;
                pathY[counter-i+1] = pathY[counter-i];
            } else if (tempX < X - 1 && field[tempY][tempX + 1] == i) {
                if (this.field[tempY][tempX] == PLAYER) {
                    if (this.field[tempY][tempX + 1] == SPACE) {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY][tempX + 1] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY][tempX + 1] = TARGET_PLAYER;
                    }
                } else {
                    if (this.field[tempY][tempX + 1] == SPACE) {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY][tempX + 1] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY][tempX + 1] = TARGET_PLAYER;
                    }
                }
                tempX++; player.xX++;
                pathX[counter-i+1] = pathX[counter-i] + SIZE;
                pathY[counter-i+1] = pathY[counter-i];
            } else if (tempY > 0 && field[tempY - 1][tempX] == i) {
                if (this.field[tempY][tempX] == PLAYER) {
                    if (this.field[tempY - 1][tempX] == SPACE) {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY - 1][tempX] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY - 1][tempX] = TARGET_PLAYER;
                    }
                } else {
                    if (this.field[tempY - 1][tempX] == SPACE) {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY - 1][tempX] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY - 1][tempX] = TARGET_PLAYER;
                    }
                }
                tempY--; player.yY--;
                pathX[counter-i+1] = pathX[counter-i];
                pathY[counter-i+1] = pathY[counter-i] - SIZE;
            } else if (tempY < Y - 1 && field[tempY + 1][tempX] == i) {
                if (this.field[tempY][tempX] == PLAYER) {
                    if (this.field[tempY + 1][tempX] == SPACE) {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY + 1][tempX] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = SPACE;
                        this.field[tempY + 1][tempX] = TARGET_PLAYER;
                    }
                } else {
                    if (this.field[tempY + 1][tempX] == SPACE) {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY + 1][tempX] = PLAYER;
                    } else {
                        this.field[tempY][tempX] = TARGET;
                        this.field[tempY + 1][tempX] = TARGET_PLAYER;
                    }
                }
                tempY++; player.yY++;
                pathX[counter-i+1] = pathX[counter-i];
                pathY[counter-i+1] = pathY[counter-i] + SIZE;
            }
        }

        // Example: the 3-step corridor walk adds 3 to movesCounter; undoing it with direction -1
        // subtracts 3.
        movesCounter += (counter + 1) * direction;

        // Creating Move to modifier along multiple waypoints.
        // Waypoints Array
        Path finalPath = new Path(counter + 2);
        // Waypoints 0 to counter come from the arrays and the destination cell's position is added
        // last, giving counter + 2 points; the last array slot is not read because the destination
        // takes its place.
        for (i = 0; i <= counter; i++)
            finalPath.to(pathX[i], pathY[i]);
        finalPath.to(map[y][x].getX(), map[y][x].getY());

        // Creating modifier
        PathModifier pathModifier = new PathModifier(
                0.05f * finalPath.getSize(), finalPath, null,
                new IPathModifierListener() {
            @Override
            public void onPathStarted(
                    PathModifier pPathModifier, IEntity pEntity) {}
            @Override
            public void onPathWaypointStarted(
                    PathModifier pPathModifier, IEntity pEntity,
                    int pWaypointIndex) {}
            @Override
            public void onPathWaypointFinished(
                    PathModifier pPathModifier, IEntity pEntity,
                    int pWaypointIndex) {}

            @Override
            public void onPathFinished(
                    PathModifier pPathModifier, IEntity pEntity) {
                // When modifier ends set Running to true
                score.setText(
                        " Level: " + (LEVEL + 1) +
                        " Moves: " + movesCounter +
                        " Pushes: " + pushesCounter);
                if (!mLevelDone) mGameRunning = true;
            }
        });
        // The walk lasts 0.05 s per waypoint, 0.2 s for the four-point example. The score text is
        // refreshed only when it ends, so the shown move count trails the stored one during the
        // animation.
        pathModifier.setAutoUnregisterWhenFinished(true);

        // Setting game running variable to false
        mGameRunning = false;

        // Adding modifier to character
        player.registerEntityModifier(pathModifier);
    }

    /** Load Level from the field string.
     *  We need to find number of structure for the level
     *  building. */
    private void LoadLevel() {
        // LEVELS entries are integers separated by ", ": rows, columns, then rows times columns
        // cell codes in row order. Example: "3, 4, " followed by 12 codes gives Y = 3 and X = 4.
        // This local brickCounter hides the field of the same name.
        int brickCounter = 0;
        // Load level string
        StringBuffer level = new StringBuffer(base.LEVELS[LEVEL]);
        // Appending ", 0" makes the last cell code end with a separator too, so indexOf finds a ",
        // " after every value.
        level.append(", 0");
        // Find string index
        int j = level.indexOf(", ");
        // Substring before the first separator
        String sub = level.substring(0, j);

        // Parse int Y and X
        Y = Integer.parseInt(sub);
        // Deleting j + 2 characters removes the number and its ", " so the next value starts at
        // index 0.
        level.delete(0, j + 2);

        j = level.indexOf(", ");
        sub = level.substring(0, j);

        X = Integer.parseInt(sub);
        level.delete(0, j + 2);

        // Initiate field[Y][X]
        field = new int[Y][X];

        // Process the level
        for (int i = 0; i < Y; i++)
            for (j = 0; j < X; j++) {
                int index = level.indexOf(", ");
                sub = level.substring(0, index);
                // And place the level type to the array
                field[i][j] = Integer.parseInt(sub);
                // Raw code 2 is a brick and equals BRICK; the count sizes the bricks array that
                // showScene fills.
                if (field[i][j] == BRICK)
                    brickCounter++;
                level.delete(0, index + 2);
            }
        // Initiate map[Y][X]
        map = new Cell[Y][X];

        // Initiate bricks array
        bricks = new Brick[brickCounter];

        // Each load starts with input enabled, the level unsolved, and the log position and
        // counters at zero; LOG itself starts empty with every new instance.
        mGameRunning = true;
        mLevelDone = false;
        // Reset action log position and counters
        actionIndex = 0;
        movesCounter = 0;
        pushesCounter = 0;
    }

    /** Check if the level is complete.
     * Called after every succeeded push. */
    private void CheckLevel() {
        // The level is solved when no brick stands on a plain BRICK cell, so every brick is on
        // TARGET_BRICK.
        boolean check = true;
        for (int i = 0; i < bricks.length; i++) {
            if (field[bricks[i].yY][bricks[i].xX] == BRICK) {
                check = false;
            }
        }
        // Level Complete!
        if (check) {
            // mLevelDone stops the animation listeners from re-enabling input; the push that led
            // here has already set mGameRunning to false, so nothing more can be played.
            mLevelDone = true;
            // The timer is created repeating but unregisters itself on its first call, so the
            // finish sequence runs once, 0.4 s after the final push.
            scene.registerUpdateHandler(new TimerHandler(
                    0.4f, true, new ITimerCallback() {

                @Override
                public void onTimePassed(
                        final TimerHandler pTimerHandler) {
                    // Stop the timer updateThread
                    scene.unregisterUpdateHandler(pTimerHandler);

                    // All bricks but the last shrink to 95% in 0.1 s, then fade out and shrink to
                    // 90% in 0.2 s; resetting the scale centre makes them shrink about their
                    // middle instead of the top-left corner.
                    for (int i = 0; i < brickCounter - 1; i++) {
                        bricks[i].setBlendFunction(
                                GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        bricks[i].resetScaleCenter();
                        // k is a final copy of i so the listener can reach the same brick.
                        final int k = i;
                        ScaleModifier scaledown = new ScaleModifier(0.1f, 1f, 0.95f, new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                AlphaModifier disappear =
                                        new AlphaModifier(
                                                0.2f, 1, 0);
                                ScaleModifier scaledown =
                                        new ScaleModifier(
                                                0.2f, 0.95f, 0.9f);
                                bricks[k].registerEntityModifier(
                                        disappear);
                                bricks[k].registerEntityModifier(
                                        scaledown);
                            }
                        });
                        bricks[i].registerEntityModifier(scaledown);
                    }

                    // Disappear and drop last box in the hole
                    bricks[brickCounter - 1].setBlendFunction(
                            GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    bricks[brickCounter - 1].resetScaleCenter();

                    // The last brick runs the same steps but plays the drop sound and, when its
                    // 0.3 s fade ends, calls levelComplete, so the result panel opens only after
                    // the finish animation.
                    ScaleModifier scaledown = new ScaleModifier(0.1f, 1f, 0.95f,
                            new IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    if (base.isSound) base.drop_ball.play();
                                    AlphaModifier disappear =
                                            new AlphaModifier(
                                                    0.3f, 1, 0,
                                                    new IEntityModifierListener() {
                                                        @Override
                                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                                                        @Override
                                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                            levelComplete();
                                                        }
                                                    });
                                    ScaleModifier scaledown =
                                            new ScaleModifier(
                                                    0.2f, 0.95f, 0.9f);
                                    bricks[brickCounter - 1].registerEntityModifier(
                                            disappear);
                                    bricks[brickCounter - 1].registerEntityModifier(
                                            scaledown);
                                }
                            });
                    bricks[brickCounter - 1].
                            registerEntityModifier(scaledown);
                }
            }));
        }
    }

    /** Created when player succeeded completing the level. */
    private void levelComplete() {
        // Getting vertex buffer object manager
        VertexBufferObjectManager pVertexBufferObject =
                base.getVertexBufferObjectManager();

        // Scaling
        float scaleIndex =
                StartActivity.CAMERA_WIDTH * 0.9f / base._level_done_bg.getWidth();
        // The panel is scaled to 90% of the screen width and centred. Example: an 800-pixel screen
        // and a 600-pixel panel give scaleIndex 1.2 and scene_left = (800 - 720) / 2 = 40.
        float scene_left = ( StartActivity.CAMERA_WIDTH -
                base._level_done_bg.getWidth() * scaleIndex) / 2;
        float scene_top = (StartActivity.CAMERA_HEIGHT -
                base._level_done_bg.getHeight() * scaleIndex) / 2;

        // Create Background
        Sprite bg;
        // On the listed level indexes the panel uses a different texture and is itself a touch
        // area that opens a fixed web address with an ACTION_VIEW intent on ACTION_DOWN.
        if (LEVEL == 6 || LEVEL == 12 || LEVEL == 18 || LEVEL == 24 || LEVEL == 32) {
            bg = new Sprite(scene_left, scene_top,
                    base._level_done_bg_rate, pVertexBufferObject) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                             float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Uri address = Uri.parse("https://play.google.com/store/apps/details?id=golf.sokoban.game");
                        Intent openlink = new Intent(Intent.ACTION_VIEW, address);
                        base.startActivity(openlink);
                    }
                    return true;
                }
            };
            scene.registerTouchArea(bg);
        } else { bg = new Sprite(scene_left, scene_top,
                base._level_done_bg, pVertexBufferObject);}
        // back button
        Sprite back = new Sprite(
                0, 0, base._level_done_back, pVertexBufferObject) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                // The result buttons act on ACTION_UP, unlike the footer buttons, which act on
                // ACTION_DOWN.
                if(pSceneTouchEvent.getAction() ==
                        MotionEvent.ACTION_UP) {
                    // Leaving for level selection swaps the game music for the menu music when
                    // music is on.
                    if (base.isMusic) {
                        base.gameMusic.pause();
                        base.menuMusic.play();
                    }
                    if (base.isSound) base.select.play();
                    // Load Level Selection
                    sm.loadLevelSelectionScene();
                }
                return true;
            }
        };
        // The buttons are children of the panel, so their positions are in its unscaled local
        // space and they scale with it. They split the panel into thirds at 78.5% of its height:
        // back in the left third, restart in the middle, next in the right, with back and next
        // nudged inward by a tenth of the next texture width.
        bg.attachChild(back);
        back.setPosition((bg.getWidth() / 3 -
                base._level_done_back.getWidth()) / 2 +
                base._level_done_next.getWidth() * .1f,
                bg.getHeight() * .785f);
        // restart button
        Sprite restart = new Sprite(
                0, 0, base._level_done_restart, pVertexBufferObject) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                if(pSceneTouchEvent.getAction() ==
                        MotionEvent.ACTION_UP) {
                    if (base.isSound) base.select.play();
                    sm.loadGameScene(LEVEL);
                }
                return true;
            }
        };
        bg.attachChild(restart);
        restart.setPosition(
                bg.getWidth() / 3 +
                (bg.getWidth() / 3 -
                base._level_done_restart.getWidth()) / 2,
                bg.getHeight() * .785f);
        // next button
        Sprite next = new Sprite(
                0, 0, base._level_done_next, pVertexBufferObject) {
            @Override
            public boolean onAreaTouched(
                    TouchEvent pSceneTouchEvent,
                    float pTouchAreaLocalX,
                    float pTouchAreaLocalY) {
                if(pSceneTouchEvent.getAction() ==
                        MotionEvent.ACTION_UP) {
                    // check if you finished world 1 or 2
                    // change world
                    if (LEVEL == 29 || LEVEL == 59) base.world++;
                    if (base.isSound) base.select.play();
                    // Load next level Scene
                    sm.loadGameScene(LEVEL + 1);
                }
                return true;
            }
        };

        bg.attachChild(next);
        next.setPosition(bg.getWidth() / 1.5f +
                (bg.getWidth() / 3 -
                base._level_done_next.getWidth()) / 2 -
                base._level_done_next.getWidth() * .1f,
                bg.getHeight() * .785f);
        // The final level has no next level: its button is greyed here and left out of the touch
        // areas below.
        if (LEVEL == 89){
            next.setColor(.5f, .5f, .5f);
            next.setAlpha(.5f);
        }

        // Set background to fit screen
        bg.setScaleCenter(0, 0);
        bg.setScale(scaleIndex);

        // The dark rectangle that dims the background
        Rectangle dark = new Rectangle(0, 0,
                StartActivity.CAMERA_WIDTH, StartActivity.CAMERA_HEIGHT,
                pVertexBufferObject);
        // A half-transparent black layer dims the board under the panel; taps that still reach the
        // cells have no effect because mGameRunning stays false after the level is solved.
        dark.setColor(Color.BLACK);
        dark.setAlpha(.5f);
        scene.attachChild(dark);
        scene.attachChild(bg);

        // Creating a particle system
        float RATE_MIN = 250;
        // Two particle bursts at a quarter of the screen height, one at 25% and one at 75% of the
        // width, each emit from a circle outline of radius width / 80 at 250 particles per second
        // with at most 20 alive. At 800 wide the radius is 10 pixels.
        float RATE_MAX = 250;
        int PARTICLES_MAX = 20;
        SpriteParticleSystem particleSystem = new SpriteParticleSystem(
                new CircleOutlineParticleEmitter(
                        CAMERA_WIDTH * .25f, CAMERA_HEIGHT * .25f,
                        CAMERA_WIDTH/80), RATE_MIN, RATE_MAX,
                PARTICLES_MAX, base.mParticleTextureRegion,
                pVertexBufferObject);
        // Blending GL_SRC_ALPHA with GL_ONE adds the particle colour onto what is behind it, so
        // overlapping particles brighten.
        particleSystem.addParticleInitializer(
                new BlendFunctionParticleInitializer<Sprite
                        >(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        // Start velocities are drawn between minus and plus 40% of the width horizontally and 20%
        // of the height vertically, per second.
        particleSystem.addParticleInitializer(
                new VelocityParticleInitializer<Sprite>
                        (-CAMERA_WIDTH * .4f,
                        CAMERA_WIDTH * .4f,
                        -CAMERA_HEIGHT * .2f,
                        CAMERA_HEIGHT * .2f));
        // Over a particle's first 2 s it shrinks from full to half size, changes colour and turns
        // 90 degrees; from 1 s to 2 s it fades out.
        particleSystem.addParticleModifier(
                new ScaleParticleModifier<Sprite>(0, 2, 1, 0.5f));
        particleSystem.addParticleModifier(
                new ColorParticleModifier<Sprite>(0, 2, 0, 0, 0, 1, 1, 1));
        particleSystem.addParticleModifier(
                new AlphaParticleModifier<Sprite>(1, 2, 1, 0));
        particleSystem.addParticleModifier(
                new RotationParticleModifier<Sprite>(0, 2, 0, 90f));
        // attach particle system
        scene.attachChild(particleSystem);
        // The second system matches the first except for its position on the right and its colour
        // ramp.
        particleSystem = new SpriteParticleSystem(
                new CircleOutlineParticleEmitter(
                        CAMERA_WIDTH * .75f,CAMERA_HEIGHT * .25f,
                        CAMERA_WIDTH/80), RATE_MIN, RATE_MAX,
                PARTICLES_MAX, base.mParticleTextureRegion,
                pVertexBufferObject);
        particleSystem.addParticleInitializer(
                new BlendFunctionParticleInitializer<Sprite>(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        particleSystem.addParticleInitializer(
                new VelocityParticleInitializer<Sprite>
                        (-CAMERA_WIDTH * .4f, CAMERA_WIDTH * .4f,
                        -CAMERA_HEIGHT * .2f, CAMERA_HEIGHT * .2f));
        particleSystem.addParticleModifier(
                new ScaleParticleModifier<Sprite>
                        (0, 2, 1, 0.5f));
        particleSystem.addParticleModifier(
                new ColorParticleModifier<Sprite>
                        (0, 2, 1, 1, 1, 1, 0, 0));
        particleSystem.addParticleModifier(
                new AlphaParticleModifier<Sprite>(1, 2, 1, 0));
        particleSystem.addParticleModifier(
                new RotationParticleModifier<Sprite>
                        (0, 2, 0, 90f));
        // attach particle system
        scene.attachChild(particleSystem);
        // Setting touch area
        scene.registerTouchArea(back);
        scene.registerTouchArea(restart);
        // next is registered only below index 89, matching the greyed button above.
        if (LEVEL < 89)
            scene.registerTouchArea(next);
        if (base.isSound) base.winMusic.play();
        //  if last level increase lastlevel
        if (LEVEL == base.lastlevel) {
            // Progress advances only when the solved level is the highest unlocked one, so
            // replaying an older level leaves lastlevel unchanged; the new value is saved as a
            // single byte, as in the skip path.
            base.lastlevel++;
            try { // Write data to the memory file
                FileOutputStream fos = base.getApplicationContext().
                        openFileOutput(base.FILENAME, Context.MODE_PRIVATE);
                fos.write(base.lastlevel);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
