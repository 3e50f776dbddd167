/*
 * Stand-in for AndEngine's texture manager (GLES1 API): keeps the set of loaded textures.
 */
package org.anddev.andengine.opengl.texture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Keeps textures in a set; AndEngine's real manager queues them for OpenGL upload.
 */
public class TextureManager
{
	private final Set<BitmapTextureAtlas> mTexturesLoaded = Collections.synchronizedSet(new HashSet<BitmapTextureAtlas>());

	public void loadTexture(final BitmapTextureAtlas pTexture)
	{
		this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures)
	{
		for (final BitmapTextureAtlas texture : pTextures)
		{
			this.loadTexture(texture);
		}
	}

	public void unloadTextures(final BitmapTextureAtlas... pTextures)
	{
		for (final BitmapTextureAtlas texture : pTextures)
		{
			this.mTexturesLoaded.remove(texture);
		}
	}
}
