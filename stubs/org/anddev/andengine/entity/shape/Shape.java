/*
 * Stand-in for AndEngine's rectangular shape (GLES1 API): an entity with a size, rotated and scaled
 * around its centre by default, that can be touched and tested for collision. Draws nothing.
 */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Shape extends Entity implements Scene.ITouchArea
{
	protected float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth / 2, pHeight / 2);
		this.setScaleCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth()
	{
		return this.mWidth;
	}

	public float getHeight()
	{
		return this.mHeight;
	}

	public float getWidthScaled()
	{
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled()
	{
		return this.mHeight * this.mScaleY;
	}

	/** Blending only matters when drawing, which this engine does not do. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction)
	{
	}

	@Override
	public boolean contains(final float pX, final float pY)
	{
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		return false;
	}

	/** The four corners in scene coordinates, in order around the shape. */
	protected float[][] getSceneCorners()
	{
		return new float[][] {this.convertLocalToSceneCoordinates(0, 0),
				this.convertLocalToSceneCoordinates(this.mWidth, 0),
				this.convertLocalToSceneCoordinates(this.mWidth, this.mHeight),
				this.convertLocalToSceneCoordinates(0, this.mHeight)};
	}

	/** Separating axis test between the two (possibly rotated) rectangles. */
	public boolean collidesWith(final Shape pOther)
	{
		final float[][] a = this.getSceneCorners(), b = pOther.getSceneCorners();
		return !separates(a, a, b) && !separates(b, a, b);
	}

	private static boolean separates(final float[][] pEdges, final float[][] pA, final float[][] pB)
	{
		for (int i = 0; i < pEdges.length; i++)
		{
			final float[] p = pEdges[i], q = pEdges[(i + 1) % pEdges.length];
			final float axisX = p[1] - q[1], axisY = q[0] - p[0];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (final float[] c : pA)
			{
				final float d = c[0] * axisX + c[1] * axisY;
				minA = Math.min(minA, d);
				maxA = Math.max(maxA, d);
			}
			for (final float[] c : pB)
			{
				final float d = c[0] * axisX + c[1] * axisY;
				minB = Math.min(minB, d);
				maxB = Math.max(maxB, d);
			}
			if (maxA < minB || maxB < minA)
			{
				return true;
			}
		}
		return false;
	}
}
