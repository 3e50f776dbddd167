/*
 * Stand-in for AndEngine's texture region (GLES1 API): a rectangle of a texture, with the asset it
 * shows.
 */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion
{
	private final ITexture mTexture;
	private final int mX, mY;
	private int mWidth;
	private final int mHeight;
	private final String mAssetPath;

	public TextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final String pAssetPath)
	{
		this.mTexture = pTexture;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public ITexture getTexture()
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

	/** The asset drawn in this region, or null for a region made from a bitmap source. */
	public String getAssetPath()
	{
		return this.mAssetPath;
	}
}
