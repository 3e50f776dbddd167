/*
 * Stand-in for AndEngine's texture manager (GLES1 API): keeps the set of loaded textures.
 */
package org.anddev.andengine.opengl.texture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextureManager
{
	private final Set<ITexture> mTexturesLoaded = Collections.synchronizedSet(new HashSet<ITexture>());

	public boolean isTextureLoaded(final ITexture pTexture)
	{
		return this.mTexturesLoaded.contains(pTexture);
	}

	public void loadTexture(final ITexture pTexture)
	{
		this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final ITexture... pTextures)
	{
		for (final ITexture texture : pTextures)
		{
			this.loadTexture(texture);
		}
	}

	public void unloadTextures(final ITexture... pTextures)
	{
		for (final ITexture texture : pTextures)
		{
			this.mTexturesLoaded.remove(texture);
		}
	}
}
