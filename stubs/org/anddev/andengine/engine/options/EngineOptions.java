/*
 * Stand-in for AndEngine's engine options (GLES1 API): the camera and the resolution policy the
 * engine uses; the other settings are taken and have no effect here.
 */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions
{
	public enum ScreenOrientation
	{
		LANDSCAPE, PORTRAIT
	}

	public static class TouchOptions
	{
		/** Touches always reach the game on the update thread here. */
		public void setRunOnUpdateThread(final boolean pRunOnUpdateThread)
		{
		}
	}

	public static class RenderOptions
	{
		public void setDisableExtensionDrawTexture(final boolean pDisable)
		{
		}

		public void setDisableExtensionVertexBufferObjects(final boolean pDisable)
		{
		}
	}

	private final Camera mCamera;
	private final RatioResolutionPolicy mResolutionPolicy;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final RenderOptions mRenderOptions = new RenderOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera)
	{
		this.mResolutionPolicy = pResolutionPolicy;
		this.mCamera = pCamera;
	}

	public Camera getCamera()
	{
		return this.mCamera;
	}

	public RatioResolutionPolicy getResolutionPolicy()
	{
		return this.mResolutionPolicy;
	}

	public TouchOptions getTouchOptions()
	{
		return this.mTouchOptions;
	}

	public RenderOptions getRenderOptions()
	{
		return this.mRenderOptions;
	}

	public void setNeedsSound(final boolean pNeedsSound)
	{
	}

	public void setNeedsMusic(final boolean pNeedsMusic)
	{
	}
}
