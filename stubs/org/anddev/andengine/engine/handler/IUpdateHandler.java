/*
 * Stand-in for AndEngine's update handler type (GLES1 API): called on each update of the engine
 * or of the entity it is registered with.
 */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler
{
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
