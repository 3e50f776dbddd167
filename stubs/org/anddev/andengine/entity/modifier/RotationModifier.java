/*
 * Stand-in for AndEngine's rotation modifier (GLES1 API): moves the entity's rotation from one value to
 * another over its duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class RotationModifier extends EntityModifier
{
	private final float mFrom, mTo;

	public RotationModifier(final float pDuration, final float pFrom, final float pTo)
	{
		super(pDuration, null);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage)
	{
		pEntity.setRotation(between(this.mFrom, this.mTo, pPercentage));
	}
}
