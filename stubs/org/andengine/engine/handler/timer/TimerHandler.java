// Stand-in for AndEngine's TimerHandler: calls back once its seconds have passed; again and again with auto-reset.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTimerCallbackTriggered) {
			return;
		}
		mSecondsElapsed += pSecondsElapsed;
		// This fires at most one callback per update. AndEngine's auto-reset timer loops instead,
		// firing once for each whole period that has passed.
		if (mSecondsElapsed >= mTimerSeconds) {
			mTimerCallbackTriggered = !mAutoReset;
			mTimerCallback.onTimePassed(this);
			if (mAutoReset) {
				mSecondsElapsed -= mTimerSeconds;
			}
		}
	}
}
