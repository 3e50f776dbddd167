/*
 * Stand-in for AndEngine's line (GLES1 API): a segment from (x, y) to (x2, y2).
 */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape
{
	private float mX2, mY2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth)
	{
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
		this.mX2 = pX2;
		this.mY2 = pY2;
	}

	public float getX2()
	{
		return this.mX2;
	}

	public float getY2()
	{
		return this.mY2;
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2)
	{
		super.setPosition(pX1, pY1);
		this.mX2 = pX2;
		this.mY2 = pY2;
		this.mWidth = pX2 - pX1;
		this.mHeight = pY2 - pY1;
	}
}
