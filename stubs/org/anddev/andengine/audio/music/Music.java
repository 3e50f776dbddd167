/*
 * Stand-in for AndEngine's music (GLES1 API): a music track as state only (its asset, playing or
 * paused, looping, volume); no audio is output.
 */
package org.anddev.andengine.audio.music;

public class Music
{
	private final String mAssetPath;
	private boolean mPlaying, mLooping;
	private float mVolume = 1;

	Music(final String pAssetPath)
	{
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath()
	{
		return this.mAssetPath;
	}

	public synchronized void play()
	{
		this.mPlaying = true;
	}

	public synchronized void pause()
	{
		this.mPlaying = false;
	}

	public synchronized boolean isPlaying()
	{
		return this.mPlaying;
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
