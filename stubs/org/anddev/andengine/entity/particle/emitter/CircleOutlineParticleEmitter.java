/*
 * Stand-in for AndEngine's circle outline emitter (GLES1 API): where particles would come from.
 */
package org.anddev.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter
{
	private float mCenterX, mCenterY;

	public CircleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius)
	{
		this.setCenter(pCenterX, pCenterY);
	}

	public void setCenter(final float pCenterX, final float pCenterY)
	{
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}
}
