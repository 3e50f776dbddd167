/*
 * Stand-in for AndEngine's auto parallax background (GLES1 API): the parallax value moves by the
 * set change per second as the scene updates.
 */
package org.anddev.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground
{
	private float mParallaxChangePerSecond;

	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond)
	{
		super(pRed, pGreen, pBlue);
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	public void setParallaxChangePerSecond(final float pParallaxChangePerSecond)
	{
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
	}
}
