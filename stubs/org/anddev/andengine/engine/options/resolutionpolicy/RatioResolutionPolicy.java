/*
 * Stand-in for AndEngine's ratio resolution policy (GLES1 API): the game's view takes the largest
 * size of the given ratio that fits the space it is offered.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View;

public class RatioResolutionPolicy
{
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio)
	{
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	/** Returns width and height. */
	public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec)
	{
		final int width = View.MeasureSpec.getSize(pWidthMeasureSpec);
		final int height = View.MeasureSpec.getSize(pHeightMeasureSpec);
		return width / this.mRatio <= height ? new int[] {width, Math.round(width / this.mRatio)}
				: new int[] {Math.round(height * this.mRatio), height};
	}
}
