/*
 * Stand-in for AndEngine's easing type (GLES1 API).
 */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction
{
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
