/*
 * Stand-in for AndEngine's HUD (GLES1 API): the camera scene laid over the game, which gets
 * touches before the engine's scene.
 */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene
{
	public HUD()
	{
		super(null);
		this.setBackgroundEnabled(false);
	}
}
