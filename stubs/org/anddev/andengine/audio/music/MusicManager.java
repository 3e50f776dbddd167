/*
 * Stand-in for AndEngine's music manager (GLES1 API): keeps the musics made for the engine.
 */
package org.anddev.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager
{
	private final List<Music> mMusics = new ArrayList<Music>();

	synchronized void add(final Music pMusic)
	{
		this.mMusics.add(pMusic);
	}
}
