/*
 * Stand-in for AndEngine's rotation initializer (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer implements IParticleInitializer
{
	public RotationInitializer(final float pMinRotation, final float pMaxRotation)
	{
	}
}
