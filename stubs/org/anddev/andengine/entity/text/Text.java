/*
 * Stand-in for AndEngine's text (GLES1 API): a shape holding its string, sized by its font.
 */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends Shape
{
	protected final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText)
	{
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	/**
	 * The alignment is ignored in this stub; AndEngine uses it to place lines shorter than the
	 * widest one.
	 */
	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign)
	{
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
	}

	public String getText()
	{
		return this.mText;
	}

	protected void updateText(final String pText)
	{
		this.mText = pText;
		final String[] lines = pText.split("\n");
		float width = 0;
		for (final String line : lines)
		{
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		this.mWidth = width;
		this.mHeight = lines.length * this.mFont.getLineHeight();
		this.setRotationCenter(this.mWidth / 2, this.mHeight / 2);
		this.setScaleCenter(this.mWidth / 2, this.mHeight / 2);
	}
}
