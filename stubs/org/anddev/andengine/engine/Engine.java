/*
 * Stand-in for AndEngine's engine (GLES1 API). It renders nothing, but runs the game's loop on its
 * own thread while started: each update handles the queued touches, the engine's update handlers,
 * the scene, then the camera and its HUD. It also holds the managers, the accelerometer and the
 * vibrator.
 */
package org.anddev.andengine.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Unlike AndEngine's engine, which draws every frame with OpenGL, this stub draws nothing. Its
 * loop only calls onUpdate, and touches are applied only at the start of an update.
 */
public class Engine implements SensorEventListener
{
	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	/** Touches waiting for the update thread: action, then the point as fractions of the view. */
	private final List<float[]> mTouches = new ArrayList<float[]>();
	private volatile Scene mScene;
	private Thread mUpdateThread;
	private volatile boolean mRunning;
	private Vibrator mVibrator;
	private IAccelerometerListener mAccelerometerListener;

	public Engine(final EngineOptions pEngineOptions)
	{
		this.mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions()
	{
		return this.mEngineOptions;
	}

	public Camera getCamera()
	{
		return this.mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager()
	{
		return this.mTextureManager;
	}

	public FontManager getFontManager()
	{
		return this.mFontManager;
	}

	public SoundManager getSoundManager()
	{
		return this.mSoundManager;
	}

	public MusicManager getMusicManager()
	{
		return this.mMusicManager;
	}

	public Scene getScene()
	{
		return this.mScene;
	}

	public void setScene(final Scene pScene)
	{
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pHandler)
	{
		this.mUpdateHandlers.add(pHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pHandler)
	{
		this.mUpdateHandlers.remove(pHandler);
	}

	public boolean isRunning()
	{
		return this.mRunning;
	}

	/** Starts the update thread. */
	public synchronized void start()
	{
		if (this.mRunning)
		{
			return;
		}
		this.mRunning = true;
		this.mUpdateThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Engine.this.runLoop();
			}
		}, "UpdateThread");
		this.mUpdateThread.start();
	}

	/** Stops the update thread and waits until its current update is over. */
	public void stop()
	{
		final Thread thread;
		synchronized (this)
		{
			this.mRunning = false;
			thread = this.mUpdateThread;
			this.mUpdateThread = null;
		}
		if (thread != null && thread != Thread.currentThread())
		{
			try
			{
				thread.join();
			}
			catch (final InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	private void runLoop()
	{
		long last = System.nanoTime();
		try
		{
			while (this.mRunning)
			{
				final long now = System.nanoTime();
				this.onUpdate((now - last) / 1e9f);
				last = now;
				this.onTickFinished(System.nanoTime() - now);
			}
		}
		catch (final InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	protected void onTickFinished(final long pNanosUsed) throws InterruptedException
	{
		Thread.yield();
	}

	/** One update of the whole game. */
	public synchronized void onUpdate(final float pSecondsElapsed)
	{
		final List<float[]> touches;
		synchronized (this.mTouches)
		{
			touches = new ArrayList<float[]>(this.mTouches);
			this.mTouches.clear();
		}
		for (final float[] touch : touches)
		{
			this.onTouchEvent((int) touch[0], touch[1], touch[2]);
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers)
		{
			handler.onUpdate(pSecondsElapsed);
		}
		final Scene scene = this.mScene;
		if (scene != null)
		{
			scene.onUpdate(pSecondsElapsed);
		}
		this.getCamera().onUpdate(pSecondsElapsed);
	}

	/** A touch on the game's view, queued for the next update (the game runs touches there). */
	public boolean onTouch(final View pView, final MotionEvent pEvent)
	{
		final float[] touch = {pEvent.getActionMasked(), pEvent.getX() / pView.getWidth(), pEvent.getY() / pView.getHeight()};
		synchronized (this.mTouches)
		{
			this.mTouches.add(touch);
		}
		return true;
	}

	/** The camera's HUD first, then the scene. */
	private void onTouchEvent(final int pAction, final float pSurfaceX, final float pSurfaceY)
	{
		final Camera camera = this.getCamera();
		final float[] point = camera.convertSurfaceToSceneCoordinates(pSurfaceX, pSurfaceY);
		final TouchEvent event = new TouchEvent(pAction, point[0], point[1]);
		final HUD hud = camera.getHUD();
		if (hud != null && hud.isVisible() && hud.onSceneTouchEvent(event))
		{
			return;
		}
		final Scene scene = this.mScene;
		if (scene != null)
		{
			scene.onSceneTouchEvent(event);
		}
	}

	public void enableVibrator(final Context pContext)
	{
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(final long pMilliseconds)
	{
		// Without enableVibrator this stub does nothing, where AndEngine's vibrate throws an
		// IllegalStateException.
		if (this.mVibrator != null)
		{
			this.mVibrator.vibrate(pMilliseconds);
		}
	}

	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pListener)
	{
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null)
		{
			return false;
		}
		this.mAccelerometerListener = pListener;
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		return true;
	}

	public void disableAccelerometerSensor(final Context pContext)
	{
		((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		this.mAccelerometerListener = null;
	}

	/** Readings reach the listener between two updates, never during one. */
	@Override
	public synchronized void onSensorChanged(final SensorEvent pEvent)
	{
		if (this.mAccelerometerListener != null)
		{
			this.mAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values[0], pEvent.values[1]));
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy)
	{
	}
}
