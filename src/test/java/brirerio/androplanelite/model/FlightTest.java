package brirerio.androplanelite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirerio.androplanelite.GameDriver;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;

@RunWith(RobolectricTestRunner.class)
public class FlightTest
{
	private final GameDriver game = new GameDriver();

	@Before
	public void launch()
	{
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
	}

	static Text hudText(final String pPrefix)
	{
		for (final Entity child : Manager.Camera.getHUD().getChildren())
		{
			if (child instanceof Text && ((Text) child).getText().startsWith(pPrefix))
			{
				return (Text) child;
			}
		}
		return null;
	}

	@Test
	public void tiltSteersThePlaneAndTheCameraFollows() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		final float x = player.getCenterX();
		for (int i = 0; i < 60; i++)
		{
			this.game.tilt(0, 9.8f);
			this.game.step(1 / 30f);
		}
		assertTrue(player.getCenterX() > x + 100);
		final float[] body = {player.getmBody().getPosition().x * 32, player.getmBody().getPosition().y * 32};
		assertEquals(body[0], player.getCenterX(), 1);
		assertEquals(body[1], player.getCenterY(), 1);
		assertEquals(player.getCenterX() + 590, Manager.Camera.getCenterX(), 40);
		this.game.step(1 / 30f);
		assertEquals("Progression: " + (int) (100 * player.getCenterX() / 28000) + "%", hudText("Progression").getText());
		assertTrue(hudText("Altitude: ").getText().endsWith("feets"));
	}

	/** Flies level for the given seconds, with the phone held flat in landscape. */
	private void fly(final float pSeconds)
	{
		for (float t = 0; t < pSeconds; t += 1 / 30f)
		{
			this.game.tilt(0, 9.8f);
			this.game.step(1 / 30f);
		}
	}

	private BotAirplane awaitBot()
	{
		for (int i = 0; i < 600 && AndroplaneActivity.levelManager.getBotAirplanes().isEmpty(); i++)
		{
			this.fly(1 / 30f);
		}
		return AndroplaneActivity.levelManager.getBotAirplanes().get(0);
	}

	/** Puts a plane's body (and so its sprite) at a scene point, at rest and level. */
	static void place(final Airplane pPlane, final float pX, final float pY)
	{
		pPlane.getmBody().setTransform(pX / 32, pY / 32, 0);
		pPlane.getmBody().setLinearVelocity(0, 0);
		pPlane.getmBody().setAngularVelocity(0);
	}

	@Test
	public void aTapOnABotLaunchesAMissileThatHitsIt() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		final BotAirplane bot = this.awaitBot();
		place(player, player.getCenterX(), 800);
		place(bot, player.getCenterX() + 400, 800);
		this.game.step(1 / 30f);
		this.game.tapScene(bot.getCenterX(), bot.getCenterY());
		this.game.step(1 / 30f);
		assertTrue(bot.getTargetGUI().hasParent());
		for (int i = 0; i < 60 && bot.getLife() == bot.getLifeMax(); i++)
		{
			this.game.step(1 / 30f);
		}
		assertEquals(bot.getLifeMax() - 40, bot.getLife());
		assertEquals(10, player.getScore());
		assertEquals("9", ((Text) GameDriver.field(player, "missileText")).getText());
	}

	@Test
	public void aMissileAtABotBehindThePlaneMisses() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		final BotAirplane bot = this.awaitBot();
		place(player, player.getCenterX(), 800);
		place(bot, player.getCenterX() - 400, 800);
		this.game.step(1 / 30f);
		this.game.tapScene(bot.getCenterX(), bot.getCenterY());
		this.game.step(2);
		assertEquals(bot.getLifeMax(), bot.getLife());
		assertEquals(0, player.getScore());
	}

	@Test
	public void holdingTheGunButtonFiresShellsUntilReleased() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		place(player, player.getCenterX(), 800);
		this.game.touch(MotionEvent.ACTION_DOWN, 100, 680);
		this.fly(1);
		final int load = GameDriver.field(player, "mGunLoad");
		assertTrue(load < 220 && load > 200);
		assertTrue((Integer) GameDriver.field(player, "mWarmCanon") > 0);
		this.game.touch(MotionEvent.ACTION_UP, 100, 680);
		this.fly(0.5f);
		assertEquals(load, (int) GameDriver.field(player, "mGunLoad"), 1);
		assertEquals(String.valueOf((int) GameDriver.field(player, "mGunLoad")), ((Text) GameDriver.field(player, "gunText")).getText());
	}

	@Test
	public void theGunOverheatsAtItsMaximumAndCoolsDown() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		place(player, player.getCenterX(), 800);
		GameDriver.setField(player, "mWarmCanon", 199);
		this.game.touch(MotionEvent.ACTION_DOWN, 100, 680);
		this.fly(0.5f);
		final Text bad = GameDriver.field(player, "badStateGunText");
		assertTrue(bad.isVisible());
		assertEquals("OVERHEATING !", bad.getText());
		this.game.touch(MotionEvent.ACTION_UP, 100, 680);
		int updates = 0;
		while (updates < 150 && (Boolean) GameDriver.field(player, "mWarming"))
		{
			this.fly(1 / 30f);
			updates++;
		}
		// About 200 heat at 2 an update.
		assertTrue(updates > 80 && updates < 110);
	}

	@Test
	public void theShieldTakesAHitBeforeTheLife() throws Exception
	{
		AndroplaneActivity.menuManager.setAirplaneSelected(AndroplaneActivity.levelManager.getAirplane(6));
		final PlayerAirplane player = this.game.startLevel(1);
		new Explosion(player, player.getCenterX(), player.getCenterY(), 0, 20, 1, 0);
		assertEquals(80, player.getmShieldLife(), 0.01f);
		assertEquals(player.getLifeMax(), player.getLife());

		player.setmShieldBroken(true);
		new Explosion(player, player.getCenterX(), player.getCenterY(), 0, 20, 1, 0);
		assertEquals(player.getLifeMax() - 20, player.getLife());
	}
}
