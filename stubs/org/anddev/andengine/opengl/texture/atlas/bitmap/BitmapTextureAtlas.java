/*
 * Stand-in for AndEngine's bitmap texture atlas (GLES1 API): a texture of a given size that regions
 * are placed in, with the asset drawn at each place.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas
{
	private final int mWidth, mHeight;
	private final Map<String, String> mAssets = new HashMap<String, String>();

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions)
	{
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth()
	{
		return this.mWidth;
	}

	public int getHeight()
	{
		return this.mHeight;
	}

	void addAsset(final int pX, final int pY, final String pAssetPath)
	{
		this.mAssets.put(pX + "," + pY, pAssetPath);
	}

	/** The asset drawn with its top-left corner at the given place, if any. */
	public String getAssetAt(final int pX, final int pY)
	{
		return this.mAssets.get(pX + "," + pY);
	}
}
