/*
 * Stand-in for AndEngine's bounce-out easing (GLES1 API): reaches the end, bounces back a little
 * three times in shrinking hops, and settles there.
 */
package org.anddev.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction
{
	private static EaseBounceOut INSTANCE;

	public static EaseBounceOut getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EaseBounceOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration)
	{
		final float p = pSecondsElapsed / pDuration;
		// Four parabolas: the first rises to 1, the others dip by 1/4, 1/16 and 1/64.
		if (p < 1 / 2.75f)
		{
			return 7.5625f * p * p;
		}
		final float[][] hops = {{2 / 2.75f, 1.5f / 2.75f, 0.75f}, {2.5f / 2.75f, 2.25f / 2.75f, 0.9375f},
				{Float.MAX_VALUE, 2.625f / 2.75f, 0.984375f}};
		for (final float[] hop : hops)
		{
			if (p < hop[0])
			{
				final float q = p - hop[1];
				return 7.5625f * q * q + hop[2];
			}
		}
		return 1;
	}
}
