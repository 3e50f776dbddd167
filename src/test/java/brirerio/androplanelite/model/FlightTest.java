/*
 * Robolectric tests that play the game through GameDriver. Each test clears the static level
 * manager, launches the game, starts a level, then moves time forward in fixed steps (mostly 1/30
 * s) while feeding tilts, taps and touches. The assertions read state through getters, through HUD
 * and menu children, and through GameDriver.field, which reads a private field by its name. The
 * helpers share the statics AndroplaneActivity.levelManager, AndroplaneActivity.menuManager,
 * Manager.Camera and Manager.Scene. They move planes by setting their physics bodies in units of
 * scene pixels divided by 32.
 */
package brirerio.androplanelite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.hud.controls.AnalogOnScreenControl;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brirerio.androplanelite.GameDriver;
import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;
import brirerio.androplanelite.main.MenuManager;

@RunWith(RobolectricTestRunner.class)
public class FlightTest
{
	private final GameDriver game = new GameDriver();

	@Before
	public void launch()
	{
		// levelManager is static and shared by every test, so it is cleared before each launch so
		// that no test reaches a level left over from the previous one.
		AndroplaneActivity.levelManager = null;
		this.game.launchStepped();
	}

	/**
	 * Returns the first HUD Text whose text starts with the prefix, or null. Callers dereference
	 * the result at once, so if no such text exists the test fails with a NullPointerException.
	 */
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
		// 60 steps of 1/30 s give two seconds of game time, and the tilt is renewed before every
		// step.
		for (int i = 0; i < 60; i++)
		{
			this.game.tilt(0, 9.8f);
			this.game.step(1 / 30f);
		}
		assertTrue(player.getCenterX() > x + 100);
		// The body position times 32 gives scene pixels, and the sprite centre must stay within 1
		// pixel of it on each axis.
		final float[] body = {player.getmBody().getPosition().x * 32, player.getmBody().getPosition().y * 32};
		assertEquals(body[0], player.getCenterX(), 1);
		assertEquals(body[1], player.getCenterY(), 1);
		// The camera centre sits about 590 px ahead of the plane in x, with a tolerance of 40.
		assertEquals(player.getCenterX() + 590, Manager.Camera.getCenterX(), 40);
		this.game.step(1 / 30f);
		// The percentage is the float quotient truncated by the int cast: a centre x of 1400 gives
		// 100 * 1400 / 28000 = 5, so "Progression: 5%".
		assertEquals("Progression: " + (int) (100 * player.getCenterX() / 28000) + "%", hudText("Progression").getText());
		assertTrue(hudText("Altitude: ").getText().endsWith("feets"));
		for (final Sprite cloud : AndroplaneActivity.levelManager.getmClouds())
		{
			final float distance = new Vector2(player.getmSprite().getX() - cloud.getX(), player.getmSprite().getY() - cloud.getY()).len();
			// A cloud is attached exactly when it is within 2000 px of the player sprite, measured
			// between their top-left corners.
			assertEquals(distance < 2000, cloud.hasParent());
		}
	}

	@Test
	public void stallAboveTheWorldAndGroundWarningNearIt() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		// At y -100 the stall warning shows. At y 1400, with a y velocity of 2, it is hidden and
		// the ground warning shows instead.
		place(player, player.getCenterX(), -100);
		this.fly(1 / 30f);
		assertTrue(((Text) GameDriver.field(player, "stallText")).isVisible());
		place(player, player.getCenterX(), 1400);
		player.getmBody().setLinearVelocity(0, 2);
		this.fly(1 / 30f);
		assertFalse(((Text) GameDriver.field(player, "stallText")).isVisible());
		assertTrue(((Text) GameDriver.field(player, "groundText")).isVisible());
	}

	/** Flies level for the given seconds, with the phone held flat in landscape. */
	private void fly(final float pSeconds)
	{
		// The float sum of 1/30 decides how many steps run. fly(1/30f) runs exactly one, but for
		// longer spans rounding can add a step, so fly(1) runs about 30.
		for (float t = 0; t < pSeconds; t += 1 / 30f)
		{
			this.game.tilt(0, 9.8f);
			this.game.step(1 / 30f);
		}
	}

	private BotAirplane awaitBot()
	{
		// Waits at most 600 steps for the first bot. If none appears, get(0) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < 600 && AndroplaneActivity.levelManager.getBotAirplanes().isEmpty(); i++)
		{
			this.fly(1 / 30f);
		}
		return AndroplaneActivity.levelManager.getBotAirplanes().get(0);
	}

	/** Puts a plane's body (and so its sprite) at a scene point, at rest and level. */
	static void place(final Airplane pPlane, final float pX, final float pY)
	{
		// Dividing by 32 turns scene pixels into body units, and the angle 0 levels the plane. The
		// velocities are cleared so that the move is not undone by the plane's earlier motion.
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
		// The bot sits 400 px ahead of the player in x, at the same height.
		place(bot, player.getCenterX() + 400, 800);
		this.game.step(1 / 30f);
		this.game.tapScene(bot.getCenterX(), bot.getCenterY());
		this.game.step(1 / 30f);
		// The tap selected the bot, which shows as its target GUI being attached.
		assertTrue(bot.getTargetGUI().hasParent());
		// The missile can appear a few updates after the tap, so up to 10 steps are tried.
		for (int i = 0; i < 10 && bullet(Missile.class) == null; i++)
		{
			this.game.step(1 / 30f);
		}
		final Missile missile = bullet(Missile.class);
		missile.update();
		// After one update, the impulse is the offset to the bot divided by 20 in x and by 5 in y.
		// For a bot 400 px ahead at the same height, that is (20, 0).
		assertEquals((bot.getCenterX() - missile.getCenterX()) / 20, missile.getmSpeedImpulse().x, 0.01f);
		assertEquals((bot.getCenterY() - missile.getCenterY()) / 5, missile.getmSpeedImpulse().y, 0.01f);
		// Steps until the first damage, for at most 2 s. One hit costs 40 life, gives a score of
		// 10 and leaves 9 missiles on the HUD.
		for (int i = 0; i < 60 && bot.getLife() == bot.getLifeMax(); i++)
		{
			this.game.step(1 / 30f);
		}
		assertEquals(bot.getLifeMax() - 40, bot.getLife());
		assertEquals(10, player.getScore());
		assertEquals("9", ((Text) GameDriver.field(player, "missileText")).getText());
	}

	private static <T extends Bullet> T bullet(final Class<T> pType)
	{
		for (final Bullet bullet : AndroplaneActivity.levelManager.getmBullets())
		{
			if (pType.isInstance(bullet))
			{
				return pType.cast(bullet);
			}
		}
		return null;
	}

	@Test
	public void aMissileShootsDownAMineOnceAmongTwoBots() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		place(player, player.getCenterX(), 800);
		final int x = (int) player.getCenterX();
		// Two bots of airplane 7 are placed 1500 and 1800 px ahead at y 300, and the missile is
		// aimed at the first one.
		AndroplaneActivity.levelManager.createBotAirPlane(x + 1500, 300, AndroplaneActivity.levelManager.getAirplane(7));
		AndroplaneActivity.levelManager.createBotAirPlane(x + 1800, 300, AndroplaneActivity.levelManager.getAirplane(7));
		final BotAirplane bot = AndroplaneActivity.levelManager.getBotAirplanes().get(0);
		// A missile at the first bot, with a mine on its nose.
		final Missile missile = new Missile(player.getCenterX(), player.getCenterY(), 0f);
		missile.create(bot, player, 40);
		final Mine mine = new Mine(player.getCenterX(), player.getCenterY(), 0);
		mine.create(player, bot, 30);
		AndroplaneActivity.levelManager.addBullet(missile);
		AndroplaneActivity.levelManager.addBullet(mine);
		// A single missile update, with the mine in the bullet list, marks both bullets for
		// destruction and adds 5 to the score only once.
		missile.update();
		assertTrue(mine.ismMustBeDestroyed() && missile.ismMustBeDestroyed());
		assertEquals(5, player.getScore());
	}

	@Test
	public void aMissileAtABotBehindThePlaneMisses() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		final BotAirplane bot = this.awaitBot();
		place(player, player.getCenterX(), 800);
		// The bot is 400 px behind the player, and after one 2-second step it is still unhurt and
		// the score is 0.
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
		// The touch at (100, 680) is held from ACTION_DOWN to ACTION_UP. In between, the gun load
		// falls into the range 200 to 220 and the cannon warms.
		this.game.touch(MotionEvent.ACTION_DOWN, 100, 680);
		this.fly(1);
		final int load = GameDriver.field(player, "mGunLoad");
		assertTrue(load < 220 && load > 200);
		assertTrue((Integer) GameDriver.field(player, "mWarmCanon") > 0);
		this.game.touch(MotionEvent.ACTION_UP, 100, 680);
		this.fly(0.5f);
		// Once released, the load stays within 1 of its value, and gunText shows it.
		assertEquals(load, (int) GameDriver.field(player, "mGunLoad"), 1);
		assertEquals(String.valueOf((int) GameDriver.field(player, "mGunLoad")), ((Text) GameDriver.field(player, "gunText")).getText());
	}

	@Test
	public void theGunOverheatsAtItsMaximumAndCoolsDown() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		place(player, player.getCenterX(), 800);
		// The heat starts at 199, so firing reaches the overheat state within half a second.
		GameDriver.setField(player, "mWarmCanon", 199);
		this.game.touch(MotionEvent.ACTION_DOWN, 100, 680);
		this.fly(0.5f);
		final Text bad = GameDriver.field(player, "badStateGunText");
		assertTrue(bad.isVisible());
		assertEquals("OVERHEATING !", bad.getText());
		this.game.touch(MotionEvent.ACTION_UP, 100, 680);
		// Counts updates until mWarming clears. The cap of 150 ends the loop even if it never
		// clears.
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
		// With airplane 6, this explosion leaves the shield at 80 and the life full. Once the
		// shield is marked broken, the same explosion takes 20 from the life.
		new Explosion(player, player.getCenterX(), player.getCenterY(), 0, 20, 1, 0);
		assertEquals(80, player.getmShieldLife(), 0.01f);
		assertEquals(player.getLifeMax(), player.getLife());

		player.setmShieldBroken(true);
		new Explosion(player, player.getCenterX(), player.getCenterY(), 0, 20, 1, 0);
		assertEquals(player.getLifeMax() - 20, player.getLife());
	}

	@Test
	public void aCrashEndsTheMissionAndTryAgainRestartsTheLevel() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(1);
		// The fail sound's play count is read before the crash, because the stub Sound only counts
		// how often it was played.
		final int fails = GameDriver.<Sound> field(AndroplaneActivity.menuManager, "mFailMission").getPlayCount();
		// At y 1540, two steps are enough to bring the life to 0, cut the engine, hide the HUD and
		// play the fail sound once.
		place(player, player.getCenterX(), 1540);
		this.game.step(2 / 30f);
		assertEquals(0, player.getLife());
		assertFalse(player.ismEngine());
		assertFalse(Manager.Camera.getHUD().isVisible());
		assertEquals(fails + 1, GameDriver.<Sound> field(AndroplaneActivity.menuManager, "mFailMission").getPlayCount());

		// After 2.1 s, the fifth menu child holds the failure text and the first menu item has ID
		// 4.
		this.game.step(2.1f);
		assertEquals("Mission failed... \nScore : 0", ((Text) MenuManager.MenuScene.getChildren().get(4)).getText());
		assertEquals(4, MenuManager.MenuScene.getMenuItems().get(0).getID());
		// The first tap at (650, 290) still leaves the same player. A second tap 1.2 s later gives
		// a new player at full life on level 1.
		this.game.tap(650, 290);
		this.game.step(0.1f);
		assertEquals(player, AndroplaneActivity.levelManager.getmPlayerAirplane());
		this.game.step(1.2f);
		this.game.tap(650, 290);
		this.game.step(0.1f);
		final PlayerAirplane next = AndroplaneActivity.levelManager.getmPlayerAirplane();
		assertNotSame(player, next);
		assertEquals(next.getLifeMax(), next.getLife());
		assertEquals(1, AndroplaneActivity.levelManager.getActualLevelInt());
	}

	@Test
	public void theTutorialPlayerCannotDieAndItsOverlaysChangeWithTime() throws Exception
	{
		final PlayerAirplane player = this.game.startLevel(0);
		// The overlays change on wall-clock time, not on steps, so the test sleeps until 15.2 s
		// and 38.2 s after this instant. If setup took longer than that, the sleep time is
		// negative and Thread.sleep throws IllegalArgumentException.
		final long start = System.currentTimeMillis();
		final Sprite first = hudSprite("gfx/GUI/tutorial1.png"), second = hudSprite("gfx/GUI/tutorial2.png");
		assertTrue(first.isVisible() && !second.isVisible());
		// In the tutorial, a life of 0 still leaves the engine on and the menu at -1 after 2.5 s.
		player.setLife(0);
		this.fly(2.5f);
		assertTrue(player.ismEngine());
		assertEquals(-1, AndroplaneActivity.menuManager.getActualmenu());

		Thread.sleep(15200 - (System.currentTimeMillis() - start));
		assertTrue(!first.isVisible() && second.isVisible());
		Thread.sleep(38200 - (System.currentTimeMillis() - start));
		assertTrue(!first.isVisible() && !second.isVisible());
	}

	/**
	 * Matches a HUD sprite by its texture's asset path, or returns null.
	 */
	private static Sprite hudSprite(final String pAsset)
	{
		for (final Entity child : Manager.Camera.getHUD().getChildren())
		{
			if (child instanceof Sprite && pAsset.equals(((Sprite) child).getTextureRegion().getAssetPath()))
			{
				return (Sprite) child;
			}
		}
		return null;
	}

	@Test
	public void theTR3BIsPushedByItsStickAndFiresOnItsOwn() throws Exception
	{
		// Airplane 4 has no gun button and uses an analog control as the child scene. Holding
		// (280, 622) for about a second drives the x velocity above 2.
		AndroplaneActivity.menuManager.setAirplaneSelected(AndroplaneActivity.levelManager.getAirplane(4));
		final PlayerAirplane player = this.game.startLevel(1);
		assertNull(player.getGunButton());
		assertTrue(Manager.Scene.getChildScene() instanceof AnalogOnScreenControl);
		place(player, player.getCenterX(), 800);
		this.game.touch(MotionEvent.ACTION_DOWN, 280, 622);
		this.fly(1);
		assertTrue(player.getmBody().getLinearVelocity().x > 2);
		this.game.touch(MotionEvent.ACTION_UP, 280, 622);

		// Once a bot exists, the plane presses its own gun button and its load falls below 600.
		assertFalse(player.isButtonGunDown());
		this.awaitBot();
		this.fly(1);
		assertTrue(player.isButtonGunDown());
		assertTrue((Integer) GameDriver.field(player, "mGunLoad") < 600);

		// A bot behind the plane is fired at backwards.
		Gun shell = null;
		// On each step the auto target is moved 400 px behind the player, and any Gun that is not
		// in the snapshot taken before the step is the new shell. If none appears in 90 steps,
		// shell stays null and reading its field fails.
		for (int i = 0; i < 90 && shell == null; i++)
		{
			place(GameDriver.<BotAirplane> field(player, "autoGunTarget"), player.getCenterX() - 400, player.getCenterY());
			final java.util.List<Bullet> before = new java.util.ArrayList<Bullet>(AndroplaneActivity.levelManager.getmBullets());
			this.game.step(1 / 30f);
			for (final Bullet each : AndroplaneActivity.levelManager.getmBullets())
			{
				shell = each instanceof Gun && !before.contains(each) ? (Gun) each : shell;
			}
		}
		// An initial angle near ±π, within 0.2, means the shell was fired backwards.
		assertEquals(Math.PI, Math.abs((Float) GameDriver.field(shell, "mInitialAngle")), 0.2);
	}

	/**
	 * Holds the player at y 800 and collects every bot seen. HashSet.add is true only the first
	 * time a bot is seen, so with pShootDown each bot's life is set to 0 once.
	 */
	private java.util.Set<BotAirplane> botsOverSeconds(final float pSeconds, final boolean pShootDown)
	{
		final java.util.Set<BotAirplane> seen = new java.util.HashSet<BotAirplane>();
		for (float t = 0; t < pSeconds; t += 1 / 30f)
		{
			place(AndroplaneActivity.levelManager.getmPlayerAirplane(), AndroplaneActivity.levelManager.getmPlayerAirplane().getCenterX(), 800);
			this.game.step(1 / 30f);
			for (final BotAirplane bot : AndroplaneActivity.levelManager.getBotAirplanes())
			{
				if (seen.add(bot) && pShootDown)
				{
					bot.setLife(0);
				}
			}
		}
		return seen;
	}

	@Test
	public void wavesComeEveryInterval() throws Exception
	{
		this.game.startLevel(1);
		// Shooting down each bot as it comes, 19 s of level 1 bring exactly 3 bots.
		assertEquals(3, this.botsOverSeconds(19, true).size());
	}

	@Test
	public void aBossComesOnce() throws Exception
	{
		this.game.startLevel(7);
		// Without shooting, 16 s of level 7 bring one bot, whose airplane type has reference 9.
		final java.util.Set<BotAirplane> bosses = this.botsOverSeconds(16, false);
		assertEquals(1, bosses.size());
		assertEquals(9, bosses.iterator().next().getmType().getmRef());
	}
}
