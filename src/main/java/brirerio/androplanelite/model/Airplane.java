/*
 * Airplane is the base for a flying game entity whose stats, sprite, Box2D body and engine
 * particle trail are all chosen by the type reference of its AirplaneBean. A subclass first calls
 * createSpriteByType and then createBodyByType, which sizes the body from that sprite.
 * initParticles builds the trail emitter that createOffEngineParticles later reuses. fly turns a
 * target heading into angle and speed impulses that are stored and exposed through getters rather
 * than applied to the body here. setmEngine(false) swaps the trail for smoke, and destroy removes
 * everything from the shared Manager.Scene and Manager.PhysicsWorld.
 */
package brirerio.androplanelite.model;

import javax.microedition.khronos.opengles.GL10;

import android.util.FloatMath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.engine.GameEntity;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

public abstract class Airplane extends GameEntity {
	/* Attributes */
	protected AirplaneBean mType;
	protected boolean mEngine, mInvincible, mMustFire,
		mShield, mShieldBroken, mMustBeDestroyed, mExploded;
	protected Airplane mMustTarget;
	/**
	 * mAngleImpulse holds the signed turn in radians written by fly; mShieldLife starts at
	 * LevelManager.MAXLIFESHIELD for shielded types and at 0 otherwise.
	 */
	protected float mAngleImpulse, mShieldLife;
	/**
	 * Starts as a zero vector from the constructor; the setter stores the given reference as is.
	 */
	protected Vector2 mSpeedImpulse;
	/**
	 * mLifeMax is copied from the bean at construction and mLife starts equal to it.
	 */
	protected int mLifeMax, mLife, mGunLoad, mMissileLoad, mTimerShield;
	protected Sprite mShieldSprt;

	/* Getters and setters */
	public AirplaneBean getmType() {
		return mType;
	}

	public void setmType(AirplaneBean mType) {
		this.mType = mType;
	}

	public boolean ismInvincible() {
		return mInvincible;
	}

	public void setmInvincible(boolean mInvincible) {
		this.mInvincible = mInvincible;
	}

	public boolean ismMustBeDestroyed() {
		return mMustBeDestroyed;
	}

	public void setmMustBeDestroyed(boolean mMustBeDestroyed) {
		this.mMustBeDestroyed = mMustBeDestroyed;
	}


	public boolean ismEngine() {
		return mEngine;
	}

	/** 
	 * Constructor of class Airplane
	 * - a: creation rotation
	 * @param x
	 * @param y
	 * @param a
	 * @param type
	 */
	protected Airplane(float x, float y, float a, AirplaneBean type) {
		// The base entity receives the spawn position and rotation, which later become mInitialX
		// and mInitialY for the sprite.
		super(x, y, a);
		mType = type;

		// Initialised so getSpeedImpulse returns a zero vector, never null, until fly runs;
		// engines start on.
		mSpeedImpulse = new Vector2(0,0);
		mEngine = true;

		// The type must be non-null here, since both life values come from it.
		mLifeMax = mType.getmLife();
		mLife = mLifeMax;
	}

	public int getLife() {
		return mLife;
	}

	/**
	 * No clamping against mLifeMax or zero is done here.
	 */
	public void setLife(int m) {
		mLife = m;
	}

	public int getLifeMax() {
		return mLifeMax;
	}

	public void setLifeMax(int m) {
		mLifeMax = m;
	}
	
	public float getAngleImpulse() {
		return mAngleImpulse;
	}

	public void setAngleImpulse(float a) {
		mAngleImpulse = a;
	}

	public Vector2 getSpeedImpulse() {
		return mSpeedImpulse;
	}

	public void setSpeedImpulse(Vector2 s) {
		mSpeedImpulse = s;
	}

	public boolean ismShield() {
		return mShield;
	}

	public void setmShield(boolean s) {
		mShield = s;
	}

	public boolean ismShieldBroken() {
		return mShieldBroken;
	}

	public void setmShieldBroken(boolean m) {
		mShieldBroken = m;
	}

	public float getmShieldLife() {
		return mShieldLife;
	}

	public void setmShieldLife(float mShieldLife) {
		this.mShieldLife = mShieldLife;
	}

	/**
	 * Plays the missile explosion sound once, then for each of max iterations creates a Prop and
	 * an Explosion at the airplane's centre, both given the same value 4000; with max 0 only the
	 * sound plays.
	 */
	public void createProps(int max, int type){
		AndroplaneActivity.levelManager.playMissileExplosion();
		int p = 4000;
		for(int k = 0; k < max ; k++) {
			Prop prp = new Prop(super.getCenterX(), super.getCenterY(), this, p);
			prp.create();
			
			// Create explosion
			new Explosion(null, super.getCenterX(), super.getCenterY(), 
				p, 300, type, 3);
		}
	}
	
	public void setmEngine(boolean m) {
		mEngine = m;
		// The current trail is detached in both cases, so passing true leaves no particle system
		// attached by this method.
		Manager.Scene.detachChild(mParticleSystem);
		if(!m && mSprite.isVisible()){
			// Smoke is added only while the sprite is still shown, and zero linear damping lets
			// the body keep its velocity without damping slowing it.
			createOffEngineParticles();
			mBody.setLinearDamping(0);
		}
	}

	/**
	 * Every branch uses a CircleOutlineParticleEmitter at the airplane's centre; the system is
	 * built here but not attached to the scene.
	 */
	@Override
	public void initParticles(){
		// The player UFO and the UFO fighter share one look: 10 to 30 particles per second, at
		// most 80, each living 2 seconds.
		if(mType.getmRef() == LevelManager.PLAYERAIRPLANE_UFO || mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_FIGHTER){
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY(), 10);
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 30, 80,
				AndroplaneActivity.levelManager.getmParticleTexture2());

			mParticleSystem.addParticleInitializer(new AlphaInitializer(0));
			// Additive blending makes overlapping particles brighten.
			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleInitializer(
				new VelocityInitializer(-10, 10, 40, 60));
			mParticleSystem.addParticleInitializer(
				new RotationInitializer(0, 360));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 2));
			mParticleSystem.addParticleModifier(
				new ScaleModifier(2, 0, 0, 2));		
			mParticleSystem.addParticleModifier(
				new ColorModifier(0.1f, 0.4f, 0.2f, 0.5f, 0.7f, 0.7f, 0, 2));
		}
		else if(mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_AVENGER){
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY(), 10);
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 15, 60,
				AndroplaneActivity.levelManager.getmParticleTexture2());

			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleModifier(
				new ScaleModifier(2, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ColorModifier(0.1f, 0.4f, 0.2f, 0.5f, 0.7f, 0.7f, 0, 2));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 2));
		}
		else if(mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS01){
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY(), 10);
			// The three boss branches differ from this one only in the ScaleModifier start and end
			// values (5 to 4, 10 to 6, 20 to 8), plus a different colour ramp for the second boss.
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 15, 60,
				AndroplaneActivity.levelManager.getmParticleTexture2());

			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleModifier(
				new ScaleModifier(5, 4, 0, 2));
			mParticleSystem.addParticleModifier(
				new ColorModifier(0.1f, 0.4f, 0.2f, 0.5f, 0.7f, 0.7f, 0, 2));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 2));
		}
		else if(mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS02){
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY(), 10);
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 15, 60,
				AndroplaneActivity.levelManager.getmParticleTexture2());

			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleModifier(
				new ScaleModifier(10, 6, 0, 2));
			mParticleSystem.addParticleModifier(
				new ColorModifier(0.7f, 0.7f, 0.1f, 0.5f, 0.1f, 0.4f, 0, 2));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 2));
		}
		else if(mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS03){
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY(), 10);
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 15, 60,
				AndroplaneActivity.levelManager.getmParticleTexture2());

			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleModifier(
				new ScaleModifier(20, 8, 0, 2));
			mParticleSystem.addParticleModifier(
				new ColorModifier(0.1f, 0.4f, 0.2f, 0.5f, 0.7f, 0.7f, 0, 2));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 2));
		}
		else{
			// The default trail uses the other particle texture and a radius-1 emitter offset by 5
			// in y from the centre.
			mParticleEmitter = new CircleOutlineParticleEmitter(
				super.getCenterX(), super.getCenterY() - 5, 1);
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 30, 35, 60,
				AndroplaneActivity.levelManager.getmParticleTexture1());

			mParticleSystem.addParticleInitializer(new AlphaInitializer(0));
			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleInitializer(
				new VelocityInitializer(-30, -40, 5, -5));	
			mParticleSystem.addParticleInitializer(
				new RotationInitializer(0, 360));
			mParticleSystem.addParticleModifier(
				new ScaleModifier(2.5f, 0, 0, 1));
			// Particles start white and shift in green over the first second, within their
			// one-second lifetime.
			mParticleSystem.addParticleModifier(
				new ColorModifier(1, 1, 1, 0.5f, 1, 0.5f, 0, 1));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(0.5f, 1, 0, 1));
			mParticleSystem.addParticleModifier(
				new AlphaModifier(1, 0, 1, 1));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(1, 1));
		}
	}
	
	/** 
	 * Computes the impulses needed to fly toward an angle
	 * @param angle The angle in radian
	 */
	public void fly(float angle)
	{
		// Before a body exists, or without a type, the call does nothing and the previous impulses
		// stay.
		if( mBody != null && mType != null ){
			// Worked example: with engine power 100 and body angle 0 the vector is (100, -180); at
			// angle pi/2 it is about (0, 300 - 180) = (0, 120).
			Vector2 speed = new Vector2(
				FloatMath.cos(mBody.getAngle()) * (mType.getmEnginePower()),
				FloatMath.sin(mBody.getAngle()) * (mType.getmEnginePower()+200) - 180	
			);
			// The difference is wrapped into -pi..pi: target 0.1 with body at 6.2 gives 0.18.
			float impulse = (float) Math.IEEEremainder(angle - mBody.getAngle(), 2 * Math.PI);
			
			mAngleImpulse = impulse;
			mSpeedImpulse = speed;
		}
	}
	
	@Override
	public void update() {
		// No per-frame behaviour at this level.
		return;
	}

	@Override
	public void destroy(){
		// Requires that a sprite, particle system and body all exist, since each is used without a
		// null check.
		Manager.Scene.detachChild(mSprite);
		mSprite.detachSelf();
		Manager.Scene.detachChild(mParticleSystem);
		mParticleSystem.detachSelf();
		// The shield sprite is only removed while mShield is true.
		if(mShield) {
			Manager.Scene.detachChild(mShieldSprt);
			mShieldSprt.detachSelf();
		}
		// The connector is unregistered before the body is destroyed, so nothing keeps syncing the
		// sprite to a freed body.
		Manager.PhysicsWorld.unregisterPhysicsConnector(mPC);
		Manager.PhysicsWorld.destroyBody(mBody);
	}

	// Shield
	public Sprite getmShieldSprt() {
		return mShieldSprt;
	}

	public void setmShieldSprt(Sprite mShieldSprt) {
		this.mShieldSprt = mShieldSprt;
	}

	/**
	 * Must run before createBodyByType, which sizes the body from mSprite. Only types 4 and 6
	 * start with a shield, at full shield life.
	 */
	public void createSpriteByType(){
		// The sprite starts at the spawn point with the type's texture region.
		mSprite = new Sprite(mInitialX, mInitialY, mType.getmTextureRegion());
		if(mType.getmRef() == LevelManager.PLAYERAIRPLANE_UFO || mType.getmRef() == LevelManager.PLAYERAIRPLANE_FURIOUSBIRD){
			mShield = true;
			mShieldBroken = false;
			// The shield sprite is placed at the same spawn point, using the blue shield texture.
			mShieldSprt =  new Sprite(mInitialX, mInitialY, AndroplaneActivity.levelManager.getmShieldBlue());
			mShieldLife = LevelManager.MAXLIFESHIELD;
		}
		else{
			// All shield state is reset here so that a type without a shield never keeps one.
			mShield = false;
			mShieldBroken = false;
			mShieldSprt = null;
			mShieldLife = 0;
		}
	}

	/**
	 * Needs mSprite and mFixture to be set first; a type reference that matches no case leaves
	 * mBody unchanged, and fly then skips its work while it is still null.
	 */
	public void createBodyByType(){
		switch(mType.getmRef()) {
		case LevelManager.PLAYERAIRPLANE_MIRAGE2000: 
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			// Inertia and mass set per airplane type
			MassData md = new MassData();
			md.I = 6;
			md.mass = 19;
			mBody.setMassData(md);
			// Damping comes from the bean; setmEngine(false) later sets it to zero.
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_F14:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md_ = new MassData();
			md_.I = 8;
			md_.mass = 19;
			mBody.setMassData(md_);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_F15:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__ = new MassData();
			md__.I = 9;
			md__.mass = 18;
			mBody.setMassData(md__);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_MIG25: 
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__2 = new MassData();
			md__2.I = 8;
			md__2.mass = 17;
			mBody.setMassData(md__2);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_UFO:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__3 = new MassData();
			md__3.I = 10;
			md__3.mass = 12;
			mBody.setMassData(md__3);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_PAPERPLANE:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__4 = new MassData();
			md__4.I = 10;
			md__4.mass = 10;
			mBody.setMassData(md__4);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.PLAYERAIRPLANE_FURIOUSBIRD:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__5 = new MassData();
			md__5.I = 2;
			md__5.mass = 14;
			mBody.setMassData(md__5);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.BOTAIRPLANE_UFO_FIGHTER:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__6 = new MassData();
			md__6.I = 10;
			md__6.mass = 10;
			mBody.setMassData(md__6);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.BOTAIRPLANE_UFO_AVENGER:
			// The avenger is the only type that is scaled and given a circle body; its scale is
			// set before the body is built from the sprite.
			mSprite.setScale(2);
			mBody = PhysicsFactory.createCircleBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__7 = new MassData();
			md__7.I = 20;
			md__7.mass = 20;
			mBody.setMassData(md__7);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS01:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__8 = new MassData();
			md__8.I = 50;
			md__8.mass = 40;
			mBody.setMassData(md__8);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS02:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__9 = new MassData();
			md__9.I = 80;
			md__9.mass = 65;
			mBody.setMassData(md__9);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS03:
			mBody = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture
			);
			MassData md__10 = new MassData();
			md__10.I = 100;
			// The heaviest type; the three bosses rise in both inertia and mass.
			md__10.mass = 150;
			mBody.setMassData(md__10);
			mBody.setLinearDamping(mType.getmDamping());
			break;
		}
	}

	/**
	 * Reuses mParticleEmitter from initParticles, so that must have run first; unlike
	 * initParticles, this attaches the new system to the scene at once.
	 */
	public void createOffEngineParticles(){
		switch(mType.getmRef()) {
		case LevelManager.BOTAIRPLANE_UFO_AVENGER:
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 20, 30, 50,
				AndroplaneActivity.levelManager.getmParticleTexture2());
			mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			mParticleSystem.addParticleInitializer(new AlphaInitializer(0.5f));
			// Avenger smoke starts red and its ColorModifier moves red to 0 and blue to 1 over 4
			// seconds, for particles living 2 to 4 seconds.
			mParticleSystem.addParticleInitializer(
				new ColorInitializer(1, 0, 0));
			mParticleSystem.addParticleInitializer(
				new VelocityInitializer(0, 0, -5, -10));
			mParticleSystem.addParticleInitializer(
				new RotationInitializer(0, 360));
			mParticleSystem.addParticleModifier(
				new ScaleModifier(2, 0.5f, 0, 4));		
			mParticleSystem.addParticleModifier(
				new ColorModifier(1, 0, 0, 0, 0, 1, 0, 4));
			mParticleSystem.addParticleModifier(
				new AlphaModifier( 0.3f, 1, 0, 4));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 4));
			mParticleSystem.setVisible(true);
			Manager.Scene.attachChild(mParticleSystem);
			break;
		default: 
			mParticleSystem = new ParticleSystem(
				mParticleEmitter, 10, 15, 80,
				AndroplaneActivity.levelManager.getmParticleTexture2());
			mParticleSystem.addParticleInitializer(
				new AlphaInitializer(0.3f));
			// With this blend mode and a ColorModifier that keeps every channel at 0, the default
			// smoke darkens what lies beneath it.
			mParticleSystem.setBlendFunction(
				GL10.GL_SRC_COLOR, GL10.GL_DST_COLOR);
			mParticleSystem.addParticleInitializer(
				new VelocityInitializer(0, 0, -5, -10));
			mParticleSystem.addParticleInitializer(
				new RotationInitializer(0, 360));
			mParticleSystem.addParticleModifier(
				new ScaleModifier(3, 0, 0, 4));
			mParticleSystem.addParticleModifier(
				new ColorModifier(0, 0, 0, 0, 0, 0, 0, 2));
			mParticleSystem.addParticleModifier(
				new AlphaModifier( 0.3f, 1, 0, 4));
			mParticleSystem.addParticleModifier(
				new ExpireModifier(2, 4));
			mParticleSystem.setVisible(true);
			Manager.Scene.attachChild(mParticleSystem);
			break;
		}
	}
}
