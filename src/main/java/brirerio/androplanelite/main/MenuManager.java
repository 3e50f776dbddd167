/*
 * Builds the game's menu screens on AndEngine scenes and turns their input into level loading and
 * equipment choice: the main menu with a physics-driven logo, level selection, the garage, and the
 * mission-won and mission-failed panels. loadRessources must run before any menu is built, because
 * it fills the texture regions, sounds, music and font that the builders draw with. Each builder
 * replaces the static MenuScene, hangs it as the child scene of Manager.Scene and sets actualmenu.
 * onSceneTouchEvent reads actualmenu to send drags and taps to the garage or level-selection
 * handler. Button presses reach onMenuItemClicked, which either swaps scenes or has
 * AndroplaneActivity.levelManager build a level. Winning a mission stores stars and the next
 * unlocked level through saveManager.
 */
package brirerio.androplanelite.main;

import static javax.microedition.khronos.opengles.GL10.GL_ONE_MINUS_SRC_ALPHA;
import static javax.microedition.khronos.opengles.GL10.GL_SRC_ALPHA;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.bean.WeaponBean;
import brirerio.androplanelite.model.Level;

/**
 * Serves as the menu item click listener and the scene touch listener for the scenes it builds.
 * The SuppressLint annotation only silences a lint check and has no effect at run time.
 */
@SuppressLint("WrongCall")
public class MenuManager extends Manager implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener {
	/**
	 * Menu item IDs that onMenuItemClicked switches on. Every menu item that is built carries one
	 * of these values.
	 */
	private static final int MENU_PLAY = 0;
	private static final int MENU_QUIT = 1;
	private static final int MENU_GARAGE = 2;

	/**
	 * Touch phase for the drag-or-tap logic: 0 after a down event, 2 after any move, 1 after an up
	 * event.
	 */
	private int lastTouch = 0;
	/**
	 * Number of move events since the last down event. An up event still counts as a tap while
	 * this is below 10.
	 */
	private int nbmove = 0;

	private static final int MENU_TRY_AGAIN = 4;
	private static final int MENU_MAIN_MENU = 5;
	private static final int MENU_NEXT_LEVEL = 6;
	private static final int MENU_SELECT_LEVEL = 7;
	private static final int MENU_MAIN_MENU_NO_DELAY = 8;

	/**
	 * Holds the menu currently on screen and is reassigned by every builder. Because the field has
	 * the same name as the type, MenuScene.xxx in an expression resolves to this field, while new
	 * MenuScene(...) still names the type.
	 */
	public static MenuScene MenuScene;
	private static TextureRegion mMenuPlayTextureRegion;
	private static TextureRegion mMenuQuitTextureRegion;
	private static TextureRegion mMenuGarageTextureRegion;
	private static TextureRegion mMenuTryAgainTextureRegion;
	private static TextureRegion mMenuNewLevelTextureRegion;
	private static TextureRegion mMenuMainMenuTextureRegion;
	private static TextureRegion mButtonTextureRegion;
	private static TextureRegion mButtonNoShadowTextureRegion;
	private static TextureRegion mGunButtonTextureRegion;

	private static TextureRegion mTutorial1;
	private static TextureRegion mTutorial2;

	private static TextureRegion mLogo;
	private static TextureRegion mBackground;
	private static TextureRegion mCadenaTextureRegion;
	private static TextureRegion mStar;
	private static TextureRegion mLoading;

	/**
	 * Overlay created hidden by attachLoadingScreen and shown by displayLoadingScreen. The shower
	 * depends on the creator having run for the current menu.
	 */
	private static SpriteMenuItem mLoadingSprite;

	private Music mMenuMusic;
	private Sound mButton;
	private Sound mError;
	private Sound mWinMission;
	private Sound mFailMission;
	private Sound mUnlockSnd;

	private static BitmapTextureAtlas mMenuTexture;
	/**
	 * Clickable buttons of whichever menu was built last. The garage fills 18 entries: airplanes
	 * 0-7, shells 8-12 and missiles 13-17. Level selection fills NBLEVELS entries, one per level.
	 * Touch handlers index into it, so they rely on actualmenu matching the builder that filled
	 * it.
	 */
	private SpriteMenuItem[] sprtlst;
	/**
	 * Garage labels in build order: 6 per airplane (slots 0-47), 4 per shell (48-67) and 3 per
	 * missile (68-82). manageGarageTouch depends on these exact ranges to shift each row's labels
	 * along with its buttons.
	 */
	private Text[] textlst;
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	private BitmapTextureAtlas mLoadingAtlas;

	/**
	 * Shared by all instances and reallocated with maxtoasts slots by each constructor call.
	 * makeToast cycles the toast index through it.
	 */
	private static Toast[] toasts;
	private static int toast = 0;
	private static int maxtoasts = 40;

	private WeaponBean gunSelected;
	private WeaponBean missileSelected;
	private AirplaneBean airplaneSelected;
	// The first shell and missile buttons, until the garage highlights a stored choice.
	private int lastGunSpriteSelected = 8;
	private int lastMissileSpriteSelected = 13;
	/**
	 * Starts at 0 and is only set when the garage finds the selected airplane among the unlocked
	 * ones. Until then a new selection resets button 0 to white.
	 */
	private int lastAirplaneSpriteSelected;

	/**
	 * Tells onSceneTouchEvent which touch handler applies: 0 garage, 1 level selection, 2 main
	 * menu, -1 none. Before a level starts, every path that leaves a menu sets it back to -1.
	 */
	private int actualmenu = -1;

	MenuManager() {
		toasts = new Toast[maxtoasts];
	}

	public int getActualmenu() {
		return actualmenu;
	}

	public void setActualmenu(int actualmenu) {
		this.actualmenu = actualmenu;
	}

	/**
	 * Lazily falls back to the level manager's default airplane on first use and caches it, so the
	 * result is never null once levelManager is set up. The weapon getters below follow the same
	 * pattern.
	 */
	public AirplaneBean getAirplaneSelected() {
		if (airplaneSelected == null) {
			airplaneSelected = AndroplaneActivity.levelManager.getAirplane(LevelManager.PLAYERAIRPLANE_MIRAGE2000);
		}
		return airplaneSelected;
	}

	public void setAirplaneSelected(AirplaneBean airplaneSelected) {
		this.airplaneSelected = airplaneSelected;
	}

	public WeaponBean getGunSelected() {
		if (gunSelected == null) {
			gunSelected = AndroplaneActivity.levelManager.getWeapon(LevelManager.GUN_GIATDEFA_30MM);
		}
		return gunSelected;
	}

	public void setGunSelected(WeaponBean gunSelected) {
		this.gunSelected = gunSelected;
	}

	public WeaponBean getMissileSelected() {
		if (missileSelected == null) {
			missileSelected = AndroplaneActivity.levelManager.getWeapon(LevelManager.MISSILE_AIM9);
		}
		return missileSelected;
	}

	public void setMissileSelected(WeaponBean missileSelected) {
		this.missileSelected = missileSelected;
	}

	/**
	 * Sums the stars stored on levels 0 to NBLEVELS-1 and skips any index for which getLevel
	 * returns null. With no stars earned it returns 0.
	 */
	public int getTotalStars() {
		int nbcumulstars = 0;

		for (int z = 0; z < LevelManager.NBLEVELS; z++) {
			Level buffer = AndroplaneActivity.levelManager.getLevel(z);
			if (buffer != null) {
				nbcumulstars += buffer.getmStarObtained();
			}
		}

		return nbcumulstars;
	}

	public BitmapTextureAtlas getmMenuTexture() {
		return mMenuTexture;
	}

	public void setmMenuTexture(BitmapTextureAtlas mMenuTexture) {
		MenuManager.mMenuTexture = mMenuTexture;
	}

	public TextureRegion getmMenuQuitTextureRegion() {
		return mMenuQuitTextureRegion;
	}

	public void playButton() {
		playSound(mButton, 0, 0);
	}

	public void playError() {
		playSound(mError, 0, 0);
	}

	/**
	 * Plays the sound at its current volume; x and y do not affect the call.
	 */
	public void playSound(Sound snd, float x, float y) {
		snd.play();
	}

	public static TextureRegion getmTutorial1() {
		return mTutorial1;
	}

	public static void setmTutorial1(TextureRegion mTutorial1) {
		MenuManager.mTutorial1 = mTutorial1;
	}

	public static TextureRegion getmTutorial2() {
		return mTutorial2;
	}

	public static void setmTutorial2(TextureRegion mTutorial2) {
		MenuManager.mTutorial2 = mTutorial2;
	}

	/**
	 * Places the loading image at the top-left corner of the current MenuScene with alpha
	 * blending. It stays invisible until displayLoadingScreen runs, so it has to be called after
	 * MenuScene is replaced, as createLevelSelectionMenu does.
	 */
	public void attachLoadingScreen() {
		mLoadingSprite = new SpriteMenuItem(0, this.getmLoading());
		mLoadingSprite.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);
		mLoadingSprite.setPosition(0, 0);
		mLoadingSprite.setUserData("loading");
		mLoadingSprite.setVisible(false);
		MenuScene.attachChild(mLoadingSprite);
	}

	/**
	 * Needs attachLoadingScreen to have run first, otherwise mLoadingSprite is unset.
	 */
	public void displayLoadingScreen() {
		mLoadingSprite.setVisible(true);
	}

	public static TextureRegion getmGunButtonTextureRegion() {
		return mGunButtonTextureRegion;
	}

	public static void setmGunButtonTextureRegion(
			TextureRegion mGunButtonTextureRegion) {
		MenuManager.mGunButtonTextureRegion = mGunButtonTextureRegion;
	}

	/**
	 * The volume is set again before each play, so whatever another caller set on this Sound does
	 * not carry over.
	 */
	public void playWinMission() {
		mWinMission.setVolume(2);
		mWinMission.play();
	}

	public void playFailMission() {
		mFailMission.setVolume(2);
		mFailMission.play();
	}

	public void playUnlockSound() {
		mUnlockSnd.play();
	}

	/**
	 * Loads every menu asset into texture atlases, then loads the sounds and looping menu music,
	 * then the font. Each atlas is handed to the texture manager after its regions are created, so
	 * the regions are usable once the atlas is loaded.
	 */
	public void loadRessources() {

		// The loading-screen image gets its own atlas, loaded before anything else, so it is ready
		// even while the larger atlases are still queued.
		mLoadingAtlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.setmLoading(BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mLoadingAtlas, Context, "gfx/GUI/loading_theme.png", 0, 0));
		Engine.getTextureManager().loadTexture(mLoadingAtlas);

		BitmapTextureAtlas mLogoAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLogo = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mLogoAtlas, Context, "gfx/GUI/pro_logo.png", 0, 0);

		BitmapTextureAtlas mTuto1Atlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		setmTutorial1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mTuto1Atlas, Context, "gfx/GUI/tutorial1.png", 0, 0));

		BitmapTextureAtlas mTuto2Atlas = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		setmTutorial2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mTuto2Atlas, Context, "gfx/GUI/tutorial2.png", 0, 0));

		BitmapTextureAtlas mGunGUIAtlas = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mGunButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mGunGUIAtlas, Context, "gfx/GUI/gunGUI.png",
						0, 0);

		Engine.getTextureManager().loadTextures(mLogoAtlas, mTuto1Atlas,
				mTuto2Atlas, mGunGUIAtlas);

		// An IOException from any asset stops the rest of this block. It is logged, and the sound
		// or music fields not yet assigned remain null. playMenuMusic and stopMenuMusic check for
		// that null.
		try {
			mButton = SoundFactory.createSoundFromAsset(
					Manager.Engine.getSoundManager(), Manager.Context,
					"sfx/GUI/button-11.mp3");

			mWinMission = SoundFactory.createSoundFromAsset(
					Manager.Engine.getSoundManager(), Manager.Context,
					"sfx/GUI/win_jobro.mp3");

			mFailMission = SoundFactory.createSoundFromAsset(
					Manager.Engine.getSoundManager(), Manager.Context,
					"sfx/GUI/fail_benboncan.mp3");

			mError = SoundFactory.createSoundFromAsset(
					Manager.Engine.getSoundManager(), Manager.Context,
					"sfx/GUI/button-error.mp3");

			mUnlockSnd = SoundFactory.createSoundFromAsset(
					Manager.Engine.getSoundManager(), Manager.Context,
					"sfx/GUI/unlock_grunz.mp3");

			mMenuMusic = MusicFactory.createMusicFromAsset(
					Manager.Engine.getMusicManager(), Manager.Context,
					"sfx/musics/menu_theme.mp3");
			mMenuMusic.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}

		// One shared 2048x1024 atlas for the buttons, lock, star and background. Each region is
		// placed at its own x,y offset inside it, so a new image needs its own free area in the
		// atlas.
		mMenuTexture = new BitmapTextureAtlas(2048, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_play_blue.png", 0, 0);

		mMenuQuitTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_quit_blue.png", 0, 150);
		mMenuGarageTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_garage_blue.png", 0, 450);

		mMenuTryAgainTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_tryagain_blue.png", 0, 600);

		mMenuNewLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_newlevel_blue.png", 1200, 0);
		mMenuMainMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_main_menu.png", 0, 750);

		mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/button-basic.png", 800, 0);

		mButtonNoShadowTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/button-basic-noshadow.png", 1850, 50);

		mCadenaTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/cadena.png", 600, 0);

		mStar = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mMenuTexture, Context, "gfx/GUI/star_bronze.png", 600, 300);

		mBackground = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMenuTexture, Context,
						"gfx/GUI/menu_theme.png", 748, 243);

		Engine.getTextureManager().loadTexture(mMenuTexture);

		// Bold default typeface at size 32, antialiased and black, used for the level-selection
		// and garage labels.
		mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.BOLD), 32, true, Color.BLACK);

		Engine.getTextureManager().loadTexture(mFontTexture);
		Engine.getFontManager().loadFont(mFont);
	}

	/**
	 * Lays the level buttons out on a grid, marks locked levels with a lock and shows the stars
	 * earned on each unlocked one. It then installs the menu as child scene and sets actualmenu to
	 * 1, so drags and taps go to manageLevelSelectionTouch.
	 */
	public void createLevelSelectionMenu() {
		sprtlst = new SpriteMenuItem[LevelManager.NBLEVELS];

		int nbcumulstars = getTotalStars();

		MenuScene = new MenuScene(Manager.Camera);

		Text text = new Text(70, 40, mFont, "Choose level");
		// Shows the current star total in the top-right corner, with a star sprite attached as its
		// child.
		Text text2 = new Text(1020, 40, mFont, " " + nbcumulstars + "/" + 87);
		// Placed at x -32 relative to the text, so the star sits just left of the number.
		Sprite cumulstar = new Sprite(-32, 0, mStar);
		cumulstar.setScale(1.5f);
		text2.attachChild(cumulstar);

		int id = 0;

		// Row-major grid with a 200-pixel step: x takes 50, 250, ..., 1050 (6 columns) and y takes
		// 130, 330, ..., 1130 (6 rows). Only the first NBLEVELS cells get a button. For example,
		// id 7 lands at x=250, y=330. Rows below the screen are reached by dragging vertically.
		for (int y = 130; y < 1250; y += 200) {
			for (int x = 50; x < 1250; x += 200) {
				if (id < LevelManager.NBLEVELS) {
					sprtlst[id] = new SpriteMenuItem(MENU_SELECT_LEVEL,
							mButtonTextureRegion);
					sprtlst[id].setBlendFunction(GL_SRC_ALPHA,
							GL_ONE_MINUS_SRC_ALPHA);
					sprtlst[id].setPosition(x, y);

					Text textsprt = new Text(22, 25, mFont, "Level " + id);

					MenuScene.attachChild(sprtlst[id]);
					sprtlst[id].attachChild(textsprt);

					// Every level above the last unlocked one gets a lock and the marker "cant" as
					// user data. Unlocked levels store their Integer index instead, which the
					// level-selection tap handler later casts back.
					if (id > AndroplaneActivity.saveManager.getLastLevelUnlocked()) {
						Sprite cadena = new SpriteMenuItem(MENU_SELECT_LEVEL,
								mCadenaTextureRegion);
						cadena.setPosition(50, 15);
						sprtlst[id].attachChild(cadena);
						sprtlst[id].setUserData("cant");
					} else {
						sprtlst[id].setUserData(id);

						// STARS MANAGING
						int x1 = 0;
						Level buffer = AndroplaneActivity.levelManager.getLevel(id);
						if (buffer != null) {
							// Three stars per level at local x 25, 61 and 97. Those beyond the
							// stored count are darkened: with 2 stars obtained, i=2 is greater
							// than 1, so the third star turns dark.
							for (int i = 0; i < 3; i++) {
								Sprite sprite = new Sprite(x1 + 25, 68,
										mStar);
								sprite.setScale(1.5f);

								if (i > buffer.getmStarObtained() - 1) {
									sprite.setColor(0, 0, 0, 0.8f);
								}
								sprtlst[id].attachChild(sprite);
								x1 += 36;
							}
						}
					}
					id++;
				}
			}
		}

		// BACK BUTTON
		SpriteMenuItem lvlbtn = new SpriteMenuItem(MENU_MAIN_MENU_NO_DELAY,
				mMenuMainMenuTextureRegion);
		lvlbtn.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		// Placed by hand, because this menu never calls buildAnimations to lay out its items.
		lvlbtn.setPosition(320, 680);
		MenuScene.addMenuItem(lvlbtn);

		MenuScene.attachChild(text);
		MenuScene.attachChild(text2);

		// The loading overlay is attached after the buttons, so it draws above them once it is
		// made visible.
		this.attachLoadingScreen();

		final Sprite sprt = new Sprite(0, 0, mBackground);
		// Custom background that draws the menu image and then the MenuScene children. The draw
		// uses the static MenuScene at draw time, not a captured reference. The remaining
		// IBackground methods do nothing, so this background ignores modifiers and colours.
		IBackground pbg = new IBackground() {
			@Override
			public void onDraw(GL10 pGL, Camera pCamera) {
				sprt.onDraw(pGL, pCamera);
				// Draws the scene's attached children as part of the background pass, so the grid,
				// texts and loading overlay appear over the background image.
				MenuScene.onManagedDrawChildren(pGL, pCamera);
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
			}

			@Override
			public void reset() {
			}

			@Override
			public void addBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
			}

			@Override
			public boolean removeBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
				return false;
			}

			@Override
			public void clearBackgroundModifiers() {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue) {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue,
					float pAlpha) {
			}
		};

		MenuScene.setBackground(pbg);

		// Needs both listeners: scene touches drive dragging and level taps, and the menu-item
		// listener handles the back button.
		MenuScene.setOnSceneTouchListener(this);
		MenuScene.setOnMenuItemClickListener(this);
		Manager.Scene.setChildScene(MenuScene);
		MenuScene.setVisible(true);
		actualmenu = 1;
	}

	/**
	 * Rates the finished run against the level's reference score using integer division. For
	 * scoreref 1000: 1000 or more gives 3, 500-999 gives 2, 200-499 gives 1, and below 200 gives
	 * 0. For scoreref 7 the bounds become 7, 3 and 1.
	 */
	public int numberOfStarWon() {
		int nbstars = 0;
		int scoreplayer = AndroplaneActivity.levelManager.getmPlayerAirplane()
				.getScore();
		int scoreref = AndroplaneActivity.levelManager.getActualLevel().getmScoreRef();

		if (scoreplayer >= scoreref) {
			nbstars = 3;
		} else if (scoreref / 2 <= scoreplayer && scoreplayer < scoreref) {
			nbstars = 2;
		} else if (scoreref / 5 <= scoreplayer && scoreplayer < scoreref / 2) {
			nbstars = 1;
		} else if (scoreplayer < scoreref / 5) {
			nbstars = 0;
		}

		return nbstars;
	}

	/**
	 * Asks the level manager for airplanes and weapons unlocked between the current star total and
	 * the total with this level's stored stars replaced by the stars won now. For example, a total
	 * of 20, 1 stored and 3 won gives 20 and 22. It has to run before createWinMenu writes the new
	 * count, or both totals would match.
	 */
	public boolean hasUnlockedSmth() {
		ArrayList<AirplaneBean> newairplanes = AndroplaneActivity.levelManager
				.getUnlockedAirplanes(
						getTotalStars(),
						getTotalStars()
								- AndroplaneActivity.levelManager.getActualLevel()
										.getmStarObtained() + numberOfStarWon());
		ArrayList<WeaponBean> newweapons = AndroplaneActivity.levelManager
				.getUnlockedWeapons(
						getTotalStars(),
						getTotalStars()
								- AndroplaneActivity.levelManager.getActualLevel()
										.getmStarObtained() + numberOfStarWon());

		return newairplanes.size() > 0 || newweapons.size() > 0;
	}

	/**
	 * Drops a dynamic box 3900 pixels ahead of the player's airplane at y 1200 and moves the
	 * camera 4400 pixels ahead, just above the ground sprite.
	 */
	public void createBox() {
		// create the new box
		final Sprite sprt = new Sprite(AndroplaneActivity.levelManager
				.getmPlayerAirplane().getCenterX() + 3900,
				1200, AndroplaneActivity.levelManager.getmPackageTexture());

		// Fixed rotation keeps the box upright, and linear damping 0.9 slows its motion. The
		// PhysicsConnector then copies the body's position onto the sprite on each physics step.
		final Body body = PhysicsFactory.createBoxBody(Manager.PhysicsWorld,
				sprt, BodyType.DynamicBody, LevelManager.BOX_FIXTURE_DEF);

		body.setFixedRotation(true);
		body.setLinearDamping(0.9f);

		final PhysicsConnector pc = new PhysicsConnector(sprt, body);

		Manager.PhysicsWorld.registerPhysicsConnector(pc);

		MenuScene.attachChild(sprt);

		// Stops the chase first, otherwise the camera would keep following the airplane and
		// override setCenter.
		Manager.Camera.setChaseEntity(null);
		Manager.Camera.setCenter(AndroplaneActivity.levelManager
				.getmPlayerAirplane().getCenterX() + 4400,
				AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite()
						.getY() - 100);
	}

	/**
	 * Builds a panel listing newly unlocked airplanes and weapons, worked out the same way as
	 * hasUnlockedSmth, and attaches it to the current MenuScene. Returns true only when at least
	 * one item was unlocked.
	 */
	public boolean createWinList() {
		ArrayList<AirplaneBean> newairplanes = AndroplaneActivity.levelManager
				.getUnlockedAirplanes(
						getTotalStars(),
						getTotalStars()
								- AndroplaneActivity.levelManager.getActualLevel()
										.getmStarObtained() + numberOfStarWon());
		ArrayList<WeaponBean> newweapons = AndroplaneActivity.levelManager
				.getUnlockedWeapons(
						getTotalStars(),
						getTotalStars()
								- AndroplaneActivity.levelManager.getActualLevel()
										.getmStarObtained() + numberOfStarWon());

		boolean ret = false;

		if (newairplanes.size() > 0 || newweapons.size() > 0) {
			StringBuilder text = new StringBuilder();

			if (newairplanes.size() > 0) {
				text.append("Airplane :\n");
				for (AirplaneBean a : newairplanes) {
					text.append(a.getmName() + "\n");
				}
			}
			if (newweapons.size() > 0) {
				text.append("Armament :\n");
				for (WeaponBean w : newweapons) {
					text.append(w.getmName() + "\n");
				}
			}

			Text txt = new Text(130, 55,
					AndroplaneActivity.levelManager.getmHUDFontWhite(),
					text.toString());

			Sprite sprt2 = new Sprite(370, 450,
					AndroplaneActivity.levelManager.getmWinListTexture());

			// Starts invisible at scale 0. After 5 s it grows over 0.5 s, stays up for 5 s, then
			// shrinks over 0.5 s.
			sprt2.setScale(0);
			sprt2.attachChild(txt);
			sprt2.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(5.0f), new ScaleModifier(0.5f, 0.0f, 1),
					new DelayModifier(5.0f), new ScaleModifier(0.5f, 1, 0.0f)));

			// The unlock sound plays 6000 ms later, on the Timer's own thread, just after the
			// panel finishes growing at 5.5 s. Cancelling inside the task ends that Timer thread
			// after its single run.
			final Timer timer = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					playUnlockSound();
					timer.cancel();
				}
			};

			timer.schedule(tt, 6000);

			MenuScene.attachChild(sprt2);
			ret = true;
		}

		return ret;
	}

	/**
	 * Shows the mission-won screen, or the ending screen for level 28 and above. It then records
	 * the best star count, raises the last unlocked level and saves. Returns whether something was
	 * unlocked.
	 */
	public boolean createWinMenu() {
		boolean hasUnlocked = false;
		final int nbstars = numberOfStarWon();
		Rectangle background;

		// Levels below 28 get the regular win menu; all others take the ending branch.
		if (AndroplaneActivity.levelManager.getActualLevelInt() < 28) {
			// When items were unlocked, a full-screen dark layer fades from 0 to 0.6 alpha over 1
			// s to set off the unlock panel. Otherwise only a central strip 700 wide, starting at
			// x 300, is darkened.
			if (hasUnlockedSmth()) {
				background = AndroplaneActivity.levelManager.makeColoredRectangle(0,
						0, 1300, 780, 0, 0, 0, 0.6f);
				background.registerEntityModifier(new AlphaModifier(1.0f, 0,
						0.6f));
				hasUnlocked = true;
			} else {
				background = AndroplaneActivity.levelManager.makeColoredRectangle(
						300, 0, 700, 780, 0, 0, 0, 0.3f);
			}

			Text text = new Text(Manager.Camera.getWidth() / 2 - 120, 5,
					AndroplaneActivity.levelManager.getmHUDFontWhite(),
					"Mission completed!");
			Text text2 = new Text(Manager.Camera.getWidth() / 2 - 100,
					725,
					AndroplaneActivity.levelManager.getmHUDFontWhite(), "Score : "
							+ AndroplaneActivity.levelManager.getmPlayerAirplane()
									.getScore());

			// Hides the in-game HUD so it does not draw over the menu.
			Manager.Camera.getHUD().setVisible(false);

			MenuScene = new MenuScene(Manager.Camera);
			MenuScene.attachChild(background);

			SpriteMenuItem newlevelmenuItem = new SpriteMenuItem(
					MENU_NEXT_LEVEL, mMenuNewLevelTextureRegion);
			newlevelmenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			MenuScene.addMenuItem(newlevelmenuItem);

			SpriteMenuItem playmenuItem = new SpriteMenuItem(MENU_TRY_AGAIN,
					mMenuTryAgainTextureRegion);
			playmenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			MenuScene.addMenuItem(playmenuItem);

			SpriteMenuItem mainmenuItem = new SpriteMenuItem(MENU_MAIN_MENU,
					mMenuMainMenuTextureRegion);
			mainmenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			MenuScene.addMenuItem(mainmenuItem);

			SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT,
					mMenuQuitTextureRegion);
			quitMenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			MenuScene.addMenuItem(quitMenuItem);

			MenuScene.attachChild(text);
			MenuScene.attachChild(text2);

			int x = 0;

			// Each star slides from x -50 to 560, 652 and 744 with a bounce over 2 s. Stars beyond
			// the count just won are darkened.
			for (int i = 0; i < 3; i++) {
				Sprite sprite = new Sprite(-50, 68, mStar);
				sprite.setScale(2.5f);

				sprite.registerEntityModifier(new MoveModifier(2.0f, -50,
						x + 560, 68, 68, EaseBounceOut.getInstance()));

				if (i > nbstars - 1) {
					sprite.setColor(0, 0, 0, 0.8f);
				}
				MenuScene.attachChild(sprite);
				x += 92;
			}

			// Lays out the four menu items added above. The texts and stars are plain children and
			// keep their own positions.
			MenuScene.buildAnimations();

			// A fully transparent rectangle is drawn as the background, so the finished level
			// stays visible behind the menu.
			final Rectangle rec = new Rectangle(0, 0,
					Manager.Camera.getWidth(), Manager.Camera.getHeight());
			rec.setAlpha(0);
			IBackground pbg = new IBackground() {
				@Override
				public void onDraw(GL10 pGL, Camera pCamera) {
					rec.onDraw(pGL, pCamera);
					MenuScene.onManagedDrawChildren(pGL, pCamera);
				}

				@Override
				public void onUpdate(float pSecondsElapsed) {
				}

				@Override
				public void reset() {
				}

				@Override
				public void addBackgroundModifier(
						IModifier<IBackground> pBackgroundModifier) {
				}

				@Override
				public boolean removeBackgroundModifier(
						IModifier<IBackground> pBackgroundModifier) {
					return false;
				}

				@Override
				public void clearBackgroundModifiers() {
				}

				@Override
				public void setColor(float pRed, float pGreen, float pBlue) {
				}

				@Override
				public void setColor(float pRed, float pGreen, float pBlue,
						float pAlpha) {
				}
			};

			MenuScene.setBackground(pbg);

			MenuScene.setOnMenuItemClickListener(this);
			Manager.Scene.setChildScene(MenuScene);
			MenuScene.setVisible(true);

			// Attaches the unlock panel to the MenuScene created just above, so it has to come
			// after the reassignment.
			if (hasUnlocked) {
				createWinList();
			}
		} else {
			// Ending screen: closing text plus main-menu and quit buttons, without stars or score.
			Manager.Camera.getHUD().setVisible(false);

			MenuScene = new MenuScene(Manager.Camera);

			Text endtxt = new Text(
					250,
					200,
					AndroplaneActivity.levelManager.getmHUDFontWhite(),
					"GOOD JOB!\n You saved humanity but this is not the end.\nAliens will return!\n\nThis is my first game I've made on the Android platform.\nI hope you liKe it!\nPlease rate and comment Androplane on Google Play.\nThanKs for playing :)!\nAlex .R",
					HorizontalAlign.CENTER);

			MenuScene.attachChild(endtxt);

			endtxt.setScale(0);
			// The text pops in after 2 s over 3 s, stays 12 s, then shrinks away over 8 s.
			endtxt.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(2.0f), new ScaleModifier(3.0f, 0.0f, 1),
					new DelayModifier(12.0f), new ScaleModifier(8.0f, 1, 0.0f)));

			SpriteMenuItem mainmenuItem = new SpriteMenuItem(MENU_MAIN_MENU,
					mMenuMainMenuTextureRegion);
			mainmenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);

			MenuScene.addMenuItem(mainmenuItem);

			// Each button slides from x -500 to 700 over 25 s, at y 50 and 650 respectively.
			mainmenuItem.registerEntityModifier(new SequenceEntityModifier(
					new MoveModifier(25.0f, -500, 700, 50, 50)));

			SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT,
					mMenuQuitTextureRegion);
			quitMenuItem.setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);

			MenuScene.addMenuItem(quitMenuItem);

			quitMenuItem.registerEntityModifier(new SequenceEntityModifier(
					new MoveModifier(25.0f, -500, 700, 650, 650)));

			MenuScene.buildAnimations();

			final Rectangle rec = new Rectangle(0, 0,
					Manager.Camera.getWidth(), Manager.Camera.getHeight());
			rec.setAlpha(0);
			IBackground pbg = new IBackground() {
				@Override
				public void onDraw(GL10 pGL, Camera pCamera) {
					rec.onDraw(pGL, pCamera);
					MenuScene.onManagedDrawChildren(pGL, pCamera);
				}

				@Override
				public void onUpdate(float pSecondsElapsed) {
				}

				@Override
				public void reset() {
				}

				@Override
				public void addBackgroundModifier(
						IModifier<IBackground> pBackgroundModifier) {
				}

				@Override
				public boolean removeBackgroundModifier(
						IModifier<IBackground> pBackgroundModifier) {
					return false;
				}

				@Override
				public void clearBackgroundModifiers() {
				}

				@Override
				public void setColor(float pRed, float pGreen, float pBlue) {
				}

				@Override
				public void setColor(float pRed, float pGreen, float pBlue,
						float pAlpha) {
				}
			};

			MenuScene.setBackground(pbg);
			MenuScene.setOnMenuItemClickListener(this);
			Manager.Scene.setChildScene(MenuScene);
			MenuScene.setVisible(true);

		}

		// Keeps the best result only, so a weaker replay never lowers the stored stars.
		if (nbstars > AndroplaneActivity.levelManager.getActualLevel().getmStarObtained()) {
			AndroplaneActivity.levelManager.getActualLevel().setmStarObtained(nbstars);
		}

		// Unlocks the next level index if it is higher than the saved one. Replaying an older
		// level leaves the saved value alone.
		if (AndroplaneActivity.levelManager.getActualLevelInt() + 1 > AndroplaneActivity.saveManager
				.getLastLevelUnlocked()) {
			AndroplaneActivity.saveManager.setLastLevelUnlocked(AndroplaneActivity.levelManager
					.getActualLevelInt() + 1);
		}

		// Saves the stars and unlock progress on both branches, before returning.
		AndroplaneActivity.saveManager.saveGame();

		return hasUnlocked;
	}

	/**
	 * Shows the mission-failed screen with the score and try-again, main-menu and quit buttons. It
	 * sets no touch listener, so only menu items respond.
	 */
	public void createTryAgainMenu() {
		Rectangle background = AndroplaneActivity.levelManager.makeColoredRectangle(300,
				0, 700, 780, 0, 0, 0, 0.3f);

		Text text = new Text(Manager.Camera.getWidth() / 2 - 100,
				100,
				AndroplaneActivity.levelManager.getmHUDFontWhite(), "Mission failed... \nScore : "
						+ AndroplaneActivity.levelManager.getmPlayerAirplane()
								.getScore());

		Manager.Camera.getHUD().setVisible(false);

		MenuScene = new MenuScene(Manager.Camera);
		MenuScene.attachChild(background);

		SpriteMenuItem playmenuItem = new SpriteMenuItem(MENU_TRY_AGAIN,
				mMenuTryAgainTextureRegion);
		playmenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(playmenuItem);

		SpriteMenuItem mainmenuItem = new SpriteMenuItem(MENU_MAIN_MENU,
				mMenuMainMenuTextureRegion);
		mainmenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(mainmenuItem);

		SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT,
				mMenuQuitTextureRegion);
		quitMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(quitMenuItem);

		MenuScene.attachChild(text);
		MenuScene.buildAnimations();

		final Rectangle rec = new Rectangle(0, 0, Manager.Camera.getWidth(),
				Manager.Camera.getHeight());
		rec.setAlpha(0);
		IBackground pbg = new IBackground() {
			@Override
			public void onDraw(GL10 pGL, Camera pCamera) {
				rec.onDraw(pGL, pCamera);
				MenuScene.onManagedDrawChildren(pGL, pCamera);
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
			}

			@Override
			public void reset() {
			}

			@Override
			public void addBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
			}

			@Override
			public boolean removeBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
				return false;
			}

			@Override
			public void clearBackgroundModifiers() {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue) {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue,
					float pAlpha) {
			}
		};

		MenuScene.setBackground(pbg);

		MenuScene.setOnMenuItemClickListener(this);
		Manager.Scene.setChildScene(MenuScene);
		MenuScene.setVisible(true);
	}

	/**
	 * Builds the garage: one row of 8 airplanes and rows of 5 shells and 5 missiles. Each row can
	 * be dragged sideways through manageGarageTouch. Unlocked entries get a star and locked ones a
	 * lock and the star cost. The current choices are highlighted green, and actualmenu is set to
	 * 0.
	 */
	public void createGarageMenu() {
		// 18 buttons are filled: 8 airplanes, 5 shells and 5 missiles. textlst uses 83 of its 108
		// slots.
		sprtlst = new SpriteMenuItem[18];
		textlst = new Text[108];

		int nbcumulstars = getTotalStars();

		MenuScene = new MenuScene(Manager.Camera);

		Text text = new Text(70, 40, mFont, "Garage");
		Text text2 = new Text(1020, 40, mFont, "x " + nbcumulstars);
		Sprite cumulstar = new Sprite(-32, 0, mStar);
		cumulstar.setScale(1.5f);
		text2.attachChild(cumulstar);

		int sprtnum = 0;
		int txtnum = 0;

		// AIRPLANES
		for (int x = 200, y = 160, i = 0; i < 8; x += 440, i++, sprtnum++) {
			// Airplanes sit 440 pixels apart starting at x 200, so most of the row lies off screen
			// until dragged.
			sprtlst[sprtnum] = new SpriteMenuItem(MENU_GARAGE,
					mButtonNoShadowTextureRegion);
			sprtlst[sprtnum].setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			sprtlst[sprtnum].setPosition(x, y);
			sprtlst[sprtnum].setScale(2.8f, 2.f);
			MenuScene.attachChild(sprtlst[sprtnum]);

			y -= 60;

			// Airplane indices 0-7 come from the level manager. The button keeps the bean as user
			// data, which the tap handler reads back.
			AirplaneBean airplane = AndroplaneActivity.levelManager.getAirplane(i);
			sprtlst[sprtnum].setUserData(airplane);

			Sprite airplanesprt = new Sprite(100, 100, airplane.getmTextureRegion());
			airplanesprt.setScaleCenter(airplanesprt.getWidth() / 2,
					airplanesprt.getHeight() / 2);
			airplanesprt.setRotationCenter(airplanesprt.getWidth() / 2,
					airplanesprt.getHeight() / 2);
			airplanesprt.setScale(1.5f);
			// Spins the preview forever, one turn per 5 s, around the sprite's centre.
			airplanesprt.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(5.0f, 0, 360)));

			if (nbcumulstars < airplane.getmStarsNeeded()) {
				airplanesprt.setColor(0.1f, 0.1f, 0.1f, 1);
			}

			textlst[txtnum] = new Text(x - 80, 100, mFont,
					airplane.getmName());
			textlst[txtnum].attachChild(airplanesprt);
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			textlst[txtnum] = new Text(x - 80, 130, mFont, "Life : "
					+ airplane.getmLife());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			textlst[txtnum] = new Text(x - 80, 160, mFont,
					"Engine power : " + airplane.getmEnginePower());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			// Shown as the inverse of the damping times 100, truncated. A damping of 0.5 shows 200
			// and 0.25 shows 400.
			textlst[txtnum] = new Text(x - 80, 190, mFont, "Speed : "
					+ (int) ((1f / airplane.getmDamping()) * 100));
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			textlst[txtnum] = new Text(x - 80, 220, mFont,
					"Number of missiles : " + airplane.getmMissileLoad());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			textlst[txtnum] = new Text(x - 80, 250, mFont, "Number of shells : "
					+ airplane.getmGunLoad());
			MenuScene.attachChild(textlst[txtnum]);

			// The star or lock sprite is attached to the last text line of the entry, so it moves
			// with that line when the row is dragged.
			if (nbcumulstars >= airplane.getmStarsNeeded()) {
				Sprite sprtstar = new Sprite(
						sprtlst[sprtnum].getWidth() * 2.f + 30, -150,
						mStar);
				sprtstar.setScale(2.4f);
				textlst[txtnum].attachChild(sprtstar);
				// Compares with the field by reference, not through getAirplaneSelected, so no
				// default is fetched here. If nothing was chosen yet, no airplane is highlighted.
				if (airplane == airplaneSelected) {
					sprtlst[sprtnum].setColor(0.2f, 1.f, 0.2f);
					lastAirplaneSpriteSelected = sprtnum;
				}
			} else {
				sprtlst[sprtnum].setColor(0, 0, 0, 0.75f);
				Sprite cadena = new Sprite(135, -100,
						mCadenaTextureRegion);
				cadena.setScale(1.6f);
				textlst[txtnum].attachChild(cadena);

				Text text1 = new Text(25, 28,
						AndroplaneActivity.levelManager.getmHUDFontWhite(),
						"x " + airplane.getmStarsNeeded() + " needed to unlock.");

				Sprite sprtstar = new Sprite(-5, 28, mStar);

				textlst[txtnum].attachChild(text1);
				textlst[txtnum].attachChild(sprtstar);
			}
			txtnum++;
			y += 60;
		}

		// SHELLS
		for (int x = 200, y = 360, i = 0; i < 5; x += 440, i++, sprtnum++) {
			// Shells use weapon indices 0-4 and button slots 8-12.
			sprtlst[sprtnum] = new SpriteMenuItem(MENU_GARAGE,
					mButtonNoShadowTextureRegion);
			sprtlst[sprtnum].setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			sprtlst[sprtnum].setPosition(x, y);
			sprtlst[sprtnum].setScale(2.8f, 1.4f);
			MenuScene.attachChild(sprtlst[sprtnum]);

			y -= 20;

			WeaponBean weapon = AndroplaneActivity.levelManager.getWeapon(i);
			sprtlst[sprtnum].setUserData(weapon);

			textlst[txtnum] = new Text(x - 80, 340, mFont,
					weapon.getmName());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			textlst[txtnum] = new Text(x - 80, 370, mFont, "Damages : "
					+ weapon.getmDamages());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;
			// Shots per second, computed as FPS divided by (firing period + 1) and truncated. With
			// FPS 60 and period 5 this gives 10 r/s.
			textlst[txtnum] = new Text(x - 80, 400, mFont, "Rate of fire : "
					+ (int) (AndroplaneActivity.FPS / (weapon.getmPeriodeOfFire() + 1.0f)) + "r/s");
			MenuScene.attachChild(textlst[txtnum]);

			txtnum++;
			textlst[txtnum] = new Text(x - 80, 430, mFont, "Overheating factor : "
					+ weapon.getmWarmInc());
			MenuScene.attachChild(textlst[txtnum]);

			if (nbcumulstars >= weapon.getmStarsNeeded()) {
				Sprite sprtstar = new Sprite(
						sprtlst[sprtnum].getWidth() * 2.0f + 30, -80,
						mStar);
				sprtstar.setScale(2.4f);
				textlst[txtnum].attachChild(sprtstar);
				if (weapon == gunSelected) {
					sprtlst[sprtnum].setColor(0.2f, 1.f, 0.2f);
					lastGunSpriteSelected = sprtnum;
				}
			} else {
				sprtlst[sprtnum].setColor(0, 0, 0, 0.75f);
				Sprite cadena = new Sprite(135, -70,
						mCadenaTextureRegion);
				cadena.setScale(1.4f);
				textlst[txtnum].attachChild(cadena);

				Text text1 = new Text(25, 28,
						AndroplaneActivity.levelManager.getmHUDFontWhite(),
						"x " + weapon.getmStarsNeeded() + " needed to unlock.");

				Sprite sprtstar = new Sprite(-5, 28, mStar);

				textlst[txtnum].attachChild(text1);
				textlst[txtnum].attachChild(sprtstar);
			}
			txtnum++;
			y += 20;
		}

		// MISSILES
		for (int x = 200, y = 530, i = 5; i < 10; x += 440, i++, sprtnum++) {
			// Missiles use weapon indices 5-9 and button slots 13-17, with three text lines each.
			sprtlst[sprtnum] = new SpriteMenuItem(MENU_GARAGE,
					mButtonNoShadowTextureRegion);
			sprtlst[sprtnum].setBlendFunction(GL_SRC_ALPHA,
					GL_ONE_MINUS_SRC_ALPHA);
			sprtlst[sprtnum].setPosition(x, y);
			sprtlst[sprtnum].setScale(2.8f, 1.4f);
			MenuScene.attachChild(sprtlst[sprtnum]);

			WeaponBean weapon = AndroplaneActivity.levelManager.getWeapon(i);
			sprtlst[sprtnum].setUserData(weapon);

			Sprite missilesprt = new Sprite(220, 20, weapon.getmTextureRegion());
			missilesprt.registerEntityModifier(new LoopEntityModifier(
					new RotationModifier(5.0f, 0, 360)));
			missilesprt.setScale(2.0f);

			if (nbcumulstars < weapon.getmStarsNeeded()) {
				missilesprt.setColor(0.1f, 0.1f, 0.1f, 1);
			}

			textlst[txtnum] = new Text(x - 80, 530, mFont,
					weapon.getmName());
			textlst[txtnum].attachChild(missilesprt);
			MenuScene.attachChild(textlst[txtnum]);

			txtnum++;

			textlst[txtnum] = new Text(x - 80, 560, mFont, "Damages : "
					+ weapon.getmDamages());
			MenuScene.attachChild(textlst[txtnum]);
			txtnum++;

			// The same rate as the shells, multiplied by 60 to show shots per minute. With FPS 60
			// and period 59 this gives 60 r/m.
			textlst[txtnum] = new Text(x - 80, 590, mFont, "Rate of fire : "
					+ (int) (AndroplaneActivity.FPS / (weapon.getmPeriodeOfFire() + 1.0f) * 60f) + "r/m");
			MenuScene.attachChild(textlst[txtnum]);

			if (nbcumulstars >= weapon.getmStarsNeeded()) {
				Sprite sprtstar = new Sprite(
						sprtlst[sprtnum].getWidth() * 2.f + 30, -72,
						mStar);
				sprtstar.setScale(2.4f);
				textlst[txtnum].attachChild(sprtstar);
				// A match records this button slot, so the next missile tap un-highlights the
				// right one.
				if (weapon == missileSelected) {
					sprtlst[sprtnum].setColor(0.2f, 1.f, 0.2f);
					lastMissileSpriteSelected = sprtnum;
				}
			} else {
				sprtlst[sprtnum].setColor(0, 0, 0, 0.75f);
				Sprite cadena = new Sprite(135, -70,
						mCadenaTextureRegion);
				cadena.setScale(1.4f);
				textlst[txtnum].attachChild(cadena);

				Text text1 = new Text(25, 30,
						AndroplaneActivity.levelManager.getmHUDFontWhite(),
						"x " + weapon.getmStarsNeeded() + " needed to unlock.");

				Sprite sprtstar = new Sprite(-5, 30, mStar);

				textlst[txtnum].attachChild(text1);
				textlst[txtnum].attachChild(sprtstar);
			}
			txtnum++;
		}

		// BACK BUTTON
		SpriteMenuItem lvlbtn = new SpriteMenuItem(MENU_MAIN_MENU_NO_DELAY,
				mMenuMainMenuTextureRegion);
		lvlbtn.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		lvlbtn.setPosition(320, 680);
		MenuScene.addMenuItem(lvlbtn);

		MenuScene.attachChild(text);
		MenuScene.attachChild(text2);

		final Sprite sprt = new Sprite(0, 0, mBackground);
		IBackground pbg = new IBackground() {
			@Override
			public void onDraw(GL10 pGL, Camera pCamera) {
				sprt.onDraw(pGL, pCamera);
				MenuScene.onManagedDrawChildren(pGL, pCamera);
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
			}

			@Override
			public void reset() {
			}

			@Override
			public void addBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
			}

			@Override
			public boolean removeBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
				return false;
			}

			@Override
			public void clearBackgroundModifiers() {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue) {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue,
					float pAlpha) {
			}
		};

		MenuScene.setBackground(pbg);

		// The touch listener must be set here, otherwise the rows could not be dragged and nothing
		// could be chosen.
		MenuScene.setOnSceneTouchListener(this);
		MenuScene.setOnMenuItemClickListener(this);
		Manager.Scene.setChildScene(MenuScene);
		MenuScene.setVisible(true);
		actualmenu = 0;
	}

	/**
	 * Builds the main menu, then a fresh physics world with four invisible walls around a 1300x780
	 * area and a spinning logo body that bounces inside it. manytime controls whether the scene's
	 * children are drawn in the background pass. Sets actualmenu to 2.
	 */
	public void createMainMenu(boolean manytime) {
		MenuScene = new MenuScene(Manager.Camera);
		SpriteMenuItem playmenuItem = new SpriteMenuItem(MENU_PLAY,
				mMenuPlayTextureRegion);
		playmenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(playmenuItem);

		SpriteMenuItem garagemenuItem = new SpriteMenuItem(MENU_GARAGE,
				mMenuGarageTextureRegion);
		garagemenuItem.setBlendFunction(GL_SRC_ALPHA,
				GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(garagemenuItem);

		SpriteMenuItem quitMenuItem = new SpriteMenuItem(MENU_QUIT,
				mMenuQuitTextureRegion);
		quitMenuItem.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		MenuScene.addMenuItem(quitMenuItem);

		MenuScene.buildAnimations();

		final Sprite sprt = new Sprite(0, 0, mBackground);
		IBackground pbg = new IBackground() {
			@Override
			public void onDraw(GL10 pGL, Camera pCamera) {
				sprt.onDraw(pGL, pCamera);
				// The MenuScene children, which include the walls and the physics logo, are drawn
				// here only when manytime is true.
				if (manytime)
					MenuScene.onManagedDrawChildren(pGL, pCamera);
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
			}

			@Override
			public void reset() {
			}

			@Override
			public void addBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
			}

			@Override
			public boolean removeBackgroundModifier(
					IModifier<IBackground> pBackgroundModifier) {
				return false;
			}

			@Override
			public void clearBackgroundModifiers() {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue) {
			}

			@Override
			public void setColor(float pRed, float pGreen, float pBlue,
					float pAlpha) {
			}
		};

		MenuScene.setBackground(pbg);

		MenuScene.setOnMenuItemClickListener(this);
		Manager.Scene.setChildScene(MenuScene);
		MenuScene.setVisible(true);

		// Uses FPS fixed steps per second with at most one per engine update. Gravity is
		// SensorManager.GRAVITY_EARTH along +y, downward on screen. Sleeping is disabled, with 8
		// velocity and 8 position iterations. A fresh world replaces the previous one on every
		// call.
		Manager.PhysicsWorld = new FixedStepPhysicsWorld(AndroplaneActivity.FPS, 1, new Vector2(
				0, SensorManager.GRAVITY_EARTH), false, 8, 8);
		Manager.PhysicsWorld.setContinuousPhysics(true);

		// Thin 2-pixel boxes on the four edges of the 1300x780 area keep the logo inside. They
		// take part in collisions but are drawn transparent.
		final Rectangle ground = new Rectangle(0, 778, 1300, 2);
		ground.setAlpha(0);
		final Rectangle roof = new Rectangle(0, 0, 1300, 2);
		roof.setAlpha(0);
		final Rectangle left = new Rectangle(0, 0, 2, 780);
		left.setAlpha(0);
		final Rectangle right = new Rectangle(1298, 0, 2, 780);
		right.setAlpha(0);

		// Density 1, elasticity 0.2 and friction 0.8, in AndEngine's argument order for
		// createFixtureDef.
		FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(1, 0.2f,
				0.8f);
		PhysicsFactory.createBoxBody(Manager.PhysicsWorld, ground,
				BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(Manager.PhysicsWorld, roof,
				BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(Manager.PhysicsWorld, left,
				BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(Manager.PhysicsWorld, right,
				BodyType.StaticBody, wallFixtureDef);

		MenuScene.attachChild(ground);
		MenuScene.attachChild(roof);
		MenuScene.attachChild(left);
		MenuScene.attachChild(right);

		final Sprite sprite = new Sprite(900, 0, mLogo);
		// A density of 0 is overridden right after: setMassData sets the mass to 8 and the
		// rotational inertia to 1.
		FixtureDef logodef = PhysicsFactory.createFixtureDef(0, 0.2f, 0.2f);
		final Body logoBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld,
				sprite, BodyType.DynamicBody, logodef);
		MassData md = new MassData();
		md.I = 1;
		md.mass = 8;
		logoBody.setMassData(md);

		final PhysicsConnector pc = new PhysicsConnector(sprite, logoBody);
		Manager.PhysicsWorld.registerPhysicsConnector(pc);

		MenuScene.attachChild(sprite);
		// Starts the logo spinning at 5 rad/s. Gravity and the walls then decide where it ends up.
		logoBody.setAngularVelocity(5);

		// Without this registration the world would never step and the logo would stay frozen.
		Manager.Scene.registerUpdateHandler(Manager.PhysicsWorld);
		Manager.Activity.enableInputs();
		actualmenu = 2;
	}

	/**
	 * Handles every menu button. Quit, next level, try again and main menu ignore presses in the
	 * menu's first 1.2 seconds and return false. MENU_MAIN_MENU_NO_DELAY has no such wait and also
	 * saves.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {

		switch (pMenuItem.getID()) {
		// Resets the zoom to 1, creates a new root Scene, builds the level-selection menu on it
		// and makes it the engine's scene.
		case MENU_PLAY:
			playButton();
			Manager.Camera.setZoomFactorDirect(1);
			Manager.Scene = new Scene();
			createLevelSelectionMenu();
			Manager.Engine.setScene(Manager.Scene);
			MenuScene.detachSelf();
			return true;
		case MENU_QUIT:
			// Presses during the menu's first 1.2 s are ignored, so a tap still in progress when
			// the menu appears does not hit a button.
			if (pMenuScene.getSecondsElapsedTotal() > 1.2f) {
				actualmenu = -1;
				stopMenuMusic();
				AndroplaneActivity.levelManager.playStopMusicLevel(false);
				playButton();
				Activity.finish();
				return true;
			} else {
				return false;
			}
		case MENU_GARAGE:
			playButton();
			Manager.Camera.setZoomFactorDirect(1);
			Manager.Scene = new Scene();
			createGarageMenu();
			Manager.Engine.setScene(Manager.Scene);
			MenuScene.detachSelf();
			return true;
		// Leaves the win screen for the following level. Inputs stay disabled while the world and
		// level are rebuilt.
		case MENU_NEXT_LEVEL:
			if (pMenuScene.getSecondsElapsedTotal() > 1.2f) {
				actualmenu = -1;
				playButton();
				Manager.Camera.setZoomFactorDirect(1);
				Manager.Activity.disableInputs();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A fresh world is created and reset before the level index moves on. The index
				// then moves before loadRessources and createLevel, so both act on the new level.
				AndroplaneActivity.levelManager.createWorld();
				AndroplaneActivity.levelManager.reset();
				AndroplaneActivity.levelManager.incActualLevel();
				AndroplaneActivity.levelManager.playStopMusicLevel(true);
				AndroplaneActivity.levelManager.getActualLevel().loadRessources(
						AndroplaneActivity.levelManager.getAa());
				AndroplaneActivity.levelManager.createLevel();
				Manager.Scene.registerUpdateHandler(Manager.Activity);
				Manager.Activity.enableInputs();
				MenuScene.detachSelf();
				Activity.shouldDisplayAd = true;
				return true;
			} else {
				return false;
			}
		case MENU_TRY_AGAIN:
			if (pMenuScene.getSecondsElapsedTotal() > 1.2f) {
				actualmenu = -1;
				playButton();
				AndroplaneActivity.levelManager.playStopMusicLevel(true);
				Manager.Camera.setZoomFactorDirect(1);
				Manager.Activity.disableInputs();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AndroplaneActivity.levelManager.createWorld();
				AndroplaneActivity.levelManager.reset();
				AndroplaneActivity.levelManager.createLevel();
				Manager.Scene.registerUpdateHandler(Manager.Activity);
				Manager.Activity.enableInputs();
				MenuScene.detachSelf();
				Activity.shouldDisplayAd = true;
				return true;
			} else {
				return false;
			}
		// The back button of the garage and level selection saves the game immediately, with no
		// 1.2-second wait.
		case MENU_MAIN_MENU_NO_DELAY:
			actualmenu = -1;
			AndroplaneActivity.saveManager.saveGame();
			playButton();
			playMenuMusic();
			Manager.Camera.setZoomFactorDirect(1);
			Manager.Scene = new Scene();
			createMainMenu(true);
			Manager.Engine.setScene(Manager.Scene);
			MenuScene.detachSelf();
			Activity.shouldDisplayAd = true;
			return true;
		case MENU_MAIN_MENU:
			if (pMenuScene.getSecondsElapsedTotal() > 1.2f) {
				actualmenu = -1;
				playButton();
				playMenuMusic();
				Manager.Camera.setZoomFactorDirect(1);
				Manager.Scene = new Scene();
				createMainMenu(true);
				Manager.Engine.setScene(Manager.Scene);
				MenuScene.detachSelf();
				Activity.shouldDisplayAd = true;
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}

	public void makeToast(CharSequence str) {
		if (toast >= maxtoasts)
			toast = 0;
		else
			toast++;

		toasts[toast] = Toast.makeText(Manager.Activity, str, Toast.LENGTH_SHORT);
		toasts[toast].show();

		if (toast == maxtoasts - 1) {
			toast = 0;
		} else {
			toast++;
		}

		toasts[toast] = Toast.makeText(Manager.Activity, str, Toast.LENGTH_SHORT);
		toasts[toast].show();
	}

	public static TextureRegion getmLoading() {
		return mLoading;
	}

	public static void setmLoading(TextureRegion mLoading) {
		MenuManager.mLoading = mLoading;
	}

	/**
	 * A move event drags the row under the finger sideways. An up event that counts as a tap
	 * selects the touched airplane or weapon if enough stars are owned, and plays the error sound
	 * otherwise.
	 */
	public void manageGarageTouch(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// The drag works in three independent rows chosen by button index, so dragging shells
		// leaves the airplanes and missiles in place.
		if (pSceneTouchEvent.isActionMove()) {
			for (int i = 0; i < 18; i++) {
				if (sprtlst[i].contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
					// The offset between the finger and the touched button's centre. Adding it to
					// every item in the row makes that button's centre follow the finger
					// horizontally.
					float incx = pSceneTouchEvent.getX()
							- (sprtlst[i].getX() + sprtlst[i].getWidth() / 2);
					if (i < 8 && i >= 0) {
						for (int k = 0; k < 8; k++)
							sprtlst[k].setPosition(
									sprtlst[k].getX() + incx,
									sprtlst[k].getY());
						// The airplane labels occupy textlst slots 0-47 (6 per airplane).
						for (int z = 0; z < 16 * 3; z++)
							if (textlst[z] != null)
								textlst[z].setPosition(
										textlst[z].getX() + incx,
										textlst[z].getY());
					}
					if (i < 13 && i >= 8) {
						for (int k = 8; k < 13; k++)
							sprtlst[k].setPosition(
									sprtlst[k].getX() + incx,
									sprtlst[k].getY());
						// The shell labels occupy slots 48-67, 4 per shell.
						for (int z = 16 * 3; z < 20 * 3 + 8; z++)
							if (textlst[z] != null)
								textlst[z].setPosition(
										textlst[z].getX() + incx,
										textlst[z].getY());
					}
					if (i < 18 && i >= 13) {
						for (int k = 13; k < 18; k++)
							sprtlst[k].setPosition(
									sprtlst[k].getX() + incx,
									sprtlst[k].getY());
						// The missile labels occupy slots 68-82, 3 per missile.
						for (int z = 20 * 3 + 8; z < 20 * 3 + 23; z++)
							if (textlst[z] != null)
								textlst[z].setPosition(
										textlst[z].getX() + incx,
										textlst[z].getY());
					}
				}
			}
			lastTouch = 2;
			nbmove++;
		} else if ((pSceneTouchEvent.isActionUp() && lastTouch == 0)
				|| (nbmove < 10 && pSceneTouchEvent.isActionUp())) {
			// An up event counts as a tap if no move came after the down event, or if fewer than
			// 10 moves did. For example, 3 small jitter moves still select the button.
			for (int i = 0; i < 18; i++) {
				if (sprtlst[i].contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
					if (sprtlst[i].getUserData() == null)
						continue;
					if (sprtlst[i].getUserData() instanceof WeaponBean) {
						WeaponBean weapon = (WeaponBean) (sprtlst[i]
								.getUserData());
						if (weapon.getmStarsNeeded() <= getTotalStars()) {
							playButton();
							// A weapon with an overheating factor of 0 is treated as a missile,
							// anything else as a shell. The previous choice in the same group is
							// reset to white before the new one turns green.
							if (weapon.getmWarmInc() == 0) // Missile
							{
								sprtlst[lastMissileSpriteSelected].setColor(1,
										1, 1);
								sprtlst[i].setColor(0.2f, 1.f, 0.2f);
								lastMissileSpriteSelected = i;
								missileSelected = weapon;
							} else {
								sprtlst[lastGunSpriteSelected].setColor(1, 1, 1);
								sprtlst[i].setColor(0.2f, 1.f, 0.2f);
								lastGunSpriteSelected = i;
								gunSelected = weapon;
							}
						} else {
							playError();
						}
					} else if (sprtlst[i].getUserData() instanceof AirplaneBean) {
						AirplaneBean airplane = (AirplaneBean) (sprtlst[i]
								.getUserData());
						if (airplane.getmStarsNeeded() <= getTotalStars()) {
							playButton();
							sprtlst[lastAirplaneSpriteSelected].setColor(1, 1,
									1);
							sprtlst[i].setColor(0.2f, 1.f, 0.2f);
							lastAirplaneSpriteSelected = i;
							airplaneSelected = airplane;
						} else {
							playError();
						}
					}
				}
			}
			lastTouch = 1;
		} else if (pSceneTouchEvent.isActionDown()) {
			// A new press clears the drag state, so the next up event can count as a tap again.
			lastTouch = 0;
			nbmove = 0;
		}
	}

	/**
	 * A vertical drag scrolls the whole level grid. A tap on a locked level plays an error sound.
	 * A tap on an unlocked level shows the loading screen and starts that level from a Timer task.
	 */
	public void manageLevelSelectionTouch(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionMove()) {
			for (int i = 0; i < LevelManager.NBLEVELS; i++) {
				if (sprtlst[i].contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
					// Only the buttons need moving, because the level text, stars and lock are
					// their children and move with them.
					float incy = pSceneTouchEvent.getY()
							- (sprtlst[i].getY() + sprtlst[i].getHeight() / 2);
					if (i < LevelManager.NBLEVELS && i >= 0) {
						for (int k = 0; k < LevelManager.NBLEVELS; k++)
							sprtlst[k].setPosition(
									sprtlst[k].getX(),
									sprtlst[k].getY() + incy);
					}
				}
			}
			lastTouch = 2;
			nbmove++;
		} else if ((pSceneTouchEvent.isActionUp() && lastTouch == 0)
				|| (nbmove < 10 && pSceneTouchEvent.isActionUp())) {
			for (int i = 0; i < LevelManager.NBLEVELS; i++) {
				if (sprtlst[i].contains(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY())) {
					// Every level button carries user data, either "cant" or an Integer index, so
					// equals is never called on null here.
					if (sprtlst[i].getUserData().equals("cant")) {
						playError();
					} else {

						playButton();
						stopMenuMusic();
						displayLoadingScreen();

						final int levelIndex = i;
						final Timer timer = new Timer();
						// Runs on a Timer thread 50 ms later, after the loading sprite was made
						// visible. The index is copied into a final local so the task can use it.
						// The level itself is built on the update thread, between two updates.
						TimerTask timertask = new TimerTask() {
							@Override
							public void run() {
								actualmenu = -1;
								Manager.Camera.setZoomFactorDirect(1);
								Manager.Activity.disableInputs();
								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Manager.Scene.postRunnable(new Runnable() {
									@Override
									public void run() {
										AndroplaneActivity.levelManager.createWorld();
										AndroplaneActivity.levelManager.reset();
										AndroplaneActivity.levelManager.setActualLevel((Integer) sprtlst[levelIndex]
												.getUserData());
										AndroplaneActivity.levelManager.playStopMusicLevel(true);
										AndroplaneActivity.levelManager.createLevel();
										Manager.Scene.registerUpdateHandler(Manager.Activity);
										MenuScene.detachSelf();
										Manager.Activity.enableInputs();
									}
								});
								timer.cancel();
							}
						};
						timer.schedule(timertask, 50);
					}
				}
			}
			lastTouch = 1;
		} else if (pSceneTouchEvent.isActionDown()) {
			lastTouch = 0;
			nbmove = 0;
		}
	}

	/**
	 * Routes touches by actualmenu to the garage or the level-selection handler. It always returns
	 * false, so the event stays unconsumed.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		if (actualmenu == 0) {
			manageGarageTouch(pScene, pSceneTouchEvent);
		} else if (actualmenu == 1) {
			manageLevelSelectionTouch(pScene, pSceneTouchEvent);
		}

		return false;
	}

	/**
	 * Does nothing if the music failed to load in loadRessources.
	 */
	public void playMenuMusic() {
		if (mMenuMusic != null) {
			mMenuMusic.play();
		}
	}

	/**
	 * Pauses rather than stops the music, so playMenuMusic can resume it.
	 */
	public void stopMenuMusic() {
		if (mMenuMusic != null) {
			mMenuMusic.pause();
		}
	}
}
