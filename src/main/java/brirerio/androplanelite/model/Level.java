/*
 * Holds one level's settings and builds its scene. loadRessources() must run first, because
 * create() and autoPropsLevel() read the texture regions it fills. create() then sets the parallax
 * background, the static ground body and the scenery props. update() is meant to be called
 * repeatedly and starts enemy waves from the scene clock. free() unloads the textures.
 */
package brirerio.androplanelite.model;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;
import brirerio.androplanelite.tool.AndEngineJb2dJson_Simple;

public class Level {

	private int mWidth;
	private int mHeight;
	private int mEnv;
	private float mDifficultyFactor;

	/**
	 * Holds boxed Short values copied from the constructor's short array. getRandomType() casts
	 * them back.
	 */
	private ArrayList<Object> mAllowedTypes;

	private AutoParallaxBackground autoParallaxBackground;
	private BitmapTextureAtlas mAutoParallaxBackgroundTextureFront;
	private BitmapTextureAtlas mAutoParallaxBackgroundTextureMiddle;
	private BitmapTextureAtlas mAutoParallaxBackgroundTextureBack;
	private BitmapTextureAtlas mAutoParallaxBackgroundTextureStatic;

	private TextureRegion mParallaxLayerFront;
	private TextureRegion mParallaxLayerBack;
	private TextureRegion mParallaxLayerMid;
	private TextureRegion mParallaxLayerStatic;
	private TextureRegion mGroundTexture;
	private TextureRegion mFloorTexture;
	private Body mGround;
	private Sprite mGroundSprite;

	/**
	 * Seconds between waves, compared with the scene's elapsed seconds in update().
	 */
	private long mTimeBetweenWaves;

	private boolean mBossLevel;
	private int mMaxEnnemiesByWave;
	private int mScoreRef;
	private int mStarObtained =0;
	/**
	 * Waves counted since the last clock reset. On a boss level only count 0 spawns.
	 */
	private int mSpawnCount;

	private AndEngineJb2dJson_Simple json;
	
	/**
	 * Scene time of the last wave start. It begins at 0, so the first wave starts once
	 * mTimeBetweenWaves seconds have passed.
	 */
	private float mTimeElapsed;

	/**
	 * Only this field is cleared. If the scene clock is already past mTimeBetweenWaves, the next
	 * update() starts a wave at once, and mSpawnCount keeps its value.
	 */
	public void resetTime(){
		mTimeElapsed = 0;
	}

	public int getmStarObtained() {
		return mStarObtained;
	}

	public void setmStarObtained(int mStarObtained) {
		this.mStarObtained = mStarObtained;
	}

	public int getmScoreRef() {
		return mScoreRef;
	}

	public void setmScoreRef(int mScoreRef) {
		this.mScoreRef = mScoreRef;
	}

	public boolean ismBossLevel() {
		return mBossLevel;
	}

	public void setmBossLevel(boolean mBossLevel) {
		this.mBossLevel = mBossLevel;
	}

	public Body getmGround() {
		return mGround;
	}

	public void setmGround(Body mGround) {
		this.mGround = mGround;
	}

	public Sprite getmGroundSprite() {
		return mGroundSprite;
	}

	public void setmGroundSprite(Sprite mGroundSprite) {
		this.mGroundSprite = mGroundSprite;
	}

	public TextureRegion getmGroundTexture() {
		return mGroundTexture;
	}

	public void setmGroundTexture(TextureRegion mGroundTexture) {
		this.mGroundTexture = mGroundTexture;
	}

	public Level(int width, int height, int env, int maxennemiestotal,
			long timebetweenwave, float d, short[] t, int scoreref,
			boolean bosslevel) {
		mStarObtained =0;
		mWidth = width;
		mHeight = height;
		mEnv = env;

		// The maxennemiestotal argument is stored as the per-wave maximum.
		setmMaxEnnemiesByWave(maxennemiestotal);
		setmTimeBetweenWaves(timebetweenwave);

		mDifficultyFactor = d;

		mAllowedTypes = new ArrayList<Object>();
		for (int i = 0; i < t.length; i++) {
			mAllowedTypes.add(t[i]);
		}
		mBossLevel = bosslevel;
		mScoreRef = scoreref;

	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public int getEnv() {
		return mEnv;
	}

	public void setEnv(int env) {
		this.mEnv = env;
	}

	public float getDifficultyfactor() {
		return mDifficultyFactor;
	}

	public void setDifficultyfactor(float difficultyfactor) {
		this.mDifficultyFactor = difficultyfactor;
	}

	public ArrayList<Object> getmAllowedTypes() {
		return mAllowedTypes;
	}

	public void setmAllowedTypes(ArrayList<Object> mAllowedTypes) {
		this.mAllowedTypes = mAllowedTypes;
	}

	/**
	 * Math.random() is below 1, so the index stays within 0 to size-1. An empty list gives get(0)
	 * and throws IndexOutOfBoundsException.
	 */
	public short getRandomType() {
		int size = mAllowedTypes.size();

		return (Short) mAllowedTypes.get((int) (Math.random() * size));
	}

	public void free() {

		// The regions are read while the arguments are evaluated. If any one is null, for example
		// when loadRessources() never ran, the exception is printed and nothing is unloaded.
		try{
		Manager.Engine.getTextureManager().unloadTextures(
				this.mParallaxLayerFront.getTexture(),
				this.mParallaxLayerMid.getTexture(),
				this.mParallaxLayerBack.getTexture(),
				this.mParallaxLayerStatic.getTexture(),
				this.mGroundTexture.getTexture(),this.mFloorTexture.getTexture());
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	public void create() {

		// autoParallaxBackground is only set here, so changeBackgroundSpeed() needs create() to
		// have run first.
		autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0.0f);

		// Layers are attached back to front. The static layer has factor 0 and never scrolls,
		// while the back, middle and front layers scroll at factors -2, -5 and -10, farther layers
		// moving slower.
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0,
						mParallaxLayerStatic)));
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-2.0f, new Sprite(0,
						0, mParallaxLayerBack)));
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-5.0f, new Sprite(0,
						0, mParallaxLayerMid)));
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-10.0f, new Sprite(0,
						0, mParallaxLayerFront)));
		Manager.Scene.setBackground(autoParallaxBackground);

		// The sprite starts 2000 to the left of the origin, and its width comes from the ground
		// region, which loadRessources() widened to mWidth + 20480. The repeating texture tiles
		// across that width, and the height is twice the image height.
		mGroundSprite = new Sprite(-2000, mHeight - 50, mGroundTexture.getWidth() + 200, mGroundTexture.getHeight()*2,
				mGroundTexture);

		// A static box body the size of the sprite. The connector below ties the sprite to the
		// body.
		this.mGround = PhysicsFactory.createBoxBody(
				Manager.PhysicsWorld,
				mGroundSprite,
				BodyDef.BodyType.StaticBody,
				LevelManager.GROUND_FIXTURE_DEF
				);
		Manager.PhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				mGroundSprite, mGround));
		Manager.Scene.attachChild(mGroundSprite);
		
		// Scatters 65 floor props.
		autoPropsLevel(65);
	}

	public void loadRessources(AndroplaneActivity aa) {

		// load background textures
		mAutoParallaxBackgroundTextureFront = new BitmapTextureAtlas(2048,
				1024, TextureOptions.DEFAULT);
		mAutoParallaxBackgroundTextureMiddle = new BitmapTextureAtlas(2048,
				1024, TextureOptions.DEFAULT);
		mAutoParallaxBackgroundTextureBack = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.DEFAULT);
		mAutoParallaxBackgroundTextureStatic = new BitmapTextureAtlas(2048,
				1024, TextureOptions.DEFAULT);

		// Assets are chosen by environment number after a literal "env0" prefix. mEnv 3 gives
		// gfx/backgrounds/env03/front.png, and mEnv 12 gives env012.
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTextureFront,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/front.png",
						0, 0);

		mParallaxLayerMid = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTextureMiddle,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/middle.png",
						0, 0);

		mParallaxLayerBack = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTextureBack,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/back.png",
						0, 0);

		mParallaxLayerStatic = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mAutoParallaxBackgroundTextureStatic,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/static.png",
						0, 0);

		Manager.Engine
				.getTextureManager()
				.loadTextures(this.mAutoParallaxBackgroundTextureFront,
						this.mAutoParallaxBackgroundTextureMiddle,
						this.mAutoParallaxBackgroundTextureBack,
						this.mAutoParallaxBackgroundTextureStatic);

		// load ground textures
		BitmapTextureAtlas autoParallaxBackgroundTextureGround = new BitmapTextureAtlas(
				512, 512, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		mGroundTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(autoParallaxBackgroundTextureGround,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/ground.png",
						0, 0);
		mGroundTexture.setWidth(mWidth + 20480);

		Manager.Engine
				.getTextureManager()
				.loadTextures(
						autoParallaxBackgroundTextureGround);

		// Load floor texture
		BitmapTextureAtlas autoParallaxBackgroundTextureFloor = new BitmapTextureAtlas(
				512, 512, TextureOptions.DEFAULT);
		mFloorTexture = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(autoParallaxBackgroundTextureFloor,
						Manager.Context, "gfx/backgrounds/env0" + mEnv
								+ "/floor.png",
						0, 0);

		Manager.Engine
				.getTextureManager()
				.loadTextures(
						autoParallaxBackgroundTextureFloor);
	}

	public void changeBackgroundSpeed(float s) {

		this.autoParallaxBackground.setParallaxChangePerSecond(s);
	}

	public int getmMaxEnnemiesByWave() {
		return mMaxEnnemiesByWave;
	}

	public void setmMaxEnnemiesByWave(int mMaxEnnemiesByWave) {
		this.mMaxEnnemiesByWave = mMaxEnnemiesByWave;
	}

	public long getmTimeBetweenWaves() {
		return mTimeBetweenWaves;
	}

	public void setmTimeBetweenWaves(long mTimeBetweenWaves) {
		this.mTimeBetweenWaves = mTimeBetweenWaves;
	}

	public void autoPropsLevel(int nbprops) {

		float r;
		
		for (int i = 0; i < nbprops; i++) {
			// Random x in [0, mWidth). The y value puts the prop's bottom 47 above the level
			// height.
			r = (float) (Math.random() * mWidth);
			Sprite prop = new Sprite(r, this.mHeight - 47
					- this.mFloorTexture.getHeight(), this.mFloorTexture);
			// Props are only added to the level manager's scenery list and are not attached to the
			// scene here.
			AndroplaneActivity.levelManager.getmSceneries().add(prop);
		}

	}
	
	public void update(){
		// With mTimeBetweenWaves 10, waves start near 10, 20 and 30 seconds, each measured from
		// the time of the previous wave.
		float f = Manager.Scene.getSecondsElapsedTotal();
		if (f>=this.mTimeBetweenWaves + mTimeElapsed){
			
			// A normal level spawns on every wave. A boss level spawns only when the count is 0,
			// and later ticks only advance the timer and the count.
			if ((mSpawnCount == 0 && mBossLevel) || !mBossLevel)
				AndroplaneActivity.levelManager.spawnBots();
			
			
			mTimeElapsed = f; 
			mSpawnCount++;
		}
		
		// The scene clock went backwards, so the timer and count are reset. The next wave then
		// waits a full interval, and a boss level may spawn again.
		if (mTimeElapsed>f){
			mSpawnCount = 0;
			mTimeElapsed = 0;
		}
	}
}
