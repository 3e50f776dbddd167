/*
 * Stand-in for AndEngine's particle modifier type (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier
{
}
