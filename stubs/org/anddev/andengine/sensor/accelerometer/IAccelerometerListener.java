/*
 * Stand-in for AndEngine's accelerometer listener (GLES1 API).
 */
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener
{
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
