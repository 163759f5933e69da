/*
 * Builds and shows the main menu: four press-and-release buttons that either fade to black and
 * hand off to the scene manager or raise a quit dialog, a share button and a promo icon with text
 * that act on the first touch, a drifting particle layer, and a fade-in cover. The scene's touch
 * override and the four buttons share one protocol through user data. On touch-down the scene
 * clears every flag before dispatching, and the touched button then sets its own flag. On touch-up
 * only a button whose flag is still set acts. Finally the scene is made current on the engine, and
 * menu music starts if it is enabled.
 */
package golf.sokoban.game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class MenuScene {
	StartActivity base;
	/**
	 * Rebuilt on each showScene call; the button handlers attach their fade overlays to whichever
	 * scene is current here.
	 */
	Scene scene;
	SceneManager sm;

	public MenuScene(StartActivity base, SceneManager sm) {
		this.base = base;
		this.sm = sm;
	}

	/**
	 * Creates every entity first because the scene override closes over the four buttons, then
	 * attaches them in draw order and registers touch areas, and adds the fade-in cover last so it
	 * draws above everything else.
	 */
	public void showScene() {
		final VertexBufferObjectManager pVertexBufferObject = base
				.getVertexBufferObjectManager();

		// play button
		final Sprite play = new Sprite(0, 0, base._play,
				pVertexBufferObject) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Touch-down gives pressed feedback with a 1.1 scale and a click sound when sound
				// is on, and marks this button as the one pressed in the current gesture.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setScale(1.1f);
					if (base.isSound) {
						base.select.play();
					}
					this.setUserData(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Acts only if the press began on this same button. The scene override cleared
					// every flag on that touch-down, so a finger that lands elsewhere and lifts
					// here does nothing.
					if (getUserData().equals(1)) {

						base.world = 0;
						
						// A full-screen black cover fades from alpha 0 to 1 over 0.2 s, and the
						// scene manager switches only in the finish callback, so the next scene
						// appears once the screen is dark.
						Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
								base.CAMERA_HEIGHT,
								base.getVertexBufferObjectManager());
						dark.setColor(org.andengine.util.color.Color.BLACK);
						dark.setAlpha(0);
						final AlphaModifier darkMod = new AlphaModifier(0.2f, 0, 1,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										sm.loadWorldSelectionScene();
									}
								});
						dark.registerEntityModifier(darkMod);
						scene.attachChild(dark);

					}
				}
				return true;
			}
		};
		// Centres the unscaled sprite; for example, a 480x800 camera and a 200x80 image give
		// position (140, 360).
		play.setPosition((base.CAMERA_WIDTH - play.getWidthScaled()) / 2.0f,
				(base.CAMERA_HEIGHT - play.getHeightScaled()) / 2.0f);

		// options button
		final Sprite options = new Sprite(0, 0, base._options,
				pVertexBufferObject) {
			// Same press-and-release protocol as play; only the scene loaded after the fade
			// differs.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					setScale(1.1f);
					if (base.isSound) {
						base.select.play();
					}
					this.setUserData(1);

				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (getUserData().equals(1)) {
						base.world = 0;

						Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
								base.CAMERA_HEIGHT,
								base.getVertexBufferObjectManager());
						dark.setColor(org.andengine.util.color.Color.BLACK);
						dark.setAlpha(0);
						final AlphaModifier darkMod = new AlphaModifier(0.2f, 0, 1,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										sm.loadOptionsScene();
									}
								});
						dark.registerEntityModifier(darkMod);
						scene.attachChild(dark);
					}
				}
				return true;
			}
		};
		// Sits a quarter of its own width from the left edge and 2.5 of its heights above the
		// bottom.
		options.setPosition(options.getWidthScaled() * 0.25f, base.CAMERA_HEIGHT
				- options.getHeightScaled() * 2.5f);

		// help button
		final Sprite help = new Sprite(0, 0, base._help, pVertexBufferObject) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setScale(1.1f);
					if (base.isSound) {
						base.select.play();
					}
					this.setUserData(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (getUserData().equals(1)) {
						base.world = 0;

						Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
								base.CAMERA_HEIGHT,
								base.getVertexBufferObjectManager());
						dark.setColor(org.andengine.util.color.Color.BLACK);
						dark.setAlpha(0);
						final AlphaModifier darkMod = new AlphaModifier(0.2f, 0, 1,
								new IEntityModifier.IEntityModifierListener() {
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										sm.loadHelpScene();
									}
								});
						dark.registerEntityModifier(darkMod);
						scene.attachChild(dark);
					}
				}
				return true;
			}
		};
		// With heights equal to the options button, options ends at H-1.5h and help starts at
		// H-1.25h, which leaves a quarter-height gap between them.
		help.setPosition(help.getWidthScaled() * 0.25f, base.CAMERA_HEIGHT
				- help.getHeightScaled() * 1.25f);

		final Sprite quit = new Sprite(0, 0, base._quit, pVertexBufferObject) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Quit shows its press with a dark cyan tint instead of scaling, and the scene
					// override restores white on touch-up.
					setColor(0, 0.5f, 0.5f, 1);
					if (base.isSound) {
						base.select.play();
					}
					this.setUserData(1);
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (getUserData().equals(1)) {
						// Android dialogs must be built on the UI thread, so this work is posted
						// there with runOnUiThread instead of being done inside the engine touch
						// callback.
						base.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final Dialog dialog = new Dialog(base);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.select_dialog);
								// A transparent window background leaves only the layout's own
								// drawing visible around the dialog.
								dialog.getWindow().setBackgroundDrawable(
										new ColorDrawable(android.graphics.Color.TRANSPARENT));
								TextView v = dialog
										.findViewById(R.id.TextView02);
								v.setText(R.string.quit_game);
								Button yes = dialog
										.findViewById(R.id.Button01);
								yes.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Ends the whole process at once instead of finishing the
										// activity.
										System.exit(0);
									}
								});
								Button no = dialog
										.findViewById(R.id.Button02);
								no.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (base.isSound) {
											base.select.play();
										}
										// No only closes the dialog; the menu scene stays as it
										// was.
										dialog.dismiss();
									}
								});
								dialog.show();
							}
						});

					}
				}
				return true;
			}
		};
		quit.setPosition(base.CAMERA_WIDTH - quit.getWidthScaled() * 1.25f,
				quit.getHeightScaled() * 0.25f);

		final Sprite social = new Sprite(0, 0, base._social,
				pVertexBufferObject) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Unlike the four buttons above, this sprite acts on touch-down with no pressed
				// flag, so the share request fires as soon as the finger lands.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							"Addictive puzzle game Golf Sokoban");
					String text = "https://play.google.com/store/apps/details?id=golf.sokoban.game";
					sendIntent.putExtra(Intent.EXTRA_TEXT, text);
					// ACTION_SEND with a text/plain type lets the system pick which installed app
					// receives the subject and the store link.
					base.startActivity(sendIntent);
				}
				return true;
			}

		};
		// A top-left scale centre makes the sprite grow right and down from its position, so
		// getWidthScaled and getHeightScaled match the on-screen box used below.
		social.setScaleCenter(0, 0);
		// Scales the sprite to 60% of the camera width; for example, camera width 480 and image
		// width 400 give scale 0.72, a scaled width of 288, and x = (480-288)/2 = 96, with the
		// bottom edge on the screen's bottom.
		social.setScale((base.CAMERA_WIDTH / social.getWidth()) * 0.6f);
		social.setPosition((base.CAMERA_WIDTH - social.getWidthScaled()) / 2.0f,
				base.CAMERA_HEIGHT - social.getHeightScaled());
		
		final Sprite timon = new Sprite(0, 0, base._timon,
				pVertexBufferObject) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (base.isSound) {
						base.select.play();
					}
					Uri address = Uri.parse("market://details?id=timons.birthday.com");
					Intent openlink = new Intent(Intent.ACTION_VIEW, address);
					base.startActivity(openlink);
				}
				return true;
			}

		};
		// Makes a square icon whose side is 1.1 times social's scaled height; the size changes,
		// not the scale, so the later getWidthScaled calls return this side.
		timon.setHeight(social.getHeightScaled()*1.1f);
		timon.setWidth(social.getHeightScaled()*1.1f);
		
		final Text timonText = new Text(0, 0, base.helpFont,
				"Try Timon's Birthday", pVertexBufferObject) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (base.isSound) {
						base.select.play();
					}
					Uri address = Uri
							.parse("market://details?id=timons.birthday.com");
					Intent openlink = new Intent(Intent.ACTION_VIEW, address);
					base.startActivity(openlink);
				}
				return true;
			}
		};
		// Centres the icon plus a 10% gap plus the text as one row; for example, camera width 480,
		// icon side 44 and text width 200 give row width 48.4+200 = 248.4 and x = (480-248.4)/2 =
		// 115.8. The top is raised by 15% of the icon height above social's top.
		timon.setPosition(
				(base.CAMERA_WIDTH - (timon.getWidthScaled()*1.1f+timonText
						.getWidthScaled()))
						/ 2.0f, social.getY()-timon.getHeightScaled()*0.15f);
		// Places the text 1.1 icon widths right of the icon's left edge and centres it vertically
		// on the icon.
		timonText.setPosition(timon.getX()+timon.getWidthScaled()*1.1f, timon.getY()+(timon.getHeightScaled()-timonText.getHeightScaled())/2.0f);

		scene = new Scene() {
			@Override
			public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
				// Clears all four flags before super dispatches the event, so only the button hit
				// by this touch-down ends up marked.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					play.setUserData(0);
					options.setUserData(0);
					help.setUserData(0);
					quit.setUserData(0);
				}

				// Undoes pressed visuals before super dispatches touch-up; the flags are untouched
				// here, so the button's own touch-up handler can still see its mark.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					play.reset();
					options.reset();
					help.reset();
					quit.setColor(1, 1, 1, 1);

				}
				return super.onSceneTouchEvent(pSceneTouchEvent);
			}
		};

		// Dithering while the background draws smooths colour banding in the image.
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, base._menuBG,
				pVertexBufferObject) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		}));



		// Seeds the flags so getUserData() is never null when a handler calls equals on it.
		play.setUserData(0);
		options.setUserData(0);
		help.setUserData(0);
		quit.setUserData(0);

		final float RATE_MIN = 0.0f;
		final float RATE_MAX = 2.0f;
		final int PARTICLES_MAX = 16;
		// The emitter is a 1-pixel-wide vertical strip on the right screen edge, centred at 40% of
		// the height and spanning half of it; it spawns between 0 and 2 particles per second, with
		// at most 16 alive.
		final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
				new RectangleParticleEmitter(base.CAMERA_WIDTH,
						base.CAMERA_HEIGHT * 0.4f, 1, base.CAMERA_HEIGHT * 0.5f),
				RATE_MIN, RATE_MAX, PARTICLES_MAX, base.menuParticleTextureRegion,
				pVertexBufferObject);

		// Particles drift left at W/16 to W/8 per second, with a small vertical drift either way;
		// even at the slowest speed, 17 s of life covers 17W/16, which carries a particle past the
		// left edge.
		particleSystem
				.addParticleInitializer(new VelocityParticleInitializer<Sprite>(
						-base.CAMERA_WIDTH / 8, -base.CAMERA_WIDTH / 16,
						base.CAMERA_HEIGHT / 42, -base.CAMERA_HEIGHT / 42));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				17));
		// Rotates each particle from 0 to 270 degrees over the same 17 s as its lifetime.
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0,
				17, 0, 270));

		scene.attachChild(particleSystem);
		// The share and promo row goes under the buttons, which it overlaps on narrow screens, and
		// its touch areas come after theirs.
		scene.attachChild(social);
		scene.attachChild(timon);
		scene.attachChild(timonText);

		scene.registerTouchArea(play);
		scene.attachChild(play);
		scene.registerTouchArea(options);
		scene.attachChild(options);
		scene.registerTouchArea(help);
		scene.attachChild(help);
		scene.registerTouchArea(quit);
		scene.attachChild(quit);
		scene.registerTouchArea(social);
		scene.registerTouchArea(timon);
		scene.registerTouchArea(timonText);

		// The entry cover starts opaque and fades to clear over 0.2 s; it is attached last so it
		// draws over the buttons, but it is never registered as a touch area.
		Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH * 3,
				base.CAMERA_HEIGHT, base.getVertexBufferObjectManager());
		dark.setColor(org.andengine.util.color.Color.BLACK);
		dark.registerEntityModifier(new AlphaModifier(0.2f, 1, 0));
		scene.attachChild(dark);

		base.getEngine().setScene(scene);
		
		if (base.isMusic)
			base.menuMusic.play();

	}

}
