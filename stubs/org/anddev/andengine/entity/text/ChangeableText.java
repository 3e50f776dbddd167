/*
 * Stand-in for AndEngine's changeable text (GLES1 API): a text whose string can be replaced.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text
{
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum)
	{
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText)
	{
		this.updateText(pText);
	}
}
