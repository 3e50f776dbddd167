/*
 * Stand-in for AndEngine's font (GLES1 API): a typeface at a size that measures the text set in it;
 * its colour only matters when drawing, which this engine does not do.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font
{
	private final Paint mPaint = new Paint();

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor)
	{
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
	}

	public float getLineHeight()
	{
		return this.mPaint.getTextSize();
	}

	public synchronized float getStringWidth(final String pText)
	{
		return this.mPaint.measureText(pText);
	}
}
