// Stand-in for AndEngine's RenderSurfaceView: a plain view that draws nothing and passes touches to the engine in camera units.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
		mEngine = pEngine;
		mRendererListener = pRendererListener;
	}

	/** View pixels become camera units; before the view has a size the raw values are used. */
	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		Camera camera = mEngine.getCamera();
		float x = pMotionEvent.getX(), y = pMotionEvent.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = camera.getWidth() * x / getWidth();
			y = camera.getHeight() * y / getHeight();
		}
		mEngine.onTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
		return true;
	}
}
