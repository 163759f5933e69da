// Stand-in for AndEngine's BlendFunctionParticleInitializer: keeps its blend functions.
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer<T> implements IParticleInitializer<T> {
	private final int mSourceBlendFunction, mDestinationBlendFunction;

	public BlendFunctionParticleInitializer(int pSourceBlendFunction, int pDestinationBlendFunction) {
		// These are stored only; AndEngine sets them on each particle.
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}
}
