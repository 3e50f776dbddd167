/*
 * Loads the game's textures, fonts, sounds and music into AndEngine, builds the fixed tables of 29
 * levels, 10 weapons and the airplane beans, and owns the live lists of bullets, bots, props,
 * blocks, clouds and scenery. Calls must come in order: loadRessources first, because initsWeapons
 * and initsAirplanes copy the textures it fills; initsLevels before anything reads mLevels;
 * createWorld before createLevel, which uses Manager.Scene and Manager.PhysicsWorld. Each frame,
 * spritesUpdater culls scenery by distance from the player and entitiesUpdater updates or destroys
 * each entity. Both need a player airplane to exist.
 */
package brirerio.androplanelite.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.bean.WeaponBean;
import brirerio.androplanelite.engine.TransparentBitmapTextureAtlasSource;
import brirerio.androplanelite.model.Airplane;
import brirerio.androplanelite.model.BotAirplane;
import brirerio.androplanelite.model.Bullet;
import brirerio.androplanelite.model.Level;
import brirerio.androplanelite.model.PlayerAirplane;
import brirerio.androplanelite.model.Prop;
import brirerio.androplanelite.structure.Block;
import brirerio.androplanelite.structure.House;

/**
 * Implements the scene's area-touch callback only to decline every touch; see onAreaTouched.
 */
public class LevelManager implements Scene.IOnAreaTouchListener{
	/**
	 * Index into mLevels of the level in play. Nothing here bounds it, so it must stay within 0 to
	 * NBLEVELS-1 before getActualLevel or createLevel read it.
	 */
	private int actualLevel;
	/**
	 * Level whose resources createLevel loaded last. The value -1 means none yet, so the first
	 * createLevel skips the free call.
	 */
	private int lastLevel=-1;
	
	/**
	 * Filled by initsLevels and null until then, so every level accessor depends on that call.
	 */
	private Level[] mLevels;
	
	/**
	 * Must match the entries initsLevels fills, indexes 0 to 28.
	 */
	public static final int NBLEVELS = 29; //(including starting level)
	public static final int MAXLIFESHIELD = 110;
	
	/**
	 * Gun refs 0 to 4 double as indexes into mWeapons and mGunFireSound; the missile refs below
	 * continue the same mWeapons range with 5 to 9.
	 */
	public static final short GUN_GIATDEFA_30MM = 0;
	public static final short GUN_M61A1VULCAN_20MM = 1;
	public static final short GUN_M61A2_20MM = 2;
	public static final short GUN_GSH623 = 3;
	public static final short GUN_GAU8_30MM = 4;
	
	public static final short MISSILE_AIM9 = 5;
	public static final short MISSILE_R550 = 6;
	public static final short MISSILE_AIM120 = 7;
	public static final short MISSILE_AIM54 = 8;
	public static final short MISSILE_AIM132 = 9;
	
	/**
	 * Player airplane refs are the indexes getAirplane reads from mAirplanes.
	 */
	public static final short PLAYERAIRPLANE_MIRAGE2000 = 0;
	public static final short PLAYERAIRPLANE_F14 = 1;
	public static final short PLAYERAIRPLANE_F15 = 2;
	public static final short PLAYERAIRPLANE_MIG25 = 3;
	public static final short PLAYERAIRPLANE_UFO = 4;
	public static final short PLAYERAIRPLANE_PAPERPLANE = 5;
	public static final short PLAYERAIRPLANE_FURIOUSBIRD = 6;
	public static final short PLAYERAIRPLANE_TOURISME = 7;
	
	/**
	 * Bot refs are the values listed in each Level's type array. spawnBots and playArrival switch
	 * on them, and they index mAirplanes as well.
	 */
	public static final short BOTAIRPLANE_UFO_FIGHTER = 7;
	public static final short BOTAIRPLANE_UFO_AVENGER = 8;
	public static final short BOTAIRPLANE_UFO_BOSS01 = 9;
	public static final short BOTAIRPLANE_UFO_BOSS02 = 10;
	public static final short BOTAIRPLANE_UFO_BOSS03 = 11;
	
	/**
	 * Box2D lets two fixtures touch only if each one's category bit is in the other's mask.
	 * Example: player (category 1, mask 56 = 8+16+32) and mine (category 8, mask 59 = 1+2+8+16+32)
	 * collide. Player and UFO (category 4) do not, since 56 lacks 4.
	 */
	public static final short CATEGORYBIT_PLAYERAIRPLANE = 1;
	public static final short MASKBITS_PLAYERAIRPLANE = 8 + 16 + 32;
	
	/**
	 * Missile mask 62 leaves out the player bit 1, so missiles pass through the player's body but
	 * hit other missiles, UFOs, mines, ground and props.
	 */
	public static final short CATEGORYBIT_MISSILE = 2;
	public static final short MASKBITS__MISSILE = 2 + 4 + 8 + 16 + 32;
	
	/**
	 * UFOs collide with missiles, other UFOs, ground and props. Their mask lacks 1 and 8, so
	 * neither the player nor mines touch them.
	 */
	public static final short CATEGORYBIT_UFO = 4;
	public static final short MASKBITS__UFO = 2 + 4 + 16 + 32;
	
	public static final short CATEGORYBIT_MINE = 8;
	public static final short MASKBITS__MINE = 1 + 2 + 8 + 16 + 32;
	
	/**
	 * Ground's mask holds every category used here, and every other mask includes 16, so ground is
	 * the one body all others collide with.
	 */
	public static final short CATEGORYBIT_GROUND = 16;
	public static final short MASKBITS__GROUND = 1 + 2 + 4 + 8 + 16 + 32;
	
	/**
	 * Boxes and props share category 32. BOX_FIXTURE_DEF's mask 16 is what sets boxes apart: a box
	 * touches only ground, and it does not even meet props.
	 */
	public static final short CATEGORYBIT_BOX = 32;
	public static final short MASKBITS__BOX = 16;
	
	public static final short CATEGORYBIT_PROP = 32;
	public static final short MASKBITS__PROP = 1 + 2 + 4 + 8 + 16 + 32;
	
	/**
	 * Loop bounds: NBHUMANAIRPLANE limits getUnlockedAirplanes to indexes 0 to 7, and
	 * NBGUNS+NBMISSILES covers all 10 mWeapons slots.
	 */
	public static final int NBALIENAIRCRAFT=5;
	public static final int NBHUMANAIRPLANE=8;
	public static final int NBMISSILES=5;
	public static final int NBGUNS=5;
	
	/**
	 * Arguments are density, elasticity, friction, sensor flag, category, mask and group. Every
	 * def here uses density 0 and group 0, so collision filtering rests only on category and mask.
	 */
	public static final FixtureDef PLAYERAIRPLANE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.1f, 0.75f, false, CATEGORYBIT_PLAYERAIRPLANE, MASKBITS_PLAYERAIRPLANE, (short) 0);
	public static final FixtureDef MISSILE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.1f, 0.2f, false, CATEGORYBIT_MISSILE, MASKBITS__MISSILE, (short) 0);
	public static final FixtureDef UFO_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.1f, 0.75f, false, CATEGORYBIT_UFO, MASKBITS__UFO, (short) 0);
	public static final FixtureDef MINE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.0f, 0.2f, false, CATEGORYBIT_MINE, MASKBITS__MINE, (short) 0);
	public static final FixtureDef GROUND_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.1f, 0.8f, false, CATEGORYBIT_GROUND, MASKBITS__GROUND, (short) 0);
	public static final FixtureDef PROP_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.4f, 0.6f, false, CATEGORYBIT_PROP, MASKBITS__PROP, (short) 0);
	public static final FixtureDef BOX_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.3f, 0.6f, false, CATEGORYBIT_PROP, MASKBITS__BOX, (short) 0);
	
	private TextureRegion mExplosionTraceTexture;
	private TextureRegion mUfoFighterTexture;
	private TextureRegion mUfoAvengerTexture;
	private TextureRegion mUfoBoss01Texture;
	private TextureRegion mUfoBoss02Texture;
	private TextureRegion mUfoBoss03Texture;
	/**
	 * Single 2048x1024 atlas that holds all four explosion strips loaded in loadRessources.
	 */
	private BitmapTextureAtlas mBitmapExplosionTextureAtlas;
	/**
	 * Five slots, of which loadRessources fills only 0 to 3; callers must index within that range.
	 */
	private TiledTextureRegion[] mExplosionsTexture;
	private TextureRegion[] mAirplanePropsTexture;
	private TextureRegion[] mUfo1PropsTexture;
	private TextureRegion mShellTexture;
	private TextureRegion mBulletTexture;
	private TextureRegion mAIM9Texture;
	private TextureRegion mAIM54Texture;
	private TextureRegion mTargetGUI;
	private TextureRegion mAIM132Texture;
	private TextureRegion mAIM120Texture;
	private TextureRegion mR550Texture;
	private TextureRegion mMirage2000Texture;
	private TextureRegion mF14Texture;
	private TextureRegion mF15Texture;
	private TextureRegion mMIG25Texture;
	private TextureRegion mTR3BTexture;
	private TextureRegion mF4PPTexture;
	private TextureRegion mFBPTexture;
	private TextureRegion mRockBlock01Texture;
	private TextureRegion mWoodBlock01Texture;
	private TextureRegion mWoodBlock02Texture;
	private TextureRegion mMineTexture;
	private TextureRegion mClouds01Texture;
	private TextureRegion mShieldBlue;
	private TextureRegion mPackageTexture;
	private TextureRegion mWinListTexture;
	private TextureRegion mOnScreenControlBaseTextureRegion;
	private TextureRegion mOnScreenControlKnobTextureRegion;
	private TextureRegion mSinkerTexture;
	private TextureRegion mParticleTexture1;
	private TextureRegion mParticleTexture2;
	
	/**
	 * Indexed by weapon ref 0 to 9 and built by initsWeapons.
	 */
	private WeaponBean[] mWeapons;
	private BitmapTextureAtlas mFontTextureAtlasRed;
	private BitmapTextureAtlas mFontTextureAtlasWhite;
	private BitmapTextureAtlas mFontTextureAtlasBlack;
	private BitmapTextureAtlas mFontTextureAtlasGreen;
	private Font mHUDFontRed;
	private Font mHUDFontWhite;
	private Font mHUDFontBlack;
	private Font mHUDFontGreen;
	/**
	 * Indexed by airplane ref. Of its 13 slots, initsAirplanes fills 0 to 11.
	 */
	private AirplaneBean[] mAirplanes;
	
	/**
	 * Null before createPlayerAirPlane and after reset. The per-frame updaters dereference it
	 * without a check.
	 */
	private PlayerAirplane mPlayerAirplane;
	
	/**
	 * Sound variant arrays. The play methods pick a random index, so each array's length must
	 * cover the largest index its picker can produce.
	 */
	private Sound[] mMissileExplosionSound, mGunFireSound, mRicochetSound, mMissileLaunchSound, mCrashSound;
	private Sound[] mFighterArrival, mAvengerArrival;
	private Sound mBoss1Arrival, mBoss2Arrival, mBoss3Arrival;
	private Sound mReloadingGun,mReloadingMissile;
	private Sound mMineFire,mMineExplosion,mSinkerFire,mSinkerExplosion;
	private Music mStall;
	private Sound mEngaged;
	
	private Music mDesertMusic, mHillMusic, mCityMusic;
	
	/**
	 * Live entity lists owned by this manager. reset swaps each for a new empty list, so callers
	 * must re-read them through the getters rather than keep references.
	 */
	private ArrayList<Bullet> mBullets;
	private ArrayList<BotAirplane> mBotAirplanes;
	private ArrayList<House> mHouses;
	private ArrayList<Sprite> mSceneries;
	private ArrayList<Sprite> mClouds;
	private ArrayList<Sprite> mExplosionTraces;
	private ArrayList<Block> mBlocks;
	private ArrayList<Prop> mProps;
	
	/**
	 * Set only by the activity constructor. createLevel passes it to Level.loadRessources.
	 */
	private AndroplaneActivity aa;
	
	/**
	 * Builds the empty entity lists but does not store the Engine argument, and leaves aa null.
	 */
	public LevelManager(Engine e){
		mBullets = new ArrayList<Bullet>();
		mBotAirplanes = new ArrayList<BotAirplane>();
		mHouses = new ArrayList<House>();
		mSceneries = new ArrayList<Sprite>();
		mClouds = new ArrayList<Sprite>();
		mExplosionTraces = new ArrayList<Sprite>();
		mBlocks = new ArrayList<Block>();
		mProps = new ArrayList<Prop>();
	}
	
	/**
	 * The constructor createLevel needs, since it records the activity that Level.loadRessources
	 * receives.
	 */
	public LevelManager(AndroplaneActivity a){
		aa = a;
		mBullets = new ArrayList<Bullet>();
		mBotAirplanes = new ArrayList<BotAirplane>();
		mHouses = new ArrayList<House>();
		mSceneries = new ArrayList<Sprite>();
		mExplosionTraces = new ArrayList<Sprite>();
		mClouds = new ArrayList<Sprite>();
		mBlocks = new ArrayList<Block>();
		mProps = new ArrayList<Prop>();

	}

	public AndroplaneActivity getAa() {
		return aa;
	}

	public Sound getmEngaged() {
		return mEngaged;
	}

	public void setmEngaged(Sound mEngaged) {
		this.mEngaged = mEngaged;
	}

	public TextureRegion getmUfoBoss02Texture() {
		return mUfoBoss02Texture;
	}

	public TextureRegion getmShieldBlue() {
		return mShieldBlue;
	}

	public void setmShieldBlue(TextureRegion mShieldBlue) {
		this.mShieldBlue = mShieldBlue;
	}

	public void setmUfoBoss02Texture(TextureRegion mUfoBoss02Texture) {
		this.mUfoBoss02Texture = mUfoBoss02Texture;
	}

	public TextureRegion getmUfoBoss03Texture() {
		return mUfoBoss03Texture;
	}

	public void setmUfoBoss03Texture(TextureRegion mUfoBoss03Texture) {
		this.mUfoBoss03Texture = mUfoBoss03Texture;
	}

	public Font getmHUDFontGreen() {
		return mHUDFontGreen;
	}

	public void setmHUDFontGreen(Font mHUDFontGreen) {
		this.mHUDFontGreen = mHUDFontGreen;
	}

	public TextureRegion getmMirage2000Texture() {
		return mMirage2000Texture;
	}

	public void setmMirage2000Texture(TextureRegion mMirage2000Texture) {
		this.mMirage2000Texture = mMirage2000Texture;
	}

	public TextureRegion getmF15Texture() {
		return mF15Texture;
	}

	public void setmF15Texture(TextureRegion mF15Texture) {
		this.mF15Texture = mF15Texture;
	}

	public TextureRegion getmUfoBoss01Texture() {
		return mUfoBoss01Texture;
	}

	public void setmUfoBoss01Texture(TextureRegion mUfoBossTexture) {
		this.mUfoBoss01Texture = mUfoBossTexture;
	}

	public TextureRegion getmF14Texture() {
		return mF14Texture;
	}

	public void setmF14Texture(TextureRegion texture) {
		this.mF14Texture = texture;
	}

	public TextureRegion getmMIG25Texture() {
		return mMIG25Texture;
	}

	public void setmMIG25Texture(TextureRegion mMIG25Texture) {
		this.mMIG25Texture = mMIG25Texture;
	}

	public TextureRegion getmUfoAvengerTexture() {
		return mUfoAvengerTexture;
	}

	public void setmUfoAvengerTexture(TextureRegion mUfoAvengerTexture) {
		this.mUfoAvengerTexture = mUfoAvengerTexture;
	}

	public TextureRegion getmTR3BTexture() {
		return mTR3BTexture;
	}

	public void setmTR3BTexture(TextureRegion mTR3BTexture) {
		this.mTR3BTexture = mTR3BTexture;
	}

	public Font getmHUDFontRed() {
		return mHUDFontRed;
	}

	public void setmHUDFontRed(Font mHUDFontRed) {
		this.mHUDFontRed = mHUDFontRed;
	}

	public Font getmHUDFontWhite() {
		return mHUDFontWhite;
	}

	public void setmHUDFontWhite(Font mHUDFontWhite) {
		this.mHUDFontWhite = mHUDFontWhite;
	}

	public Font getmHUDFontBlack() {
		return mHUDFontBlack;
	}

	public void setmHUDFontBlack(Font mHUDFontBlack) {
		this.mHUDFontBlack = mHUDFontBlack;
	}

	/**
	 * Reads mLevels at actualLevel with no bounds check. It is valid only after initsLevels and
	 * while actualLevel is 0 to 28; incActualLevel past 28 makes this throw.
	 */
	public Level getActualLevel() {
		return mLevels[actualLevel];
	}
	
	public int getActualLevelInt() {
		return actualLevel;
	}

	/**
	 * Only moves the index forward; loading the new level is left to createLevel.
	 */
	public void incActualLevel(){
		actualLevel++;
	}
	
	public void setActualLevel(int level){
		actualLevel = level;
	}
	
	/**
	 * No bounds check; id must be 0 to NBLEVELS-1 and initsLevels must have run.
	 */
	public Level getLevel(int id) {
		return mLevels[id];
	}

	public ArrayList<Sprite> getmClouds() {
		return mClouds;
	}

	public ArrayList<Sprite> getmSceneries() {
		return mSceneries;
	}

	public void setmSceneries(ArrayList<Sprite> mSceneries) {
		this.mSceneries = mSceneries;
	}

	public TiledTextureRegion[] getmExplosionsTexture() {
		return mExplosionsTexture;
	}

	public void setmExplosionsTexture(TiledTextureRegion[] mExplosionsTexture) {
		this.mExplosionsTexture = mExplosionsTexture;
	}

	public void setmClouds(ArrayList<Sprite> mClouds) {
		this.mClouds = mClouds;
	}

	public PlayerAirplane getmPlayerAirplane() {
		return mPlayerAirplane;
	}

	public void setmPlayerAirplane(PlayerAirplane mPlayerAirplane) {
		this.mPlayerAirplane = mPlayerAirplane;
	}

	public TextureRegion getmMineTexture() {
		return mMineTexture;
	}

	public void setmMineTexture(TextureRegion mMineTexture) {
		this.mMineTexture = mMineTexture;
	}

	public TextureRegion getmBulletTexture() {
		return mBulletTexture;
	}

	public void setmBulletTexture(TextureRegion mBulletTexture) {
		this.mBulletTexture = mBulletTexture;
	}

	public TextureRegion getmWoodBlock01Texture() {
		return mWoodBlock01Texture;
	}

	public void setmWoodBlock01Texture(TextureRegion mWoodBlock01Texture) {
		this.mWoodBlock01Texture = mWoodBlock01Texture;
	}

	public TextureRegion getmWoodBlock02Texture() {
		return mWoodBlock02Texture;
	}

	public void setmWoodBlock02Texture(TextureRegion mWoodBlock02Texture) {
		this.mWoodBlock02Texture = mWoodBlock02Texture;
	}
	
	public TextureRegion getmRockBlock01Texture() {
		return mRockBlock01Texture;
	}

	public void setmRockBlock01Texture(TextureRegion mRockBlock01Texture) {
		this.mRockBlock01Texture = mRockBlock01Texture;
	}
	
	/**
	 * n must be 0, 1 or 2, the slots loadRessources fills; the same holds for
	 * getPropAirplaneTexture.
	 */
	public TextureRegion getPropUFO1Texture(int n) {
		return mUfo1PropsTexture[n];
	}
	
	public TextureRegion getPropAirplaneTexture(int n) {
		return mAirplanePropsTexture[n];
	}

	public TextureRegion getmShellTexture() {
		return mShellTexture;
	}

	public void setmShellTexture(TextureRegion mShellTexture) {
		this.mShellTexture = mShellTexture;
	}

	public TextureRegion getmSinkerTexture() {
		return mSinkerTexture;
	}

	public void setmSinkerTexture(TextureRegion mSinkerTexture) {
		this.mSinkerTexture = mSinkerTexture;
	}

	public TextureRegion getmParticleTexture1() {
		return mParticleTexture1;
	}

	public void setmParticleTexture1(TextureRegion mParticleTexture) {
		this.mParticleTexture1 = mParticleTexture;
	}
	
	public TextureRegion getmParticleTexture2() {
		return mParticleTexture2;
	}

	public void setmParticleTexture2(TextureRegion mParticleTexture2) {
		this.mParticleTexture2 = mParticleTexture2;
	}


	/**
	 * Synchronized on this manager, as are setmBullets, addBullet and removeBullet.
	 */
	public synchronized ArrayList<Bullet> getmBullets() {
		return mBullets;
	}

	public synchronized void setmBullets(ArrayList<Bullet> mMissiles) {
		this.mBullets = mMissiles;
	}
	
	public synchronized void addBullet(Bullet m){
		mBullets.add(m);
	}
	
	/**
	 * ArrayList.remove drops the first element equal to m. If the bullet is absent, nothing
	 * changes.
	 */
	public synchronized void removeBullet(Bullet m){
		mBullets.remove(m);
	}
	
	/**
	 * Replaces every entity list with a new empty one and drops the player. Textures, sounds,
	 * fonts, levels and bean tables stay loaded. spritesUpdater and entitiesUpdater need a player
	 * again, so createLevel must run before they are called.
	 */
	public void reset(){
		mBullets = new ArrayList<Bullet>();
		mBotAirplanes = new ArrayList<BotAirplane>();
		mHouses = new ArrayList<House>();
		mSceneries = new ArrayList<Sprite>();
		mClouds = new ArrayList<Sprite>();
		mExplosionTraces = new ArrayList<Sprite>();
		mBlocks = new ArrayList<Block>();
		mPlayerAirplane=null;
		mProps = new ArrayList<Prop>();
	}

	public ArrayList<Prop> getmProps() {
		return mProps;
	}

	public void setmProps(ArrayList<Prop> mProps) {
		this.mProps = mProps;
	}

	public ArrayList<Block> getmBlocks() {
		return mBlocks;
	}


	public void setmBlocks(ArrayList<Block> mBlocks) {
		this.mBlocks = mBlocks;
	}


	public ArrayList<Bullet> getBullets() {
		return mBullets;
	}


	public void setBullets(ArrayList<Bullet> mBullets) {
		this.mBullets = mBullets;
	}


	public ArrayList<BotAirplane> getBotAirplanes() {
		return mBotAirplanes;
	}
	
	public void setBotAirplanes(ArrayList<BotAirplane> botPlanes) {
		this.mBotAirplanes = botPlanes;
	}




	public ArrayList<House> getHouses() {
		return mHouses;
	}


	public void setHouses(ArrayList<House> mHouses) {
		this.mHouses = mHouses;
	}

	
	
	public ArrayList<Sprite> getSceneries() {
		return mSceneries;
	}


	public void setSceneries(ArrayList<Sprite> sceneries) {
		this.mSceneries = sceneries;
	}

	public TextureRegion getmUfoFighterTexture() {
		return mUfoFighterTexture;
	}




	public void setmUfoFighterTexture(TextureRegion mUfoTexture) {
		this.mUfoFighterTexture = mUfoTexture;
	}

	public TextureRegion getmTargetGUI() {
		return mTargetGUI;
	}


	public void setmTargetGUI(TextureRegion mTargetGUI) {
		this.mTargetGUI = mTargetGUI;
	}

	/**
	 * Builds the fixed table of level settings. It must run before any method that reads mLevels.
	 */
	public void initsLevels(){
		// Each short[] lists the bot refs that getRandomType picks from.
		mLevels = new Level[NBLEVELS];
		// Entries 7, 14 and 20 each list a single boss ref (9, 10, 11) and are the only ones
		// passing true as the last argument. Ref 9 also appears in 19, 22 and 24, where that
		// argument is false.
		mLevels[0] = new Level(40000, 1500, 1, 1, 4, -1.0f * 1 / 2, new short[]{7}, 760, false);
		mLevels[1] = new Level(28000, 1600, 1, 1, 6, -1.0f * 1 / 2, new short[] {7},910, false);
		mLevels[2] = new Level(27000, 1700, 1, 2, 6, -1.0f * 1 / 2, new short[] {7},910, false);
		mLevels[3] = new Level(28000, 1800, 1, 2, 4, 0.0f * 1, new short[] {7},780, false);
		mLevels[4] = new Level(30000, 1900, 2, 3, 4, 8f * 0.3f, new short[] {7},1200, false);
		mLevels[5] = new Level(30000, 2000, 2, 4, 4, 2.8f, new short[] {7},1400, false);
		mLevels[6] = new Level(32000, 2100, 2, 3, 5, 10f * 0.3f, new short[] {7},1200, false);
		mLevels[7] = new Level(50000, 2200, 2, 1, 5, 8f * 1, new short[] {9},180, true);
		mLevels[8] = new Level(38000, 2300, 3, 3, 5, 12.5f * 0.3f, new short[] {7},1230, false);
		mLevels[9] = new Level(38000, 2400, 3, 4, 5, 3.8f, new short[] {7},900, false);
		mLevels[10] = new Level(34000, 2500, 3, 4, 5, 4.0f, new short[] {7},900, false);
		mLevels[11] = new Level(38000, 2400, 4, 2, 5, 3.0f, new short[] {8},1200, false);
		mLevels[12] = new Level(35000, 2200, 4, 3, 7, 3.0f, new short[] {8},1230, false);
		mLevels[13] = new Level(37000, 2200, 4, 3, 4, 3.0f, new short[] {8,7},1800, false);
		mLevels[14] = new Level(38000, 2200, 4, 1, 5, 11 * 1, new short[] {10},350, true);
		mLevels[15] = new Level(41000, 2600, 5, 4, 3, 4.1f * 1, new short[] {7},1900, false);
		mLevels[16] = new Level(45000, 2600, 5, 4, 3, 4.15f * 1, new short[] {7},2050, false);
		mLevels[17] = new Level(46000, 2600, 5, 4, 3, 4.5f * 1, new short[] {7},2200, false);
		mLevels[18] = new Level(47000, 2200, 6, 4, 5, 5.4f * 1, new short[] {7},2000, false);
		mLevels[19] = new Level(8300, 2200, 6, 5, 4, -10f * 1, new short[] {8,9},400, false);
		mLevels[20] = new Level(80000, 2200, 6, 1, 5,12f * 1, new short[] {11},720, true);
		mLevels[21] = new Level(45000, 2200, 7, 4, 5,7f * 1, new short[] {7},2500, false);
		mLevels[22] = new Level(15000, 2200, 7, 4, 5,-5f * 1, new short[] {8,9},1800, false);
		mLevels[23] = new Level(25000, 2200, 7, 7, 6,6.8f * 1, new short[] {7,8},1800, false);
		mLevels[24] = new Level(17000, 2200, 7, 3, 5,-5f * 1, new short[] {9},1800, false);
		mLevels[25] = new Level(28000, 2200, 8, 4, 4,7.5f * 1, new short[] {7,8},2600, false);
		mLevels[26] = new Level(30000, 2200, 8, 3, 3,9 * 1, new short[] {8},2200, false);
		mLevels[27] = new Level(22000, 2200, 8, 6, 5,7.8f * 1, new short[] {8},2200, false);
		mLevels[28] = new Level(30000, 2200, 8, 7, 7,7 * 1, new short[] {8},2200, false);

	}
	
	/**
	 * Builds the weapon beans indexed by ref. Missile entries capture the texture fields as they
	 * are at this moment, so loadRessources must run first or those beans hold null textures.
	 */
	public void initsWeapons(){
		mWeapons = new WeaponBean[10];
		mWeapons[0]  = new WeaponBean(0,  "GIAT DEFA 30mm",5,  5.0f, 15, 0, null);
		mWeapons[1]  = new WeaponBean(1,  "M61A1 vulcan 20mm",  6,  3.0f, 11, 11, null);
		mWeapons[2]  = new WeaponBean(2,  "M61A2 vulcan 20mm",  7,  2.0f, 9, 28, null);
		mWeapons[3]  = new WeaponBean(3,  "GSh-6-30 30mm",10, 1.0f, 8, 40, null);
		mWeapons[4]  = new WeaponBean(4,  "GAu-8 Gatling 30mm",9,  0.0f, 5, 54, null);
		
		mWeapons[5]  = new WeaponBean(5,  "AIM-9",  40, 50.0f, 0, 0, mAIM9Texture);
		mWeapons[6]  = new WeaponBean(6,  "R550",  62, 68.0f, 0, 13, mR550Texture);
		mWeapons[7]  = new WeaponBean(7,  "AIM-120",  79, 71.0f, 0, 26, mAIM120Texture);
		mWeapons[8]  = new WeaponBean(8,  "AIM-54",  30, 15.0f, 0, 35, mAIM54Texture);
		mWeapons[9]  = new WeaponBean(9,  "AIM-132",  120, 75.0f, 0, 49, mAIM132Texture);
	}
	
	/**
	 * Builds the airplane beans indexed by ref. Like initsWeapons, it captures texture fields at
	 * call time and needs loadRessources first.
	 */
	public void initsAirplanes(){
		mAirplanes = new AirplaneBean[13];
		mAirplanes[0] = new AirplaneBean(0, "Dassault Mirage 2000", 100, 0.55f, 192, 220, 10 , 0, mMirage2000Texture); 
		mAirplanes[1] = new AirplaneBean(1, "Grumman F14 TomCat", 130, 0.5f, 222, 250, 12, 9, mF14Texture); 
		mAirplanes[2] = new AirplaneBean(2, "F-15 Eagle", 160, 0.45f, 245, 280, 13, 18, mF15Texture); 
		mAirplanes[3] = new AirplaneBean(3, "MiG-25P", 185, 0.4f, 265, 330, 15, 34, mMIG25Texture); 
		mAirplanes[4] = new AirplaneBean(4, "TR-3B Astra", 220, 4.0f, 800, 600, 50, 54, mTR3BTexture);
		mAirplanes[5] = new AirplaneBean(5, "F-4 Metapaper Plane", 450, 0.5f, 225, 200, 50, 70, mF4PPTexture); 
		mAirplanes[6] = new AirplaneBean(6, "Furious B. Enforcer", 890, 3.0f, 1500, 250, 100, 81, mFBPTexture); 
		mAirplanes[7] = new AirplaneBean(7, "Avion de tourisme", 150, 0.65f, 180, 120, 10 , 0, mFBPTexture); 

		// This is the last assignment to index 7, so getAirplane(7) returns this bean. The levels'
		// bot type 7 and BOTAIRPLANE_UFO_FIGHTER resolve to it.
		mAirplanes[7] = new AirplaneBean(7, "Alien fighter (????)", 70, 0.35f, 150, 0, 50, 0, mUfoFighterTexture); 
		mAirplanes[8] = new AirplaneBean(8, "Alien avenger (????)", 110, 0.35f, 190, 0, 50, 0, mUfoAvengerTexture); 
		mAirplanes[9] = new AirplaneBean(9, "Kelkros", 690, 0.4f, 250, 0, 50, 0, mUfoBoss01Texture);
		mAirplanes[10] = new AirplaneBean(10, "Mageni", 1060, 0.4f, 250, 0, 50, 0, mUfoBoss02Texture);
		mAirplanes[11] = new AirplaneBean(11, "Mothership", 2100, 0.4f, 250, 0, 50, 0, mUfoBoss03Texture);

	}
	
	/**
	 * n is the weapon ref 0 to 9, unchecked.
	 */
	public WeaponBean getWeapon(int n){
		return mWeapons[n];
	}
	
	/**
	 * Collects the weapons whose star requirement lies in the half-open range (beforelvl,
	 * afterlvl], meaning those newly unlocked going from beforelvl to afterlvl. Example: 10 and 30
	 * return requirements 11 through 30. Equal arguments give an empty list.
	 */
	public ArrayList<WeaponBean> getUnlockedWeapons(int beforelvl,int afterlvl){
		ArrayList<WeaponBean> unlockedweapons = new ArrayList<WeaponBean>();
		WeaponBean buffer;
		for (int i=0; i<NBGUNS+NBMISSILES; ++i){
			buffer = getWeapon(i);
			if (buffer.getmStarsNeeded() <= afterlvl && buffer.getmStarsNeeded() > beforelvl){
				unlockedweapons.add(buffer);
			}
		}
		return unlockedweapons;
	}
	
	public AirplaneBean getAirplane(int n){
		return mAirplanes[n];
	}
	
	/**
	 * Same half-open rule as getUnlockedWeapons, applied over airplane indexes 0 to
	 * NBHUMANAIRPLANE-1.
	 */
	public ArrayList<AirplaneBean> getUnlockedAirplanes(int beforelvl,int afterlvl){
		ArrayList<AirplaneBean> unlockedAirplanes = new ArrayList<AirplaneBean>();
		AirplaneBean buffer;
		for (int i=0; i<NBHUMANAIRPLANE; ++i){
			buffer = getAirplane(i);
			if (buffer.getmStarsNeeded() <= afterlvl && buffer.getmStarsNeeded() > beforelvl){
				unlockedAirplanes.add(buffer);
			}
		}
		return unlockedAirplanes;
	}
	
	public TextureRegion getmPackageTexture() {
		return mPackageTexture;
	}

	public void setmPackageTexture(TextureRegion mPackageTexture) {
		this.mPackageTexture = mPackageTexture;
	}

	public TextureRegion getmWinListTexture() {
		return mWinListTexture;
	}

	public void setmWinListTexture(TextureRegion mWinListTexture) {
		this.mWinListTexture = mWinListTexture;
	}

	public TextureRegion getmOnScreenControlBaseTextureRegion() {
		return mOnScreenControlBaseTextureRegion;
	}

	public void setmOnScreenControlBaseTextureRegion(
			TextureRegion mOnScreenControlBaseTextureRegion) {
		this.mOnScreenControlBaseTextureRegion = mOnScreenControlBaseTextureRegion;
	}

	public TextureRegion getmOnScreenControlKnobTextureRegion() {
		return mOnScreenControlKnobTextureRegion;
	}

	public void setmOnScreenControlKnobTextureRegion(
			TextureRegion mOnScreenControlKnobTextureRegion) {
		this.mOnScreenControlKnobTextureRegion = mOnScreenControlKnobTextureRegion;
	}

	/**
	 * (int)(random*3) yields 0, 1 or 2 with equal odds.
	 */
	public void playRandomRichochetSnd() {
		playSound(mRicochetSound[(int) (Math.random() * 3.0)], 0f, 0f);
	}


	/**
	 * Creates one atlas per image, sized to the next power of two that fits, loads it and returns
	 * the region. Bilinear images get 64px padding on each side; nearest images sit at the origin.
	 */
	public TextureRegion loadTexture(String filename, int width, int height, TextureOptions to) {
		BitmapTextureAtlas mTextureAtlas;
		TextureRegion texture;
		int n, nwidth = 0, nheight = 0;

		// Bilinear textures get a 64px margin on each side to avoid filtering bleed
		if (to == TextureOptions.BILINEAR_PREMULTIPLYALPHA) {
			width += 128;
			height += 128;
		}
		
		// Smallest power of two that is at least width, capped at 2048; if width exceeds 2048,
		// nwidth stays 0. Example: the shield's 165 is padded to 293, which gives 512.
		for (n = 1; n <= 2048; n *= 2) {
			if (n >= width) {
				nwidth = n;
				break;
			}
		}
		
		// Same search for height, capped at 1024. Example: boss03's 600 gives 1024, and the
		// bullet's 7 gives 8.
		for (n = 1; n <= 1024; n *= 2) {
			if (n >= height) {
				nheight = n;
				break;
			}
		}
		
		mTextureAtlas = new BitmapTextureAtlas(nwidth, nheight, to);
		if (to != TextureOptions.BILINEAR_PREMULTIPLYALPHA)
		{
			// For nearest textures, the returned region comes from a
			// TransparentBitmapTextureAtlasSource of width x height, so its size follows the
			// arguments rather than the file. The asset is then drawn into the same atlas at 0,0,
			// and the region that call returns is not kept.
			texture = BitmapTextureAtlasTextureRegionFactory.createFromSource(mTextureAtlas, 
					new TransparentBitmapTextureAtlasSource(width, height), 0, 0);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureAtlas, Manager.Context, filename, 0, 0);
		}
		else
			texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureAtlas, Manager.Context, filename, 64, 64);
		
		// The atlas must reach the texture manager before the region can be drawn.
		Manager.Engine.getTextureManager().loadTexture(mTextureAtlas);
		
		return texture;
	}
	
	/**
	 * Must precede initsWeapons and initsAirplanes. Textures and fonts load first. All audio is
	 * created inside one try block, so an IOException on any asset leaves that asset and every
	 * later one null.
	 */
	public void loadRessources() {
		mBulletTexture = loadTexture("gfx/bullets/bullet.png", 7, 7, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mMineTexture = loadTexture("gfx/bullets/mine.png", 15, 15, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mSinkerTexture = loadTexture("gfx/bullets/sinker.png", 32, 32, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mShellTexture = loadTexture("gfx/bullets/shell.png", 10, 2, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		mAIM9Texture = loadTexture("gfx/bullets/Missiles/AIM9.png", 45, 7, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mR550Texture = loadTexture("gfx/bullets/Missiles/R550.png", 45, 8, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mAIM120Texture = loadTexture("gfx/bullets/Missiles/AIM120.png", 46, 6, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mAIM54Texture = loadTexture("gfx/bullets/Missiles/AIM54.png", 36, 8, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mAIM132Texture = loadTexture("gfx/bullets/Missiles/AIM132.png", 48, 5, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		// Ufos
		mUfoFighterTexture = loadTexture("gfx/airplanes/ufofighter.png", 67, 26, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfoAvengerTexture = loadTexture("gfx/airplanes/ufoavenger.png", 70, 59, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfoBoss01Texture = loadTexture("gfx/airplanes/boss01.png", 200, 300, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfoBoss02Texture = loadTexture("gfx/airplanes/boss02.png", 400, 442, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfoBoss03Texture = loadTexture("gfx/airplanes/boss03.png", 600, 600, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		mParticleTexture1 = loadTexture("gfx/particles/particle01.png", 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mParticleTexture2 = loadTexture("gfx/particles/particle02.png", 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Sprites
		mExplosionTraceTexture = loadTexture("gfx/sprites/explosiontrace.png", 249, 73, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mShieldBlue = loadTexture("gfx/sprites/shield.png", 165, 165, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mClouds01Texture = loadTexture("gfx/sprites/cloud01.png", 400, 400, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mPackageTexture = loadTexture("gfx/GUI/box.png", 191, 263, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mWinListTexture = loadTexture("gfx/GUI/unlocked.png", 589, 252, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		// GUI
		mTargetGUI = loadTexture("gfx/GUI/target.png", 150, 157, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		// One 2048x1024 atlas holds all four strips, each at x 0 on its own row (y 1, 100, 200,
		// 300) as a single row of 27 to 29 frames. Slots are filled in the order 0, 2, 3, 1.
		mBitmapExplosionTextureAtlas = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mExplosionsTexture = new TiledTextureRegion[5];
		mExplosionsTexture[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapExplosionTextureAtlas, Manager.Context, "gfx/sprites/explosion05.png", 0, 1, 29, 1);
		mExplosionsTexture[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapExplosionTextureAtlas, Manager.Context, "gfx/sprites/explosion01.png", 0, 100, 28, 1);
		mExplosionsTexture[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapExplosionTextureAtlas, Manager.Context, "gfx/sprites/explosion03.png", 0, 200, 27, 1);
		mExplosionsTexture[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapExplosionTextureAtlas, Manager.Context, "gfx/sprites/explosion04.png", 0, 300, 29, 1);
		Manager.Engine.getTextureManager().loadTexture(mBitmapExplosionTextureAtlas);
	
		mAirplanePropsTexture = new TextureRegion[3];
		mUfo1PropsTexture = new TextureRegion[3];
		mAirplanePropsTexture[0] = loadTexture("gfx/airplanes/f14prop1.png", 49, 18, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mAirplanePropsTexture[1] = loadTexture("gfx/airplanes/f14prop2.png", 38, 14, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mAirplanePropsTexture[2] = loadTexture("gfx/airplanes/f14prop3.png", 33, 27, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfo1PropsTexture[0] = loadTexture("gfx/airplanes/ufo1prop1.png", 25, 24, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfo1PropsTexture[1] = loadTexture("gfx/airplanes/ufo1prop2.png", 32, 16, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mUfo1PropsTexture[2] = loadTexture("gfx/airplanes/ufo1prop3.png", 22, 20, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		// Fonts
		mFontTextureAtlasRed = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontTextureAtlasWhite = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontTextureAtlasBlack = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontTextureAtlasGreen = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mHUDFontRed = new Font(mFontTextureAtlasRed, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.RED);
		mHUDFontWhite = new Font(mFontTextureAtlasWhite, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE);
		mHUDFontBlack = new Font(mFontTextureAtlasBlack, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.BLACK);
		mHUDFontGreen = new Font(mFontTextureAtlasGreen, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.GREEN);
		Manager.Engine.getTextureManager().loadTextures(mFontTextureAtlasRed, mFontTextureAtlasWhite, mFontTextureAtlasBlack, mFontTextureAtlasGreen);
		Manager.Engine.getFontManager().loadFonts(mHUDFontRed, mHUDFontWhite, mHUDFontBlack, mHUDFontGreen);
		
		// Airplanes
		mMirage2000Texture = loadTexture("gfx/airplanes/mirage2000.png", 105, 31, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mF14Texture = loadTexture("gfx/airplanes/f14.png", 126, 31, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mF15Texture = loadTexture("gfx/airplanes/f15.png", 126, 31, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mMIG25Texture = loadTexture("gfx/airplanes/mig25.png", 128, 32, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mTR3BTexture = loadTexture("gfx/airplanes/tr3b.png", 150, 42, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mF4PPTexture = loadTexture("gfx/airplanes/paperplane.png", 130, 36, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mFBPTexture = loadTexture("gfx/airplanes/fbp.png", 105, 98, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		
		// Player controller
		mOnScreenControlBaseTextureRegion = loadTexture("gfx/GUI/ctrl_base.png", 128, 128, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		mOnScreenControlKnobTextureRegion = loadTexture("gfx/GUI/ctrl_knob.png", 64, 64, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		
		// SFX
		mMissileExplosionSound = new Sound[3];
		mMissileLaunchSound = new Sound[2];
		mCrashSound = new Sound[1];
		mGunFireSound = new Sound[5];
		mRicochetSound = new Sound[4];
		mFighterArrival = new Sound[4];
		mAvengerArrival = new Sound[3];
		// Musics
		try {
			mDesertMusic = MusicFactory.createMusicFromAsset(Manager.Engine.getMusicManager(), Manager.Context, "sfx/musics/desert_theme.mp3");
			mCityMusic = MusicFactory.createMusicFromAsset(Manager.Engine.getMusicManager(), Manager.Context, "sfx/musics/city_theme.mp3");
			mHillMusic = MusicFactory.createMusicFromAsset(Manager.Engine.getMusicManager(), Manager.Context, "sfx/musics/hill_theme.mp3");
			// The three themes loop. mStall does not loop; playStall starts it again once it has
			// stopped.
			mDesertMusic.setLooping(true);
			mCityMusic.setLooping(true);
			mHillMusic.setLooping(true);
			mStall = MusicFactory.createMusicFromAsset(Manager.Engine.getMusicManager(), Manager.Context, "sfx/airplanes/stall.mp3");
			// Sfx
			mEngaged = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/GUI/engaged_contributor1.mp3");
			// Ricochets
			mRicochetSound[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/ricochet01.mp3");
			mRicochetSound[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/ricochet02.mp3");
			mRicochetSound[2] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/ricochet03.mp3");
			mRicochetSound[3] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/ricochet04.mp3");
			// Gun fire
			mReloadingGun = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/reloading_contributor2.mp3");
			mReloadingMissile = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/reloading.mp3");
			mGunFireSound[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/giatdefa/fire.mp3");
			mGunFireSound[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/vulcan/fire.mp3");
			mGunFireSound[2] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/vulcan/fire.mp3");
			mGunFireSound[3] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/gsh/fire.mp3");
			mGunFireSound[4] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/gun/gau8/fire.mp3");
			// Mine & sinker
			mMineFire = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/mine/launch02.mp3");
			mMineExplosion = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/mine/impact01.mp3");
			// Explosion
			mCrashSound[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/airplanes/crash01.mp3");
			// Missile
			mMissileExplosionSound[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/explosion01.mp3"); 
			mMissileExplosionSound[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/explosion02.mp3"); 
			mMissileExplosionSound[2] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/explosion03.mp3");
			mMissileLaunchSound[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/launch01.mp3");
			mMissileLaunchSound[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/missile/launch02.mp3");
			// Sinker
			mSinkerFire = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/sinker/launch01.mp3");
			mSinkerExplosion = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/sinker/explosion01.mp3");
			// Arrivals fighter
			mFighterArrival[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/fighter1.mp3");
			mFighterArrival[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/fighter2.mp3");
			mFighterArrival[2] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/fighter3.mp3");
			mFighterArrival[3] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/fighter4.mp3");
			// Arrivals avenger
			mAvengerArrival[0] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/avenger1.mp3");
			mAvengerArrival[1] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/avenger2.mp3");
			mAvengerArrival[2] = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/avenger3.mp3");
			// Bosses
			mBoss1Arrival = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/boss1.mp3");
			mBoss2Arrival = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/boss2.mp3");
			mBoss3Arrival = SoundFactory.createSoundFromAsset(Manager.Engine.getSoundManager(), Manager.Context, "sfx/arrivals/boss3.mp3");
			
			
		} catch (IOException e) {
			// Only logs the error. Fields not yet reached stay null; playStopMusicLevel's null
			// checks tolerate this for the themes.
			Debug.e(e);
		}
	}

	/**
	 * Fighter and avenger arrivals play only when random*5 exceeds 1.5, which is about 70% of
	 * calls. Boss arrivals always play, because the second switch runs whatever the first did.
	 */
	public void playArrival(int type) {
		if (Math.random() * 5 > 1.5) 
			switch (type) {
			case BOTAIRPLANE_UFO_FIGHTER : playSound(mFighterArrival[(int) (Math.random() * 4.0)], 0f, 0f); break;
			case BOTAIRPLANE_UFO_AVENGER : playSound(mAvengerArrival[(int) (Math.random() * 3.0)], 0f, 0f); break;
		}
		switch (type){
			case BOTAIRPLANE_UFO_BOSS01: playSound(mBoss1Arrival, 0f, 0f); break;
			case BOTAIRPLANE_UFO_BOSS02: playSound(mBoss2Arrival, 0f, 0f); break;
			case BOTAIRPLANE_UFO_BOSS03: playSound(mBoss3Arrival, 0f, 0f); break;
		}
	}
	
	public void playReloadingGun() {
		playSound(mReloadingGun, 0f, 0f);
	}
	
	public void playReloadingMissile() {
		playSound(mReloadingMissile, 0f, 0f);
	}
	
	/**
	 * Replaces the scene and the physics world held on Manager. createLevel depends on both.
	 */
	public void createWorld(){
		
		Manager.Scene = new Scene();
		
		Manager.Engine.setScene(Manager.Scene);
		// FPS fixed steps per second with at most 1 step per update. Gravity is +9.81 on y, which
		// points down on screen. Sleeping is off, with 8 velocity and 8 position iterations.
		Manager.PhysicsWorld = new FixedStepPhysicsWorld(AndroplaneActivity.FPS, 1, new Vector2(0, SensorManager.GRAVITY_EARTH), false, 8, 8);
		// Continuous collision detection keeps fast-moving bodies from passing through thin ones
		// between steps.
		Manager.PhysicsWorld.setContinuousPhysics(true);
	}
	
	/**
	 * Creates the player, snaps the camera to the spawn point before setting the chase so there is
	 * no initial pan, and makes the activity the scene touch listener.
	 */
	public void createPlayerAirPlane(float x, float y, AirplaneBean type, WeaponBean gun, WeaponBean missile){
		mPlayerAirplane = new PlayerAirplane(x,y, type, gun, missile);
		mPlayerAirplane.create();
		
		Manager.Camera.setCenterDirect(x, y);
				
		Manager.Camera.setChaseEntity(mPlayerAirplane.getmSprite());
		
		Manager.Scene.setOnSceneTouchListener(Manager.Activity);
	}
	
	/**
	 * The bot joins mBotAirplanes only after create, so getAliveCount counts it from then on.
	 */
	public void createBotAirPlane(int x, int y, AirplaneBean type){
		BotAirplane bot = new BotAirplane(x,y,type);
		bot.create();
		mBotAirplanes.add(bot);
	}
	
	/**
	 * Builds the house at x,y. mHouses is not touched here.
	 */
	public void createHouse(int x, int y){
		House house = new House();
		house.construct(x, y);

	}
	
	/**
	 * Per-frame culling by distance from the player. Clouds and traces use one threshold each,
	 * scenery has separate attach and detach distances, and blocks are destroyed or rebuilt rather
	 * than detached.
	 */
	public void spritesUpdater(){
		for (Sprite s : mClouds){
			Vector2 distFromPlayer = new Vector2(0,0);
			float playerX = mPlayerAirplane.getmSprite().getX();
			float playerY = mPlayerAirplane.getmSprite().getY();
			float dx, dy;
			// Distance runs between sprite top-left corners. At exactly 2000 a cloud keeps
			// whatever state it has.
			dx = playerX - s.getX(); dy = playerY - s.getY();
			
			distFromPlayer.set(dx, dy);
			
			if (s.hasParent() && distFromPlayer.len() > 2000){
				Manager.Scene.detachChild(s);
			} 
			else if (!s.hasParent() && distFromPlayer.len() < 2000) {
				Manager.Scene.attachChild(s);
			}
		}
		
		for (Sprite s : mExplosionTraces){
			Vector2 distFromPlayer = new Vector2(0,0);
			float dx, dy;
			// Traces measure from the player's centre, not its sprite corner, with a 1300
			// threshold both ways.
			dx = mPlayerAirplane.getCenterX() - s.getX(); dy = mPlayerAirplane.getCenterY() - s.getY();
			
			distFromPlayer.set(dx, dy);

			
			if (s.hasParent() && distFromPlayer.len() > 1300){
				Manager.Scene.detachChild(s);
			} 
			else if (!s.hasParent() && distFromPlayer.len() < 1300) {
				Manager.Scene.attachChild(s);
			}
		}
		
		for (Sprite s : mSceneries){
			Vector2 distFromPlayer = new Vector2(0,0);
			float playerX = mPlayerAirplane.getmSprite().getX();
			float playerY = mPlayerAirplane.getmSprite().getY();
			float dx, dy;
			dx = playerX - s.getX(); dy = playerY - s.getY();
			
			distFromPlayer.set(dx, dy);
			
			// Scenery detaches beyond 1800 but reattaches only under 1300. Between the two it
			// keeps its state, so a sprite at 1500 stays as it was.
			if (s.hasParent() && distFromPlayer.len() > 1800){
				Manager.Scene.detachChild(s);
			} 
			else if (!s.hasParent() && distFromPlayer.len() < 1300) {
				Manager.Scene.attachChild(s);
			}
		}
		
		// Iterates a copy so that destroy or construct may change mBlocks without breaking the
		// loop.
		ArrayList<Block> tmpblocks = new ArrayList<Block>(mBlocks);
		for(Block b : tmpblocks){
			Vector2 distFromPlayer = new Vector2(0,0);
			float playerX = mPlayerAirplane.getmSprite().getX();
			float playerY = mPlayerAirplane.getmSprite().getY();
			float dx, dy;
			dx = playerX - b.getmSprite().getX(); dy = playerY - b.getmSprite().getY();
			
			distFromPlayer.set(dx, dy);
			
			// A block counts as built while its sprite has a parent. It is destroyed beyond 1200
			// and rebuilt within 1200.
			if (b.getmSprite().hasParent() && distFromPlayer.len() > 1200){
				b.destroy();
			} 
			else if (!b.getmSprite().hasParent() && distFromPlayer.len() < 1200) {
				b.construct();
			}
		}
	}
	
	/**
	 * x marks the horizontal centre of the trace and y its top. The trace is only listed here;
	 * spritesUpdater attaches it once the player comes within 1300.
	 */
	public void addExplosionTrace(float x, float y, float scale){
		Sprite e = new Sprite(x - mExplosionTraceTexture.getWidth()/2,y, mExplosionTraceTexture);
		e.setScale(scale);
		mExplosionTraces.add(e);
	}
	
	/**
	 * Scatters clouds with x in [0, width), y in [0, height-1000), scale 1 to 4 and rotation -250
	 * to 110 degrees. Example: height 2200 keeps clouds between y 0 and 1200. spritesUpdater
	 * attaches them later.
	 */
	public void autoCloudsLevel(int amount) {
		Sprite cloud;
		float r, r2;
		for (int i = 0; i < amount; i++) {
			r = (float) (Math.random() * mLevels[actualLevel].getWidth());
			r2 = (float) (Math.random() * (mLevels[actualLevel].getHeight() - 1000));
			cloud = new Sprite(r, r2, mClouds01Texture);
			cloud.setScale((float) (Math.random() * 3 + 1));
			cloud.setRotation((float) Math.random() * 360 - 250);
			mClouds.add(cloud);
		}
	}
	
	/**
	 * Returns the number of bots whose life is still above 0.
	 */
	public int getAliveCount(){
		int size = mBotAirplanes.size();
		for (Airplane a : mBotAirplanes){
			if (a.getLife() <= 0)
				--size;
		}
		return size;
	}
	
	/**
	 * Makes ceil(r) spawn attempts, where r is random in [0, max). Each attempt first checks the
	 * alive count, so live bots never exceed max. Example: max 4 and r 2.3 give three attempts.
	 */
	public void spawnBots(){
		double r = Math.random() * mLevels[actualLevel].getmMaxEnnemiesByWave();
		AirplaneBean type;
		for (double i = 0; i < r; i++){
			if (getAliveCount() < mLevels[actualLevel].getmMaxEnnemiesByWave()){
				type = getAirplane(mLevels[actualLevel].getRandomType());
				switch(type.getmRef()){
					// Boss 1 appears 1300 ahead and 300 above the player, since y grows downward;
					// bosses 2 and 3 appear 2800 ahead.
					case BOTAIRPLANE_UFO_BOSS01 : createBotAirPlane((int)mPlayerAirplane.getmSprite().getX()+1300, (int)(mPlayerAirplane.getmSprite().getY() - 300), type); break;
					case BOTAIRPLANE_UFO_BOSS02 : createBotAirPlane((int)mPlayerAirplane.getmSprite().getX()+2800, (int)(mPlayerAirplane.getmSprite().getY() - 300), type); break;
					case BOTAIRPLANE_UFO_BOSS03 : createBotAirPlane((int)mPlayerAirplane.getmSprite().getX()+2800, (int)(mPlayerAirplane.getmSprite().getY() - 300), type); break;
					// Other bots spawn 1300 ahead, at a y up to 600 above the player plus a random
					// share of the distance from the player down to the level height. Example:
					// player y 1000 and height 2200 give y between 400 and 2200.
					default : createBotAirPlane((int)mPlayerAirplane.getmSprite().getX()+1300, (int)(mPlayerAirplane.getmSprite().getY() - Math.random()*600 + Math.random()*(mLevels[actualLevel].getHeight() - mPlayerAirplane.getmSprite().getY())), type); break;
				}
			}
		}
	}
	
	/**
	 * Frees the previous level, loads and creates the current one, records it in lastLevel, adds
	 * 40 clouds and registers the physics world on the scene. The player then spawns at x 200, 300
	 * above the level's height, with the menu's airplane and weapons. createWorld must have run
	 * first.
	 */
	public void createLevel(){
		if (!(lastLevel==-1))
			mLevels[lastLevel].free();
		mLevels[actualLevel].loadRessources(aa);
		mLevels[actualLevel].create();
		lastLevel = actualLevel;
		autoCloudsLevel(40);
		Manager.Scene.registerUpdateHandler(Manager.PhysicsWorld);
		createPlayerAirPlane(200, AndroplaneActivity.levelManager.getActualLevel().getHeight()-300, AndroplaneActivity.menuManager.getAirplaneSelected(), AndroplaneActivity.menuManager.getGunSelected(), AndroplaneActivity.menuManager.getMissileSelected());
		// Level 0 turns on the tutorial display and makes the player invincible.
		if (actualLevel == 0){
			AndroplaneActivity.displaytutorial = true;
			mPlayerAirplane.setmInvincible(true);
		}
		mPlayerAirplane.setCameraXModifier(60);
		AndroplaneActivity.levelManager.getmPlayerAirplane().registerTouchesAreas();
	}
	
	/**
	 * Per-frame step: each entity runs destroy if flagged, otherwise update. Each list is copied
	 * first so that destroy may remove entities from the live list without breaking iteration.
	 */
	public void entitiesUpdater(){
		
		if (mPlayerAirplane.ismMustBeDestroyed())
			mPlayerAirplane.destroy();
		else 
			mPlayerAirplane.update();
		// Copied through the synchronized getter, so the copy is taken under the lock.
		ArrayList<Bullet> tmpmissile = new ArrayList<Bullet>(AndroplaneActivity.levelManager.getmBullets());
		for (Bullet m : tmpmissile){
			if (m.ismMustBeDestroyed())
				m.destroy();
			else{
				m.update();
			}
		}
		ArrayList<BotAirplane> tmpbot = new ArrayList<BotAirplane>(mBotAirplanes);
		for (BotAirplane b : tmpbot){
			if (b.ismMustBeDestroyed())
				b.destroy();
			else 
				b.update();
		}
		ArrayList<Bullet> tmpmine = new ArrayList<Bullet>(mBullets);
		for (Bullet m : tmpmine){
			if (m.ismMustBeDestroyed())
				m.destroy();
			else{
				m.update();
			}
		}
		ArrayList<Prop> tmpprops = new ArrayList<Prop>(mProps);
		for (Prop p : tmpprops){
			if (p.ismMustBeDestroyed())
				p.destroy();
			else
				p.update();
		}
	}
	
	/**
	 * Builds a rectangle that is not attached to anything; the colour components go straight to
	 * setColor.
	 */
	public Rectangle makeColoredRectangle(final float pX, final float pY, float width, float height, float pRed, float pGreen, float pBlue, float pAlpha) {
		Rectangle coloredRect = new Rectangle(pX, pY, width, height);
		coloredRect.setColor(pRed, pGreen, pBlue, pAlpha);
		return coloredRect;
	}


	/**
	 * x and y are ignored, so the sound plays with no position.
	 */
	public void playSound(Sound snd, float x, float y){
		snd.play();
	}
	
	public void playMusic(Music snd, float x, float y){
		snd.play();
	}
	
	/**
	 * Math.round of random*2 gives 0 below 0.5, 1 up to 1.5 and 2 above. Index 1 therefore plays
	 * about half the time, and 0 and 2 a quarter each.
	 */
	public void playMissileExplosion(){
		int index = (int) Math.round(Math.random() * 2  );
		playSound(mMissileExplosionSound[index], 0, 0);
	}
	

	
	/**
	 * round(random) picks 0 or 1 about equally. The volume is set to 0.7 before each play.
	 */
	public void playMissileLaunch(){
		int index = (int) Math.round(Math.random() );
		mMissileLaunchSound[index].setVolume(0.7f);
		playSound(mMissileLaunchSound[index], 0, 0);
	}
	
	public void playCrash(){
		playSound(mCrashSound[0], 0, 0);
	}
	
	/**
	 * id is a gun ref from 0 to 4.
	 */
	public void playGunFire(int id){
		playSound(mGunFireSound[id], 0, 0);
	}
	
	public void playMineFire(){
		playSound(mMineFire, 0, 0);
	}
	
	public void playMineExplosion(){
		playSound(mMineExplosion, 0, 0);
	}
	
	public void playSinkerFire(){
		playSound(mSinkerFire, 0, 0);
	}
	
	public void playSinkerExplosion(){
		playSound(mSinkerExplosion, 0, 0);
	}
	
	/**
	 * Starts the stall sound at volume 0.2 only if it is not already playing, so repeated calls do
	 * not restart it.
	 */
	public void playStall(){
		if (!mStall.isPlaying()){
			mStall.setVolume(0.2f);
			playMusic(mStall, 0, 0);
		}
	}
	
	/**
	 * Picks the theme from the current level's environment: 2 is city, 3 and 7 are desert,
	 * anything else is hill. With play true it starts the theme if stopped; with false it pauses
	 * it if playing.
	 */
	public void playStopMusicLevel(boolean play){
		switch (mLevels[actualLevel].getEnv()){
			case 2:
				if (mCityMusic != null){
					if (!play){
						if (mCityMusic.isPlaying())
							mCityMusic.pause();
					}else{
						if(!mCityMusic.isPlaying())
							mCityMusic.play();
					}
				}
				break; 
			case 3: 
				if (mDesertMusic != null){
					if (!play){
						if (mDesertMusic.isPlaying())
							mDesertMusic.pause();
					}else{
						if(!mDesertMusic.isPlaying())
							mDesertMusic.play();
					}
				}
				break;
			case 7:
				if (mDesertMusic != null){
					if (!play){
						if (mDesertMusic.isPlaying())
							mDesertMusic.pause();
					}else{
						if(!mDesertMusic.isPlaying())
							mDesertMusic.play();
					}
				}
			break;
				
			default: 
				if (mHillMusic != null){
					if (!play){
						if (mHillMusic.isPlaying())
							mHillMusic.pause();
					}else{
						if(!mHillMusic.isPlaying())
							mHillMusic.play();
					}
				}
		}
	}

	/**
	 * Returns false for every touch, so the event is not consumed and stays available to other
	 * handlers.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false; 
	}
}
