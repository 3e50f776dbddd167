/*
 * Stand-in for AndEngine's texture options (GLES1 API): the filtering and wrapping a texture would
 * be drawn with.
 */
package org.anddev.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions DEFAULT = NEAREST_PREMULTIPLYALPHA;
}
