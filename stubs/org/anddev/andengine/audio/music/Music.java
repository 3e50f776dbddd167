/*
 * Stand-in for AndEngine's music (GLES1 API): a music track as state only (its asset, playing or
 * paused, looping, volume); no audio is output. A music that does not loop stops playing once its
 * length has passed since its play(), on the engine loop's clock.
 */
package org.anddev.andengine.audio.music;

public class Music
{
	private final String mAssetPath;
	private final long mLengthNanos;
	private boolean mPlaying, mLooping;
	private long mPlayedAt;
	private float mVolume = 1;

	Music(final String pAssetPath, final long pLengthNanos)
	{
		this.mAssetPath = pAssetPath;
		this.mLengthNanos = pLengthNanos;
	}

	public String getAssetPath()
	{
		return this.mAssetPath;
	}

	public synchronized void play()
	{
		this.mPlaying = true;
		this.mPlayedAt = System.nanoTime();
	}

	public synchronized void pause()
	{
		this.mPlaying = false;
	}

	public synchronized boolean isPlaying()
	{
		return this.mPlaying && (this.mLooping || System.nanoTime() - this.mPlayedAt < this.mLengthNanos);
	}

	public void setLooping(final boolean pLooping)
	{
		this.mLooping = pLooping;
	}

	public void setVolume(final float pVolume)
	{
		this.mVolume = pVolume;
	}
}
