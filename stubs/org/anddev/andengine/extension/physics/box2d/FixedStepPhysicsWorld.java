/*
 * Stand-in for AndEngine's fixed-step physics world (GLES1 API): steps the world by 1/stepsPerSecond
 * as often as the elapsed time allows, at most the given number of steps an update.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld
{
	private final float mTimeStep;
	private final int mMaximumStepsPerUpdate;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final int pMaximumStepsPerUpdate, final Vector2 pGravity,
			final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations)
	{
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mTimeStep = 1.0f / pStepsPerSecond;
		this.mMaximumStepsPerUpdate = pMaximumStepsPerUpdate;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		int steps = 0;
		while (this.mSecondsElapsedAccumulator >= this.mTimeStep && steps < this.mMaximumStepsPerUpdate)
		{
			this.step(this.mTimeStep);
			this.mSecondsElapsedAccumulator -= this.mTimeStep;
			steps++;
		}
		// Time the update could not step is dropped, so a slow update does not pile up steps.
		if (steps == this.mMaximumStepsPerUpdate)
		{
			this.mSecondsElapsedAccumulator = Math.min(this.mSecondsElapsedAccumulator, this.mTimeStep);
		}
		this.updateConnectors();
	}
}
