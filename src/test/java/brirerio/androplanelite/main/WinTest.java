/*
 * Checks the end of a level: finish starts a level from the menu, gives the plane a score, and
 * moves its physics body past the level's right edge so that the next update counts the level as
 * won. The tests then read the win menu's item IDs and texts, the save file, the unlock box and
 * the end-of-game text. All timing is done by stepping the loop by hand, except the unlock sound,
 * which is awaited by sleeping.
 */
package brirerio.androplanelite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirerio.androplanelite.GameDriver;
import brirerio.androplanelite.model.PlayerAirplane;

@RunWith(RobolectricTestRunner.class)
public class WinTest
{
	private final GameDriver game = new GameDriver();

	@Before
	public void launch()
	{
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
	}

	/** Starts the level and puts the plane at its end, in the air, with the given score. */
	private PlayerAirplane finish(final int pLevel, final int pScore) throws InterruptedException
	{
		final PlayerAirplane player = this.game.startLevel(pLevel);
		player.setScore(pScore);
		// The plane is placed 60 pixels past the level's width.
		final float x = AndroplaneActivity.levelManager.getActualLevel().getWidth() + 60;
		// Pixel values are divided by 32 for the physics body, x and y alike: a y of 800 becomes
		// 25.
		player.getmBody().setTransform(x / 32, 800 / 32f, 0);
		// One update at 1/30 s is enough for the game to react to the new position.
		this.game.step(1 / 30f);
		return player;
	}

	private static List<Integer> menuIds()
	{
		final List<Integer> ids = new ArrayList<Integer>();
		for (final IMenuItem item : MenuManager.MenuScene.getMenuItems())
		{
			ids.add(item.getID());
		}
		return ids;
	}

	private static List<String> menuTexts()
	{
		final List<String> texts = new ArrayList<String>();
		for (final Entity child : MenuManager.MenuScene.getChildren())
		{
			if (child instanceof Text)
			{
				texts.add(((Text) child).getText());
			}
		}
		return texts;
	}

	@Test
	public void reachingTheEndWinsSavesAndNextLevelStartsTheNext() throws Exception
	{
		// Level 1 is won with a score of 0: the plane is put on autopilot and the HUD is hidden.
		final PlayerAirplane player = this.finish(1, 0);
		assertTrue(player.isAutopilot());
		assertFalse(Manager.Camera.getHUD().isVisible());
		assertEquals(List.of(6, 4, 5, 1), menuIds());
		assertEquals(List.of("Mission completed!", "Score : 0"), menuTexts());
		// A score of 0 wins no star, but level 2 is still unlocked and written to the file right
		// away.
		assertEquals(0, AndroplaneActivity.levelManager.getLevel(1).getmStarObtained());
		assertEquals(2, AndroplaneActivity.saveManager.getLastLevelUnlocked());
		assertTrue(new String(java.nio.file.Files.readAllBytes(this.game.activity().getFileStreamPath("androplane_save.txt").toPath()))
				.startsWith("lastlevel:2:0:0:0:"));

		this.game.step(0.5f);
		// This tap 0.5 s after the win starts nothing; the same player plane is still in use.
		this.game.tap(650, 240);
		this.game.step(0.1f);
		assertEquals(player, AndroplaneActivity.levelManager.getmPlayerAirplane());
		this.game.step(1);
		// After one more second the tap at (650, 240) starts level 2; the interstitial count is
		// read first so that the check compares against it.
		final int shows = this.game.activity().interstitial.getShowCount();
		this.game.tap(650, 240);
		this.game.step(0.1f);
		assertEquals(2, AndroplaneActivity.levelManager.getActualLevelInt());
		assertTrue(player != AndroplaneActivity.levelManager.getmPlayerAirplane());
		// The next update of the level shows the interstitial once and asks for a new one.
		assertEquals(shows + 1, this.game.activity().interstitial.getShowCount());
		assertTrue(this.game.activity().interstitial.isReady());
		// One more second of updates shows no further interstitial, so it is shown once per level
		// change.
		this.game.step(1);
		assertEquals(shows + 1, this.game.activity().interstitial.getShowCount());
	}

	@Test
	public void aWinThatUnlocksAPlaneShowsTheBoxAndTheList() throws Exception
	{
		// Seven stars are set before the win, so the plane shown unlocked below depends on the
		// stars that the score of 455 earns on level 1.
		AndroplaneActivity.levelManager.getLevel(0).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(2).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(3).setmStarObtained(1);
		final int unlocks = GameDriver.<Sound> field(AndroplaneActivity.menuManager, "mUnlockSnd").getPlayCount();
		this.finish(1, 455);
		// The start time is taken right after the win, for the sleep before the sound check.
		final long start = System.currentTimeMillis();
		Sprite box = null, list = null;
		for (final Entity child : MenuManager.MenuScene.getChildren())
		{
			if (child instanceof Sprite && "gfx/GUI/box.png".equals(((Sprite) child).getTextureRegion().getAssetPath()))
			{
				box = (Sprite) child;
			}
			if (child instanceof Sprite && "gfx/GUI/unlocked.png".equals(((Sprite) child).getTextureRegion().getAssetPath()))
			{
				list = (Sprite) child;
			}
		}
		assertNotNull(box);
		assertEquals("Airplane :\nGrumman F14 TomCat\n", ((Text) list.getChildren().get(0)).getText());
		final float y = box.getY();
		// The box moves down during the first 4.9 s while the list keeps a scale of 0; by 5.6 s
		// the list is at full scale.
		this.game.step(4.9f);
		assertTrue(box.getY() > y);
		assertEquals(0, list.getScaleX(), 0);
		this.game.step(0.7f);
		assertEquals(1, list.getScaleX(), 0);
		// The unlock sound is awaited by real time, not by steps: the test sleeps until 6.3 s have
		// passed since the win.
		Thread.sleep(Math.max(0, 6300 - (System.currentTimeMillis() - start)));
		assertEquals(unlocks + 1, GameDriver.<Sound> field(AndroplaneActivity.menuManager, "mUnlockSnd").getPlayCount());
	}

	@Test
	public void theLastLevelShowsTheEndText() throws Exception
	{
		// Level 28 is the last of the 29 levels; winning it leaves two menu items and sets the
		// last unlocked level to 29.
		this.finish(28, 0);
		assertEquals(List.of(5, 1), menuIds());
		assertTrue(menuTexts().get(0).startsWith("GOOD JOB!"));
		assertEquals(29, AndroplaneActivity.saveManager.getLastLevelUnlocked());
		final Entity mainMenu = (Entity) MenuManager.MenuScene.getMenuItems().get(0);
		// After 12.5 s of updates the first menu item, the main menu button, has moved to an x of
		// about 100.
		this.game.step(12.5f);
		assertEquals(100, mainMenu.getX(), 5);
	}
}
