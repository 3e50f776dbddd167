/*
 * Stand-in for AndEngine's particle initializer type (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer
{
}
