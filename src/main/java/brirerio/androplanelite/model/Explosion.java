/*
 * Shows a one-shot animated explosion centred on a point. When given an airplane, it also applies
 * damage and a push to it. The sprite removes itself once the animation ends, so callers create it
 * only for its side effects and keep no reference.
 */
package brirerio.androplanelite.model;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.LevelManager;
import brirerio.androplanelite.main.Manager;

public class Explosion {
	//references
	AnimatedSprite mExplosion;
	TiledTextureRegion mExplosionTexture;
	
	//Constructor
	Explosion(Airplane wounded, float posX, float posY, float expForce, int expDamages, float initialScale, int type){
		
		//create explosion depending on type of explosion
		
		mExplosionTexture = AndroplaneActivity.levelManager.getmExplosionsTexture()[type].deepCopy();
		// Shifts by half a tile so the tile centre lands on (posX, posY).
		mExplosion = new AnimatedSprite(posX - mExplosionTexture.getTileWidth() / 2, posY - mExplosionTexture.getTileHeight() / 2,  mExplosionTexture);
		 
		// Integer division makes this the upper half, e.g. a 65 px tile gives 65 - 32 = 33.
		mExplosion.setScaleCenterY(mExplosionTexture.getTileHeight() - mExplosionTexture.getTileHeight() / 2);
		mExplosion.setScaleCenterX(mExplosionTexture.getTileWidth() - mExplosionTexture.getTileWidth() / 2);
		
		// The scale is random in [2, 3) divided by initialScale; 1 gives two to three times the
		// tile size.
		mExplosion.setScale(((float) (2 + Math.random())) / initialScale);
		mExplosion.setRotation((float) (360 * Math.random()));
		
		Manager.Scene.attachChild(mExplosion);
		
		if (wounded != null)
			impact(wounded, expForce, expDamages);
		
		
		
		// Detaching is deferred through postRunnable, so the scene changes outside the animation
		// callback.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				Scene parent = (Scene) mExplosion.getParent();
				parent.detachChild(mExplosion);
				parent.detachSelf();
				
				
			}
			
		};

		
		AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener(){

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {

				Scene parent = (Scene) pAnimatedSprite.getParent();
				parent.postRunnable(runnable);
			}
			
		};
		
		// 50 ms per frame, played once; the listener fires at the end.
		mExplosion.animate(50, false, listener);
		
		
		
	}
	
	public void impact(Airplane wounded, float expForce, int expDamages){
		
		//sprite to body impact velocity
		if (wounded != null){
			
		// An intact shield absorbs 1.5 times the damage, e.g. 300 takes 450 shield points.
		// Otherwise life drops unless the airplane is invincible. Any hit that leaves life at zero
		// or less earns the player 100 points.
		if (wounded.ismEngine() && wounded.ismShield() &&  !wounded.ismShieldBroken()){
			wounded.setmShieldLife((int) (wounded.getmShieldLife() - expDamages*1.5f));
		}else if(wounded.ismEngine() && !wounded.ismInvincible()){
			wounded.setLife(wounded.getLife() - expDamages);
			if (wounded.getLife() <= 0){
				//Player win 100 points
				AndroplaneActivity.levelManager.getmPlayerAirplane().earnScore(100);
			}
		}
		
		int typeRef = wounded.getmType().getmRef();
		
		// BOSS02 and BOSS03 take damage but are never pushed.
		if (typeRef != LevelManager.BOTAIRPLANE_UFO_BOSS02 && typeRef != LevelManager.BOTAIRPLANE_UFO_BOSS03){
		// The push is the gap between sprite origins times expForce, divided by 20 with integer
		// division. For example, a gap of (10, -4) with force 8000 gives (4000, -1600). A zero on
		// either axis skips the push entirely.
		int xEffect = (int) ((wounded.getmSprite().getX() - this.mExplosion.getX())* expForce);
		int yEffect = (int) ((wounded.getmSprite().getY() - this.mExplosion.getY())* expForce);
		
		if (xEffect != 0 && yEffect != 0){
		Vector2 speedImpulse = new Vector2(xEffect/20, yEffect/20);
		
		wounded.getmBody().applyForce(speedImpulse, wounded.getmBody().getWorldCenter(), true);
		}
		}
		}
		
	}
	
	
}
