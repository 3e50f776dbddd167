/*
 * Stand-in for AndEngine's rectangle (GLES1 API): a plain coloured shape whose size can change.
 */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Rectangle extends Shape
{
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		super(pX, pY, pWidth, pHeight);
	}

	public void setWidth(final float pWidth)
	{
		this.mWidth = pWidth;
	}
}
