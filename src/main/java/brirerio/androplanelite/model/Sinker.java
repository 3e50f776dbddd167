/*
 * A homing projectile: each update it steers toward its target airplane with impulses proportional
 * to the offset between them, and cuts its engine once within 150 units so that it then drifts.
 * The three-argument create must run first. It builds the sprite and physics body, and it turns
 * the engine on. If the sinker touches a target whose shield life is used up, update tethers the
 * target to it with a distance joint and takes away 15 life. A shield hit, ground contact or
 * drifting past 1300 units sets mMustBeDestroyed. The one-argument destroy spawns the explosion
 * and tears down the sprite, connector and body.
 */
package brirerio.androplanelite.model;

import android.opengl.GLES10;
import android.util.FloatMath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

public class Sinker extends Bullet {
	/**
	 * Stays null until the first tether, so it works as a one-shot guard: at most one joint and
	 * one 15-life hit per sinker.
	 */
	DistanceJointDef mJointDef;
	Line mLine;
	
	// Constructor
	Sinker(float posx, float posy, float angle) {
		super(posx, posy, angle);
	}
	
	
	@Override
	public void update() {
		
		float tx,ty;
		// Get the position of the Player's airplane
		tx = mTarget.getmSprite().getX();
		ty = mTarget.getmSprite().getY();
		
		// The "distance" from the player is computed
		float dx, dy;
		dx = tx - mSprite.getX();
		dy = ty - mSprite.getY();
		Vector2 distFromPlayer = new Vector2(dx,dy);
		
		// orientation update
		mAngleImpulse = (float) Math.atan(dy/dx);
		if (mEngine == true){
			// Target update if engine On
			mSpeedImpulse = new Vector2(dx/16,dy/8);
			
			// Nothing in update turns the engine back on, so the cut-off is permanent: dx=90,
			// dy=120 is exactly 150 and keeps the engine running.
			if (FloatMath.sqrt(dx*dx+dy*dy)<150){
				// Engine Off
				mEngine = false;
			}
		} else {
			// With no impulse, only the 0.9 linear damping set in create slows the drift.
			mSpeedImpulse = new Vector2(0, 0);
			
			// Auto-selfkill if too far from player's airplane
			if (distFromPlayer.len()>1300){
				mTarget = null;
				mMustBeDestroyed = true;
				mEngine = false;
			}
		}
		
		// Missile Orientation and Speed update
		mBody.applyLinearImpulse(mSpeedImpulse, mBody.getWorldCenter(), true);
		// The angular impulse is the gap between the wanted angle and the current one, so the turn
		// shrinks as the body lines up.
		mBody.applyAngularImpulse(mAngleImpulse - mBody.getAngle(), true);
		

		if (mTarget!=null && mTarget.getmSprite().collidesWith(mSprite)==true){
			// Collision between player's airplane and the sinker
			// Sound update
			// Creating the distance Joint
			// Taking the player in the joint chain
			if (mTarget.getmShieldLife()<=0){
				if (mJointDef==null){
					AndroplaneActivity.levelManager.playSinkerExplosion();
					
					mJointDef = new DistanceJointDef();
					mJointDef.initialize(mBody, mTarget.getmBody(), mBody.getPosition(), mTarget.getmBody().getPosition());
					// A frequency of 0 makes the Box2D distance joint rigid instead of springy,
					// and collideConnected false stops the two tethered bodies from colliding with
					// each other.
					mJointDef.frequencyHz = 0.0f;
					mJointDef.collideConnected = false;
					// The rope length is random in [0, 3).
					mJointDef.length = (float) (Math.random() * 3);
					Manager.PhysicsWorld.createJoint(mJointDef);
					
					mTarget.setLife(mTarget.getLife()-15);
					mEngine=false;
				}
			}
		}
		
		if (mTarget!=null && mTarget.ismShieldBroken()==false && mTarget.ismShield()==true && mTarget.getmShieldSprt().collidesWith(mSprite)==true){
			// Collision with the Shield of Player's Airplane if active and not already broken
			// Probabilistic degradation of the Shield's Life
			if (Math.random()*10>5){
				// Degradation of the Shield's Life
				mMustBeDestroyed = true;
				mTarget.setmShieldLife(mTarget.getmShieldLife()-20);
				// Removing the target as no more distance joint
				mTarget=null;
			}
		}
		
		// If the sinker collides the ground
		if (getCenterY()>AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY()-35){
			// The sinker counts as grounded 35 units above the ground sprite's top, and the
			// explosion trace is drawn 30 units above it.
			mTarget=null;
			AndroplaneActivity.levelManager.addExplosionTrace(this.getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY()-30, .3f);
			mMustBeDestroyed = true;
		}
	}

	@Override
	public void destroy() {
		// Passes whatever mTarget holds now, which is null after a shield hit, ground hit or
		// self-destruct.
		destroy(mTarget);
	}

	@Override
	public void create(){
		// Calls the full create again with the stored target, launcher and damage fields.
		create(mTarget, mLauncher, mDamages);
	}
	
	@Override
	public void initParticles() {
		// The emitter starts at the sprite's current position, with a radius of 1.
		mParticleEmitter = new CircleOutlineParticleEmitter(mSprite.getX(), mSprite.getY(), 1);
		
		mParticleSystem = new ParticleSystem(mParticleEmitter, 1, 5, 5,AndroplaneActivity.levelManager.getmParticleTexture2());
		mParticleSystem.addParticleInitializer(new AlphaInitializer(0.0f));
		// Additive blending makes overlapping particles brighten.
		mParticleSystem.setBlendFunction(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);

		mParticleSystem.addParticleInitializer(new VelocityInitializer(1, -1, 1, -1));

		mParticleSystem.addParticleInitializer(new RotationInitializer(0, 360));

		// Each particle shrinks from scale 3 to 0 over its first second and fades out over the
		// same time, then expires at 1 second.
		mParticleSystem.addParticleModifier(new ScaleModifier(3, 0, 0, 1));

		mParticleSystem.addParticleModifier(new AlphaModifier(1, 0, 0, 1));

		mParticleSystem.addParticleModifier(new ExpireModifier(1, 1));

	}
	
	@Override
	public void create(Airplane target, Airplane launcher, int damages){
		// Engine sound
		AndroplaneActivity.levelManager.playSinkerFire();
		// Shape
		mFixture = LevelManager.MINE_FIXTURE_DEF;
		// Target
		mTarget = target;
		mLauncher = launcher;
		mDamages = damages;
		//  The sprite
		mSprite = new Sprite(mInitialX, mInitialY, AndroplaneActivity.levelManager.getmSinkerTexture());
		// initial position
		mBody = PhysicsFactory.createCircleBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);
		// Mass data
        MassData md = new MassData();
        md.I = 2;
        md.mass = 1;
        mBody.setMassData(md);
        // Damping
        mBody.setLinearDamping(0.9f);
      
		// PysicsConnector and Scene update
		mPC = new PhysicsConnector(mSprite, mBody);
		
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		
		Manager.Scene.attachChild(mSprite);

		// Turning the engine on is what lets update start applying homing impulses.
		mEngine = true;
	}

	@Override
	public void destroy(Airplane wounded){
		// Explosion creation
		new Explosion(wounded, mSprite.getX(), mSprite.getY(), 8000, mDamages, 1, 0);
	
		AndroplaneActivity.levelManager.playMissileExplosion();
		AndroplaneActivity.levelManager.removeBullet(this);
		
		Manager.Scene.detachChild(mLine);
		Manager.Scene.detachChild(mSprite);
		
		mSprite.detachSelf();
		Manager.PhysicsWorld.unregisterPhysicsConnector(mPC);
		// The connector is unregistered before the body is destroyed, so no connector is left
		// pointing at a freed body.
		Manager.PhysicsWorld.destroyBody(mBody);
	}
}
