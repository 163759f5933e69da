// Stand-in for AndEngine's Scene: the root entity with a background and touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

/**
 * Touches go only to the registered touch areas, from a copy of the list, so an area may
 * unregister while a touch is being handed out. Unlike AndEngine's Scene, no child scene or scene
 * touch listener is asked, the binding-on-action-down flag is kept but never read, and the
 * background is stored but never drawn.
 */
public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<>();
	private boolean mFrontToBack, mBindingOnActionDown;
	private Background mBackground;

	public void setBackground(Background pBackground) { mBackground = pBackground; }
	public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void setOnAreaTouchTraversalBackToFront() { mFrontToBack = false; }
	public void setOnAreaTouchTraversalFrontToBack() { mFrontToBack = true; }
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) { mBindingOnActionDown = pEnabled; }

	/** Hands the touch to the areas that contain it, in traversal order, until one returns true. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		List<ITouchArea> areas = new ArrayList<>(mTouchAreas);
		for (int i = 0; i < areas.size(); i++) {
			ITouchArea area = areas.get(mFrontToBack ? areas.size() - 1 - i : i);
			float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
			if (area.contains(x, y)) {
				float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}
}
