// Stand-in for AndEngine's AlphaParticleModifier: keeps its time span and alpha span.
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> implements IParticleModifier<T> {
	private final float[] mSpans;

	public AlphaParticleModifier(float pFromTime, float pToTime, float pFrom, float pTo) {
		mSpans = new float[] {pFromTime, pToTime, pFrom, pTo};
	}
}
