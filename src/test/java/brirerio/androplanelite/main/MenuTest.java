/*
 * Drives the main menu, level selection and garage through taps at camera coordinates, with the
 * loop stepped by hand after launchStepped. GameDriver's grid places level n at (140 + 200 * (n %
 * 6), 190 + 200 * (n / 6)), so level 0 is at (140, 190) and level 1 at (340, 190). Private state
 * (the button array, the sounds) is read with GameDriver.field. The taps at (650, 290) and (650,
 * 390) open the level selection and the garage, which getActualmenu reports as 1 and 0; the main
 * menu is 2.
 */
package brirerio.androplanelite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brirerio.androplanelite.GameDriver;
import brirerio.androplanelite.model.PlayerAirplane;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private final GameDriver game = new GameDriver();

	@Before
	public void launch()
	{
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
	}

	private static SpriteMenuItem[] buttons()
	{
		// The menu manager's private button array, refilled for whichever menu is showing.
		return GameDriver.field(AndroplaneActivity.menuManager, "sprtlst");
	}

	private static int plays(final String pSoundField)
	{
		// Counts are compared before and after a tap, so earlier plays of the same sound do not
		// matter.
		return GameDriver.<Sound> field(AndroplaneActivity.menuManager, pSoundField).getPlayCount();
	}

	private static boolean hasText(final Entity pEntity, final String pText)
	{
		for (final Entity child : pEntity.getChildren())
		{
			// The search goes through the whole tree, because texts can be nested below other
			// entities.
			if (child instanceof Text && ((Text) child).getText().equals(pText) || hasText(child, pText))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void levelSelectionStartsAnUnlockedLevelAndRefusesALockedOne() throws Exception
	{
		this.game.tap(650, 290);
		this.game.step(0.1f);
		assertEquals(1, AndroplaneActivity.menuManager.getActualmenu());
		assertTrue(hasText(MenuManager.MenuScene, "Choose level"));
		// With a fresh save no star is won; 87 is three stars for each of the 29 level buttons.
		assertTrue(hasText(MenuManager.MenuScene, " 0/87"));
		assertEquals(29, buttons().length);
		// Button 1, level 1, is locked on a fresh save, and its user data marks it as such.
		assertEquals("cant", buttons()[1].getUserData());

		final int errors = plays("mError");
		// (340, 190) is level 1's button; the locked level plays the error sound and starts
		// nothing.
		this.game.tap(340, 190);
		this.game.step(0.1f);
		assertEquals(errors + 1, plays("mError"));
		assertNull(AndroplaneActivity.levelManager.getmPlayerAirplane());

		this.game.tap(140, 190);
		this.game.step(0.04f);
		// After the tap on level 0, the level is still not built 400 ms later; awaitLevelStart
		// then keeps stepping until the player plane appears.
		Thread.sleep(400);
		assertNull(AndroplaneActivity.levelManager.getmPlayerAirplane());
		final PlayerAirplane player = this.game.awaitLevelStart(null);
		assertFalse(GameDriver.<Music> field(AndroplaneActivity.menuManager, "mMenuMusic").isPlaying());
		assertEquals(0, AndroplaneActivity.levelManager.getActualLevelInt());
		assertTrue(hasText(Manager.Camera.getHUD(), "Level 0"));
		assertTrue(GameDriver.<Music> field(AndroplaneActivity.levelManager, "mHillMusic").isPlaying());
		// The player's centre y must increase over 0.5 s of updates, as it does for the falling
		// logo on the menu.
		final float y = player.getCenterY();
		this.game.step(0.5f);
		assertTrue(player.getCenterY() > y);
	}

	@Test
	public void aDragMovesTheLevelGridAndStartsNoLevel()
	{
		this.game.tap(650, 290);
		this.game.step(0.1f);
		// The grid is dragged 100 units upward, with twelve moves between press and release.
		this.game.drag(140, 390, 140, 290);
		this.game.step(0.1f);
		// Both buttons land about 100 above where GameDriver taps their rows: button 0 at 30 and
		// button 6, one row down, at 230, so rows stay 200 apart.
		assertEquals(230, buttons()[6].getY(), 5);
		assertEquals(30, buttons()[0].getY(), 5);
		assertEquals(1, AndroplaneActivity.menuManager.getActualmenu());
	}

	@Test
	public void theGarageSelectsAnUnlockedPlaneAndRefusesALockedOne()
	{
		this.game.tap(650, 390);
		this.game.step(0.1f);
		assertEquals(0, AndroplaneActivity.menuManager.getActualmenu());
		this.game.tap(275, 150);
		this.game.step(0.1f);
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
		// After the selection of plane 0, its button has a red of 0.2, a tint different from the
		// full 1.0 asserted in thePlaneNeedingNineStarsUnlocksAtNine.
		assertEquals(0.2f, buttons()[0].getRed(), 0.01f);

		final int errors = plays("mError");
		// The plane at (715, 150) is plane 1, still locked here, so the tap plays the error sound
		// and leaves plane 0 selected.
		this.game.tap(715, 150);
		this.game.step(0.1f);
		assertEquals(errors + 1, plays("mError"));
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());

		// A drag of 100 to the right moves the list instead of selecting: button 0 ends at x 300,
		// and the selection stays plane 0.
		this.game.drag(275, 150, 375, 150);
		this.game.step(0.1f);
		assertEquals(300, buttons()[0].getX(), 5);
		assertEquals(200, buttons()[8].getX(), 0.01f);
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
	}

	@Test
	public void thePlaneNeedingNineStarsUnlocksAtNine() throws Exception
	{
		// 3 + 3 + 2 = 8 stars, one short of the nine that plane 1 needs.
		AndroplaneActivity.levelManager.getLevel(0).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(1).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(2).setmStarObtained(2);
		this.game.tap(650, 390);
		this.game.step(0.1f);
		this.game.tap(715, 150);
		this.game.step(0.1f);
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());

		// Raising level 2 to 3 makes 9 stars in all, and the same tap now selects plane 1.
		AndroplaneActivity.levelManager.getLevel(2).setmStarObtained(3);
		this.game.tap(715, 150);
		this.game.step(0.1f);
		assertEquals(1, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
		assertEquals(1f, buttons()[0].getRed(), 0.01f);

		// (520, 730) leaves the garage; getActualmenu is 2 again, the main menu.
		this.game.tap(520, 730);
		this.game.step(0.1f);
		assertEquals(2, AndroplaneActivity.menuManager.getActualmenu());
		this.game.tap(650, 290);
		this.game.step(0.1f);
		this.game.tap(140, 190);
		this.game.step(0.04f);
		// The level started after the garage flies plane 1, the one selected above.
		assertEquals(1, this.game.awaitLevelStart(null).getmType().getmRef());
	}

	@Test
	public void aToastIsShownTwice()
	{
		AndroplaneActivity.menuManager.makeToast("Saved");
		// A single makeToast call shows the toast twice, both times with the same text.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitWorksOnlyOnceTheMenuHasRunForOnePointTwoSeconds()
	{
		// Only 0.15 s of updates have run since launch, so this first tap on quit does nothing.
		this.game.tap(650, 490);
		this.game.step(0.1f);
		assertFalse(this.game.activity().isFinishing());

		// After 1.2 s more of updates, the same tap finishes the activity and stops the menu
		// music.
		this.game.step(1.2f);
		this.game.tap(650, 490);
		this.game.step(0.1f);
		assertTrue(this.game.activity().isFinishing());
		assertFalse(GameDriver.<Music> field(AndroplaneActivity.menuManager, "mMenuMusic").isPlaying());
	}
}
