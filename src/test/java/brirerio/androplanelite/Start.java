/*
 * Runs a scripted session of the game and prints what results, with the engine on its own thread
 * as on a device. run launches the activity, then hands each action to perform and calls print
 * after it. Between prints, runLoop lets real time pass while serving the main looper, so timings
 * follow the wall clock rather than fixed steps. print walks the menu items, the scene and its
 * child scene, the HUD and the level's planes, then hear adds music, sounds and vibrations.
 * playCounts and RecordingVibrator.VIBRATIONS hold what earlier prints already reported, so each
 * print lists only what is new since the previous one.
 */
package brirerio.androplanelite;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import android.os.Looper;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemVibrator;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;
import brirerio.androplanelite.main.MenuManager;
import brirerio.androplanelite.model.BotAirplane;
import brirerio.androplanelite.model.PlayerAirplane;

/**
 * Starts the game under Robolectric with its own engine loop running, carries out the actions given
 * in the property "actions" (separated by ';') or in the file named by "actions.file", and after
 * the launch and each action prints what the screen shows, what is heard and what the host does.
 * With "save.file", the game starts from that save. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land", shadows = Start.RecordingVibrator.class)
public class Start
{
	/**
	 * Holds the launched activity's controller, so every action and every print works on the same
	 * activity until a restart replaces it.
	 */
	private final GameDriver game = new GameDriver();
	/** Each sound's play count at the previous print. */
	private final Map<Sound, Integer> playCounts = new HashMap<Sound, Integer>();

	/** Android's vibrator as Robolectric shadows it, which also keeps each vibration it receives. */
	@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
	public static class RecordingVibrator extends ShadowSystemVibrator
	{
		/**
		 * Static, so it collects from whichever vibrator instance the activity obtains; hear reads
		 * and clears it under the same lock used here.
		 */
		static final List<Long> VIBRATIONS = new ArrayList<Long>();

		@Override
		protected void recordVibratePattern(final long[] pPattern, final int pRepeat)
		{
			// The parent still records the pattern as usual; this override only adds a copy of
			// each duration to the shared list.
			super.recordVibratePattern(pPattern, pRepeat);
			// Locked because hear reads and clears the list on the test thread, holding the same
			// monitor.
			synchronized (VIBRATIONS)
			{
				// Every entry of the pattern is kept in order, so a pattern of 200 and 100 ms adds
				// two entries.
				for (final long milliseconds : pPattern)
				{
					VIBRATIONS.add(milliseconds);
				}
			}
		}
	}

	@Test
	public void run() throws Exception
	{
		// With no property the string is empty, the split below yields one blank entry, and that
		// entry is skipped, so only the launch is printed.
		String actions = System.getProperty("actions", "");
		if (System.getProperty("actions.file") != null)
		{
			// A file given by "actions.file" replaces the property entirely; its whole contents
			// become the action list.
			actions = new String(Files.readAllBytes(Paths.get(System.getProperty("actions.file"))));
		}
		if (System.getProperty("save.file") != null)
		{
			// The save is copied into the app's files directory before launch, so the game loads
			// it when it starts.
			Files.copy(Paths.get(System.getProperty("save.file")),
					new File(RuntimeEnvironment.getApplication().getFilesDir(), "androplane_save.txt").toPath());
		}
		// launch, not launchStepped: the engine keeps its own thread, and the script advances it
		// with "wait" and the pauses in perform.
		this.game.launch();
		// Half a second of running lets the first screen build before the launch print.
		this.runLoop(0.5f);
		this.print("launch");
		// Both ';' and newline separate actions, so a file may hold one action per line and the
		// property several on one line.
		for (final String action : actions.split("[;\n]"))
		{
			if (!action.isBlank())
			{
				// Runs of whitespace split the words, so "tap  650 290" gives ["tap", "650",
				// "290"].
				this.perform(action.trim().split("\\s+"));
				this.print(action.trim());
			}
		}
		// Takes the activity through its end of life so that the run finishes with the activity
		// destroyed.
		this.game.controller.pause().stop().destroy();
	}

	private void perform(final String[] a) throws InterruptedException
	{
		// The first word picks the action; the numbers after it are in camera units and are read
		// by f, which throws on anything that is not a number.
		switch (a[0])
		{
			case "tap":
				this.game.tap(f(a[1]), f(a[2]));
				break;
			case "press":
				this.game.touch(android.view.MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				break;
			case "release":
				this.game.touch(android.view.MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
				break;
			case "drag":
				this.game.drag(f(a[1]), f(a[2]), f(a[3]), f(a[4]));
				break;
			case "tilt":
				this.game.tilt(f(a[1]), f(a[2]));
				break;
			// wait, pause, resume and restart return early, so they skip the 0.2 s added after
			// input actions.
			case "wait":
				this.runLoop(f(a[1]));
				return;
			case "pause":
				this.game.controller.pause();
				return;
			case "resume":
				this.game.controller.resume();
				return;
			// The old activity is finished and destroyed before a new one is launched, then given
			// the same half second as the first launch.
			case "restart":
				this.game.activity().finish();
				this.game.controller.pause().stop().destroy();
				this.game.launch();
				this.runLoop(0.5f);
				return;
			default:
				// An unknown word stops the whole run, so a mistyped action ends the session
				// instead of being skipped.
				throw new IllegalArgumentException("Unknown action: " + a[0]);
		}
		// Input is handled on the engine's next update: let a few run before looking.
		this.runLoop(0.2f);
	}

	/**
	 * Parses with Float.parseFloat, so "650" and "650.5" are both accepted.
	 */
	private static float f(final String pValue)
	{
		return Float.parseFloat(pValue);
	}

	/** Lets the engine's own thread run for the given seconds while the main looper is served. */
	private void runLoop(final float pSeconds) throws InterruptedException
	{
		// The end time is in nanoseconds: 0.5 s gives an end 500,000,000 ns from now.
		final long end = System.nanoTime() + (long) (pSeconds * 1e9);
		while (System.nanoTime() < end)
		{
			// Tasks posted to the main looper run here, while the engine's thread keeps updating
			// in the background.
			shadowOf(Looper.getMainLooper()).idle();
			// The 5 ms sleep leaves the engine's thread time to run between the passes over the
			// looper.
			Thread.sleep(5);
		}
		// One more pass after the loop, so tasks posted during the last sleep are run before the
		// print.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void print(final String pAction)
	{
		final StringBuilder out = new StringBuilder("== after " + pAction + "\n");
		// The whole walk holds the engine's monitor, so every line of one print is read under the
		// same lock.
		synchronized (this.game.engine())
		{
			final Camera camera = Manager.Camera;
			final MenuScene menu = MenuManager.MenuScene;
			// Menu items are listed only when the menu scene is the child scene on screen, as
			// returned by sceneOnScreen.
			if (menu != null && menu == sceneOnScreen())
			{
				for (final IMenuItem item : menu.getMenuItems())
				{
					// Each item is cast to Shape and then to Sprite, so this expects every menu
					// item to be a sprite with a texture asset.
					final Shape shape = (Shape) item;
					out.append(String.format(Locale.ROOT, "menu item id=%d image=%s at (%.0f, %.0f) size %.0fx%.0f%n", item.getID(),
							((Sprite) shape).getTextureRegion().getAssetPath(), shape.getX(), shape.getY(), shape.getWidthScaled(),
							shape.getHeightScaled()));
				}
			}
			// The root scene's children are in scene coordinates and are converted through the
			// camera; the child scene and the HUD are passed true because their children are
			// placed in camera coordinates.
			final Scene scene = this.game.engine().getScene();
			if (scene != null)
			{
				this.describe(scene, camera, false, "", out);
				if (scene.getChildScene() != null)
				{
					this.describe(scene.getChildScene(), camera, true, "", out);
				}
			}
			final HUD hud = camera.getHUD();
			if (hud != null && hud.isVisible())
			{
				this.describe(hud, camera, true, "hud ", out);
			}
			final PlayerAirplane player = AndroplaneActivity.levelManager == null ? null : AndroplaneActivity.levelManager.getmPlayerAirplane();
			// The level line is left out while the menu is on screen, even though the player plane
			// object still exists then.
			if (player != null && MenuManager.MenuScene != sceneOnScreen())
			{
				out.append(String.format(Locale.ROOT, "level %d: player life %d score %d at (%.0f, %.0f)%n",
						AndroplaneActivity.levelManager.getActualLevelInt(), player.getLife(), player.getScore(), player.getCenterX(),
						player.getCenterY()));
				for (final BotAirplane bot : AndroplaneActivity.levelManager.getBotAirplanes())
				{
					out.append(String.format(Locale.ROOT, "bot type %d at (%.0f, %.0f) life %d%n", bot.getmType().getmRef(),
							bot.getCenterX(), bot.getCenterY(), bot.getLife()));
				}
			}
		}
		this.hear(out);
		System.out.print(out);
	}

	/**
	 * The music that plays, the sounds played and the vibrations since the previous print, the
	 * interstitials shown, and whether the activity is finishing.
	 */
	private void hear(final StringBuilder pOut)
	{
		// The music manager exposes no list of its musics, so the private list is read by
		// reflection.
		final List<Music> musics = GameDriver.field(this.game.engine().getMusicManager(), "mMusics");
		final StringBuilder playing = new StringBuilder();
		for (final Music music : musics)
		{
			if (music.isPlaying())
			{
				playing.append(" ").append(music.getAssetPath());
			}
		}
		pOut.append("music:").append(playing.length() == 0 ? " none" : playing).append("\n");
		final Map<String, Integer> played = new TreeMap<String, Integer>();
		final List<Sound> sounds = GameDriver.field(this.game.engine().getSoundManager(), "mSounds");
		for (final Sound sound : sounds)
		{
			// A sound not seen before counts from 0, so its first print reports every play so far.
			final int before = this.playCounts.getOrDefault(sound, 0);
			// Worked example: a count of 2 at the previous print and 5 now gives "x3" below, and 5
			// is stored for the next print.
			final int count = sound.getPlayCount();
			this.playCounts.put(sound, count);
			if (count > before)
			{
				// Several Sound objects can share one asset path; merge adds their new plays
				// together, and the TreeMap prints the paths in alphabetical order.
				played.merge(sound.getAssetPath(), count - before, Integer::sum);
			}
		}
		played.forEach((path, count) -> pOut.append("sound ").append(path).append(" x").append(count).append("\n"));
		synchronized (RecordingVibrator.VIBRATIONS)
		{
			if (!RecordingVibrator.VIBRATIONS.isEmpty())
			{
				// The list's toString gives "[200, 100]"; the brackets are removed, which prints
				// "200, 100".
				pOut.append("vibrations (ms): ").append(RecordingVibrator.VIBRATIONS.toString().replaceAll("[\\[\\]]", "")).append("\n");
				// Clearing the list makes the next print show only vibrations received after this
				// one.
				RecordingVibrator.VIBRATIONS.clear();
			}
		}
		// The interstitial count is a running total since launch, not a difference like the
		// sounds.
		pOut.append("interstitials shown: ").append(this.game.activity().interstitial.getShowCount()).append("\n");
		if (this.game.activity().isFinishing())
		{
			pOut.append("activity finishing\n");
		}
	}

	/**
	 * The engine's scene stays the root; menus and other screens are shown as its child scene,
	 * which is what this returns.
	 */
	private Scene sceneOnScreen()
	{
		final Scene scene = this.game.engine().getScene();
		return scene == null ? null : scene.getChildScene();
	}

	/** Visible texts and sprites that are on screen, at their screen positions. */
	private void describe(final Entity pEntity, final Camera pCamera, final boolean pCameraCoordinates, final String pPrefix,
			final StringBuilder pOut)
	{
		for (final Entity child : pEntity.getChildren())
		{
			// A hidden or fully transparent entity is skipped together with its whole subtree,
			// since continue also skips the recursion at the end.
			if (!child.isVisible() || child.getAlpha() == 0)
			{
				continue;
			}
			// The local origin gives the top-left point; for a Shape the local width and height
			// give the opposite corner, and any other entity is treated as a point.
			float[] at = child.convertLocalToSceneCoordinates(0, 0);
			float[] end = child instanceof Shape ? child.convertLocalToSceneCoordinates(((Shape) child).getWidth(), ((Shape) child).getHeight()) : at;
			if (!pCameraCoordinates)
			{
				// Both corners go through the camera, so scrolling the level changes what counts
				// as on screen.
				at = pCamera.convertSceneToCameraCoordinates(at[0], at[1]);
				end = pCamera.convertSceneToCameraCoordinates(end[0], end[1]);
			}
			// An entity counts as on screen when its box overlaps the 1300 x 780 camera at all: a
			// sprite spanning x from -50 to 10 is included.
			final boolean onScreen = Math.max(at[0], end[0]) > 0 && Math.min(at[0], end[0]) < 1300 && Math.max(at[1], end[1]) > 0
					&& Math.min(at[1], end[1]) < 780;
			// The sum is 3 only for full white (1, 1, 1), which is left out; any other tint is
			// printed, for example " colour (0.2, 0.2, 0.2)".
			final String colour = child.getRed() + child.getGreen() + child.getBlue() == 3 ? ""
					: String.format(Locale.ROOT, " colour (%.1f, %.1f, %.1f)", child.getRed(), child.getGreen(), child.getBlue());
			if (onScreen && child instanceof Text)
			{
				// Newlines are written as \n so that each text stays on a single output line.
				pOut.append(String.format(Locale.ROOT, pPrefix + "text \"%s\" at (%.0f, %.0f)%s%n", ((Text) child).getText().replace("\n", "\\n"),
						at[0], at[1], colour));
			}
			else if (onScreen && child instanceof Sprite && !(child instanceof IMenuItem && MenuManager.MenuScene.getMenuItems().contains(child)))
			{
				// Menu items of the current menu scene are skipped here because print has already
				// listed them with their IDs.
				pOut.append(String.format(Locale.ROOT, pPrefix + "sprite %s at (%.0f, %.0f)%s%n", ((Sprite) child).getTextureRegion().getAssetPath(),
						at[0], at[1], colour));
			}
			if (!(child instanceof CameraScene))
			{
				// Children are walked only below entities that are not CameraScenes, with the same
				// coordinate mode and prefix as their parent.
				this.describe(child, pCamera, pCameraCoordinates, pPrefix, pOut);
			}
		}
	}
}
