/*
 * Stand-in for AndEngine's modifier type (GLES1 API): something that changes an item over time.
 */
package org.anddev.andengine.util.modifier;

public interface IModifier<T>
{
	/** Returns the seconds it used of the given time. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public void reset();
}
