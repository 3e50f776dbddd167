/*
 * Stand-in for AndEngine's alpha initializer (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer
{
	public AlphaInitializer(final float pAlpha)
	{
	}
}
