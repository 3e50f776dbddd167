/*
 * Stand-in for AndEngine's particle alpha modifier (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier
{
	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime)
	{
	}
}
