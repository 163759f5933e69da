/*
 * Runs the game's Android activity on AndEngine, from sizing the screen through to handing control
 * to the menu. onCreateEngineOptions fixes CAMERA_WIDTH and CAMERA_HEIGHT from the display, capped
 * at 800x1280, and every later size calculation reads them, so it must run first.
 * onCreateResources loads only the splash image and creates the SceneManager. onCreateScene shows
 * the splash and, after one second, calls loadResources to fill the public font, texture, sound
 * and music fields and read saved progress and options, then asks the SceneManager to load the
 * menu scene. currentScene decides what the back key does and which track onResume restarts, and
 * onSetContentView places a hidden ad banner over the render surface.
 */
package golf.sokoban.game;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.BaseTextureRegion;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class StartActivity extends SimpleBaseGameActivity {

	/**
	 * Values for currentScene, which starts at SPLASH; in this class onKeyDown and onResume only
	 * read it and branch on it.
	 */
	public enum SceneType {
		SPLASH, 
		MAIN, 
		OPTIONS, 
		HELP, 
		WORLD_SELECTION, 
		LEVEL_SELECTION, 
		GAME
	}
	
	private BitmapTextureAtlas mBitmapTextureAtlas;	
	public  ITextureRegion mParticleTextureRegion;
	public  ITextureRegion menuParticleTextureRegion;
	
	private  BuildableBitmapTextureAtlas mBuildableBitmapTextureAtlas; 
    private  ITextureRegion mSplashTextureRegion;	
	/**
	 * Static, so they can be read without a reference to the activity; onCreateEngineOptions
	 * writes both, and the splash, font, atlas and margin sizes below are all derived from them.
	 */
	public static int CAMERA_WIDTH; 
	public static int CAMERA_HEIGHT;
	
	/**
	 * Created at the end of onCreateResources, which the engine runs before onCreateScene, so the
	 * splash timer and the back-key handler find it set.
	 */
	private SceneManager sm ;
	private BuildableBitmapTextureAtlas worldsBGAtlas;
	public Camera camera;
	public HUD hud;
	public Music menuMusic;
	public Music gameMusic;
	public Music winMusic;
	/**
	 * Tile images filled by loadResources at indices 0 to 27; each index is fixed by the order of
	 * the createFromAsset calls there.
	 */
	public ITextureRegion[] textureRegion;
	public ITextureRegion _play, _options, _help, _quit, _social, _timon, _menuBG;
	public ITextureRegion _world01, _world02, _world03, _world04, _worldBG;
	public ITextureRegion _gameBG, _gameBG_ninja, _gameBG_bond, _left_arrow_game, _restart_game;
	public ITextureRegion _level_locked, _level_passed, _level_open, _level_done_bg, _level_done_bg_rate, _level_done_back, _level_done_next, _level_done_restart, _level_pages;
	public ITextureRegion _finger;
	public Sound select;
	public Sound move;
	public Sound target;
	public Sound push;
	public Sound drop_ball;
	public Font mFont, lFont, helpFont;
	/**
	 * Filled from the levels string-array resource in loadResources.
	 */
	public String LEVELS[];
	public String help_text;
	
	/**
	 * First byte of the private file named by FILENAME, read in loadResources; it stays 0 when the
	 * file is missing, and a negative read is clamped to 0.
	 */
	public int lastlevel = 0;
	/**
	 * Declared float but assigned a truncated int, e.g. width 480 gives 480 * 0.055 = 26.4, stored
	 * as 26.0.
	 */
	float FONT_SIZE;
	public int world = 0;
	/**
	 * Java defaults these to false until loadResources reads the "options" preferences, where each
	 * defaults to true.
	 */
	public boolean isSound, isMusic, isSkip;
	SharedPreferences mOptions;
	
	public AdView adView;
	
	public final String FILENAME = "level";
	/**
	 * SPLASH matches no back-key case, so the back key does nothing until another scene is set.
	 */
	public SceneType currentScene = SceneType.SPLASH;

	@Override
	public EngineOptions onCreateEngineOptions() {
		
		 // Display metrics give the physical pixel size used for the camera.
		 DisplayMetrics metrics = new DisplayMetrics();
	     WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	     wm.getDefaultDisplay().getMetrics(metrics);
	  
	     wm.getDefaultDisplay().getRotation();
	     // Each side is capped on its own, so the aspect ratio can change: 1080x1920 (0.5625)
	     // becomes 800x1280 (0.625), while 480x800 is kept as is.
	     CAMERA_WIDTH = metrics.widthPixels;
	     CAMERA_HEIGHT = metrics.heightPixels;
	     if (CAMERA_WIDTH > 800) CAMERA_WIDTH = 800;
	     if (CAMERA_HEIGHT > 1280) CAMERA_HEIGHT = 1280;
	     
	   	 camera = new Camera(0 , 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		 // Fullscreen, fixed portrait; RatioResolutionPolicy scales the view to keep the capped
		 // width-to-height ratio, so a capped size can leave bars on the real screen.
		 final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);	
		 
		 // loadResources gets the engine's music and sound managers, which these flags turn on.
		 engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);	
		 // Keeps the screen from switching off while playing, though it may dim.
		 engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_DIM);	
		 
	return engineOptions;
	}

	@Override
	protected void onCreateResources() {
		
		// The atlas is square with side CAMERA_WIDTH/1.8, e.g. 480 gives 266, and the SVG below is
		// rendered at that same size so it fills the atlas.
		mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), (int)(CAMERA_WIDTH/1.8), (int)(CAMERA_WIDTH/1.8), TextureOptions.NEAREST);
		SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mSplashTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuildableBitmapTextureAtlas, this, "splashscreen.svg", (int)(CAMERA_WIDTH/1.8), (int)(CAMERA_WIDTH/1.8));

		try {
	         // Building packs the regions into the atlas and load uploads it; if building fails
	         // the error is only logged and the splash region is left without a place in the
	         // atlas.
	         this.mBuildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
	         this.mBuildableBitmapTextureAtlas.load();
	      } catch (final TextureAtlasBuilderException e) {
	         Debug.e(e);
	      }
			

		// Creating it here, after the splash atlas, means it exists before onCreateScene schedules
		// the call that uses it.
		sm = new SceneManager(this);

	}

	
	@Override
	protected Scene onCreateScene() {
		// Logs the frame rate for as long as the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());
		

		final Scene scene = new Scene();
		final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();

		final Background background = new Background(1f, 1f,1f);
		scene.setBackground(background);
		
		// Centres the square splash: x = (W - W/1.8)/2 and, because the sprite is W/1.8 tall as
		// well, y = (H - W/1.8)/2; for 480x800 that is x ≈ 106.7, y ≈ 266.7.
		final Sprite splash = new Sprite((CAMERA_WIDTH - CAMERA_WIDTH/1.8f)/2, (CAMERA_HEIGHT - CAMERA_WIDTH/1.8f )/2 ,  this.mSplashTextureRegion, vertexBufferObjectManager) {
	         @Override
	         protected void preDraw(GLState pGLState, Camera pCamera) {
	            super.preDraw(pGLState, pCamera);
	            // Turns on GL dithering before this sprite draws.
	            pGLState.enableDither();
	         }
	      };
		
		scene.attachChild(splash);
		
		// black overlay fading out over the splash
		final Rectangle dark = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, vertexBufferObjectManager);
		dark.setColor(0, 0, 0);
		// One-second fade from alpha 1 to 0, the same length as the timer below, so the splash is
		// fully shown when loading starts.
		dark.registerEntityModifier(new AlphaModifier(1,1,0));
		scene.attachChild(dark);
		
		// The handler repeats, so the callback unregisters it first to make the load run only
		// once; loading runs inside this callback, so the splash stays on screen until
		// loadResources returns.
		scene.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
			
			
			public void onTimePassed(final TimerHandler pTimerHandler) {
				scene.unregisterUpdateHandler(pTimerHandler);
				loadResources();
				sm.loadMenuScene();
			}
		}));
		
		return scene;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{					
		 	switch (currentScene) {
				case OPTIONS:
					// Options, help and world selection all go back to the menu, and level
					// selection goes back to world selection.
					sm.loadMenuScene();
					break;
				case HELP:
					sm.loadMenuScene();
					break;
				case WORLD_SELECTION:
					sm.loadMenuScene();
					break;
				case LEVEL_SELECTION:
					sm.loadWorldSelectionScene();
					break;
				case GAME:
					// The confirmation dialog is built and shown through runOnUiThread.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
						final Dialog dialog = new Dialog(StartActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// The same select_dialog layout serves both confirmations: TextView02
						// holds the question, Button01 confirms and Button02 cancels; only the
						// text set differs.
						dialog.setContentView(R.layout.select_dialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						TextView mTV = dialog.findViewById(R.id.TextView02);
		        		mTV.setText(R.string.quit_level);
	            		
						Button yesButton = dialog.findViewById(R.id.Button01);
						yesButton.setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
		        		// Music is switched from the game track to the menu track only when music
		        		// is on; the level selection scene is then loaded and the dialog closed.
		        		if (isMusic) {
		        			gameMusic.pause();
		        			menuMusic.play();
		    			}
						if (isSound) select.play();
						sm.loadLevelSelectionScene();
							
							dialog.dismiss();
								}
							});

						Button noButton = dialog.findViewById(R.id.Button02);
						noButton.setOnClickListener(new OnClickListener() {
									
						@Override
						public void onClick(View v) {
						// Cancelling only plays the click, if sound is on, and leaves the level
						// running.
						if (isSound) select.play();
						dialog.dismiss();
								}
							});

						dialog.show();

								}});
					break;
				case MAIN:
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
						final Dialog dialog = new Dialog(StartActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.select_dialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			     		
	            		TextView mTV = dialog.findViewById(R.id.TextView02);
	            		mTV.setText(R.string.quit_game);
						Button yesButton = dialog.findViewById(R.id.Button01);
						yesButton.setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
							// Confirming quitting ends the whole process at once; unlike the other
							// buttons, no select sound is played.
							System.exit(0);
								}
							});

						Button noButton = dialog.findViewById(R.id.Button02);
						noButton.setOnClickListener(new OnClickListener() {
									
						@Override
						public void onClick(View v) {
						if (isSound) select.play();
						dialog.dismiss();
								}
							});

						dialog.show();

								}});
					break;
				default:
					break;
			}		
		}
		return false;
	}


	
	/**
	 * Called once from the splash timer, after onCreateEngineOptions has set the camera size; it
	 * fills every public resource field, attaches a fresh HUD to the camera and then reads saved
	 * progress and options. Each asset base path is set just before the assets under it are
	 * loaded, because the factory paths are shared static settings.
	 */
	public void loadResources() {
		
		hud = new HUD();	
		camera.setHUD(hud);
		
	    final ITexture FontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);  
	    final ITexture FontTexture2 = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
	    final ITexture FontTexture3 = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
	    
	    // The main font scales with width, e.g. 26 px at 480.
	    FONT_SIZE = (int)(CAMERA_WIDTH * 0.055); 
		   
	    FontFactory.setAssetBasePath("font/");
	    mFont = FontFactory.createFromAsset (this.getFontManager() ,FontTexture, this.getAssets(), "hobo.otf", FONT_SIZE, true, Color.WHITE);	
	    mFont.load();
	
	    
	    // lFont is sized from height (800 gives 800/9.5*0.5 ≈ 42.1), and helpFont from integer
	    // division of width (480/15 = 32).
	    lFont = FontFactory.createFromAsset (this.getFontManager() ,FontTexture2, this.getAssets(), "hobo.otf", CAMERA_HEIGHT/9.5f*0.5f, true, Color.WHITE);	
	    lFont.load();
		
	    helpFont = FontFactory.createFromAsset  (this.getFontManager() ,FontTexture3, this.getAssets(), "hover.ttf", CAMERA_WIDTH/15, true, Color.WHITE);	
	    helpFont.load();
	    
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tiles/classic/");		
	
		// Created with a null texture manager and loaded straight through the engine's texture
		// manager; the tiles below sit at offsets stepping by 161 pixels in both directions (0,
		// 161, …, 805), a six-by-six grid within 1024.
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
		  
		// The small background is used only when both sides are at most 512, so 480x800 still gets
		// the large one in a 1280 atlas.
		if (CAMERA_WIDTH <= 512 && CAMERA_HEIGHT <= 512) {
				BitmapTextureAtlas gameBGAtlas = new BitmapTextureAtlas(null, 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				  this.mEngine.getTextureManager().loadTexture(gameBGAtlas);
				  _gameBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameBGAtlas, this, "bb_small.png", 0, 0);	
		  } else {
				BitmapTextureAtlas gameBGAtlas = new BitmapTextureAtlas(null, 1280, 1280, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				  this.mEngine.getTextureManager().loadTexture(gameBGAtlas);
				  _gameBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameBGAtlas, this, "bb.png", 0, 0);	
		  }
		  // Index 0 sits at (0, 805), and later indices fill the grid row by row except that
		  // indices 21 to 25 continue the last row and 26 and 27 take the two right columns of the
		  // first row.
		  textureRegion = new  BaseTextureRegion[28];
		  textureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "nothing.png", 0, 805);
		  textureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "player_big.png", 0, 0);
		  textureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "brick.png", 161, 0);	
		  textureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "target.png", 322, 0);
		  textureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "space.png", 483, 0);		
		  textureRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "corner_left_down.png", 0, 161);
		  textureRegion[6] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "corner_left_up.png", 161, 161);
		  textureRegion[7] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "corner_right_up.png", 322, 161);	
		  textureRegion[8] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "corner_right_down.png", 483, 161);
		  textureRegion[9] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "cross.png", 0, 322);
		  textureRegion[10] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "end_down.png", 161, 322);	
		  textureRegion[11] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "end_left.png", 322, 322);
		  textureRegion[12] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "end_right.png", 483, 322);	
		  textureRegion[13] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "end_up.png", 0, 483);
		  textureRegion[14] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "semicross_down.png", 161, 483);	
		  textureRegion[15] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "semicross_left.png", 322, 483);
		  textureRegion[16] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "semicross_right.png", 483, 483);	
		  textureRegion[17] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "semicross_up.png", 0, 644);
		  textureRegion[18] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "wall_horizontal.png", 161, 644);	
		  textureRegion[19] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "wall_vertical.png", 322, 644);
		  textureRegion[20] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "square.png", 483, 644);	
		  textureRegion[21] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "player.png", 161, 805);
		  textureRegion[22] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "ice.png", 322, 805);	
		  textureRegion[23] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "brick_small.png", 483, 805);
		  textureRegion[24] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "player_ninja_big.png", 644, 805);	
		  textureRegion[25] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "target_small.png", 805, 805);	
		  textureRegion[26] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "on_off.png", 644, 0);	
		  textureRegion[27] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "check.png", 805, 0);	

		  // Rendered from SVG at the full camera size, so the menu background matches the screen
		  // without scaling.
		  BuildableBitmapTextureAtlas menuBGAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		  _menuBG = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBGAtlas, this, "menu_bg.svg", CAMERA_WIDTH, CAMERA_HEIGHT);
		 		 
		  try {
		         menuBGAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         menuBGAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }
		  
		  // menuAtlas holds the bitmap social and timon images at fixed offsets; the SVG buttons
		  // below each get their own atlas sized exactly to the button.
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		  BitmapTextureAtlas menuAtlas = new BitmapTextureAtlas(null, 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(menuAtlas);
		  
		  // Button sides come from width: play 0.35W, quit 0.1W, options and help 0.15W, so 480
		  // gives 168, 48, 72 and 72 pixels.
		  BuildableBitmapTextureAtlas playMenuAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), (int)(CAMERA_WIDTH * 0.35f), (int)(CAMERA_WIDTH * 0.35f), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  _play = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(playMenuAtlas, this, "play.svg", (int)(CAMERA_WIDTH * 0.35f), (int)(CAMERA_WIDTH * 0.35f));
		  try {
		         playMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         playMenuAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      } 
		  
		  BuildableBitmapTextureAtlas quitMenuAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), (int)(CAMERA_WIDTH * 0.1f), (int)(CAMERA_WIDTH * 0.1f), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  _quit = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(quitMenuAtlas, this, "quit.svg", (int)(CAMERA_WIDTH * 0.1f), (int)(CAMERA_WIDTH * 0.1f));
		  		  
		  try {
		         quitMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         quitMenuAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }
		  
		  BuildableBitmapTextureAtlas optionsMenuAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), (int)(CAMERA_WIDTH * 0.15f), (int)(CAMERA_WIDTH * 0.15f), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  _options = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(optionsMenuAtlas, this, "options.svg", (int)(CAMERA_WIDTH * 0.15f), (int)(CAMERA_WIDTH * 0.15f));
		  
		  try {
		         optionsMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         optionsMenuAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }
		  
		  BuildableBitmapTextureAtlas helpMenuAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), (int)(CAMERA_WIDTH * 0.15f), (int)(CAMERA_WIDTH * 0.15f), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  _help = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(helpMenuAtlas, this, "help.svg", (int)(CAMERA_WIDTH * 0.15f), (int)(CAMERA_WIDTH * 0.15f));
		  
		  try {
		         helpMenuAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         helpMenuAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }

		   // Widths above 400 use the full-size images and smaller widths the _small ones, at the
		   // same offsets.
		   if (CAMERA_WIDTH > 400) {
			  _social = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "social.png", 2, 220);
		   } else {
			  _social = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "social_small.png", 2, 220); 
		   }
		
		   if (CAMERA_WIDTH > 400) {
				  _timon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "timon.png", 2, 380);
			   } else {
				  _timon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "timon_small.png", 2, 380); 
			   }
			
		  // Kept in a field, unlike the other buildable atlases, which are locals; like the menu
		  // background it is rendered at camera size.
		  worldsBGAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/worlds/");
		  _worldBG = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(worldsBGAtlas, this, "worlds_bg.svg", CAMERA_WIDTH, CAMERA_HEIGHT);
		 	
		  try {
		         worldsBGAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         worldsBGAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }
		  
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/worlds/");
		  // Each world picture gets its own 1024x1024 atlas at offset (0, 0).
		  BitmapTextureAtlas worldAtlas1 = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(worldAtlas1);
		  _world01 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldAtlas1, this, "world01.png", 0, 0);	
		  
		  BitmapTextureAtlas worldAtlas2 = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(worldAtlas2);
		  _world02 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldAtlas2, this, "world02.png", 0, 0);	
		  
		  BitmapTextureAtlas worldAtlas3 = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(worldAtlas3);
		  _world03 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldAtlas3, this, "world03.png", 0, 0);	
		  
		  BitmapTextureAtlas worldAtlas4 = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(worldAtlas4);
		  _world04 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldAtlas4, this, "world04.png", 0, 0);		 
		  
		  BitmapTextureAtlas levelAtlas = new BitmapTextureAtlas(null, 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(levelAtlas);
		  // Level icons sit side by side at x = 0, 210, 420 and 630, all at y = 10.
		  _level_locked = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelAtlas, this, "level_locked.png", 0, 10);
		  _level_passed = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelAtlas, this, "level_passed.png", 210, 10);
		  _level_open = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelAtlas, this, "level_open.png", 420, 10);
		  _level_pages = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelAtlas, this, "pages.png", 630, 10);
		  
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/leveldone/");
		  BitmapTextureAtlas levelDoneAtlas = new BitmapTextureAtlas(null, 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(levelDoneAtlas);
		  
		  // Same width threshold of 400 as the menu art; both branches use identical offsets, so
		  // the small images must fit the same slots.
		  if (CAMERA_WIDTH > 400) {
				  _level_done_bg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "bg.png", 0, 0);		
				  _level_done_bg_rate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "bg_rate.png", 0, 502);
				  _level_done_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "back.png", 801, 0);
				  _level_done_restart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "restart.png", 801, 100);
				  _level_done_next = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "next.png", 801, 200);
		  } else {
				  _level_done_bg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "bg_small.png", 0, 0);		
				  _level_done_bg_rate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "bg_rate_small.png", 0, 502);
				  _level_done_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "back_small.png", 801, 0);
				  _level_done_restart = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "restart_small.png", 801, 100);
				  _level_done_next = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelDoneAtlas, this, "next_small.png", 801, 200);
		  }
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/arrows/");
		  BitmapTextureAtlas arrowsAtlas = new BitmapTextureAtlas(null, 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  this.mEngine.getTextureManager().loadTexture(arrowsAtlas);
		  _left_arrow_game = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowsAtlas, this, "left_arrow_game.png", 0, 0);
		  _restart_game = BitmapTextureAtlasTextureRegionFactory.createFromAsset(arrowsAtlas, this, "restart_game.png", 150, 0);
		  
		  SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/arrows/");
		  // The finger SVG is rendered at W/3 with integer division, e.g. 160 at 480.
		  BuildableBitmapTextureAtlas fingerAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), CAMERA_WIDTH/3, CAMERA_WIDTH/3, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  _finger = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(fingerAtlas, this, "finger.svg", CAMERA_WIDTH/3, CAMERA_WIDTH/3);
		  
		  try {
		         fingerAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
		         fingerAtlas.load();
		      } catch (final TextureAtlasBuilderException e) {
		         Debug.e(e);
		      }
		  
		  BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/particles/");
		  // Particles switch at width 480, not 400, so a 480-wide screen gets the small particle
		  // but the full-size menu art.
		  if (CAMERA_WIDTH > 480) {
		  this.mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		  mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "particle_big.png", 0, 0);
		  } else {
			  this.mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			  mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "particle.png", 0, 0);  
		  }
		  // The particle atlas is stored in the field and loaded after its region is added.
		  mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		  
		  if (CAMERA_WIDTH > 480) {
		  BitmapTextureAtlas menuParticles = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		  menuParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuParticles, this, "leaf_big.png", 0, 0); 	
		  mEngine.getTextureManager().loadTexture(menuParticles);
		  } else {
		  BitmapTextureAtlas menuParticles = new BitmapTextureAtlas(this.getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		  menuParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuParticles, this, "leaf.png", 0, 0); 	
		  mEngine.getTextureManager().loadTexture(menuParticles);
		  }
		  
		  MusicFactory.setAssetBasePath("mfx/");
		try {
			// All three tracks are created in one try block, so if one asset fails the later
			// tracks in the block stay null; menu and game music loop, and the win jingle plays
			// once.
			menuMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "menu_bg.ogg");
			menuMusic.setLooping(true);
			menuMusic.setVolume(1.2f);
			
			gameMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "game_bg.ogg");
			gameMusic.setLooping(true);
			gameMusic.setVolume(0.5f);
			
			winMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "win.ogg");
			winMusic.setLooping(false);
			winMusic.setVolume(0.9f);
		} catch (IOException e) {
			Debug.e(e);
		}
		SoundFactory.setAssetBasePath("mfx/");
		try {
			// The sounds share one try block the same way; push and target are set a little
			// quieter than the default volume.
			select = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "select.ogg");			
			move = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "move.ogg");
			push = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "push.ogg");
			target = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "target.ogg");
			push.setVolume(0.9f);
			target.setVolume(0.8f);
			
			drop_ball = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "drop_ball.ogg");
			
		} catch (IOException e) {
			Debug.e(e);
		}
		
		  try {
			   FileInputStream fis = this.openFileInput(FILENAME);
			   // read returns one byte (0 to 255) or -1 for an empty file; a missing file leaves
			   // lastlevel at 0.
			   lastlevel = fis.read();
			   fis.close();
		  } catch (FileNotFoundException e) {
			   e.printStackTrace();
		  } catch (IOException e) {
			   e.printStackTrace();
		  }
		  
		  // Turns the -1 from an empty file into 0, so lastlevel is never negative after loading.
		  if (lastlevel <= 0) lastlevel  = 0;
		 
		Resources res = getResources();
		LEVELS = res.getStringArray(R.array.levels);
		help_text = res.getString(R.string.help);
		 
	    // Options are kept in the private "options" preferences, where music, sound and skip
	    // default to true.
	    mOptions = getSharedPreferences("options", MODE_PRIVATE);
		
		isMusic = mOptions.getBoolean("music", true);
	    isSound = mOptions.getBoolean("sound", true);
	    isSkip = mOptions.getBoolean("skip", true);
	    
	    // skipping becomes available again on a new day of the year
	    if (!isSkip) {
	    	// DAY_OF_YEAR runs from 1 to 366, so the default 0 never matches and skip is restored
	    	// when no day was saved; with 45 saved and today 46, isSkip becomes true. Only the day
	    	// number is compared, so the same day a year later still counts as unchanged.
	    	int savedDay = mOptions.getInt("day", 0);
	    	Calendar c = Calendar.getInstance();
			int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
			if (savedDay != dayOfYear) isSkip = true;
	    }
		
	}


	@Override
	protected void onPause() {
		if (isMusic) {
			if (gameMusic.isPlaying()) gameMusic.pause();
			if (menuMusic.isPlaying()) menuMusic.pause();
		}
		super.onPause();
	}
	
	protected synchronized void onResume() {
		// isMusic is false until loadResources reads the preferences, so the onResume that follows
		// creation starts no music before the tracks exist; later resumes restart the game track
		// in GAME and the menu track in any other scene.
		super.onResume();
		  if (isMusic) {
				if (currentScene == SceneType.GAME) gameMusic.play();
				else menuMusic.play();
			}
	}
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// Extra-large screens get the larger IAB banner size and all others the standard banner.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
		} else { 	 
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		}
					
		adView.refreshDrawableState();
 
		// The ad is still requested below, but it stays hidden; nothing in this class makes it
		// visible.
		adView.setVisibility(View.GONE);
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		adViewLayoutParams.topMargin = bannerHeight/2;
		// Bottom margin scales with height, e.g. 800/12.63 ≈ 63 pixels, with left, top and right
		// set to 0.
		adViewLayoutParams.setMargins(0,0,0,(int) (CAMERA_HEIGHT / 12.63));
 
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		 
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// The render surface is the base class's field, tied here to this engine and activity as
		// renderer.
		mRenderSurfaceView.setRenderer(mEngine, this);
		 
		// Reuses the base class's surface layout parameters, cast to margin parameters and copied
		// into FrameLayout parameters.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());
				 
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		 
		// Passes this activity to AppRater.app_launched before the content view is set.
		AppRater.app_launched(this);
		 
		this.setContentView(frameLayout, frameLayoutLayoutParams);      
		   }
}
