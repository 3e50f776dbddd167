/*
 * Stand-in for AndEngine's timed entity modifier (GLES1 API): over its duration it sets a value on
 * its entity, following its easing (linear by default).
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * onUpdate returns how much of the given time it used, at most what remains of the duration, so a
 * wrapper can pass the rest on.
 */
public abstract class EntityModifier implements IModifier<Entity>
{
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction)
	{
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity)
	{
		if (this.isFinished())
		{
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		final float percentage = this.mEaseFunction == null ? this.mSecondsElapsed / this.mDuration
				: this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValue(pEntity, percentage);
		return used;
	}

	@Override
	public boolean isFinished()
	{
		return this.mSecondsElapsed >= this.mDuration;
	}

	@Override
	public void reset()
	{
		this.mSecondsElapsed = 0;
	}

	protected abstract void onSetValue(Entity pEntity, float pPercentage);

	protected static float between(final float pFrom, final float pTo, final float pPercentage)
	{
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
