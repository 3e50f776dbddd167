/*
 * Stand-in for AndEngine's game activity (GLES1 API): on create it asks the game for its engine and
 * shows the engine's view; on the first resume it loads the game's resources and scene; while
 * resumed the engine's update thread runs.
 */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public abstract class BaseGameActivity extends Activity
{
	protected Engine mEngine;
	private RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!this.mGameLoaded)
		{
			this.mGameLoaded = true;
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
		}
		this.mEngine.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.mEngine.stop();
	}

	public Engine getEngine()
	{
		return this.mEngine;
	}

	public RenderSurfaceView getRenderSurfaceView()
	{
		return this.mRenderSurfaceView;
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pListener)
	{
		return this.mEngine.enableAccelerometerSensor(this, pListener);
	}

	protected void disableAccelerometerSensor()
	{
		this.mEngine.disableAccelerometerSensor(this);
	}

	protected void enableVibrator()
	{
		this.mEngine.enableVibrator(this);
	}
}
