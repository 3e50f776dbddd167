package brirerio.androplanelite.model;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;

import java.util.ArrayList;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

/**
 * A player-launched bullet that steers toward its target, hits any bot it touches, and shoots down
 * Sinker and Mine bullets.
 */
public class Missile extends Bullet
{
	Missile(float px, float py, float angle)
	{
		super(px, py, angle);
	}
	
	/**
	 * Fills a new ParticleSystem, that will follow the missile
	 */
	@Override
	public void initParticles()
	{
		// Reads mSprite, so it must run after create sets the sprite.
		mParticleEmitter = new CircleOutlineParticleEmitter(mSprite.getX(), mSprite.getY(), 10);
		mParticleSystem = new ParticleSystem(mParticleEmitter, 20, 30, 40, AndroplaneActivity.levelManager.getmParticleTexture1());
		
		mParticleSystem.addParticleInitializer(new AlphaInitializer(0));
		
		mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE); // makes the entity addable (intersects with background)
		mParticleSystem.addParticleInitializer(new VelocityInitializer(1,-1,1,-1));
		mParticleSystem.addParticleInitializer(new RotationInitializer(0,360));
		
		// Size shrinks from 1.8 to 0 over 2 s, while alpha rises from 0.2 to 1 in the first second
		// and falls to 0 by expiry.
		mParticleSystem.addParticleModifier(new ScaleModifier(1.8f, 0, 0, 2));
		mParticleSystem.addParticleModifier(new ColorModifier(1, 1, 1, 1, 1, 1, 0, 2));
		mParticleSystem.addParticleModifier(new AlphaModifier(0.2f, 1, 0, 1));
		mParticleSystem.addParticleModifier(new AlphaModifier(1, 0, 1, 2));
		mParticleSystem.addParticleModifier(new ExpireModifier(2, 2));	
	}
	
	/**
	 * This method is used to create the missile.
	 * It creates a sprite, a body and a physics connector.
	 * It also creates particles and attach them to the scene.
	 * @param target : The airplane that will be followed, generally a BotAirplane
     */
	@Override
	public void create(Airplane target, Airplane launcher, int damages)
	{
		// Set the bullet's atributes
		mFixture = LevelManager.MISSILE_FIXTURE_DEF;
		mTarget = target;
		// launcher must be a PlayerAirplane: the sprite below casts it, and any other type throws
		// ClassCastException.
		mLauncher = launcher;
		mDamages = damages;
		
		// Creates the bullet
		mSprite = new Sprite(mInitialX, mInitialY, ((PlayerAirplane)launcher).getmMissileType().getmTextureRegion());
		mBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);
		MassData md = new MassData();
	    // Mass and inertia are fixed at 2, so the same impulse moves a missile half as much as a
	    // mine of mass 1.
	    md.I = 2;
	    md.mass = 2;
	    mBody.setMassData(md);
		mPC = new PhysicsConnector(mSprite, mBody);
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		
		initParticles();
		
		// Box2D clears forces after each step, so this acts for a single step only.
		mBody.applyForce(new Vector2(0, 800), mBody.getWorldCenter(), true); // small downward force applied at launch
		
		Manager.Scene.attachChild(mSprite);
		Manager.Scene.attachChild(mParticleSystem);
		
		mEngine = true;
	}
	
	/**
	 * This method is used to destroy the object.
	 * It destroys the sprite, the body and the physics connector.
	 * It also destroys the particles and detach them from the scene.
	 * @param wounded : the entity that will be wounded if this bullet collides it
	 */
	@Override
	public void destroy(Airplane wounded)
	{
		new Explosion(wounded, mSprite.getX(), mSprite.getY(), 2000.0f, mDamages, 1,2);
		
		AndroplaneActivity.levelManager.playMissileExplosion();
		
		AndroplaneActivity.levelManager.removeBullet(this);
		
		Manager.Scene.detachChild(mSprite);
		mSprite.detachSelf();
		Manager.Scene.detachChild(mParticleSystem);
		mParticleSystem.detachSelf();
		Manager.PhysicsWorld.unregisterPhysicsConnector(mPC);
		Manager.PhysicsWorld.destroyBody(mBody);
	}
	
	/**
	 * Updates the missile: particles and physics, and flags it for destruction when needed
	 */
	@Override
	public void update()
	{
		// mTarget must be non-null on entry; every path that clears it also sets mMustBeDestroyed.
		float x = mTarget.getmSprite().getX()+mTarget.getmSprite().getWidth()/2;
		float y = mTarget.getmSprite().getY()+mTarget.getmSprite().getHeight()/2;

		float deltax = x - (mSprite.getX() + mSprite.getWidth()/2);
		float deltay = y - (mSprite.getY() + mSprite.getHeight()/2);
		Vector2 distFromTarget = new Vector2(deltax, deltay);

		// atan returns -π/2 to π/2; a deltax of 0 divides to infinity and gives ±π/2.
		mAngleImpulse = (float)Math.atan(deltay/deltax);
		
		if (mEngine) // If the missile engine is on, it applies a greater impulse
		{
			// Example: deltax 200 and deltay 50 give an impulse of (10, 10).
			mSpeedImpulse = new Vector2(deltax/20, deltay/5);
			
			// The launcher's x cancels, so the engine cuts once the missile's x is more than 100
			// past the target's.
			if (mSprite.getX() - mLauncher.getmSprite().getX() > mTarget.getmSprite().getX() - mLauncher.getmSprite().getX() + 100)
			{
				mEngine = false;
			}
		}
		else
		{
			mSpeedImpulse = new Vector2(0, 0);
			if (distFromTarget.len() > 1300)
			{
				mTarget = null;
				mMustBeDestroyed = true;
			}
		}
		mBody.applyLinearImpulse(mSpeedImpulse, mBody.getWorldCenter(), true); 	
		// The turn is proportional to the angle error: wanted 0.5 and current 0.2 give 0.6.
		mBody.applyAngularImpulse((mAngleImpulse - mBody.getAngle())*2, true);
		
		// Moves the particles with the missile
		mParticleEmitter.setCenter(mSprite.getX()-10, mSprite.getY());
		
		//Checks collision with Enemies
		ArrayList<BotAirplane> albot = new ArrayList<BotAirplane>(AndroplaneActivity.levelManager.getBotAirplanes());
		// Iterates over copies, so changes to the level's lists during the loop cannot break
		// iteration.
		for (BotAirplane bot : albot)
		{
			if (bot.getmSprite().collidesWith(mSprite))
			{
				// The struck bot becomes mTarget, so destroy() passes it to the explosion as
				// wounded.
				mTarget = bot;
				mMustBeDestroyed = true;
				AndroplaneActivity.levelManager.getmPlayerAirplane().earnScore(10);
				Manager.Engine.vibrate(40);
				break;
			}
		}
		// Runs once, with or without bots, unless a bot was hit.
		if (!mMustBeDestroyed)
		{
			ArrayList<Bullet> tmpbullet = new ArrayList<Bullet>(AndroplaneActivity.levelManager.getmBullets());
			for (Bullet bullet : tmpbullet)
			{
				if (bullet instanceof Sinker || bullet instanceof Mine)
				{
					if (bullet.getmSprite().collidesWith(mSprite))
					{
						mMustBeDestroyed = true;
						// Both bullets drop their targets, so both explosions get null as
						// wounded.
						mTarget = null;
						bullet.setmMustBeDestroyed(true);
						bullet.setmTarget(null);
						AndroplaneActivity.levelManager.getmPlayerAirplane().earnScore(5);
						break;
					}
				}
			}
		}

		// Checks collision with ground (thus check if the missile is below the ground)
		if (getCenterY() > AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 30)
		{
			// Unlike Mine, only the height check is used here.
			mTarget = null;
			if (!mMustBeDestroyed)
			{
				AndroplaneActivity.levelManager.addExplosionTrace(getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 28, 0.5f);
			}
			mMustBeDestroyed = true;
		}
	}
	
	@Override
	public void destroy()
	{
		destroy(mTarget);
	}
	
	@Override
	public void create()
	{
		create(mTarget, mLauncher, mDamages);
	}
}
