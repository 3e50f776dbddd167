/*
 * Stand-in for AndEngine's texture region (GLES1 API): a rectangle of a texture.
 */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion
{
	private final BitmapTextureAtlas mTexture;
	private final int mX, mY;
	private int mWidth;
	private final int mHeight;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pX, final int pY, final int pWidth, final int pHeight)
	{
		this.mTexture = pTexture;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public BitmapTextureAtlas getTexture()
	{
		return this.mTexture;
	}

	public int getTexturePositionX()
	{
		return this.mX;
	}

	public int getTexturePositionY()
	{
		return this.mY;
	}

	public int getWidth()
	{
		return this.mWidth;
	}

	public void setWidth(final int pWidth)
	{
		this.mWidth = pWidth;
	}

	public int getHeight()
	{
		return this.mHeight;
	}

	/** The asset drawn at this region's place in its atlas. */
	public String getAssetPath()
	{
		return this.mTexture.getAssetAt(this.mX, this.mY);
	}
}
