/*
 * Stand-in for AndEngine's analog on-screen control (GLES1 API): the stick whose knob reports its
 * place continuously.
 */
package org.anddev.andengine.engine.camera.hud.controls;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AnalogOnScreenControl extends BaseOnScreenControl
{
	public interface IAnalogOnScreenControlListener extends IOnScreenControlListener
	{
		public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl);
	}

	public AnalogOnScreenControl(final float pX, final float pY, final Camera pCamera, final TextureRegion pControlBaseTextureRegion,
			final TextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final long pOnControlClickMaximumMilliseconds,
			final IAnalogOnScreenControlListener pListener)
	{
		// The click time limit is ignored and onControlClick is never called in this stub, unlike
		// AndEngine, which reports a short tap on the control as a click.
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pListener);
	}
}
