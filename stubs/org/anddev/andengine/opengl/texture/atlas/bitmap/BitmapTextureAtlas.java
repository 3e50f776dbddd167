/*
 * Stand-in for AndEngine's bitmap texture atlas (GLES1 API): a texture of a given size that regions
 * are placed in.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture
{
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
	{
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth()
	{
		return this.mWidth;
	}

	@Override
	public int getHeight()
	{
		return this.mHeight;
	}
}
