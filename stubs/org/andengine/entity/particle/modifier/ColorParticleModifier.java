// Stand-in for AndEngine's ColorParticleModifier: keeps its time span and colour spans.
package org.andengine.entity.particle.modifier;

public class ColorParticleModifier<T> implements IParticleModifier<T> {
	private final float[] mSpans;

	public ColorParticleModifier(float pFromTime, float pToTime, float pFromRed, float pToRed, float pFromGreen, float pToGreen,
			float pFromBlue, float pToBlue) {
		mSpans = new float[] {pFromTime, pToTime, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue};
	}
}
