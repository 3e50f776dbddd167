/*
 * Stand-in for AndEngine's region factory (GLES1 API): makes regions of an atlas at the given
 * offsets, sized as their source: an asset image (its real size, read from the app's assets) or
 * a bitmap source.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class BitmapTextureAtlasTextureRegionFactory
{
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
			final int pX, final int pY)
	{
		final int[] size = readSize(pContext, pAssetPath);
		pAtlas.addAsset(pX, pY, pAssetPath);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows)
	{
		final int[] size = readSize(pContext, pAssetPath);
		pAtlas.addAsset(pX, pY, pAssetPath);
		return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns, pTileRows);
	}

	public static TextureRegion createFromSource(final BitmapTextureAtlas pAtlas, final IBitmapTextureAtlasSource pSource,
			final int pX, final int pY)
	{
		return new TextureRegion(pAtlas, pX, pY, pSource.getWidth(), pSource.getHeight());
	}

	/** An asset that cannot be read is logged and gives an empty region. */
	private static int[] readSize(final Context pContext, final String pAssetPath)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		catch (final IOException e)
		{
			Debug.e(e);
			return new int[] {0, 0};
		}
		return new int[] {options.outWidth, options.outHeight};
	}
}
