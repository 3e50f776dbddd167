/*
 * Stand-in for AndEngine's colour initializer (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer
{
	public ColorInitializer(final float pRed, final float pGreen, final float pBlue)
	{
	}
}
