/*
 * Drives one enemy airplane each frame. It steers toward a point held at a fixed offset from the
 * player, turns its body, and fires on a counter. fire() only records the target; the next
 * update() spawns Mines or Sinkers by type through fireBotByType() and hands them to the level
 * manager. create() must run before the first update(), because it builds the sprite, body and the
 * two life-bar rectangles that updateLifeUI() moves every frame. Once life reaches zero the engine
 * is switched off, and later updates take the engine-off branch, which handles ground crashes and
 * removal at long range.
 */
package brirerio.androplanelite.model;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

public class BotAirplane extends Airplane {
	
	//physics
	private Vector2 distFromPlayer = new Vector2(0, 0);
	/**
	 * Read once, when the object is built, so the level manager must already have an actual level
	 * at construction time.
	 */
	private float difficultyfactor = AndroplaneActivity.levelManager.getActualLevel().getDifficultyfactor();
	/**
	 * Offset of the steering target from the player: x is added to the player's X, y is subtracted
	 * from the player's Y.
	 */
	private float distFromplayerx, distFromplayery; //dist from player
	/**
	 * shootinterval counts update() calls and is reset each time it reaches minshootinterval.
	 */
	private int shootinterval, minshootinterval;
	private Sprite targetGUI;
	private Rectangle backgroundLifeRect, LifeRect;
	
	//getter/setters


	public Vector2 getDistFromPlayer() {
		return distFromPlayer;
	}


	public void setDistFromPlayer(Vector2 distFromPlayer) {
		this.distFromPlayer = distFromPlayer;
	}


	public Sprite getTargetGUI() {
		return targetGUI;
	}


	public void setTargetGUI(Sprite targetgui) {
		this.targetGUI = targetgui;
	}
	
	//constructor and initialization 
	public BotAirplane(int x, int y, AirplaneBean type){
		super(x, y, 0, type); 
		
		// The three boss types get a fixed offset of (1200, 100) and shorter fire intervals. Every
		// other type gets x in [500, 1200), y in (-300, 400) and 150 - 15*difficultyfactor updates
		// between shots. For example, a factor of 4 gives 90; a factor of 10 or more gives zero or
		// less, so the counter check passes on every update.
		switch(type.getmRef()){
		case LevelManager.BOTAIRPLANE_UFO_BOSS01:
			distFromplayerx = 1200;
			distFromplayery = 100;
			minshootinterval = 70;
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS02:	
			distFromplayerx = 1200;
			distFromplayery = 100;
			minshootinterval = 35;
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS03:	
			distFromplayerx = 1200;
			distFromplayery = 100;
			minshootinterval = 20;
			break;
		default: 
			distFromplayerx = (float) (500 + Math.random()*700);
			distFromplayery = (float) (Math.random()*400 + Math.random()*-300);
			minshootinterval = (int) (150 - difficultyfactor*15);
			break;
		}
		
		shootinterval = 0;
		
	}
	
	public void updateLifeUI(){
		// The bar width is remaining life as a share of the scaled sprite width, e.g. life 50 of
		// 100 on an 80 px sprite gives 40 px. The rectangles are null until create() has run.
		backgroundLifeRect.setPosition(mSprite.getX(), mSprite.getY() - 25);
		LifeRect.setPosition(mSprite.getX() + 1, mSprite.getY() - 23);
		LifeRect.setWidth(mLife*mSprite.getWidthScaled()/mLifeMax);
	}

	//===fire man===
	public void fireBotByType(){
		// Each handled branch clears mMustFire so the burst is spawned once. A type not listed
		// here spawns nothing and leaves the flag set.
		switch(mType.getmRef()){
		case LevelManager.BOTAIRPLANE_UFO_FIGHTER:
			//single mine
			Mine simpleMine = new Mine(this.getCenterX(), this.getCenterY(), 0);
			simpleMine.create(mMustTarget, this, 30);
			AndroplaneActivity.levelManager.addBullet(simpleMine);
			mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();
			break;
		case LevelManager.BOTAIRPLANE_UFO_AVENGER:
			//single sinker
			Sinker simpleSinker = new Sinker(this.getCenterX(), this.getCenterY(), 0);
			simpleSinker.create(mMustTarget, this, 25);
			AndroplaneActivity.levelManager.addBullet(simpleSinker);
			mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS01:
			//three sinkers
			Sinker sinker = new Sinker(this.getCenterX(), this.getCenterY(), 0);
			// The three sinkers sit 50 px apart vertically. Damage is 5*difficultyfactor
			// truncated, e.g. 2.5 gives 12.
			sinker.create(mMustTarget, this, (int) (5*difficultyfactor));
			AndroplaneActivity.levelManager.addBullet(sinker);
			mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();
			
			Sinker sinker1 = new Sinker(this.getCenterX(), this.getCenterY() + 50, 0);
			sinker1.create(mMustTarget, this, (int) (5*difficultyfactor));
			AndroplaneActivity.levelManager.addBullet(sinker1);
			mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();
			
			Sinker sinker2 = new Sinker(this.getCenterX(), this.getCenterY() - 50, 0);
			sinker2.create(mMustTarget, this, (int) (5*difficultyfactor));
			AndroplaneActivity.levelManager.addBullet(sinker2);
			mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();
			
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS02:
			//sinker and mine
			Sinker sinker3 = new Sinker(this.getCenterX(), this.getCenterY(), 0);
			sinker3.create(mMustTarget, this, 15);
			AndroplaneActivity.levelManager.addBullet(sinker3);
			mMustFire = false;
			
			Mine mine4 = new Mine(this.getCenterX(), this.getCenterY(), 0);
			mine4.create(mMustTarget, this, 20);
			AndroplaneActivity.levelManager.addBullet(mine4);
			AndroplaneActivity.levelManager.playMineFire();
			
			
			
			break;
		case LevelManager.BOTAIRPLANE_UFO_BOSS03:
			//boss fire
			Mine mine = new Mine(this.getCenterX(), this.getCenterY(), 0);
				// Damage is the truncated factor plus a random fraction, so it is floor(factor) or
				// one more, e.g. 2.3 gives 2 or 3.
				mine.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
			AndroplaneActivity.levelManager.addBullet(mine);
			Mine mine1 = new Mine(this.getCenterX(), this.getCenterY() - 300, 0);
			mine1.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
		AndroplaneActivity.levelManager.addBullet(mine1);
		Mine mine2 = new Mine(this.getCenterX(), this.getCenterY() - 200, 0);
		mine2.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
	AndroplaneActivity.levelManager.addBullet(mine2);
	
	Mine mine3 = new Mine(this.getCenterX() + 200, this.getCenterY(), 0);
	mine3.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
AndroplaneActivity.levelManager.addBullet(mine3);
Mine mine24 = new Mine(this.getCenterX() + 50, this.getCenterY() + 10, 0);
mine24.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
AndroplaneActivity.levelManager.addBullet(mine24);



Mine mine25 = new Mine(this.getCenterX() + 50, this.getCenterY() + 100, 0);
mine25.create(mMustTarget, this, (int) (difficultyfactor + Math.random()));
AndroplaneActivity.levelManager.addBullet(mine25);


mMustFire = false;
			AndroplaneActivity.levelManager.playMineFire();	
			break;
			
		}
		
	}

	@Override
	public void update(){
		
		this.mParticleEmitter.setCenter(this.getCenterX(), this.getCenterY());
		
		
		//physic
		float playerX = AndroplaneActivity.levelManager.getmPlayerAirplane().getCenterX();
		float playerY = AndroplaneActivity.levelManager.getmPlayerAirplane().getCenterY();
		
		// Offset from this bot to its steering target. For example, with the player at (100, 300),
		// offsets (600, 100) and the bot at (500, 150), this gives dx = 200 and dy = 50.
		float dx = distFromplayerx + playerX  - this.getCenterX();
		float dy = playerY - distFromplayery - this.getCenterY();
		
		// Holds the offset to the steering target, not to the player. It is refreshed even with
		// the engine off, where it drives the 1300 range check.
		distFromPlayer.set(dx, dy);
		
		
		
		if (this.mEngine){
		
		
		//Fire			
		shootinterval++;
		if (shootinterval >= minshootinterval){
			shootinterval = 0;
			// A shot is only requested while the player's engine is on. The counter resets either
			// way.
			if (AndroplaneActivity.levelManager.getmPlayerAirplane().ismEngine()) this.fire(AndroplaneActivity.levelManager.getmPlayerAirplane());
		}
		
		if (this.mMustFire){
			fireBotByType();
			}
			
		
		//Angle
		if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_AVENGER){
			mAngleImpulse = - 60;
		}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS02){ 
			mAngleImpulse = - 90;
		}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS03){ 
			mAngleImpulse = 0 - this.mBody.getAngle();
		}else {
			// Angle error toward the target direction from atan2(dx, dy). Angular velocity is
			// later set to a third of it, so the turn eases off as the error shrinks.
			mAngleImpulse =  (float) Math.atan2(dx,dy) - mBody.getAngle();
		}
		
		// The steering force is the raw offset scaled by type, from 1x for ordinary bots to 20x
		// for BOSS03.
		if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_AVENGER){
			mSpeedImpulse = new Vector2(2*dx, 2*dy);
		}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS01){
			mSpeedImpulse = new Vector2(5*dx, 5*dy);
		}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS02){ 
			mSpeedImpulse = new Vector2(15*dx, 15*dy);
		}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS03){ 
			mSpeedImpulse = new Vector2(20*dx, 20*dy);
		}else {
			mSpeedImpulse = new Vector2(dx, dy);
			}
		
		// Looks ahead eight steps of dy. With height 1000, centre Y 700 and dy 20: 860 > 780, so
		// 400 is taken from the force's y.
		if (this.getCenterY()+8*dy > AndroplaneActivity.levelManager.getActualLevel().getHeight() - 220){
			mSpeedImpulse.y -= 400;
		}
		
		this.mBody.applyForce(mSpeedImpulse, this.mBody.getWorldCenter(), true);
		this.mBody.setAngularVelocity(this.mAngleImpulse/3);
		
		// Bosses always create props and are flagged for destruction, and they hand the player a
		// win on levels 7, 14 and 20. Ordinary bots are flagged only half the time. The rest stay
		// with their engine off until the range check removes them.
		if (this.mLife <= 0){
			
			Manager.Scene.detachChild(backgroundLifeRect);
			Manager.Scene.detachChild(LifeRect);
			
			int levelNumber = AndroplaneActivity.levelManager.getActualLevelInt();
			if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS01){
				createProps(21, 2);
				mMustBeDestroyed = true;
				//Win
				if (levelNumber == 7 || levelNumber == 14 || levelNumber == 20){
					AndroplaneActivity.levelManager.getmPlayerAirplane().makeWin(1);
				}
			}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS02){
				createProps(27, 3);
				mMustBeDestroyed = true;
				//Win
				if (levelNumber == 7 || levelNumber == 14 || levelNumber == 20){
					AndroplaneActivity.levelManager.getmPlayerAirplane().makeWin(1);
				}
			}else if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_BOSS03){
				createProps(36, 4);
				mMustBeDestroyed = true;
				//Win
				if (levelNumber == 7 || levelNumber == 14 || levelNumber == 20){
					AndroplaneActivity.levelManager.getmPlayerAirplane().makeWin(1);
				}
			}else{
			
				if (Math.random()> 0.5){
					mMustBeDestroyed = true;
					if (this.mType.getmRef() == LevelManager.BOTAIRPLANE_UFO_AVENGER){
						createProps(6, 2);
					}else{
						createProps(3, 1);
					}
				}
			}
			if (this.targetGUI != null) targetGUI.setVisible(false);
			
			// From the next update on, the engine-off branch runs instead of this one.
			this.setmEngine(false);
			
		}
		
		
		// Low flight on a non-boss level sets life to zero. Because the life check above already
		// ran, the kill is processed on the next update. mExploded stops the engine-off branch
		// from exploding a second time.
		if (mLife > 0 && this.getCenterY() > AndroplaneActivity.levelManager.getActualLevel().getHeight() - 120 && !AndroplaneActivity.levelManager.getActualLevel().ismBossLevel()){
			//Robot Explode
			mLife = 0;
			new Explosion(null, this.getCenterX(), this.getCenterY() + 15, 8000, 300, 1, 0);
			AndroplaneActivity.levelManager.playCrash();
			AndroplaneActivity.levelManager.addExplosionTrace(this.getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 15, 0.8f);
			mExploded = true;
		}
		
		if (targetGUI != null){
			targetGUI.setPosition(this.getCenterX() - (targetGUI.getWidth()/2), this.getCenterY() - (targetGUI.getHeight()/2));
		}
		
		}else{
			
			// A dead bot that drifts more than 1300 units from its steering target is flagged for
			// removal.
			if (distFromPlayer.len() > 1300){
				mMustBeDestroyed = true;
				Manager.Scene.detachChild(targetGUI);
			}
			
			// Crash effects play once; mExploded guards against repeats.
			if (this.getCenterY() > AndroplaneActivity.levelManager.getActualLevel().getHeight() - 120 && !mExploded){
				//Robot explodes on the ground
				new Explosion(null, this.getCenterX(), this.getCenterY(), 8000, 300, 1, 0) ;
				AndroplaneActivity.levelManager.playCrash();
				AndroplaneActivity.levelManager.addExplosionTrace(this.getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 15, 0.8f);
				mExploded = true;
			}
		}
		// Runs in both branches, so the bars keep following the sprite even after they are
		// detached.
		updateLifeUI();
	}
	
	/**
	 * Only records the request; the projectiles are spawned by update() through fireBotByType().
	 */
	public void fire(Airplane target) {
		//firing is done on next update
			mMustFire = true;
			mMustTarget = target;
		
		
	}
	
	@Override
	public void create(){
		
		//physics
		mFixture = LevelManager.UFO_FIXTURE_DEF;
		
		
		//sprite
		createSpriteByType();
		
		// The fixture is assigned and the sprite exists before the body is built. The
		// PhysicsConnector then needs both, so the sprite follows the body.
		createBodyByType();
		
		
		mPC = new PhysicsConnector(mSprite, mBody);
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		
		initParticles();
		
		//Attaching life rectangles
		 backgroundLifeRect = AndroplaneActivity.levelManager.makeColoredRectangle(this.mSprite.getX(), this.mSprite.getY(), this.mSprite.getWidthScaled() + 10, 10, 0f, 0f, 0f, 1f);
		 LifeRect = AndroplaneActivity.levelManager.makeColoredRectangle(this.mSprite.getX() + 2, this.mSprite.getY() + 2, this.mSprite.getWidthScaled(), 6, 0f, 1f, 0f, 1f);
		
		Manager.Scene.attachChild(this.backgroundLifeRect);
		Manager.Scene.attachChild(this.LifeRect);
		
		Manager.Scene.attachChild(this.mSprite);
		
		
		Manager.Scene.attachChild(this.mParticleSystem);
		
		AndroplaneActivity.levelManager.playArrival(this.mType.getmRef());
				
				
	}


	@Override
	public void destroy() {
		// Removing the bot from the level manager's list keeps it out of later iteration.
		super.destroy();
		
		//remove from levelManager
		AndroplaneActivity.levelManager.getBotAirplanes().remove(this);
		
	}
	
	

}
