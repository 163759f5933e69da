/*
 * Builds and shows the options screen, where music and sound are each turned on or off by touching
 * a square toggle. Each toggle is a touchable frame sprite stacked over a check sprite at the same
 * spot. The check's visibility is both the displayed state and the value the handler flips. Each
 * flip updates the matching flag on base, starts or stops the matching audio, and commits the new
 * value to the private "options" preferences under "music" or "sound".
 */
package golf.sokoban.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class OptionsScene {

	Scene scene;
	
	StartActivity base;
	SceneManager sm;
	
	SharedPreferences mOptions;

	public OptionsScene(StartActivity base, SceneManager sm) {
		this.base = base;
		this.sm = sm;
		mOptions=base.getSharedPreferences("options", Context.MODE_PRIVATE);
	}

	public void showScene() {
		// The scene is created fresh on each call, so the toggles are always built from the
		// current flags on base.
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

		// A half-transparent black layer dims the background behind the labels and toggles.
		Rectangle dark = new Rectangle(0, 0, base.CAMERA_WIDTH,
				base.CAMERA_HEIGHT, pVertexBufferObject);
		dark.setColor(Color.BLACK);
		dark.setAlpha(0.5f);
		scene.attachChild(dark);
		
		// Both row heights are fractions of the camera width, not its height: the music row is at
		// 0.3W and the sound row at 0.5W.
		Text music = new Text(base.CAMERA_WIDTH*0.06f, base.CAMERA_WIDTH*0.3f, base.helpFont, base.getResources().getString(R.string.music), pVertexBufferObject);
		scene.attachChild(music);
		
		// The check is drawn under the frame at the same spot and size, 0.8W from the left and
		// W/10 square, and only the frame is registered for touches.
		final Sprite musicCheck = new Sprite(base.CAMERA_WIDTH-base.CAMERA_WIDTH*0.2f, base.CAMERA_WIDTH*0.3f, base.textureRegion[27], pVertexBufferObject);
		
		Sprite musicON = new Sprite(base.CAMERA_WIDTH-base.CAMERA_WIDTH*0.2f, base.CAMERA_WIDTH*0.3f, base.textureRegion[26], pVertexBufferObject) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The toggle reads its state from the check's visibility rather than from
					// base.isMusic, so the two must start in agreement, which the visibility setup
					// below ensures.
					if (musicCheck.isVisible()){
						base.isMusic = false;
						musicCheck.setVisible(false);
						base.menuMusic.pause();
					}
					else{						
						base.isMusic = true;
						musicCheck.setVisible(true);
						base.menuMusic.play();
					}
					SharedPreferences.Editor editor = mOptions.edit();
					editor.putBoolean("music", base.isMusic);
					// commit writes synchronously, so the choice is on disk before this handler
					// returns.
					editor.commit();
				}
				return true;
			}
		};
		musicON.setSize(base.CAMERA_WIDTH/10,base.CAMERA_WIDTH/10);

		musicCheck.setSize(base.CAMERA_WIDTH/10,base.CAMERA_WIDTH/10);
		if (base.isMusic)
			musicCheck.setVisible(true);
		else
			musicCheck.setVisible(false);
		scene.attachChild(musicCheck);
		scene.attachChild(musicON);
		scene.registerTouchArea(musicON);
		
		Text sounds = new Text(base.CAMERA_WIDTH*0.06f, base.CAMERA_WIDTH*0.5f, base.helpFont, base.getResources().getString(R.string.sound), pVertexBufferObject);
		scene.attachChild(sounds);
		
		final Sprite soundCheck = new Sprite(base.CAMERA_WIDTH-base.CAMERA_WIDTH*0.2f, base.CAMERA_WIDTH*0.5f, base.textureRegion[27], pVertexBufferObject);
		
		Sprite soundON = new Sprite(base.CAMERA_WIDTH-base.CAMERA_WIDTH*0.2f, base.CAMERA_WIDTH*0.5f, base.textureRegion[26], pVertexBufferObject) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (soundCheck.isVisible()){
						base.isSound = false;
						soundCheck.setVisible(false);
					}
					else{						
						base.isSound = true;
						soundCheck.setVisible(true);
						// Turning sound on plays the select sound at once as feedback; turning it
						// off plays nothing.
						base.select.play();
					}
					SharedPreferences.Editor editor = mOptions.edit();
					editor.putBoolean("sound", base.isSound);
					editor.commit();
				}
				return true;
			}
		};
		soundON.setSize(base.CAMERA_WIDTH/10,base.CAMERA_WIDTH/10);
		
		soundCheck.setSize(base.CAMERA_WIDTH/10,base.CAMERA_WIDTH/10);

		if (base.isSound)
			soundCheck.setVisible(true);
		else
			soundCheck.setVisible(false);
		scene.attachChild(soundCheck);
		scene.attachChild(soundON);
		scene.registerTouchArea(soundON);
		
		

		// The cover spans three camera widths, starts opaque and fades to clear over 0.2 s; it is
		// attached last so it draws above the controls.
		Rectangle dark1 = new Rectangle(0, 0, base.CAMERA_WIDTH*3,
				base.CAMERA_HEIGHT, base.getVertexBufferObjectManager());
		dark1.setColor(org.andengine.util.color.Color.BLACK);
		dark1.registerEntityModifier(new AlphaModifier(0.2f,1, 0));
		scene.attachChild(dark1);
		
		base.getEngine().setScene(scene);
	}

}
