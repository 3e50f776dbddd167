/*
 * Base type for projectiles such as the Mine and Sinker that BotAirplane spawns. It holds the
 * movement impulses, damage, target, launcher, an active flag and a pending-destruction flag.
 * Subclasses set these up in create(target, launcher, damages), which callers invoke right after
 * construction. destroy(wounded) receives the airplane that was hit.
 */
package brirerio.androplanelite.model;

import com.badlogic.gdx.math.Vector2;

import brirerio.androplanelite.engine.GameEntity;

public abstract class Bullet extends GameEntity{
	
	//movement
	 protected Vector2 mSpeedImpulse;
	 protected float mAngleImpulse;
	
	//damages
	 protected int mDamages;
	
	 //target
	 protected Airplane mTarget;
	 
	 //launcher
	 protected Airplane mLauncher;
	 
	 //core
	 protected boolean mEngine;
	 
	 //destroying
	 protected boolean mMustBeDestroyed;
	 
	 //getters and setters
	 
	 public Vector2 getmSpeedImpulse() {
		return mSpeedImpulse;
	}


	public void setmSpeedImpulse(Vector2 mSpeed) {
		this.mSpeedImpulse = mSpeed;
	}


	public float getmAngleImpulse() {
		return mAngleImpulse;
	}


	public void setmAngleImpulse(float mAngle) {
		this.mAngleImpulse = mAngle;
	}
	

	public int getmDamages() {
		return mDamages;
	}


	public void setmDamages(int mDamages) {
		this.mDamages = mDamages;
	}


	public Airplane getmTarget() {
		return mTarget;
	}


	public void setmTarget(Airplane mTarget) {
		this.mTarget = mTarget;
	}


	public Airplane getmLauncher() {
		return mLauncher;
	}


	public void setmLauncher(Airplane mLauncher) {
		this.mLauncher = mLauncher;
	}


	public boolean ismEngine() {
		return mEngine;
	}


	public void setmEngine(boolean mEngine) {
		this.mEngine = mEngine;
	}


	public boolean ismMustBeDestroyed() {
		return mMustBeDestroyed;
	}


	public void setmMustBeDestroyed(boolean mMustBeDestroyed) {
		this.mMustBeDestroyed = mMustBeDestroyed;
	}


	//Methods
	 Bullet(float x, float y, float angle) {
		// Package-private, so only classes in this package can construct subclasses.
		super(x, y, angle);		
		 
		
	 }
	 
	 /**
	  * Called right after construction; bots pass the airplane they fire at and themselves as
	  * launcher.
	  */
	 public abstract void create(Airplane target, Airplane launcher, int damages);


	/**
	 * wounded is the airplane the projectile struck.
	 */
	public abstract void destroy(Airplane wounded);

}
