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
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

/**
 * A bullet that pushes toward its target while its engine is on, then coasts. It is flagged for
 * destruction on a hit, on reaching the ground, or once it is far from the target.
 */
public class Mine extends Bullet
{
	Mine(float px, float py, float angle)
	{
		super(px, py, angle);
	}
	
	/**
	 * Fills a new ParticleSystem, that will follow the mine
	 */
	@Override
	public void initParticles()
	{
		mParticleEmitter = new CircleOutlineParticleEmitter(getCenterX(), getCenterY(), 10);
		mParticleSystem = new ParticleSystem(mParticleEmitter, 20, 30, 80, AndroplaneActivity.levelManager.getmParticleTexture2());
		
		// Particles start invisible, but the first AlphaModifier sets them to 1 and fades them to
		// 0.8 over the first second. The second fades them to 0 by second 2, exactly when
		// ExpireModifier removes them.
		mParticleSystem.addParticleInitializer(new AlphaInitializer(0));
		
		mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE); // makes the entity addable (intersects with background)
		// Speeds between -1 and 1 on each axis keep particles close to where they were emitted, so
		// the trail traces the mine's path.
		mParticleSystem.addParticleInitializer(new VelocityInitializer(1,-1,1,-1));
		mParticleSystem.addParticleInitializer(new RotationInitializer(0,360));
		
		mParticleSystem.addParticleModifier(new ScaleModifier(3, 1, 0, 2));
		mParticleSystem.addParticleModifier(new ColorModifier(0, 1, 0, 1, 1, 0.5f, 0, 2));
		mParticleSystem.addParticleModifier(new AlphaModifier(1, 0.8f, 0, 1));
		mParticleSystem.addParticleModifier(new AlphaModifier(0.8f, 0, 1, 2));
		mParticleSystem.addParticleModifier(new ExpireModifier(2, 2));	
	}
	
	/**
	 * This method is used to create the mine.
	 * It creates a sprite, a body and a physics connector.
	 * It also creates particles and attach them to the scene.
	 * @param target : The airplane that will be followed
     */
	@Override
	public void create(Airplane target, Airplane launcher, int damages)
	{
		// Set the bullet's atributes
		mFixture = LevelManager.MINE_FIXTURE_DEF;
		mTarget = target;
		mLauncher = launcher;
		mDamages = damages;
		
		// Creates the bullet
		mSprite = new Sprite(mInitialX, mInitialY, AndroplaneActivity.levelManager.getmMineTexture());
		mBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);
		// A fixed mass and inertia of 1 replace the fixture-derived values, so an impulse from
		// update changes velocity by the impulse itself.
		MassData md = new MassData();
	    md.I = 1;
	    md.mass = 1;
	    mBody.setMassData(md);
		mPC = new PhysicsConnector(mSprite, mBody);
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		
		// Must run before the particle system is attached below, since it assigns mParticleSystem.
		initParticles();
		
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
		new Explosion(wounded, getCenterX(), getCenterY(), 1000.0f, mDamages, 1,1);
		
		AndroplaneActivity.levelManager.playMineExplosion();
		
		AndroplaneActivity.levelManager.removeBullet(this);
		
		Manager.Scene.detachChild(mSprite);
		mSprite.detachSelf();
		Manager.Scene.detachChild(mParticleSystem);
		mParticleSystem.detachSelf();
		// The connector is unregistered before the body is destroyed, so it never reads a
		// destroyed body.
		Manager.PhysicsWorld.unregisterPhysicsConnector(mPC);
		Manager.PhysicsWorld.destroyBody(mBody);
	}
	
	/**
	 * Updates the mine: particles and physics, and flags it for destruction when needed
	 */
	@Override
	public void update()
	{
		// mTarget must be non-null on entry; every path that clears it also sets mMustBeDestroyed.
		float deltax = mTarget.getCenterX() - getCenterX();
		float deltay = mTarget.getCenterY() - getCenterY();
		Vector2 distFromPlayer = new Vector2(deltax, deltay);
		// Pooled vector, recycled at the end of this method with no early return in between.
		Vector2 offset = Vector2Pool.obtain(mTarget.getCenterX()-(getCenterX()), (mTarget.getCenterY()-getCenterY()));
		float x = offset.x;
		float y = offset.y;

		// Example: a target straight right (x = 100, y = 0) gives atan2(100, 0) = π/2, times 5 ≈
		// 7.85.
		mAngleImpulse = (float)Math.atan2(x, y) * 5f;
		
		if (mEngine) // If the engine is on, it applies a greater impulse
		{
			// The vertical offset is divided by 10 and the horizontal by 30, so height is
			// corrected faster. An offset of (300, -50) gives an impulse of (10, -5).
			mSpeedImpulse = new Vector2(deltax/30, deltay/10);
			
			// The launcher's x cancels on both sides, so the engine cuts once the mine is right of
			// the target; nothing here turns it back on.
			if (getCenterX() - mLauncher.getCenterX() > mTarget.getCenterX() - mLauncher.getCenterX())
			{
				mEngine = false;
			}
		}
		else
		{
			mSpeedImpulse = new Vector2(0, 0);
			// Only a coasting mine is dropped for distance, measured to the target's center.
			if (distFromPlayer.len() > 1300)
			{
				mTarget = null;
				mMustBeDestroyed = true;
			}
		}
		mBody.applyLinearImpulse(mSpeedImpulse, mBody.getWorldCenter(), true); 
		mSprite.setRotation(mAngleImpulse);
		
		// Moves the particles with the mine
		mParticleEmitter.setCenter(getCenterX()-10, getCenterY());
		
		// Checks collision with target
		if ((mTarget != null) && (mTarget.getmShieldLife() <= 0) && (mTarget.getmSprite().collidesWith(mSprite)))
		{
			// A hull hit counts only when shield life is zero or below.
			mMustBeDestroyed = true;
			Manager.Engine.vibrate(70);
		}
		else if ((mTarget != null) && (mTarget.getmShieldSprt() != null) && (mTarget.getmShieldLife() > 0) && (mTarget.getmShieldSprt().collidesWith(mSprite)))
		{
			// A shield hit counts only while shield life is above zero and the shield sprite
			// exists.
			mMustBeDestroyed = true;
			Manager.Engine.vibrate(50);
		}
		
		// Checks collision with ground
		if (((mSprite.getY() > AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 30)) || (mSprite.collidesWith(AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite())))
		{
			// Reached 30 units above the ground top, or overlaps the ground sprite. Dropping the
			// target makes destroy() build the explosion with no wounded airplane.
			mTarget = null;
			// A mine already flagged by a target hit this frame leaves no ground trace.
			if (!mMustBeDestroyed)
			{
				AndroplaneActivity.levelManager.addExplosionTrace(getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 28, 0.5f);
			}
			mMustBeDestroyed = true;
		}

		Vector2Pool.recycle(offset);
	}
	
	@Override
	public void destroy()
	{
		// mTarget is null after a ground hit or a lost target, so the explosion then gets null as
		// wounded.
		destroy(mTarget);
	}
	
	@Override
	public void create()
	{
		create(mTarget, mLauncher, mDamages);
	}
}
