/*
 * Stand-in for AndEngine's sound factory (GLES1 API): a sound from an asset, which must exist.
 */
package org.anddev.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory
{
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath)
			throws IOException
	{
		pContext.getAssets().open(pAssetPath).close();
		final Sound sound = new Sound(pAssetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
