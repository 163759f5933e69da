// Stand-in for AndEngine's RotationParticleModifier: keeps its time span and rotation span.
package org.andengine.entity.particle.modifier;

public class RotationParticleModifier<T> implements IParticleModifier<T> {
	private final float[] mSpans;

	public RotationParticleModifier(float pFromTime, float pToTime, float pFrom, float pTo) {
		mSpans = new float[] {pFromTime, pToTime, pFrom, pTo};
	}
}
