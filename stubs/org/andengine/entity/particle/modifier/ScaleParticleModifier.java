// Stand-in for AndEngine's ScaleParticleModifier: keeps its time span and scale span.
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> implements IParticleModifier<T> {
	private final float[] mSpans;

	public ScaleParticleModifier(float pFromTime, float pToTime, float pFrom, float pTo) {
		mSpans = new float[] {pFromTime, pToTime, pFrom, pTo};
	}
}
