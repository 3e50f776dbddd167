/*
 * Stand-in for AndEngine's Box2D extension world (GLES1 API). It hands on to a real gdx-box2d World:
 * as an update handler it steps that world, then moves every registered connector's shape to its
 * body. Bodies and joints are made and destroyed between steps, never during one.
 */
package org.anddev.andengine.extension.physics.box2d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler
{
	static
	{
		Box2D.init();
	}

	protected final World mWorld;
	private final int mVelocityIterations, mPositionIterations;
	private final List<PhysicsConnector> mPhysicsConnectors = new CopyOnWriteArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations)
	{
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector)
	{
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector)
	{
		this.mPhysicsConnectors.remove(pPhysicsConnector);
	}

	public synchronized Body createBody(final BodyDef pBodyDef)
	{
		return this.mWorld.createBody(pBodyDef);
	}

	public synchronized void destroyBody(final Body pBody)
	{
		this.mWorld.destroyBody(pBody);
	}

	public synchronized Joint createJoint(final JointDef pJointDef)
	{
		return this.mWorld.createJoint(pJointDef);
	}

	public synchronized void setGravity(final Vector2 pGravity)
	{
		this.mWorld.setGravity(pGravity);
	}

	public synchronized void setContinuousPhysics(final boolean pContinuousPhysics)
	{
		this.mWorld.setContinuousPhysics(pContinuousPhysics);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed)
	{
		this.step(pSecondsElapsed);
		this.updateConnectors();
	}

	protected synchronized void step(final float pSeconds)
	{
		this.mWorld.step(pSeconds, this.mVelocityIterations, this.mPositionIterations);
	}

	protected void updateConnectors()
	{
		for (final PhysicsConnector connector : this.mPhysicsConnectors)
		{
			connector.onUpdate();
		}
	}

	/**
	 * Does nothing in this stub, unlike AndEngine, whose reset also resets each registered physics
	 * connector.
	 */
	@Override
	public void reset()
	{
	}
}
