/*
 * Stand-in for AndEngine's delay modifier (GLES1 API): only lets its duration pass.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class DelayModifier extends EntityModifier
{
	public DelayModifier(final float pDuration)
	{
		super(pDuration, null);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage)
	{
	}
}
