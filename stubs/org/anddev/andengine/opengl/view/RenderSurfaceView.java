/*
 * Stand-in for AndEngine's render view (GLES1 API): a plain view of the resolution policy's size
 * that hands its touches to the engine. It draws nothing.
 */
package org.anddev.andengine.opengl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

@SuppressLint("ViewConstructor")
public class RenderSurfaceView extends View
{
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine)
	{
		super(pContext);
		this.mEngine = pEngine;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec)
	{
		final int[] size = this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		this.setMeasuredDimension(size[0], size[1]);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent)
	{
		return this.mEngine.onTouch(this, pEvent);
	}
}
