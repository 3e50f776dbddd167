/*
 * Runs the airplane the player controls. The constructor builds the heads-up display, and for the
 * PLAYERAIRPLANE_UFO type an analog stick; create() adds the sprite, physics body and particles to
 * the scene; update(), called repeatedly, runs this plane's game step. Touch areas and fire() only
 * record intent in shared fields (buttonGunDown, the camera touch offsets, the acquired target
 * list), and update() turns that intent into shots, HUD changes, camera moves, death or victory.
 * Missiles and gun shells use per-update counters in which 0 means ready, and the gun also builds
 * heat that forces a cool-down. Fire requests are set late in one update and carried out early in
 * the next.
 */
package brirerio.androplanelite.model;

import android.opengl.GLES20;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.input.touch.TouchEvent;

import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.bean.WeaponBean;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;
import brirerio.androplanelite.main.MenuManager;

public class PlayerAirplane extends Airplane {
	/**
	 * Bot the PLAYERAIRPLANE_UFO gun aims at; chosen in update() and kept between calls.
	 */
	private BotAirplane autoGunTarget;

	private boolean mWarming;
	/**
	 * Screen position of the last touch that landed within 100 px of the plane, measured from the
	 * camera's left and top edges; 0 means no such touch has been recorded, and update() turns it
	 * into a camera offset.
	 */
	private float mCameraXModifier = 0.0f;
	private float mCameraYModifier = 0.0f;
	/**
	 * Camera offset from the plane centre, derived in update() as the touch position minus half
	 * the camera size; it keeps its last value while the touch position is 0.
	 */
	private float mRelativeXModifier=0.0f;
	private float mRelativeYModifier=0.0f;
	
	public boolean isButtonGunDown() {
		return buttonGunDown;
	}

	public void setButtonGunDown(boolean buttonGunDown) {
		this.buttonGunDown = buttonGunDown;
	}

	public Sprite getGunButton() {
		return gunButton;
	}

	public void setGunButton(Sprite gunButton) {
		this.gunButton = gunButton;
	}

	public boolean isAutopilot() {
		return autopilot;
	}

	public void setAutopilot(boolean autopilot) {
		this.autopilot = autopilot;
	}

	/**
	 * Set by makeWin so the level-end check in update() calls makeWin only once.
	 */
	private boolean haswon=false;
	private int score=0;
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * True once the win menu was created; from then on update() stops centring the camera on the
	 * plane and sets the background scroll speed to 0.
	 */
	private boolean unlocked=false;
	
	/**
	 * Reload counters: 0 means ready to fire, and any positive value counts up once per update
	 * until the weapon's period of fire, then drops back to 0.
	 */
	private int mTimerMissile=0;
	private int mTimerGun=0;
	/**
	 * Gun heat: each shot adds the gun type's warm increment, each update with the engine on
	 * removes 2, and reaching mMaxWarmCanon blocks firing until it falls to 0.
	 */
	private int mWarmCanon=0;
	private int mMaxWarmCanon=200;
	
	public int getmTimerMissile() {
		return mTimerMissile;
	}

	public void setmTimerMissile(int mTimerMissile) {
		this.mTimerMissile = mTimerMissile;
	}

	public int getmTimerGun() {
		return mTimerGun;
	}

	public void setmTimerGun(int mTimerGun) {
		this.mTimerGun = mTimerGun;
	}

	/**
	 * A nonzero counter also stops update() from queuing a new shot, since it only requests one
	 * while the counter is 0.
	 */
	public void incmTimerGun(){
		mTimerGun++;
	}
	public void incmTimerMissile(){
		mTimerMissile++;
	}

	private WeaponBean mGunType;
	private WeaponBean mMissileType;
	Scene.ITouchArea avionTouchArea;
	Scene.ITouchArea buttonGun;
	private boolean buttonGunDown;
	/**
	 * Targets handed to fire(); update() always works on the last one and drops it only once it is
	 * null or dead.
	 */
	private ArrayList<Airplane> mTargetsAcquired;
	/**
	 * Fire requests set near the end of update() and carried out near its start on the next call.
	 */
	private boolean mMustFireMissile;
	private boolean mMustFireGun;
	private HUD mHud;
	private ChangeableText badStateGunText;
	private Text readyStateGunText;
	private ChangeableText badStateMissileText;
	private Text readyStateMissileText;
	private Text stallText;
	private Text groundText;
	private Text levelText;
	private ChangeableText scoreText;
	private ChangeableText missileText;
	private Sprite missileSprite;
	private ChangeableText gunText;
	private Sprite gunSprite;
	private ChangeableText levelProgressText;
	private ChangeableText altitudeText;
	private Rectangle backgroundRect1;
	private Rectangle backgroundRect2;
	private Rectangle backgroundLifeRect;
	private Rectangle LifeRect;
	private Rectangle backgroundShieldRect;
	private Rectangle ShieldRect;
	private Rectangle backgroundCanonRect;
	private Rectangle CanonRect;
	private Sprite gunButton;
	private boolean autopilot;
	
	
	/**
	 * Takes the starting missile and gun loads from the airplane type, builds the whole HUD and
	 * installs it as the shared camera's HUD.
	 */
	public PlayerAirplane(float pX, float pY, AirplaneBean pType,
			WeaponBean pGunType, WeaponBean pMissileType) {
		super(pX, pY, 0, pType);
		mMissileLoad=mType.getmMissileLoad();
		mGunLoad=mType.getmGunLoad();
		mGunType = pGunType;
		mMissileType = pMissileType;
		mTargetsAcquired = new ArrayList<Airplane>();
		mHud = new HUD();
		// Each ready text shares its position with a warning text, and update() shows only one of
		// each pair. The last ChangeableText argument is the most characters the text can hold.
		badStateGunText=  new ChangeableText(930, 740,AndroplaneActivity.levelManager.getmHUDFontRed(),"OVERHEATING !", 15);
		readyStateGunText= new Text(930, 740,AndroplaneActivity.levelManager.getmHUDFontGreen(),"READY !");
		badStateMissileText=  new ChangeableText(230, 740,AndroplaneActivity.levelManager.getmHUDFontRed(),"RELOADING !", 15);
		readyStateMissileText= new Text(230, 740,AndroplaneActivity.levelManager.getmHUDFontGreen(),"READY !");
		stallText = new Text(435, 1,AndroplaneActivity.levelManager.getmHUDFontRed(),"STALL !");
		groundText = new Text(580, 500,AndroplaneActivity.levelManager.getmHUDFontRed(),"GROUND !");
		levelText = new Text(1160, 1,AndroplaneActivity.levelManager.getmHUDFontWhite(),"Level "+AndroplaneActivity.levelManager.getActualLevelInt());
		scoreText = new ChangeableText(250, 1, AndroplaneActivity.levelManager.getmHUDFontWhite(), "Score: "+score, 15);
		scoreText.setColor(1f, 1f, 1f);
		missileText = new ChangeableText(480,740,AndroplaneActivity.levelManager.getmHUDFontWhite(), ""+mMissileLoad, 15);
		missileText.setColor(1f, 1f, 1f);
		missileSprite = new Sprite(520,755,mMissileType.getmTextureRegion());
		missileSprite.setRotation(-45);
		gunText = new ChangeableText(570,740,AndroplaneActivity.levelManager.getmHUDFontWhite(), ""+mGunLoad, 15);
		gunText.setColor(1f, 1f, 1f);
		gunSprite = new Sprite(650,755,AndroplaneActivity.levelManager.getmShellTexture());
		gunSprite.setScale(4);
		gunSprite.setRotation(-45);
		levelProgressText = new ChangeableText(570, 1, AndroplaneActivity.levelManager.getmHUDFontWhite(), "Progression: 0%", 30);
		levelProgressText.setColor(1, 1, 1);
		altitudeText = new ChangeableText(870, 1, AndroplaneActivity.levelManager.getmHUDFontWhite(), "Altitude: 0f", 30);

		stallText.setVisible(false);
		groundText.setVisible(false);
		readyStateGunText.setVisible(true);
		readyStateMissileText.setVisible(true);
		badStateGunText.setVisible(false);
		badStateMissileText.setVisible(false);
		scoreText.setVisible(true);
		missileText.setVisible(true);
		altitudeText.setVisible(true);
		levelProgressText.setVisible(true);		


		// The top and bottom bands sit behind the HUD text; LifeRect, ShieldRect and CanonRect sit
		// just inside black backdrops and are resized by update().
		backgroundRect1 = AndroplaneActivity.levelManager.makeColoredRectangle(0, 0, 1300, 50, 0f, 0f, 0f, 0.3f);
		backgroundRect2 = AndroplaneActivity.levelManager.makeColoredRectangle(0, 740, 1300, 40, 0f, 0f, 0f, 0.3f);
		backgroundLifeRect = AndroplaneActivity.levelManager.makeColoredRectangle(5, 11, 201, 21,0f,0f,0f,1f);
		LifeRect = AndroplaneActivity.levelManager.makeColoredRectangle(7, 12, 198, 18,0f,1f,0f,1f);
		backgroundShieldRect = AndroplaneActivity.levelManager.makeColoredRectangle(5, 24, 201, 15,0f,0f,0f,1f);
		ShieldRect= AndroplaneActivity.levelManager.makeColoredRectangle(7, 25, 198, 14,0f,0f,1f,1f);
		backgroundCanonRect = AndroplaneActivity.levelManager.makeColoredRectangle(700, 752, 202, 15,0f,0f,0f,1f);
		CanonRect= AndroplaneActivity.levelManager.makeColoredRectangle(702, 753, 198, 12,1f,0f,0f,1f);
	
	// PLAYERAIRPLANE_UFO gets no gun button. It is steered by the analog control and fires on its own.
	if(mType.getmRef()!=LevelManager.PLAYERAIRPLANE_UFO){
		gunButton = new Sprite(50, 630,  MenuManager.getmGunButtonTextureRegion());
		mHud.attachChild(gunButton);
	}

		// Attach order sets drawing order, so the backdrops go in before the bars and texts that
		// must draw over them.
		mHud.attachChild(backgroundRect1);
		mHud.attachChild(backgroundLifeRect);
		mHud.attachChild(LifeRect);
		mHud.attachChild(backgroundShieldRect);
		mHud.attachChild(ShieldRect);
		mHud.attachChild(stallText);
		mHud.attachChild(groundText);
		mHud.attachChild(scoreText);
		mHud.attachChild(levelText);
		mHud.attachChild(levelProgressText);
		mHud.attachChild(altitudeText);
		mHud.attachChild(backgroundRect2);
		mHud.attachChild(backgroundCanonRect);
		mHud.attachChild(CanonRect);
		mHud.attachChild(missileText);
		mHud.attachChild(missileSprite);
		mHud.attachChild(gunText);
		mHud.attachChild(gunSprite);
		mHud.attachChild(readyStateGunText);
		mHud.attachChild(readyStateMissileText);
		mHud.attachChild(badStateGunText);
		mHud.attachChild(badStateMissileText);
		
	// Level 0 shows tutorial overlays: the first from the start, the second from 15 s, and neither
	// from 38 s. Each java.util.Timer cancels itself after its single run, which ends its
	// background thread.
	if(AndroplaneActivity.levelManager.getActualLevelInt()==0){
		final Sprite tuto1 =new Sprite(0, 0, MenuManager.getmTutorial1());
		tuto1.setAlpha(0.6f);
		mHud.attachChild(tuto1);
		tuto1.setVisible(true);
		final Sprite tuto2 =new Sprite(0, 0, MenuManager.getmTutorial2());
		tuto2.setVisible(false);
		tuto2.setAlpha(0.6f);
		mHud.attachChild(tuto2);
		final Timer timer = new Timer();
		TimerTask timertask = new TimerTask() {
		  
		  @Override
		  public void run() {
			  tuto1.setVisible(false);
			  tuto2.setVisible(true);
			  timer.cancel();
		  }
		};
		timer.schedule(timertask, 15000);
		final Timer timer2 = new Timer();
		TimerTask timertask2 = new TimerTask() {
		  
		  @Override
		  public void run() {
			  tuto1.setVisible(false);
			  tuto2.setVisible(false);
			  timer2.cancel();
		  }
		};
		timer2.schedule(timertask2, 38000);
	}
		
		Manager.Camera.setHUD(mHud);

		mInvincible = false;
		autopilot=false;
		// Only PLAYERAIRPLANE_UFO gets the analog stick, which is placed as a child scene of the
		// shared scene.
		if(pType.getmRef()==LevelManager.PLAYERAIRPLANE_UFO){
			
			AnalogOnScreenControl analogOnScreenControl = new AnalogOnScreenControl(100, 590, Manager.Camera, AndroplaneActivity.levelManager.getmOnScreenControlBaseTextureRegion(), AndroplaneActivity.levelManager.getmOnScreenControlKnobTextureRegion(), 0.1f, 200, new AnalogOnScreenControl.IAnalogOnScreenControlListener(){

				@Override
				public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY) {
					Airplane playerAirplane = AndroplaneActivity.levelManager.getmPlayerAirplane();
			    	// The stick's values run from -1 to 1, so full deflection gives 5000 on an
			    	// axis, and -250 is added to every y force. Nothing is applied while the
			    	// engine is off.
			    	if(playerAirplane!=null && mEngine==true){
						playerAirplane.getmBody().applyForce(new Vector2(5000 * pValueX, (5000 * pValueY)-250), mBody.getWorldCenter(), true);
			    	}
				}

				@Override
				public void onControlClick(AnalogOnScreenControl pAnalogOnScreenControl) {
				}});
			analogOnScreenControl.getControlBase().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			analogOnScreenControl.getControlBase().setAlpha(0.5f);
			analogOnScreenControl.getControlBase().setScaleCenter(0, 128);
			analogOnScreenControl.getControlBase().setScale(1.5f);
			analogOnScreenControl.getControlKnob().setScale(1.5f);
			analogOnScreenControl.refreshControlKnobPosition();

			Manager.Scene.setChildScene(analogOnScreenControl);

		}
	}


	public WeaponBean getmGunType() {
		return mGunType;
	}

	public void setmGunType(WeaponBean mGunType) {
		this.mGunType = mGunType;
	}

	public WeaponBean getmMissileType() {
		return mMissileType;
	}

	public void setmMissileType(WeaponBean mMissileType) {
		this.mMissileType = mMissileType;
	}

	/**
	 * This mirrors registerTouchesAreas: the gun area exists only for types other than
	 * PLAYERAIRPLANE_UFO.
	 */
	public void unregisterTouchesAreas() {
		if(mType.getmRef()!=LevelManager.PLAYERAIRPLANE_UFO){
			mHud.unregisterTouchArea(buttonGun);
		}
		Manager.Scene.unregisterTouchArea(avionTouchArea);
	}
    
	/**
	 * unregisterTouchesAreas removes the same two areas. Both areas use contains() only for its
	 * side effects and always return false, so the scene never reports them as touched and the
	 * touch goes on to other areas.
	 */
	public void registerTouchesAreas() {
	    avionTouchArea = new Scene.ITouchArea(){
			@Override
			public boolean contains(float pX, float pY) {
				float xSprite = mSprite.getX()+(mSprite.getWidth()/2);
			    float ySprite = mSprite.getY()+(mSprite.getHeight()/2);
			    // A touch inside a 200 px square around the sprite centre records the touch's
			    // screen position. It is skipped while the camera is zoomed, because the formula
			    // assumes a zoom of 1.
			    if(xSprite>pX-100 && xSprite<pX+100 && ySprite<pY+100 && ySprite>pY-100){
			    	if(Manager.Camera.getZoomFactor()==1f){
						mCameraXModifier = pX-(Manager.Camera.getCenterX()-Manager.Camera.getWidth()/2);
						mCameraYModifier = pY-(Manager.Camera.getCenterY()-Manager.Camera.getHeight()/2);
			    	}

			    }

				return false;
			}

			@Override
			public float[] convertSceneToLocalCoordinates(float pX, float pY) {
				return null;
			}

			@Override
			public float[] convertLocalToSceneCoordinates(float pX, float pY) {
				return null;
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return false;
			}
	    };
	    if(mType.getmRef()!=LevelManager.PLAYERAIRPLANE_UFO){
	    	buttonGun = new Scene.ITouchArea(){
				@Override
				public boolean contains(float pX, float pY) {
					// A touch on the button sets buttonGunDown and tints it red. For types other
					// than the UFO nothing in this class clears it, so the gun keeps firing until
					// setButtonGunDown(false) is called.
					if(gunButton.contains(pX, pY)){
				    	buttonGunDown =true;
				    	gunButton.setColor(1f, 0.5f, 0.5f);
					}
					return false;
				}	
				
				@Override
				public float[] convertSceneToLocalCoordinates(float pX, float pY) {
					return null;
				}

				@Override
				public float[] convertLocalToSceneCoordinates(float pX, float pY) {
					return null;
				}

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return false;
				}
		    };
		    mHud.registerTouchArea(buttonGun);
	    }
	    Manager.Scene.registerTouchArea(avionTouchArea);
	}

	/**
	 * Ends the level as won: stops the level music, zooms to zoomTo, and hands the plane to
	 * autopilot with invincibility, so the crash and death checks in update() no longer apply.
	 * Clearing mMustFireGun drops a shot that was already queued.
	 */
	public void makeWin(float zoomTo){
		
		AndroplaneActivity.levelManager.playStopMusicLevel(false);
		Manager.Camera.setZoomFactor(zoomTo);
		// The box appears and the camera stops following the plane only when createWinMenu returns
		// true.
		if(AndroplaneActivity.menuManager.createWinMenu()){
			AndroplaneActivity.menuManager.createBox();
			unlocked=true;
		};
		AndroplaneActivity.menuManager.playWinMission();
		mInvincible = true;
		autopilot=true;
		haswon=true;
		mMustFireGun=false;
	}
	
	/**
	 * Order matters here: shots requested at the end of one call fire in the next, and a crash
	 * that sets mLife to 0 turns into death handling on the next call while the engine is still
	 * on.
	 */
	@Override
	public void update(){
		// A centre below the level bottom puts the sprite and its body back at (300, 400).
		if(AndroplaneActivity.levelManager.getActualLevel().getHeight()-this.getCenterY()<0){
			this.mSprite.setPosition(300, 400);
			mBody.setTransform(this.getCenterX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, this.getCenterY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, mBody.getAngle());
		}
		
		//calculate the progression in the level
		levelProgressText.setText("Progression: "+(int)((100*this.getCenterX()/AndroplaneActivity.levelManager.getActualLevel().getWidth()))+"%");
		// Altitude is the distance above the level bottom, truncated and then halved. Example:
		// height 2000 and centre y 1200 give 800 / 2 = 400.
		altitudeText.setText("Altitude: "+(((int)(AndroplaneActivity.levelManager.getActualLevel().getHeight()-this.getCenterY()))/2)+"feets");

		//load and shield data at every update
		missileText.setText(""+mMissileLoad);
		gunText.setText(""+mGunLoad);
		// The shield regains 1 per update up to MAXLIFESHIELD. Once it breaks it stays down for 100
		// updates and then comes back full. It is drawn only while it has life and the engine is on.
		if(mShield){
			mShieldSprt.setVisible(mShieldLife>0 && mEngine);
			mShieldSprt.setPosition(getCenterX()-(mShieldSprt.getWidth()/2), getCenterY()-(mShieldSprt.getHeight()/2));
			mShieldSprt.setRotation(mShieldSprt.getRotation()+35);
			if(!mShieldBroken && mShieldLife<LevelManager.MAXLIFESHIELD){
				mShieldLife++;
			}
			//in case you fail and still have shield
			if(!mShieldBroken && mShieldLife<=0){
				mShieldBroken=true;
			}
			if(mShieldBroken&mTimerShield<100)
				mTimerShield++;
			else if (mShieldBroken&&mTimerShield>=100){
				mShieldLife=LevelManager.MAXLIFESHIELD;
				mShieldBroken=false;
				mTimerShield=0;
			}
		}
		//update the airplane only if engine on
		if(mEngine){
			if(mType.getmRef()!=LevelManager.PLAYERAIRPLANE_UFO){
			// Non-UFO exhaust comes from the middle of the sprite's left edge, converted to scene
			// coordinates so that it follows rotation. The UFO emits from its centre.
			float[] emitterPos = mSprite.convertLocalToSceneCoordinates(0, mSprite.getHeightScaled()/2);
			mParticleEmitter.setCenter(emitterPos[0], emitterPos[1]);
			}else{
				mParticleEmitter.setCenter(getCenterX(),getCenterY());
			}

			// For PLAYERAIRPLANE_UFO the gun holds itself down while any bot exists. It aims at the bot
			// with the highest life and keeps the previous target unless a bot has more life.
			if(mType.getmRef()==LevelManager.PLAYERAIRPLANE_UFO){
				if(AndroplaneActivity.levelManager.getBotAirplanes().size()>0){
					for(BotAirplane bp : AndroplaneActivity.levelManager.getBotAirplanes()){
						if (autoGunTarget==null){
							autoGunTarget=bp;
						}
						if(autoGunTarget.getLife()<bp.getLife()){
							autoGunTarget=bp;
						}
					}
					buttonGunDown=true;
				}else{
					buttonGunDown=false;
				}
				
			}
			//Gun & missile state
			if(mTimerMissile<mMissileType.getmPeriodeOfFire()&&mTimerMissile>0){
				mTimerMissile++;
			}else if(mTimerMissile>0){
				mTimerMissile=0;
				if(mMissileLoad>0){
					readyStateMissileText.setVisible(true);
					badStateMissileText.setVisible(false);
					AndroplaneActivity.levelManager.playReloadingMissile();
				}else{
					readyStateMissileText.setVisible(false);
					badStateMissileText.setVisible(true);
				}
			}
			// While the gun is overheating its counter is not advanced but reset to 0 at once; the
			// firing block below then refuses the shot and keeps mWarming set.
			if(mTimerGun<mGunType.getmPeriodeOfFire()&&mTimerGun>0&&!mWarming){
				mTimerGun++;
			}else if (mTimerGun>0){
				mTimerGun=0;
				if(mGunLoad>0){
					readyStateGunText.setVisible(true);
					badStateGunText.setVisible(false);
				}else{
					readyStateGunText.setVisible(false);
					badStateGunText.setVisible(true);
				}
			}
			
			// Heat falls by 2 per update, so a cool-down from the 200 limit takes about 100
			// updates.
			if(mWarmCanon>0){
				mWarmCanon=mWarmCanon-2;
			}
			if(mWarming&&mWarmCanon<=0){
				mWarming=false;
				badStateGunText.setVisible(mWarming);
				if(mGunLoad>0){
					readyStateGunText.setVisible(true);
				}
				AndroplaneActivity.levelManager.playReloadingGun();
				
			}
			// The missile locks onto mMustTarget, which was chosen in the previous call. The
			// target stays in mTargetsAcquired, so when the reload ends another missile goes to it
			// while it still has life.
			if(mMustFireMissile&&mMustTarget!=null&&mMissileLoad>0){
				Missile m = new Missile(getCenterX(), getCenterY(), 0f);
				m.create(mMustTarget, this, mMissileType.getmDamages());
				AndroplaneActivity.levelManager.addBullet(m);
				mMustFireMissile=false;
				AndroplaneActivity.levelManager.playMissileLaunch();
				mMissileLoad--;
				if(mMissileLoad<=0){
					badStateMissileText.setText("NO AMMO");
				}else{
					badStateMissileText.setText("RELOADING ...");
				}
				badStateMissileText.setVisible(true);
				readyStateMissileText.setVisible(false);
				Manager.Engine.vibrate(30);
			}
			// A queued shot fires while heat is under the limit and the gun is not warming;
			// otherwise the overheat state starts. Example, ignoring cooling: with an increment of
			// 50 the heat goes 0, 50, 100, 150, 200, so the fifth request is refused.
			if(mMustFireGun&&mGunLoad>0){
				if (mWarmCanon<mMaxWarmCanon&&!mWarming&&mGunLoad>0){
					// A UFO with a target sends its shell along the line to that bot. Other
					// planes, and a UFO that has no target yet, fire without an initial angle
					// being set.
					if(mType.getmRef()==LevelManager.PLAYERAIRPLANE_UFO&&autoGunTarget!=null){
						Gun g = new Gun(getCenterX(), getCenterY(), 0f);
						g.create(null, this, mGunType.getmDamages());

						float lengthX= autoGunTarget.getCenterX()-getCenterX();
						float lengthY= autoGunTarget.getCenterY()-getCenterY();

						
						// The angle is in radians from the offsets. Example: offsets (100, 100)
						// give π/4, and (-100, 0) gives π.
						g.setmInitialAngle((float) Math.atan2(lengthY, lengthX));
						
						AndroplaneActivity.levelManager.addBullet(g);
						mWarmCanon+=mGunType.getmWarmInc();
						AndroplaneActivity.levelManager.playGunFire(mGunType.getmRef());
					}else{
					Gun g = new Gun(getCenterX(), getCenterY(), 0f);
					g.create(null, this, mGunType.getmDamages());
					AndroplaneActivity.levelManager.addBullet(g);
					mWarmCanon+=mGunType.getmWarmInc();
					AndroplaneActivity.levelManager.playGunFire(mGunType.getmRef());
					}
					mMustFireGun=false;
					mGunLoad--;
					if(mGunLoad<=0){
						badStateGunText.setText("NO AMMO");
					}else{
						badStateGunText.setText("RELOADING ...");
					}
					badStateGunText.setVisible(true);
					readyStateGunText.setVisible(false);
					Manager.Engine.vibrate(8);
				}else if (mGunLoad<=0){
					badStateGunText.setText("NO AMMO");
					badStateGunText.setVisible(true);
					readyStateGunText.setVisible(false);
				}else{
					mWarming=true;
					badStateGunText.setText("OVERHEATING !");
					badStateGunText.setVisible(mWarming);
					readyStateGunText.setVisible(false);
				}

			}

			// Body y below 0 means the plane is above the top of the world: the vertical part of
			// the thrust field is zeroed and STALL is shown.
			if(mBody.getPosition().y<0){
				mSpeedImpulse.y=0;
				stallText.setVisible(true);
				AndroplaneActivity.levelManager.playStall();

			}else{
				stallText.setVisible(false);
				// The ground warning projects the body's y ahead by three times its vertical
				// velocity. Example: y 20 and velocity 3 give 29, which warns when the ground
				// body's y is below 34.
				if(mBody.getPosition().y+(mBody.getLinearVelocity().y*3.0f)>AndroplaneActivity.levelManager.getActualLevel().getmGround().getPosition().y-5){
					groundText.setVisible(true);
					AndroplaneActivity.levelManager.playStall();
				}else{
					groundText.setVisible(false);	
				}			
			}
			// The UFO gets no thrust here, so only the analog stick's forces move it. Every type's
			// spin is set, not added, from mAngleImpulse on each update.
			if(mType.getmRef()!=LevelManager.PLAYERAIRPLANE_UFO){
			mBody.applyForce(mSpeedImpulse, mBody.getWorldCenter(), true);
			}
			mBody.setAngularVelocity(mAngleImpulse);
			// A missile is requested only while one is loaded and the reload counter is idle. A
			// null or dead last target is removed instead, one per update.
			if(mTargetsAcquired.size()>0&&mMissileLoad>0&&mTimerMissile==0){
				mMustTarget=mTargetsAcquired.get(mTargetsAcquired.size()-1);
				if(mMustTarget!=null && mMustTarget.getLife()>0){
					mMustFireMissile = true;
					//start the missile reload counter
					mTimerMissile++;
				}else{
					mTargetsAcquired.remove(mTargetsAcquired.size()-1);
				}
				
			}
			// This starts the gun counter, and the shot itself happens in the next call. Holding
			// the button therefore requests one shot per gun period, while heat allows.
			if(buttonGunDown && mTimerGun==0){
				if(mTimerGun==0){
					mTimerGun++;
				}
				mMustFireGun = true;
			}
			// Without invincibility, zero life shuts the engine down, hides the HUD and plays the
			// fail sound. The try-again menu appears after 2 s through a TimerHandler that
			// unregisters itself on its first callback.
			if(mLife<=0 && !mInvincible ){
				//50% chance to blow up
				if(Math.random()>0.5){
					createProps(3, 1);
					mSprite.setVisible(false);
					Manager.Camera.setCenter(this.getCenterX()-800, (AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY()-200));
				}
				setmEngine(false);
				mHud.setVisible(false);
				AndroplaneActivity.levelManager.playStopMusicLevel(false);
				AndroplaneActivity.menuManager.playFailMission();
				Manager.Engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() 
				{                      
				    public void onTimePassed(final TimerHandler pTimerHandler) 
				    {
				        Manager.Engine.unregisterUpdateHandler(pTimerHandler);
						AndroplaneActivity.menuManager.createTryAgainMenu();

				}}));	
			}

		}else{ //if the engine is off
			// With the engine off, smoke comes from a random point inside the sprite on each
			// update.
			float[] emitterPos = mSprite.convertLocalToSceneCoordinates((float)(mSprite.getWidth()*Math.random()), (float)(mSprite.getHeight()*Math.random()));
			mParticleEmitter.setCenter(emitterPos[0], emitterPos[1]);
		}
		// A crash means the ground sprite contains the point 100 px below the centre, or the
		// centre is left of x 0. It only sets mLife to 0. The explosion and its ground trace are
		// skipped for a hidden sprite, such as one hidden by the death branch.
		if((AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().contains(getCenterX(), getCenterY()+100) || this.getCenterX()<0)&&!mExploded&&!mInvincible){
			if(mSprite.isVisible()){
			new Explosion(null, getCenterX(), getCenterY()+15, 8000,300,1.0f, 0);
			AndroplaneActivity.levelManager.playCrash();
			AndroplaneActivity.levelManager.addExplosionTrace(getCenterX(), AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY()-7f, 1.0f);
			}
			mExploded=true;
			mLife=0;
		}
		//level ending
		if (mSprite.getX()>=AndroplaneActivity.levelManager.getActualLevel().getWidth()&&haswon==false&&mLife>0){
			// The level is won once the sprite's left edge reaches the level width while the plane
			// still has life.
			makeWin(0.8f);
		}
		
		//camera follows the plane with the touch offset
		if(!unlocked && mSprite.isVisible()){
			if(mSprite.isVisible()){
				// Example on a camera 1280 wide: a touch 300 px from the left edge gives 300 - 640
				// = -340, so the camera centre sits 340 px right of the plane and the plane stays
				// 300 px from the screen's left edge.
				if(mCameraXModifier!=0){mRelativeXModifier=mCameraXModifier-(Manager.Camera.getWidth()/2);};
				if(mCameraYModifier!=0){mRelativeYModifier=mCameraYModifier-(Manager.Camera.getHeight()/2);};
				Manager.Camera.setCenterDirect(getCenterX()-mRelativeXModifier,getCenterY()-mRelativeYModifier);
				
				// The background scrolls at the body's horizontal speed.
				AndroplaneActivity.levelManager.getActualLevel().changeBackgroundSpeed(mBody.getLinearVelocity().x);				

			}
		}else{
				AndroplaneActivity.levelManager.getActualLevel().changeBackgroundSpeed(0);				
		}
		// Bars are 198 px at full. Example: life 50 of 100 gives 99 px. The shield max is
		// MAXLIFESHIELD and the heat max is mMaxWarmCanon.
		LifeRect.setWidth(mLife*198/mLifeMax);
		ShieldRect.setWidth(mShieldLife*198/LevelManager.MAXLIFESHIELD);
		CanonRect.setWidth(mWarmCanon*198/mMaxWarmCanon);
		
	}



	public float getCameraYModifier() {
		return mCameraYModifier;
	}

	public void setCameraYModifier(float pCameraYModifier) {
		mCameraYModifier = pCameraYModifier;
	}

	public float getCameraXModifier() {
		return mCameraXModifier;
	}

	public void setCameraXModifier(float pCameraXModifier) {
		mCameraXModifier = pCameraXModifier;
	}

	public HUD getmHud() {
		return mHud;
	}

	public void setmHud(HUD mHud) {
		this.mHud = mHud;
	}

	/**
	 * Queues pTarget for missiles, skipping null, targets already queued and an empty magazine. It
	 * plays the engaged sound and hands the target a marker centred on it. The cast requires
	 * pTarget to be a BotAirplane, or a ClassCastException is thrown.
	 */
	public void fire(Airplane pTarget) {
		if(pTarget!=null&&mMissileLoad>0&&!mTargetsAcquired.contains(pTarget)){
			AndroplaneActivity.levelManager.getmEngaged().play();
			mTargetsAcquired.add(pTarget);
			BotAirplane bap = (BotAirplane) pTarget;
			Sprite s = new Sprite(pTarget.getCenterX()-AndroplaneActivity.levelManager.getmTargetGUI().getWidth()/2,pTarget.getCenterY()-AndroplaneActivity.levelManager.getmTargetGUI().getHeight()/2,AndroplaneActivity.levelManager.getmTargetGUI());
			bap.setTargetGUI(s);
			Manager.Scene.attachChild(s);
		}

	}
	/**
	 * Adds to the running score and refreshes the HUD text; a negative value lowers the score.
	 */
	public void earnScore(int pScore){
		score= score+pScore;
	    scoreText.setText("Score : "+score);
	}

	/**
	 * Order matters: the sprite and body must exist before the PhysicsConnector links them so that
	 * the sprite follows the body, and the particles are set up before their system is attached.
	 * The shield sprite is attached only when mShield is set.
	 */
	@Override
	public void create(){
		mFixture = LevelManager.PLAYERAIRPLANE_FIXTURE_DEF;
		createSpriteByType();
		createBodyByType();
		mPC = new PhysicsConnector(mSprite, mBody);
		Manager.PhysicsWorld.registerPhysicsConnector(mPC);
		initParticles();
		Manager.Scene.attachChild(mSprite);
		Manager.Scene.attachChild(mParticleSystem);
		if(mShield){
		Manager.Scene.attachChild(mShieldSprt);
		}
	}
}
