/*
 * Stand-in for AndEngine's sound (GLES1 API): a short sound effect as state only (how often it was
 * played, its volume and looping); no audio is output.
 */
package org.anddev.andengine.audio.sound;

public class Sound
{
	private final String mAssetPath;
	private int mPlayCount;
	private float mVolume = 1;
	private boolean mLooping;

	Sound(final String pAssetPath)
	{
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath()
	{
		return this.mAssetPath;
	}

	public synchronized void play()
	{
		this.mPlayCount++;
	}

	public synchronized int getPlayCount()
	{
		return this.mPlayCount;
	}

	public float getVolume()
	{
		return this.mVolume;
	}

	public void setVolume(final float pVolume)
	{
		this.mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping)
	{
		this.mLooping = pLooping;
	}
}
