/*
 * Stand-in for AndEngine's touch event (GLES1 API): an action (Android's down, up or move) at a
 * point in the coordinates of the scene that gets it.
 */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	private final int mAction;
	private final float mX, mY;

	public TouchEvent(final int pAction, final float pX, final float pY)
	{
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction()
	{
		return this.mAction;
	}

	public float getX()
	{
		return this.mX;
	}

	public float getY()
	{
		return this.mY;
	}

	public boolean isActionDown()
	{
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp()
	{
		return this.mAction == MotionEvent.ACTION_UP;
	}

	public boolean isActionMove()
	{
		return this.mAction == MotionEvent.ACTION_MOVE;
	}
}
