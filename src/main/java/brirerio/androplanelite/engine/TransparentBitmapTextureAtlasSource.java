package brirerio.androplanelite.engine;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A fully transparent bitmap of a given size. LevelManager.loadTexture places it at 0,0 of an atlas
 * so that the region it returns has the size given in code, whatever the size of the asset drawn
 * over it.
 */
public class TransparentBitmapTextureAtlasSource implements IBitmapTextureAtlasSource
{
	private final int mWidth;
	private final int mHeight;

	public TransparentBitmapTextureAtlasSource(int width, int height)
	{
		this.mWidth = width;
		this.mHeight = height;
	}

	@Override
	public int getWidth()
	{
		return mWidth;
	}

	@Override
	public int getHeight()
	{
		return mHeight;
	}

	@Override
	public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig)
	{
		// A new bitmap is all zeros, that is fully transparent.
		return Bitmap.createBitmap(mWidth, mHeight, pBitmapConfig);
	}
}
