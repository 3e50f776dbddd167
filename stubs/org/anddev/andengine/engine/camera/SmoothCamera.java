/*
 * Stand-in for AndEngine's smooth camera (GLES1 API): setCenter and setZoomFactor glide towards
 * their target at a bounded speed on each update; the Direct forms jump at once.
 */
package org.anddev.andengine.engine.camera;

/**
 * The chase entity's centre, set through the overridden setCenter, is only a target; each update
 * moves toward it by at most velocity times seconds, such as 50 for 100 per second over 0.5.
 */
public class SmoothCamera extends Camera
{
	private final float mMaxVelocityX, mMaxVelocityY, mMaxZoomFactorChange;
	private float mTargetCenterX, mTargetCenterY, mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX,
			final float pMaxVelocityY, final float pMaxZoomFactorChange)
	{
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.mCenterX;
		this.mTargetCenterY = this.mCenterY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY)
	{
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void setCenterDirect(final float pCenterX, final float pCenterY)
	{
		super.setCenterDirect(pCenterX, pCenterY);
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void setZoomFactor(final float pZoomFactor)
	{
		this.mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void setZoomFactorDirect(final float pZoomFactor)
	{
		super.setZoomFactorDirect(pZoomFactor);
		this.mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		super.onUpdate(pSecondsElapsed);
		this.mCenterX = approach(this.mCenterX, this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed);
		this.mCenterY = approach(this.mCenterY, this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed);
		this.mZoomFactor = approach(this.mZoomFactor, this.mTargetZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed);
	}

	private static float approach(final float pValue, final float pTarget, final float pMaxStep)
	{
		return pValue + Math.max(-pMaxStep, Math.min(pMaxStep, pTarget - pValue));
	}
}
