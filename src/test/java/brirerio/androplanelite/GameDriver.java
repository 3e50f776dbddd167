package brirerio.androplanelite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;
import brirerio.androplanelite.model.PlayerAirplane;

/**
 * Drives the game as the host does: launches the real activity, delivers touches to its view and
 * accelerometer readings through Android's SensorManager, and runs the engine's loop.
 */
public class GameDriver
{
	public static final float CAMERA_WIDTH = 1300, CAMERA_HEIGHT = 780;

	public ActivityController<AndroplaneActivity> controller;

	/** Starts the app as a phone with an accelerometer would. */
	public AndroplaneActivity launch()
	{
		if (sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
		{
			shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		this.controller = Robolectric.buildActivity(AndroplaneActivity.class).setup();
		return this.activity();
	}

	/** The same, with the engine's own thread stopped, so that the test steps the loop itself. */
	public AndroplaneActivity launchStepped()
	{
		this.launch();
		this.engine().stop();
		this.step(0.05f);
		return this.activity();
	}

	public AndroplaneActivity activity()
	{
		return this.controller.get();
	}

	public Engine engine()
	{
		return this.activity().getEngine();
	}

	/** Runs the engine's update at 30 per second for the given game seconds. */
	public void step(final float pSeconds)
	{
		for (float t = 0; t < pSeconds; t += 1 / 30f)
		{
			this.engine().onUpdate(1 / 30f);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Steps the loop until the level, started from the Timer thread, is built on it. */
	public PlayerAirplane awaitLevelStart(final PlayerAirplane pPrevious) throws InterruptedException
	{
		final long end = System.currentTimeMillis() + 10000;
		PlayerAirplane player;
		while ((player = AndroplaneActivity.levelManager.getmPlayerAirplane()) == null || player == pPrevious)
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("The level did not start");
			}
			Thread.sleep(10);
			this.step(1 / 30f);
		}
		return player;
	}

	/**
	 * From the main menu, unlocks the levels up to the given one and starts it from the level
	 * selection, as a player would: the grid is dragged up first for the lower rows.
	 */
	public PlayerAirplane startLevel(final int pLevel) throws InterruptedException
	{
		AndroplaneActivity.saveManager.setLastLevelUnlocked(Math.max(pLevel, AndroplaneActivity.saveManager.getLastLevelUnlocked()));
		final PlayerAirplane previous = AndroplaneActivity.levelManager.getmPlayerAirplane();
		this.tap(650, 290);
		this.step(0.1f);
		float shift = 0;
		if (pLevel >= 12)
		{
			this.drag(140, 590, 140, 190);
			this.step(0.1f);
			shift = 400;
		}
		this.tap(140 + 200 * (pLevel % 6), 190 + 200 * (pLevel / 6) - shift);
		this.step(0.04f);
		return this.awaitLevelStart(previous);
	}

	/** Taps where a scene point shows on the screen. */
	public void tapScene(final float pX, final float pY)
	{
		final float[] point = Manager.Camera.convertSceneToCameraCoordinates(pX, pY);
		this.tap(point[0], point[1]);
	}

	public static void setField(final Object pObject, final String pName, final Object pValue)
	{
		try
		{
			for (Class<?> type = pObject.getClass(); type != null; type = type.getSuperclass())
			{
				for (final java.lang.reflect.Field field : type.getDeclaredFields())
				{
					if (field.getName().equals(pName))
					{
						field.setAccessible(true);
						field.set(pObject, pValue);
						return;
					}
				}
			}
		}
		catch (final ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
		throw new AssertionError("No field " + pName);
	}

	/** A private field of the game's own code, for what no public member shows. */
	@SuppressWarnings("unchecked")
	public static <T> T field(final Object pObject, final String pName)
	{
		try
		{
			for (Class<?> type = pObject.getClass(); ; type = type.getSuperclass())
			{
				try
				{
					final java.lang.reflect.Field field = type.getDeclaredField(pName);
					field.setAccessible(true);
					return (T) field.get(pObject);
				}
				catch (final NoSuchFieldException e)
				{
					if (type.getSuperclass() == null)
					{
						throw e;
					}
				}
			}
		}
		catch (final ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	/** A touch on the game's view; x and y in units of the 1300 x 780 camera. */
	public void touch(final int pAction, final float pX, final float pY)
	{
		final View view = this.activity().getRenderSurfaceView();
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX / CAMERA_WIDTH * view.getWidth(),
				pY / CAMERA_HEIGHT * view.getHeight(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(final float pX, final float pY)
	{
		this.touch(MotionEvent.ACTION_DOWN, pX, pY);
		this.touch(MotionEvent.ACTION_UP, pX, pY);
	}

	public void drag(final float pX1, final float pY1, final float pX2, final float pY2)
	{
		this.touch(MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= 12; i++)
		{
			this.touch(MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * i / 12, pY1 + (pY2 - pY1) * i / 12);
		}
		this.touch(MotionEvent.ACTION_UP, pX2, pY2);
	}

	/** An accelerometer reading, delivered by Android's SensorManager to its listeners. */
	public void tilt(final float pX, final float pY)
	{
		final Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		final SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {pX, pY, SensorManager.GRAVITY_EARTH})
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build();
		shadowOf(sensorManager()).sendSensorEventToListeners(event);
	}

	private static SensorManager sensorManager()
	{
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
