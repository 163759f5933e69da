// Stand-in for AndEngine's VelocityParticleInitializer: keeps its velocity ranges.
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {
	private final float[] mVelocities;

	public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY) {
		// The ranges are kept only; AndEngine picks each particle's velocity from them.
		mVelocities = new float[] {pMinVelocityX, pMaxVelocityX, pMinVelocityY, pMaxVelocityY};
	}
}
