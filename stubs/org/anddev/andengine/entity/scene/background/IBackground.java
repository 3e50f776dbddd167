/*
 * Stand-in for AndEngine's background type (GLES1 API).
 */
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.modifier.IModifier;

public interface IBackground extends IUpdateHandler
{
	public void onDraw(GL10 pGL, Camera pCamera);

	public void addBackgroundModifier(IModifier<IBackground> pBackgroundModifier);

	public boolean removeBackgroundModifier(IModifier<IBackground> pBackgroundModifier);

	public void clearBackgroundModifiers();

	public void setColor(float pRed, float pGreen, float pBlue);

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
}
