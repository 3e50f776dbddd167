/*
 * Checks the first screen after launch. launchShowsTheMainMenuWithTheLogoFalling steps the loop by
 * hand to check the menu's order, the logo's fall and the menu music.
 * pauseStopsTheLoopAndTheMusicUntilResume keeps the engine's own thread and checks that the
 * activity's pause halts the scene clock and the music until resume. Both tests clear the static
 * AndroplaneActivity.levelManager first, as it is a static field that outlives any one activity.
 */
package brirerio.androplanelite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirerio.androplanelite.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchShowsTheMainMenuWithTheLogoFalling()
	{
		AndroplaneActivity.levelManager = null;
		final GameDriver game = new GameDriver();
		game.launchStepped();

		assertEquals(Manager.Scene, game.engine().getScene());
		final List<Integer> ids = new ArrayList<Integer>();
		for (final IMenuItem item : MenuManager.MenuScene.getMenuItems())
		{
			ids.add(item.getID());
		}
		// The IDs are asserted in the order the menu holds its items, not in sorted order.
		assertEquals(List.of(0, 2, 1), ids);

		Sprite logo = null;
		for (final Entity child : MenuManager.MenuScene.getChildren())
		{
			if (child instanceof Sprite && "gfx/GUI/pro_logo.png".equals(((Sprite) child).getTextureRegion().getAssetPath()))
			{
				logo = (Sprite) child;
			}
		}
		// The position and angle are read before half a second of updates, so the asserts below
		// compare against the starting values.
		final float y = logo.getY(), rotation = logo.getRotation();
		game.step(0.5f);
		assertTrue(logo.getY() > y);
		assertNotEquals(rotation, logo.getRotation(), 0.01f);
		// The music is a private field of the menu manager, reached by reflection.
		assertTrue(GameDriver.<Music> field(AndroplaneActivity.menuManager, "mMenuMusic").isPlaying());

		// The four walls keep the falling logo on the screen.
		game.step(5);
		// The centre is taken in scene coordinates; after 5 s it must rest low on the 1300 x 780
		// screen, with y between 700 and 780.
		final float[] centre = logo.convertLocalToSceneCoordinates(logo.getWidth() / 2, logo.getHeight() / 2);
		assertTrue(centre[0] > 0 && centre[0] < 1300 && centre[1] > 700 && centre[1] < 780);
	}

	@Test
	public void pauseStopsTheLoopAndTheMusicUntilResume() throws InterruptedException
	{
		AndroplaneActivity.levelManager = null;
		final GameDriver game = new GameDriver();
		game.launch();
		// With the engine's own thread running, the test waits by sleeping until the menu scene
		// exists and the current menu is 2, the main menu.
		while (MenuManager.MenuScene == null || AndroplaneActivity.menuManager.getActualmenu() != 2)
		{
			Thread.sleep(10);
		}
		game.controller.pause();
		assertFalse(game.engine().isRunning());
		assertFalse(GameDriver.<Music> field(AndroplaneActivity.menuManager, "mMenuMusic").isPlaying());
		// The scene's clock is read after pause; 100 ms later it must be unchanged, with no
		// tolerance at all.
		final float seconds = MenuManager.MenuScene.getSecondsElapsedTotal();
		Thread.sleep(100);
		assertEquals(seconds, MenuManager.MenuScene.getSecondsElapsedTotal(), 0);

		game.controller.resume();
		// 200 ms of real time after resume is enough for the engine's thread to advance the clock
		// again.
		Thread.sleep(200);
		assertTrue(MenuManager.MenuScene.getSecondsElapsedTotal() > seconds);
	}
}
