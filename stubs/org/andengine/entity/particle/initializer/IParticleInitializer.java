// Stand-in for AndEngine's IParticleInitializer: something applied to each new particle.
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
