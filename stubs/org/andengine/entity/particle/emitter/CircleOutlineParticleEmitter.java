// Stand-in for AndEngine's CircleOutlineParticleEmitter: keeps its centre and radius.
package org.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter implements IParticleEmitter {
	private final float[] mCircle;

	public CircleOutlineParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
		mCircle = new float[] {pCenterX, pCenterY, pRadius};
	}
}
