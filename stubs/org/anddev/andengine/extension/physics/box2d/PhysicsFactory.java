/*
 * Stand-in for AndEngine's physics factory (GLES1 API): real gdx-box2d fixture definitions, and
 * bodies with one box or circle fixture matching a shape: centred on the shape's centre, as large
 * as its scaled size, turned as it is (32 pixels a metre).
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory
{
	private static final float RATIO = PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction)
	{
		return createFixtureDef(pDensity, pElasticity, pFriction, false, (short) 1, (short) -1, (short) 0);
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex)
	{
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef)
	{
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() / 2 / RATIO, pShape.getHeightScaled() / 2 / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef)
	{
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() / 2 / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
	}

	private static synchronized Body createBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final com.badlogic.gdx.physics.box2d.Shape pBox2DShape)
	{
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pShape.getX() + pShape.getWidth() / 2) / RATIO, (pShape.getY() + pShape.getHeight() / 2) / RATIO);
		bodyDef.angle = (float) Math.toRadians(pShape.getRotation());
		final Body body;
		// The fixture definitions are shared, so the shape is set on them only for this call.
		synchronized (pPhysicsWorld)
		{
			body = pPhysicsWorld.createBody(bodyDef);
			pFixtureDef.shape = pBox2DShape;
			body.createFixture(pFixtureDef);
			pFixtureDef.shape = null;
		}
		pBox2DShape.dispose();
		return body;
	}
}
