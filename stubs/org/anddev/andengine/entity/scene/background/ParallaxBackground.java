/*
 * Stand-in for AndEngine's parallax background (GLES1 API): layers that would scroll by their
 * factor times the parallax value. Draws nothing.
 */
package org.anddev.andengine.entity.scene.background;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.modifier.IModifier;

public class ParallaxBackground implements IBackground
{
	public static class ParallaxEntity
	{
		final float mParallaxFactor;
		final Shape mShape;

		public ParallaxEntity(final float pParallaxFactor, final Shape pShape)
		{
			this.mParallaxFactor = pParallaxFactor;
			this.mShape = pShape;
		}
	}

	protected float mParallaxValue;
	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();

	/**
	 * The colour is ignored in this stub, unlike AndEngine, which keeps it and draws the
	 * background in it.
	 */
	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue)
	{
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity)
	{
		this.mParallaxEntities.add(pParallaxEntity);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera)
	{
	}

	@Override
	public void addBackgroundModifier(final IModifier<IBackground> pBackgroundModifier)
	{
	}

	/**
	 * Modifiers are dropped, so this is always false, unlike AndEngine, which tells whether the
	 * modifier was removed.
	 */
	@Override
	public boolean removeBackgroundModifier(final IModifier<IBackground> pBackgroundModifier)
	{
		return false;
	}

	@Override
	public void clearBackgroundModifiers()
	{
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue)
	{
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
	{
	}
}
