/*
 * Stand-in for AndEngine's tiled region (GLES1 API): a region cut into equal tiles, one of which is
 * current.
 */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion
{
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final BitmapTextureAtlas pTexture, final int pX, final int pY, final int pWidth, final int pHeight,
			final int pTileColumns, final int pTileRows)
	{
		super(pTexture, pX, pY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth()
	{
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight()
	{
		return this.getHeight() / this.mTileRows;
	}

	public int getTileCount()
	{
		return this.mTileColumns * this.mTileRows;
	}

	public void setCurrentTileIndex(final int pTileIndex)
	{
		this.mCurrentTileIndex = pTileIndex;
	}

	/** A region over the same tiles with its own current tile. */
	public TiledTextureRegion deepCopy()
	{
		return new TiledTextureRegion(this.getTexture(), this.getTexturePositionX(), this.getTexturePositionY(), this.getWidth(),
				this.getHeight(), this.mTileColumns, this.mTileRows);
	}
}
