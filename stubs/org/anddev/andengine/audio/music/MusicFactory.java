/*
 * Stand-in for AndEngine's music factory (GLES1 API): a music from an asset, which must exist.
 */
package org.anddev.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public class MusicFactory
{
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath)
			throws IOException
	{
		pContext.getAssets().open(pAssetPath).close();
		final Music music = new Music(pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}
