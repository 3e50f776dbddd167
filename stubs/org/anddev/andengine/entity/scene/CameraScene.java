/*
 * Stand-in for AndEngine's camera scene (GLES1 API): a scene laid out in camera coordinates, so it
 * stays on screen whatever the camera shows; touches reach it in those coordinates.
 */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene
{
	protected Camera mCamera;

	public CameraScene(final Camera pCamera)
	{
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera)
	{
		this.mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final float[] camera = this.mCamera.convertSceneToCameraCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getAction(), camera[0], camera[1]));
	}
}
