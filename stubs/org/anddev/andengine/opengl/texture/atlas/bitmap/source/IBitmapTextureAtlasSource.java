/*
 * Stand-in for AndEngine's bitmap source type (GLES1 API): something that gives a bitmap of a
 * known size to an atlas.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource
{
	public int getWidth();

	public int getHeight();

	public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
