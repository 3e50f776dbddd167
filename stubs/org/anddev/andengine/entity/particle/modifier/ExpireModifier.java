/*
 * Stand-in for AndEngine's particle lifetime (GLES1 API): a setting that the particle system holds; this engine makes no particles.
 */
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier
{
	public ExpireModifier(final float pMinLifeTime, final float pMaxLifeTime)
	{
	}
}
