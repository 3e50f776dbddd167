package brirerio.androplanelite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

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
		assertEquals(List.of(0, 2, 1), ids);

		Sprite logo = null;
		for (final Entity child : MenuManager.MenuScene.getChildren())
		{
			if (child instanceof Sprite && "gfx/GUI/pro_logo.png".equals(((Sprite) child).getTextureRegion().getAssetPath()))
			{
				logo = (Sprite) child;
			}
		}
		final float y = logo.getY(), rotation = logo.getRotation();
		game.step(0.5f);
		assertTrue(logo.getY() > y);
		assertNotEquals(rotation, logo.getRotation(), 0.01f);
	}
}
