/*
 * Stand-in for AndEngine's accelerometer reading (GLES1 API).
 */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData
{
	private final float mX, mY;

	public AccelerometerData(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}

	public float getX()
	{
		return this.mX;
	}

	public float getY()
	{
		return this.mY;
	}
}
