/*
 * Runs the game's Android activity on AndEngine. onLoadEngine fills the shared Manager statics
 * with the camera, activity and engine, then onLoadResources and onLoadScene show a splash image.
 * onLoadComplete loads the managers, the saved game and the main menu, then swaps in the real
 * scene. During play, screen touches near a bot become player fire at that bot. Accelerometer tilt
 * becomes physics gravity on menu 2, or input to the player airplane's fly method, with an
 * autopilot branch that ignores tilt. onUpdate steps the level manager and shows the interstitial
 * ad once it is both requested and ready.
 */
package brirerio.androplanelite.main;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.math.Vector2;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import brirerio.androplanelite.model.BotAirplane;

/**
 * Mainclass of the game
 * 
 */
public class AndroplaneActivity extends BaseGameActivity implements IAccelerometerListener,
        Scene.IOnSceneTouchListener, IUpdateHandler, AdListener
{

	public static boolean displaytutorial = false;

	/**
	 * Fixed virtual resolution. RatioResolutionPolicy scales it to the screen while keeping this
	 * 5:3 aspect.
	 */
	private static final int CAMERA_WIDTH = 1300;
	private static final int CAMERA_HEIGHT = 780;
	public static final int FPS = 30;

	/**
	 * Static, so the managers outlive one activity instance. loadResources rebuilds menuManager
	 * and saveManager each time but keeps an existing levelManager.
	 */
	public static MenuManager menuManager;
	public static LevelManager levelManager;
	public static SaveManager saveManager;

	// ~ Constructor
	/**
	 * Basical Constructor
	 */
	public AndroplaneActivity()
	{
	}

	// ~ Methods
	/**
	 * Init the globalmanager, some engines's stuffs and the interstitial ad
	 */
	@Override
	public Engine onLoadEngine()
	{
		// The Manager statics must be set first, because onLoadResources reads Manager.Engine and
		// later loading reads Manager.Scene and Activity. The camera's pan speed is capped at 1000
		// on each axis and its zoom change rate at 0.5.
		Manager.Camera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 1000, 1000, 0.5f);
		Manager.Activity = this;
		Manager.Context = this;

		EngineOptions mEngineOptions = new EngineOptions(
				true,
				EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				Manager.Camera);

		// Touch events arrive on the update thread, so onSceneTouchEvent runs in step with
		// onUpdate and the physics rather than on the UI thread.
		mEngineOptions.getTouchOptions().setRunOnUpdateThread(true);
		mEngineOptions.setNeedsSound(true);
		mEngineOptions.setNeedsMusic(true);

		mEngineOptions.getRenderOptions().setDisableExtensionDrawTexture(true);
		mEngineOptions.getRenderOptions().setDisableExtensionVertexBufferObjects(true);

		// The engine caps updates at FPS, 30 per second.
		Manager.Engine = new LimitedFPSEngine(mEngineOptions, FPS);

		// The first ad request starts here, so an ad can be ready before it is wanted.
		this.createAndLoadInterstitial();
		return Manager.Engine;
	}

	/**
	 * Init Managers and their inner data
	 */
	public void loadResources()
	{
		/* Loading managers */
		menuManager = new MenuManager();
		menuManager.loadRessources();
		menuManager.playMenuMusic();

		saveManager = new SaveManager();
		// levelManager is created only once and reused across activity instances.
		if (levelManager == null)
		{
			levelManager = new LevelManager(this);
		}

		/* Loading internal data */
		levelManager.initsLevels();
		// Levels, weapons and airplanes must exist before loadScene runs. Loading the save writes
		// star counts into levels and looks up the selected airplane and weapons by reference.
		levelManager.loadRessources();

		levelManager.initsWeapons();
		levelManager.initsAirplanes();
	}

	/**
	 * Load the main scene for the game and its content
	 */
	public void loadScene()
	{
		// loadGame runs before createMainMenu, so restored stars and selections are in place when
		// the menu is built.
		Manager.Scene = new Scene();
		saveManager.loadGame();
		menuManager.createMainMenu(false);
	}

	// ~ On GameStart
	/**
	 * Load the picutre for the first Splash screen
	 */
	@Override
	public void onLoadResources()
	{
		// A 2048 by 1024 atlas holds the splash image at its top-left corner. Manager.Engine is
		// already set by onLoadEngine.
		BitmapTextureAtlas mSplashAtlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSplashTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSplashAtlas,
				this, "gfx/GUI/loading_theme.png", 0, 0);
		Manager.Engine.getTextureManager().loadTexture(mSplashAtlas);
	}

	/**
	 * Joins every line of an asset file with nothing between them, so line breaks are dropped. A
	 * read failure returns null, but a failure to open the asset or to close the reader is thrown
	 * to the caller.
	 */
	public String readRawTextFile(String filename) throws IOException
	{

		InputStream inputStream = this.getAssets().open(filename);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();
		try
		{
			while ((line = buffreader.readLine()) != null)
			{
				text.append(line);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			buffreader.close();
		}
		return text.toString();
	}

	// ~ On GameStart
	private TextureRegion mSplashTexture;
	private Scene mSplashScene;

	/**
	 * Display the Splash Screen
	 */
	@Override
	public Scene onLoadScene()
	{
		// Only the splash image is shown, with the background disabled. onLoadComplete replaces
		// this scene with the real one.
		this.mSplashScene = new Scene();
		this.mSplashScene.setBackgroundEnabled(false);

		this.mSplashScene.attachChild(new Sprite(0, 0, this.mSplashTexture));

		return this.mSplashScene;
	}

	/**
	 * Create the second Splash Handler which will call the loading function for all of the game
	 */
	@Override
	public void onLoadComplete()
	{
		// The 0.01 second timer runs the heavy loading on the update thread after the splash scene
		// is set. It unregisters itself first, so the loading runs a single time.
		this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				AndroplaneActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
				AndroplaneActivity.this.loadResources();
				AndroplaneActivity.this.loadScene();
				AndroplaneActivity.this.mEngine.setScene(Manager.Scene);
			}
		}));
	}

	/**
	 * Enable the accelerometer
	 */
	public void enableInputs()
	{
		// Posted to the scene, so the sensors switch on at the next update rather than on the
		// calling thread.
		Manager.Scene.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				AndroplaneActivity.this.enableAccelerometerSensor(Manager.Activity);
				AndroplaneActivity.this.enableVibrator();
			}
		});
	}

	/**
	 * Disable the accelerometer
	 */
	public void disableInputs()
	{
		Manager.Scene.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				AndroplaneActivity.this.disableAccelerometerSensor();
				AndroplaneActivity.this.enableVibrator();
			}
		});
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if (Manager.PhysicsWorld != null && levelManager != null)
		{
			// Only presses pick a target. A move event enters the loop but never matches, because
			// each test also requires isActionDown.
			if (pSceneTouchEvent.isActionMove() || pSceneTouchEvent.isActionDown())
			{
				if (levelManager.getmPlayerAirplane() != null
						&& !levelManager.getmPlayerAirplane().isAutopilot())
				{
					for (final BotAirplane bot: levelManager.getBotAirplanes())
					{
						// A bot matches when its centre lies strictly within 100 units of the
						// touch on both axes. A touch at (500, 300) matches a bot centred at (580,
						// 350) but not one at (600, 350). The first match in list order wins.
						if (pSceneTouchEvent.isActionDown()
								&& bot.getCenterX() < pSceneTouchEvent.getX() + 100
								&& bot.getCenterX() > pSceneTouchEvent.getX() - 100
								&& bot.getCenterY() < pSceneTouchEvent.getY() + 100
								&& bot.getCenterY() > pSceneTouchEvent.getY() - 100)
						{
							if (bot.getLife() > 0)
							{
								Manager.Scene.postRunnable(new Runnable()
								{
									@Override
									public void run()
									{
										levelManager.getmPlayerAirplane().fire(bot);
									}
								});
							}
							// The touch is consumed even when the matched bot has no life left, so
							// a press on a dead bot fires nothing.
							return true;
						}
					}
				}
			}
			else if (pSceneTouchEvent.isActionUp() && levelManager.getmPlayerAirplane() != null
					&& levelManager.getmPlayerAirplane().isButtonGunDown())
			{
				if (!levelManager.getmPlayerAirplane().isAutopilot())
				{
					// Releasing clears the gun button state and resets its tint to white. Under
					// autopilot the state is left alone, but the touch is still consumed.
					levelManager.getmPlayerAirplane().setButtonGunDown(false);

					if (levelManager.getmPlayerAirplane().getGunButton() != null)
					{
						levelManager.getmPlayerAirplane().getGunButton().setColor(1f, 1f, 1f);
					}
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData)
	{
		if (menuManager.getActualmenu() == 2)
		{
			// On menu 2, tilt maps straight onto world gravity, and the pooled vector is returned
			// right after use.
			Vector2 gravity = Vector2Pool.obtain(pAccelerometerData.getX(),
					pAccelerometerData.getY());
			Manager.PhysicsWorld.setGravity(gravity);
			Vector2Pool.recycle(gravity);
		}
		else if (Manager.PhysicsWorld != null
				&& levelManager.getmPlayerAirplane() != null
				&& levelManager.getmPlayerAirplane().getmSprite() != null)
		{
			float angle, thr;

			// Under autopilot tilt is ignored. The ground sprite's Y minus the plane's Y is the
			// gap between them, with Y growing down the screen. A gap above 800 gives fly(0.25);
			// any other gap gives fly(-0.45).
			if (levelManager.getmPlayerAirplane().isAutopilot()
					&& levelManager.getActualLevel() != null
					&& levelManager.getActualLevel().getmGroundSprite() != null)
			{
				// Cabréé
				if (levelManager.getActualLevel().getmGroundSprite().getY()
						- levelManager.getmPlayerAirplane().getmSprite().getY() > 800)
				{
					thr = 0.25f;

					levelManager.getmPlayerAirplane().fly(thr);
				}
				// Sinon, je descend
				else
				{
					thr = -45 / 100f;

					levelManager.getmPlayerAirplane().fly(thr);
				}
			}
			else if (levelManager.getmPlayerAirplane() != null)
			{
				// Dividing both axes by 5 leaves the atan2 angle unchanged. Using |y| keeps the
				// result between -π/2 and π/2: x 5 with y -5 gives π/4, about 0.785, the same as
				// with y 5.
				Vector2 tilt = Vector2Pool.obtain(pAccelerometerData.getX() / 5.0f,
						pAccelerometerData.getY() / 5.0f);
				float x = tilt.x;
				float y = Math.abs(tilt.y);
				angle = (float) Math.atan2(x, y);

				levelManager.getmPlayerAirplane().fly(angle);
				Vector2Pool.recycle(tilt);
			}
		}
	}

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		// Entities update before sprites, then the current level, which must be non-null here.
		levelManager.entitiesUpdater();
		levelManager.spritesUpdater();
		levelManager.getActualLevel().update();

		// The ad is shown once per request. shouldDisplayAd is cleared and a fresh ad is requested
		// on the UI thread for the next time.
		if (shouldDisplayAd && interstitial.isReady())
		{
			interstitial.show();
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					createAndLoadInterstitial();
				}
			});
			shouldDisplayAd = false;
		}
	}

	@Override
	public void reset()
	{
		levelManager.reset();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Each music stop has its own try, so a failure in the first still lets the second run.
		// Errors are ignored.
		try
		{
			levelManager.playStopMusicLevel(false);
		}
		catch (Exception e)
		{
		}
		try
		{
			menuManager.stopMenuMusic();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The interstitial ad.
	 */
	public InterstitialAd interstitial;
	/**
	 * Read and cleared by onUpdate, which shows the ad only while this is true and the ad is
	 * ready.
	 */
	public boolean shouldDisplayAd;

	/*
	 * (non-Javadoc)
	 * @see
	 * com.google.ads.AdListener#onDismissScreen(com.google.ads.Ad)
	 */
	@Override
	public void onDismissScreen(Ad ad)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.google.ads.AdListener#onFailedToReceiveAd(com.google.ads.Ad,
	 * com.google.ads.AdRequest.ErrorCode)
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.google.ads.AdListener#onLeaveApplication(com.google.ads.Ad)
	 */
	@Override
	public void onLeaveApplication(Ad ad)
	{
	}

	private final int SHOW_ADS = 1;

	/**
	 * Built during construction, so it is bound to the looper of the thread that creates the
	 * activity. A SHOW_ADS message shows the ad if it is ready; other codes do nothing.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_ADS:
					if (interstitial.isReady())
					{
						interstitial.show();
					}
					break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * @see
	 * com.google.ads.AdListener#onPresentScreen(com.google.ads.Ad)
	 */
	@Override
	public void onPresentScreen(Ad ad)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.ads.AdListener#onReceiveAd(com.google.ads.Ad)
	 */
	@Override
	public void onReceiveAd(Ad ad)
	{
	}

	/**
	 * Creates the ad and attaches this activity as its listener only on the first call. Each call,
	 * including the one onUpdate makes after showing, sends a new load request.
	 */
	public void createAndLoadInterstitial()
	{

		/*
		 * Create the interstitial.
		 */
		if (interstitial == null)
		{
			interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
			interstitial.setAdListener(this);
		}

		/*
		 * Initiate a generic request.
		 */
		AdRequest adRequest = new AdRequest();
		/*
		 * Load the interstitial with the request.
		 */
		interstitial.loadAd(adRequest);
	}
}
