/*
 * Stand-in for AndEngine's velocity initializer (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.initializer;

public class VelocityInitializer implements IParticleInitializer
{
	public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY)
	{
	}
}
