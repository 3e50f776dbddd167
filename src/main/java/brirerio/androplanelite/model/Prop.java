/*
 * Models debris thrown from an airplane: the constructor picks a random push and spin, create()
 * builds the sprite, physics body and smoke trail and registers the prop in the level manager's
 * prop list, and update() is called each frame to move the smoke, explode once near the bottom of
 * the level and flag the prop when the player has moved far ahead. destroy() undoes what create()
 * did, including removing the prop from that list, so it must only follow create().
 */
package brirerio.androplanelite.model;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

import brirerio.androplanelite.engine.GameEntity;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

public class Prop extends GameEntity
{
	/**
	 * Set by update() and read through ismMustBeDestroyed(); the prop does not call destroy() on
	 * itself.
	 */
	protected boolean mMustBeDestroyed;
	private float mPowerFactor;
	private Airplane mFrom;
	private Vector2 mPower;
	/**
	 * Keeps the explosion in update() to a single occurrence even though the prop stays near the
	 * bottom for many frames.
	 */
	private Boolean mExploded;
	
	Prop(float px, float py, Airplane from, float powerFactor)
	{
		// The initial angle is a random value in [0, 1).
		super(from.getCenterX(), from.getCenterY(), (float)(Math.random()));
		
		mPowerFactor = powerFactor;
		mFrom = from;
		// Each component is -r1*f + r2*f, so it lies strictly between -f and f and values near
		// zero are most likely; for example, with f = 100, r1 = 0.2 and r2 = 0.7 the component is
		// -20 + 70 = 50.
		mPower = new Vector2((float)(-Math.random()*mPowerFactor+Math.random()*mPowerFactor), 
				(float)(-Math.random()*mPowerFactor+Math.random()*mPowerFactor));
		mFixture = LevelManager.PROP_FIXTURE_DEF;
		mExploded = false;
	}
	
	/**
	 * Fills a new ParticleSystem, that will follow the prop
	 */
	@Override
	public void initParticles()
	{

		// Reads mSprite, so this must run after the sprite exists, as create() ensures.
		mParticleEmitter = new CircleOutlineParticleEmitter(mSprite.getX(), mSprite.getY(), 10);
		mParticleSystem = new ParticleSystem(mParticleEmitter, 15, 25, 70, AndroplaneActivity.levelManager.getmParticleTexture2());

		mParticleSystem.addParticleInitializer(new AlphaInitializer(0.35f));
		mParticleSystem.setBlendFunction(GL10.GL_SRC_COLOR, GL10.GL_DST_COLOR);
		// Negative y velocities of -50 to -20 make the smoke rise, since y grows downward here.
		mParticleSystem.addParticleInitializer(new VelocityInitializer(-10,10,-50, -20));
		mParticleSystem.addParticleInitializer(new RotationInitializer(0, 360));
		
		mParticleSystem.addParticleModifier(new ScaleModifier(2f, 0, 0, 2));
		mParticleSystem.addParticleModifier(new ColorModifier(0, 0, 0.0f, 0, 0, 0, 0,2));
		// Each particle lives between 1 and 2 seconds.
		mParticleSystem.addParticleModifier(new ExpireModifier(1, 2));
		mParticleSystem.setVisible(true);
	}
	
	/**
	 * This methods destroy the prop.
	 * It destroys the sprite, the body and the physics connector.
	 * It also destroys the particles and detach them from the scene
	 */
	@Override
	public void destroy()
	{
		Manager.Scene.detachChild(mSprite);
		mSprite.detachSelf();
		Manager.Scene.detachChild(mParticleSystem);
		mParticleSystem.detachSelf();
		Manager.PhysicsWorld.unregisterPhysicsConnector(mPC);
		Manager.PhysicsWorld.destroyBody(mBody);

		// Keeps the level manager's prop list in step with create(), which added this prop.
		AndroplaneActivity.levelManager.getmProps().remove(this);
	}
	
	/**
	 * Updates the prop: moves its particles, explodes it once near the bottom of the level,
	 * and flags it for destruction when it is far behind the player
	 */
	@Override
	public void update()
	{
		mParticleEmitter.setCenter(mSprite.getX()-10, mSprite.getY());
		
		float deltax = AndroplaneActivity.levelManager.getmPlayerAirplane().getCenterX() - getCenterX();
		
		// The center must be more than 80 units below the top of the level's height, meaning
		// within 80 of its bottom edge.
		if (getCenterY() > AndroplaneActivity.levelManager.getActualLevel().getHeight() - 80 && !mExploded)
		{
			new Explosion(null, getCenterX(), getCenterY()+20, 8000.0f, 300, 3.0f, 0);
			AndroplaneActivity.levelManager.playMissileExplosion();
			AndroplaneActivity.levelManager.addExplosionTrace(getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 30, 0.3f);
			mExploded = true;
		}
		
		// True once the player's center is more than 1000 units to the right of the prop; a prop
		// ahead of the player gives a negative value and is never flagged here.
		if (deltax > 1000){
			mMustBeDestroyed = true;
		}
		
	}
	
	public boolean ismMustBeDestroyed()
	{
		return mMustBeDestroyed;
	}
	
	/**
	 * This methods creates the prop.
	 * It creates a sprite, a body and a physics connector, the texture being chosen in 3 possibilities.
	 * It also creates particles and attach everything to the scene.
	 */
	@Override
	public void create()
	{
		if (mFrom instanceof PlayerAirplane)
			mSprite = new Sprite(mFrom.getCenterX(), mFrom.getCenterY(), AndroplaneActivity.levelManager.getPropAirplaneTexture((int)(Math.random()*3)));
		if (mFrom instanceof BotAirplane)
			mSprite = new Sprite(mFrom.getCenterX(), mFrom.getCenterY(), AndroplaneActivity.levelManager.getPropUFO1Texture((int)(Math.random()*3)));
		mBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);
		MassData md = new MassData();
	    md.I = 2;
	    md.mass = 3;
	    mBody.setMassData(md);
		mPC = new PhysicsConnector(mSprite, mBody);
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		
		initParticles();
		
		Manager.Scene.attachChild(mSprite);
		Manager.Scene.attachChild(mParticleSystem);
		
		// The random force from the constructor is applied only once, after the body exists.
		mBody.applyForce(mPower, mBody.getWorldCenter(), true);
		mBody.applyAngularImpulse(mInitialAngle, true);
		
		AndroplaneActivity.levelManager.getmProps().add(this);
	}
}
