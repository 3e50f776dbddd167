/*
 * Stand-in for AndEngine's animated sprite (GLES1 API): steps through the tiles of its tiled region
 * as the scene updates and tells its listener when a non-looping animation ends.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite
{
	public interface IAnimationListener
	{
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private final TiledTextureRegion mTiledTextureRegion;
	private long mFrameDuration;
	private boolean mLoop, mAnimating;
	private float mAnimationSeconds;
	private IAnimationListener mListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pListener)
	{
		this.mFrameDuration = pFrameDurationEach;
		this.mLoop = pLoop;
		this.mListener = pListener;
		this.mAnimationSeconds = 0;
		this.mAnimating = true;
		this.mTiledTextureRegion.setCurrentTileIndex(0);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimating)
		{
			return;
		}
		this.mAnimationSeconds += pSecondsElapsed;
		final int tileCount = this.mTiledTextureRegion.getTileCount();
		final int frame = (int) (this.mAnimationSeconds * 1000 / this.mFrameDuration);
		if (frame < tileCount || this.mLoop)
		{
			this.mTiledTextureRegion.setCurrentTileIndex(frame % tileCount);
		}
		else
		{
			this.mTiledTextureRegion.setCurrentTileIndex(tileCount - 1);
			this.mAnimating = false;
			if (this.mListener != null)
			{
				this.mListener.onAnimationEnd(this);
			}
		}
	}
}
