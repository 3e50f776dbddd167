/*
 * Stand-in for AndEngine's loop modifier (GLES1 API): runs its modifier again each time it ends,
 * for ever.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/**
 * Leftover time from one run starts the next run within the same update.
 */
public class LoopEntityModifier extends EntityModifier
{
	private final EntityModifier mModifier;

	public LoopEntityModifier(final EntityModifier pModifier)
	{
		super(0, null);
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity)
	{
		float left = pSecondsElapsed;
		while (left > 0)
		{
			final float used = this.mModifier.onUpdate(left, pEntity);
			left -= used;
			if (this.mModifier.isFinished())
			{
				this.mModifier.reset();
			}
			if (used <= 0)
			{
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public boolean isFinished()
	{
		return false;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage)
	{
	}
}
