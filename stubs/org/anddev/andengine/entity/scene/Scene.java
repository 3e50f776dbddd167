/*
 * Stand-in for AndEngine's scene (GLES1 API): the root of an entity tree with its background,
 * child scene, touch areas, touch listener, runnables and its own clock.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	public interface ITouchArea
	{
		public boolean contains(float pX, float pY);

		public float[] convertSceneToLocalCoordinates(float pX, float pY);

		public float[] convertLocalToSceneCoordinates(float pX, float pY);

		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener
	{
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public interface IOnAreaTouchListener
	{
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private float mSecondsElapsedTotal;
	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;
	private volatile Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private final List<Runnable> mRunnables = new ArrayList<Runnable>();

	public float getSecondsElapsedTotal()
	{
		return this.mSecondsElapsedTotal;
	}

	public void setBackground(final IBackground pBackground)
	{
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled)
	{
		this.mBackgroundEnabled = pEnabled;
	}

	public Scene getChildScene()
	{
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene)
	{
		this.mChildScene = pChildScene;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener)
	{
		this.mOnSceneTouchListener = pListener;
	}

	public void registerTouchArea(final ITouchArea pTouchArea)
	{
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea)
	{
		this.mTouchAreas.remove(pTouchArea);
	}

	public void postRunnable(final Runnable pRunnable)
	{
		synchronized (this.mRunnables)
		{
			this.mRunnables.add(pRunnable);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		this.mSecondsElapsedTotal += pSecondsElapsed;
		final List<Runnable> runnables;
		synchronized (this.mRunnables)
		{
			runnables = new ArrayList<Runnable>(this.mRunnables);
			this.mRunnables.clear();
		}
		for (final Runnable runnable : runnables)
		{
			runnable.run();
		}
		// The background is only updated here and never drawn, unlike AndEngine's scene, which
		// also draws an enabled background every frame.
		if (this.mBackground != null && this.mBackgroundEnabled)
		{
			this.mBackground.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
		final Scene childScene = this.mChildScene;
		if (childScene != null)
		{
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The child scene first, then the touch areas (front-most first), then the scene's touch
	 * listener; the first that handles the event ends the walk.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent)
	{
		final Scene childScene = this.mChildScene;
		if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent))
		{
			return true;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--)
		{
			final ITouchArea area = this.mTouchAreas.get(i);
			if (area.contains(x, y))
			{
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (this.onAreaTouched(pSceneTouchEvent, area, local == null ? x : local[0], local == null ? y : local[1]))
				{
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	/**
	 * Only the area itself is asked. AndEngine's scene then passes a touch the area did not handle
	 * to the scene's area touch listener, which this stub has no way to set.
	 */
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pLocalX, final float pLocalY)
	{
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pLocalX, pLocalY);
	}
}
