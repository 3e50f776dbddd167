/*
 * Stand-in for AndEngine's particle scale modifier (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier implements IParticleModifier
{
	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime)
	{
	}
}
