/*
 * Fires an instant-travel shot drawn as a short yellow line that runs forward from a point on the
 * launcher's sprite along the launcher body's angle. create() places the line, and each update()
 * pushes it forward. update() ends the shot past its range or inside the ground sprite, and tests
 * it against bots and against Sinker and Mine bullets. destroy() removes the line and the bullet
 * and adds an explosion only when a target was hit. mTarget carries the hit from update() to the
 * no-argument destroy().
 */
package brirerio.androplanelite.model;

import android.util.FloatMath;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;

public class Gun extends Bullet {
	Line mBulletTrace;
	/**
	 * Distance limit checked against linearpos. The tip is drawn at most at 1960, after fifteen
	 * steps of 140, because the step to 2100 ends the shot.
	 */
	float range = 2000;
	/**
	 * Distance travelled along the firing angle. It starts at 0, so the line made in create() has
	 * zero length until the first update().
	 */
	float linearpos = 0.f;

	Gun(float x, float y, float angle) {
		super(x, y, angle);
	}

	/**
	 * Reads mLauncher for the emitter centre, so create() or another assignment of mLauncher must
	 * run first. Particles start invisible, fade in over the first second, fade out over the
	 * second and expire at two seconds, blended additively.
	 */
	public void initParticles() {
		mParticleEmitter = new CircleOutlineParticleEmitter(
				mLauncher.getCenterX(), mLauncher.getCenterY(), 10);
		mParticleSystem = new ParticleSystem(mParticleEmitter, 10, 20, 40,
				AndroplaneActivity.levelManager.getmShellTexture());
		mParticleSystem.addParticleInitializer(new AlphaInitializer(0));
		mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE);
		mParticleSystem
				.addParticleInitializer(new VelocityInitializer(2, 5, 2, 5));
		mParticleSystem.addParticleInitializer(new RotationInitializer(0.0f,
				360.0f));
		mParticleSystem.addParticleModifier(new ScaleModifier(1.0f, 1.0f, 0.0f,
				2.0f));
		mParticleSystem.addParticleModifier(new ColorModifier(1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 0.0f, 2.0f));
		mParticleSystem.addParticleModifier(new AlphaModifier(0.2f, 1.0f, 0.0f,
				1.0f));
		mParticleSystem.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 1.f,
				2.0f));
		mParticleSystem.addParticleModifier(new ExpireModifier(2, 2));

	}

	public void create(Airplane target, Airplane launcher, int damages) {
		this.mDamages = damages;
		this.mLauncher = launcher;

		// The angle is frozen at firing time. Later turns of the launcher do not bend the shot.
		mInitialAngle = launcher.getmBody().getAngle();
		float dy = FloatMath.sin(mInitialAngle) * linearpos;
		float dx = FloatMath.cos(mInitialAngle) * linearpos;
		// Muzzle point, given in sprite-local coordinates 50 in from the right edge and 15 up from
		// the bottom, then converted to scene coordinates.
		float[] coord = launcher.getmSprite().convertLocalToSceneCoordinates(
				launcher.getmSprite().getWidth() - 50,
				launcher.getmSprite().getHeight() - 15);
		mInitialX = coord[0];
		mInitialY = coord[1];
		mBulletTrace = new Line(mInitialX, mInitialY, mInitialX + dx,
				mInitialY + dy, 1);
		mBulletTrace.setColor(1.0f, 1.0f, 0.0f, 0.5f);
		Manager.Scene.attachChild(mBulletTrace);

	}

	public void destroy(Airplane wounded) {

		// A null target means the shot hit the ground or ran out of range, so no explosion or
		// ricochet sound is made here.
		if (wounded != null) {
			new Explosion(wounded, mBulletTrace.getX2(),
					mBulletTrace.getY2(), 300.f, this.mDamages, 4.0f, 0);
			AndroplaneActivity.levelManager.playRandomRichochetSnd();
		}

		Manager.Scene.detachChild(mBulletTrace);
		mBulletTrace.detachSelf();

		AndroplaneActivity.levelManager.removeBullet(this);
	}

	public void update() {

		// Uses the linearpos value from before this step's increment. Angle 0 with linearpos 140
		// gives dx 140 and a segment from x+70 to x+140, so only the outer half of the path is
		// drawn.
		float dy = FloatMath.sin(mInitialAngle) * linearpos;
		float dx = FloatMath.cos(mInitialAngle) * linearpos;

		float xup = mInitialX + dx;
		float yup = mInitialY + dy;
		mBulletTrace.setPosition(mInitialX + dx - dx / 2,
				mInitialY + dy - dy / 2, xup, yup);

		linearpos += 140.f;

		// The ground test uses the drawn tip (xup, yup), not the advanced position.
		if (linearpos > range || AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().contains(xup,yup)) {

			mMustBeDestroyed = true;
			mTarget = null;

			if (AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().contains(xup,yup)){
				// The ground hit is placed at the ground sprite's top edge rather than at yup, so
				// the mark and the explosion sit on the surface.
				AndroplaneActivity.levelManager.addExplosionTrace(xup, AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY() - 30, 0.3f);
				new Explosion(null, xup, AndroplaneActivity.levelManager.getActualLevel().getmGroundSprite().getY(), 8000.f,
					300, 5.0f, 0);
			}
		}

		// Collision detection
		ArrayList<BotAirplane> tmpbot = new ArrayList<BotAirplane>(
				AndroplaneActivity.levelManager.getBotAirplanes());
		for (BotAirplane bot : tmpbot) {
			// The box is not symmetric about the tip. For a bot 100 wide and 40 high with the tip
			// at (500, 200), the centre must lie in x 310 to 600 and y 130 to 270. A hit here
			// replaces a null mTarget set by the ground check above.
			if (bot.getCenterX() > xup
					- (bot.getmSprite().getWidthScaled() + 40) - 50
					&& (bot.getCenterX() < xup + bot.getmSprite().getWidthScaled() / 2 + 50)
					&& (bot.getCenterY() > yup - bot.getmSprite().getHeightScaled() / 2 - 50)
					&& (bot.getCenterY() < yup + bot.getmSprite().getHeightScaled() / 2 + 50)) {

				mMustBeDestroyed = true;
				mTarget = bot;
				AndroplaneActivity.levelManager.getmPlayerAirplane()
						.earnScore(2);
				Manager.Engine.vibrate(5);
				// Returning skips the mine and sinker test for this step.
				return;
			}
		}

		ArrayList<Bullet> tmpbullet = new ArrayList<Bullet>(
				AndroplaneActivity.levelManager.getmBullets());
		// This check runs once, with or without bots. The break below leaves at the first hit.
		for (Bullet bullet : tmpbullet) {

			// A fixed 25-unit square around the tip. Both objects are flagged for destruction with
			// no target, so neither one spawns a hit explosion through destroy().
			if ((bullet instanceof Sinker || bullet instanceof Mine)
					&& bullet.getCenterX() > xup - 25
					&& bullet.getCenterX() < xup + 25
					&& bullet.getCenterY() > yup - 25
					&& bullet.getCenterY() < yup + 25) {

				mMustBeDestroyed = true;
				mTarget = null;
				bullet.setmMustBeDestroyed(true);
				bullet.setmTarget(null);
				AndroplaneActivity.levelManager.getmPlayerAirplane()
						.earnScore(3);
				break;
			}

		}
	}

	@Override
	public void destroy() {

		// Passes whatever update() last stored in mTarget: a bot after a hit, and null after the
		// ground, range or mine end.
		destroy(mTarget);
	}

	@Override
	public void create() {
		create(mTarget, mLauncher, mDamages);
	}
}
