/*
 * Base for physics-backed game objects. It keeps the spawn position and angle given at
 * construction. It also holds the sprite, Box2D body, fixture definition, physics connector and
 * particle emitter and system, which subclasses or callers assign through the setters. The
 * constructor sets only the spawn pose and a zero velocity vector, so every other field stays null
 * until assigned. The centre getters need the sprite to be set first.
 */
package brirerio.androplanelite.engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public abstract class GameEntity implements Entity
{
	protected Sprite mSprite;
	protected Body mBody;

	protected CircleOutlineParticleEmitter mParticleEmitter;
	protected ParticleSystem mParticleSystem;

	protected PhysicsConnector mPC;

	protected Vector2 mVelocityOverrider;

	protected FixtureDef mFixture;
	protected float mInitialX;
	protected float mInitialY;
	protected float mInitialAngle;

	/**
	 * Protected, so it is reached only through a subclass. The vector starts at (0, 0), so
	 * mVelocityOverrider is never null.
	 */
	protected GameEntity(float x, float y, float angle)
	{
		super();

		this.mInitialX = x;
		this.mInitialY = y;
		this.mInitialAngle = angle;

		this.mVelocityOverrider = new Vector2(0, 0);
	}

	/**
	 * Centre is the sprite's left edge plus half its width: a sprite at x 100 with width 64 gives
	 * 132. Throws NullPointerException while mSprite is still null.
	 */
	public float getCenterX()
	{
		return this.mSprite.getX() + this.mSprite.getWidth() / 2f;
	}

	public float getCenterY()
	{
		return this.mSprite.getY() + this.mSprite.getHeight() / 2f;
	}

	public float getmInitialAngle()
	{
		return mInitialAngle;
	}

	public void setmInitialAngle(float mInitialAngle)
	{
		this.mInitialAngle = mInitialAngle;
	}

	public float getmInitialX()
	{
		return mInitialX;
	}

	public void setmInitialX(float mInitialX)
	{
		this.mInitialX = mInitialX;
	}

	public float getmInitialY()
	{
		return mInitialY;
	}

	public void setmInitialY(float mInitialY)
	{
		this.mInitialY = mInitialY;
	}

	public Sprite getmSprite()
	{
		return mSprite;
	}

	public void setmSprite(Sprite mSprite)
	{
		this.mSprite = mSprite;
	}

	public FixtureDef getmFixture()
	{
		return mFixture;
	}

	public void setmFixture(FixtureDef mFixture)
	{
		this.mFixture = mFixture;
	}

	public Body getmBody()
	{
		return mBody;
	}

	public void setmBody(Body mBody)
	{
		this.mBody = mBody;
	}

	public CircleOutlineParticleEmitter getmParticleEmitter()
	{
		return mParticleEmitter;
	}

	public void setmParticleEmitter(CircleOutlineParticleEmitter mParticleEmitter)
	{
		this.mParticleEmitter = mParticleEmitter;
	}

	public ParticleSystem getmParticleSystem()
	{
		return mParticleSystem;
	}

	public void setmParticleSystem(ParticleSystem mParticleSystem)
	{
		this.mParticleSystem = mParticleSystem;
	}

	public PhysicsConnector getmPC()
	{
		return mPC;
	}

	public void setmPC(PhysicsConnector mPC)
	{
		this.mPC = mPC;
	}

}
