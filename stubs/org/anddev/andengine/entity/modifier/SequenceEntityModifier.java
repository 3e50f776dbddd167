/*
 * Stand-in for AndEngine's sequence modifier (GLES1 API): runs its modifiers one after another.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier extends EntityModifier
{
	private final EntityModifier[] mModifiers;
	private int mCurrent;

	/**
	 * Unlike AndEngine, which rejects an empty modifier list, this stub accepts one and the
	 * sequence is finished from the start.
	 */
	public SequenceEntityModifier(final EntityModifier... pModifiers)
	{
		super(0, null);
		this.mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity)
	{
		float left = pSecondsElapsed;
		while (left > 0 && !this.isFinished())
		{
			final EntityModifier current = this.mModifiers[this.mCurrent];
			left -= current.onUpdate(left, pEntity);
			if (!current.isFinished())
			{
				break;
			}
			this.mCurrent++;
		}
		return pSecondsElapsed - left;
	}

	@Override
	public boolean isFinished()
	{
		return this.mCurrent >= this.mModifiers.length;
	}

	@Override
	public void reset()
	{
		this.mCurrent = 0;
		for (final EntityModifier modifier : this.mModifiers)
		{
			modifier.reset();
		}
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage)
	{
	}
}
