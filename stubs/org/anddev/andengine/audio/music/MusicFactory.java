/*
 * Stand-in for AndEngine's music factory (GLES1 API): a music from an asset, which must exist. The
 * assets are constant-bitrate MP3s, so the music's length is the asset's size over the bitrate in
 * its first frame header.
 */
package org.anddev.andengine.audio.music;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class MusicFactory
{
	/** Layer III bitrates in kbit/s by index: MPEG 1, then MPEG 2 and 2.5. */
	private static final int[][] BITRATES = {
			{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
			{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath)
			throws IOException
	{
		final byte[] data;
		try (InputStream in = pContext.getAssets().open(pAssetPath))
		{
			data = in.readAllBytes();
		}
		final Music music = new Music(pAssetPath, data.length * 8000000L / MusicFactory.getBitrate(data, pAssetPath));
		pMusicManager.add(music);
		return music;
	}

	/** The bitrate in kbit/s of the first MPEG audio layer III frame header. */
	private static int getBitrate(final byte[] pData, final String pAssetPath) throws IOException
	{
		for (int i = 0; i + 2 < pData.length; i++)
		{
			final int version = (pData[i + 1] >> 3) & 3;
			final int bitrateIndex = (pData[i + 2] >> 4) & 15;
			if (pData[i] == (byte) 0xFF && (pData[i + 1] & 0xE6) == 0xE2 && version != 1 && bitrateIndex > 0 && bitrateIndex < 15)
			{
				return BITRATES[version == 3 ? 0 : 1][bitrateIndex];
			}
		}
		throw new IOException("No MP3 frame header in " + pAssetPath);
	}
}
