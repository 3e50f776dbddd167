/*
 * Stand-in for AndEngine's timer callback (GLES1 API).
 */
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback
{
	public void onTimePassed(TimerHandler pTimerHandler);
}
