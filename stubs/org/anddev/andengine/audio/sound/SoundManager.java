/*
 * Stand-in for AndEngine's sound manager (GLES1 API): keeps the sounds made for the engine.
 */
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager
{
	private final List<Sound> mSounds = new ArrayList<Sound>();

	synchronized void add(final Sound pSound)
	{
		this.mSounds.add(pSound);
	}
}
