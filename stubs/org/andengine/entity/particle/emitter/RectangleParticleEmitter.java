// Stand-in for AndEngine's RectangleParticleEmitter: keeps its centre and size.
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter implements IParticleEmitter {
	private final float[] mBounds;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		mBounds = new float[] {pCenterX, pCenterY, pWidth, pHeight};
	}
}
