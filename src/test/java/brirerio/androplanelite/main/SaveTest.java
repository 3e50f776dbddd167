/*
 * Checks how progress and selection go to the save file androplane_save.txt and come back. The
 * file is a colon-separated list: "lastlevel:" with the last unlocked level, then the stars of
 * each level from level 0 on, and possibly more fields after them. Each test starts from
 * launchStepped, writes or changes state, then reloads either by calling loadGame directly or by
 * destroying the activity and launching a new one with the static levelManager cleared.
 */
package brirerio.androplanelite.main;

import static org.junit.Assert.assertEquals;

import java.io.FileOutputStream;
import java.util.List;

import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirerio.androplanelite.GameDriver;
import brirerio.androplanelite.bean.AirplaneBean;
import brirerio.androplanelite.model.PlayerAirplane;

@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	private final GameDriver game = new GameDriver();

	@Before
	public void launch()
	{
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
	}

	@Test
	public void progressAndSelectionAreThereOnTheNextLaunch()
	{
		// 3 + 3 + 3 = 9 stars, enough for plane 1, which the garage taps below select before the
		// menu is left.
		AndroplaneActivity.levelManager.getLevel(0).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(1).setmStarObtained(3);
		AndroplaneActivity.levelManager.getLevel(2).setmStarObtained(3);
		AndroplaneActivity.saveManager.setLastLevelUnlocked(3);
		this.game.tap(650, 390);
		this.game.step(0.1f);
		this.game.tap(715, 150);
		this.game.step(0.1f);
		this.game.tap(520, 730);
		this.game.step(0.1f);

		// The activity is destroyed and a new one launched, so everything asserted after this
		// point comes back from the saved file.
		this.game.controller.pause().stop().destroy();
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
		assertEquals(1, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
		assertEquals(3, AndroplaneActivity.saveManager.getLastLevelUnlocked());
		this.game.tap(650, 290);
		this.game.step(0.1f);
		final SpriteMenuItem[] buttons = GameDriver.field(AndroplaneActivity.menuManager, "sprtlst");
		// Level 3 is unlocked and its button's user data holds its index; level 4 is still marked
		// locked.
		assertEquals(3, buttons[3].getUserData());
		assertEquals("cant", buttons[4].getUserData());
		// Child 31 of the level selection scene is the star counter: 9 stars won out of 87.
		assertEquals(" 9/87", ((org.anddev.andengine.entity.text.Text) MenuManager.MenuScene.getChildren().get(31)).getText());
	}

	@Test
	public void aSaveWithoutSelectionLoadsTheDefaults() throws Exception
	{
		// Plane 2 is selected first, so the test can see loadGame replace it with the default.
		AndroplaneActivity.menuManager.setAirplaneSelected(AndroplaneActivity.levelManager.getAirplane(2));
		final StringBuilder save = new StringBuilder("lastlevel:3:");
		// 29 star values follow, one for each level, cycling 0, 1, 2, 3; level 27 gets 27 % 4 = 3.
		for (int i = 0; i < 29; i++)
		{
			save.append(i % 4).append(':');
		}
		try (FileOutputStream out = this.game.activity().openFileOutput("androplane_save.txt", 0))
		{
			out.write(save.toString().getBytes());
		}
		AndroplaneActivity.saveManager.loadGame();
		assertEquals(3, AndroplaneActivity.saveManager.getLastLevelUnlocked());
		assertEquals(3, AndroplaneActivity.levelManager.getLevel(27).getmStarObtained());
		// The file has no selection fields, so the defaults are loaded: plane 0, gun 0 and missile
		// 5.
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
		assertEquals(0, AndroplaneActivity.menuManager.getGunSelected().getmRef());
		assertEquals(5, AndroplaneActivity.menuManager.getMissileSelected().getmRef());

		// saveGame writes the defaults, including gun 0; the gun changed afterwards to weapon 3
		// goes back to 0 on the next load.
		AndroplaneActivity.saveManager.saveGame();
		AndroplaneActivity.menuManager.setGunSelected(AndroplaneActivity.levelManager.getWeapon(3));
		AndroplaneActivity.saveManager.loadGame();
		assertEquals(0, AndroplaneActivity.menuManager.getGunSelected().getmRef());
	}

	@Test
	public void starsComeFromTheScoreAgainstTheLevelsReference() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		// Level 1's boundaries as the asserts below show them: 910 gives 3 stars, 909 gives 2, 454
		// gives 1 and 181 gives 0.
		player.setScore(910);
		assertEquals(3, AndroplaneActivity.menuManager.numberOfStarWon());
		player.setScore(909);
		assertEquals(2, AndroplaneActivity.menuManager.numberOfStarWon());
		player.setScore(454);
		assertEquals(1, AndroplaneActivity.menuManager.numberOfStarWon());
		player.setScore(181);
		assertEquals(0, AndroplaneActivity.menuManager.numberOfStarWon());
	}

	@Test
	public void aSaveCutShortLoadsWhatItHasOnTheNextLaunch() throws Exception
	{
		try (FileOutputStream out = this.game.activity().openFileOutput("androplane_save.txt", 0))
		{
			// The file stops after two star values, so level 0 gets 2, level 1 gets 1, and the
			// rest of the load keeps its defaults.
			out.write("lastlevel:3:2:1:".getBytes());
		}
		this.game.controller.pause().stop().destroy();
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
		assertEquals(3, AndroplaneActivity.saveManager.getLastLevelUnlocked());
		assertEquals(1, AndroplaneActivity.levelManager.getLevel(1).getmStarObtained());
		assertEquals(0, AndroplaneActivity.menuManager.getAirplaneSelected().getmRef());
		// A short save still ends on the main menu (2) after launch, with the default plane 0.
		assertEquals(2, AndroplaneActivity.menuManager.getActualmenu());
	}

	@Test
	public void unlocksCountTheStarsAboveTheOldTotalUpToTheNew()
	{
		final LevelManager levels = AndroplaneActivity.levelManager;
		// Going from 8 to 9 stars unlocks only plane 1; going from 9 to 17 unlocks no plane.
		final List<AirplaneBean> f14 = levels.getUnlockedAirplanes(8, 9);
		assertEquals(1, f14.size());
		assertEquals(1, f14.get(0).getmRef());
		assertEquals(0, levels.getUnlockedAirplanes(9, 17).size());
		// A weapon (ref 1) unlocks in the step from 10 to 11 stars, and none in the step from 11
		// to 12.
		assertEquals(0, levels.getUnlockedWeapons(11, 12).size());
		assertEquals(1, levels.getUnlockedWeapons(10, 11).get(0).getmRef());
	}
}
