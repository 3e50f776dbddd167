/*
 * Stand-in for AndEngine's on-screen control (GLES1 API): a camera scene with a base and a knob.
 * A touch that starts on the base moves the knob within it; every given interval the knob's place
 * goes to the listener as values from -1 to 1 on each axis (0, 0 when released).
 */
package org.anddev.andengine.engine.camera.hud.controls;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Touch points are mapped through the camera into camera-scene coordinates before the hit test on
 * the base, and mTouched keeps a drag owned by the control until its up event. The listener gets
 * the latest values each time the elapsed time reaches the interval; time beyond the interval is
 * dropped, not carried over.
 */
public abstract class BaseOnScreenControl extends HUD
{
	public interface IOnScreenControlListener
	{
		public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}

	private final Sprite mControlBase, mControlKnob;
	private final float mTimeBetweenUpdates;
	private final IOnScreenControlListener mListener;
	private float mValueX, mValueY, mSecondsSinceUpdate;
	private boolean mTouched;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final TextureRegion pControlBaseTextureRegion,
			final TextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final IOnScreenControlListener pListener)
	{
		this.setCamera(pCamera);
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion);
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion);
		this.mTimeBetweenUpdates = pTimeBetweenUpdates;
		this.mListener = pListener;
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.refreshControlKnobPosition();
	}

	public Sprite getControlBase()
	{
		return this.mControlBase;
	}

	public Sprite getControlKnob()
	{
		return this.mControlKnob;
	}

	/** Puts the knob where the values say, inside the base as it is now placed and scaled. */
	public void refreshControlKnobPosition()
	{
		final float halfWidth = this.mControlBase.getWidth() / 2, halfHeight = this.mControlBase.getHeight() / 2;
		final float[] point = this.mControlBase.convertLocalToSceneCoordinates(halfWidth + this.mValueX * halfWidth,
				halfHeight + this.mValueY * halfHeight);
		this.mControlKnob.setPosition(point[0] - this.mControlKnob.getWidth() / 2, point[1] - this.mControlKnob.getHeight() / 2);
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final float[] point = this.mCamera.convertSceneToCameraCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if (pSceneTouchEvent.isActionDown())
		{
			this.mTouched = this.mControlBase.contains(point[0], point[1]);
		}
		if (!this.mTouched)
		{
			return false;
		}
		if (pSceneTouchEvent.isActionUp())
		{
			this.mTouched = false;
			this.mValueX = 0;
			this.mValueY = 0;
		}
		else
		{
			final float[] local = this.mControlBase.convertSceneToLocalCoordinates(point[0], point[1]);
			final float halfWidth = this.mControlBase.getWidth() / 2, halfHeight = this.mControlBase.getHeight() / 2;
			this.mValueX = Math.max(-1, Math.min(1, (local[0] - halfWidth) / halfWidth));
			this.mValueY = Math.max(-1, Math.min(1, (local[1] - halfHeight) / halfHeight));
		}
		this.refreshControlKnobPosition();
		return true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		this.mSecondsSinceUpdate += pSecondsElapsed;
		if (this.mSecondsSinceUpdate >= this.mTimeBetweenUpdates)
		{
			this.mSecondsSinceUpdate = 0;
			this.mListener.onControlChange(this, this.mValueX, this.mValueY);
		}
	}
}
