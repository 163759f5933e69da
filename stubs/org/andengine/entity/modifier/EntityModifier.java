// Stand-in for AndEngine's entity modifier base: runs over its duration from its first update and ends exactly at 1.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted, mFinished, mAutoUnregisterWhenFinished = true;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	/** Applies the progress pProgress, from 0 to 1; exactly 1 on the last update. */
	protected abstract void onApply(IEntity pEntity, float pProgress);

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pEntity);
			}
		}
		mSecondsElapsed += pSecondsElapsed;
		mFinished = mSecondsElapsed >= mDuration;
		onApply(pEntity, mFinished ? 1 : mSecondsElapsed / mDuration);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pEntity);
		}
	}

	@Override
	public boolean isFinished() { return mFinished; }

	@Override
	public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }

	@Override
	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) {
		mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}
