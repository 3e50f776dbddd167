/*
 * Stand-in for AndEngine's sound (GLES1 API): a short sound effect as state only (how often it was
 * played, its volume); no audio is output.
 */
package org.anddev.andengine.audio.sound;

public class Sound
{
	private int mPlayCount;
	private float mVolume = 1;

	Sound()
	{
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
