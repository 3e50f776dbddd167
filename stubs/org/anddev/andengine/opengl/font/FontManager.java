/*
 * Stand-in for AndEngine's font manager (GLES1 API): keeps the loaded fonts.
 */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager
{
	private final List<Font> mFonts = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont)
	{
		this.mFonts.add(pFont);
	}

	public void loadFonts(final Font... pFonts)
	{
		for (final Font font : pFonts)
		{
			this.loadFont(font);
		}
	}
}
