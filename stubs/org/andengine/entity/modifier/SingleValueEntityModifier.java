// Stand-in for AndEngine's single-value modifier base: one value, linear from its start to its end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SingleValueEntityModifier extends EntityModifier {
	private final float mFrom, mTo;

	protected SingleValueEntityModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFrom = pFrom;
		mTo = pTo;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);

	@Override
	protected void onApply(IEntity pEntity, float pProgress) {
		onSetValue(pEntity, pProgress >= 1 ? mTo : mFrom + (mTo - mFrom) * pProgress);
	}
}
