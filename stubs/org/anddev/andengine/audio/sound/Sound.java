/*
 * Stand-in for AndEngine's sound (GLES1 API): a short sound effect as state only (its asset, how
 * often it was played, its volume); no audio is output.
 */
package org.anddev.andengine.audio.sound;

public class Sound
{
	private final String mAssetPath;
	private int mPlayCount;
	private float mVolume = 1;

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

	public void setVolume(final float pVolume)
	{
		this.mVolume = pVolume;
	}
}
