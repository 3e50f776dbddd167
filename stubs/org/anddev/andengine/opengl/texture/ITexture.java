/*
 * Stand-in for AndEngine's texture type (GLES1 API).
 */
package org.anddev.andengine.opengl.texture;

public interface ITexture
{
	public int getWidth();

	public int getHeight();
}
