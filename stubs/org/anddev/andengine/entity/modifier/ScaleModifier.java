/*
 * Stand-in for AndEngine's scale modifier (GLES1 API): moves the entity's scale from one value to
 * another over its duration.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier extends EntityModifier
{
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFrom, final float pTo)
	{
		super(pDuration, null);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage)
	{
		pEntity.setScale(between(this.mFrom, this.mTo, pPercentage));
	}
}
