/*
 * Stand-in for AndEngine's physics connector (GLES1 API): places its shape on its body, centred on
 * the body's position (32 pixels a metre) and turned by the body's angle in degrees.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnector
{
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	private final Shape mShape;
	private final Body mBody;

	public PhysicsConnector(final Shape pShape, final Body pBody)
	{
		this.mShape = pShape;
		this.mBody = pBody;
	}

	public void onUpdate()
	{
		final Vector2 position = this.mBody.getPosition();
		this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() / 2,
				position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() / 2);
		this.mShape.setRotation((float) Math.toDegrees(this.mBody.getAngle()));
	}
}
