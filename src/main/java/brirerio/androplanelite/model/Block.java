/*
 * Block is an abstract holder for a level element's sprite, Box2D body, fixture definition and
 * life, bound to the LevelManager passed at construction.
 */
package brirerio.androplanelite.model;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.sprite.Sprite;

import brirerio.androplanelite.main.LevelManager;

public abstract class Block {
	protected LevelManager mLevelManager;
	protected Sprite mSprite;
	protected Body mBody;
	protected FixtureDef mFixture;
	protected int mLife;
	
	protected Block(LevelManager lm){
		mLevelManager=lm;
	}
	
	/**
	 * Does nothing at this level, so no sprite or body exists until something sets them.
	 */
	protected void create(int x, int y) {}

	protected int getLife() {
		return mLife;
	}

	protected void setLife(int l) {
		mLife = l;
	}

	protected Sprite getSprite() {
		return mSprite;
	}

	protected void setSprite(Sprite s) {
		mSprite = s;
	}

	protected Body getBody() {
		return mBody;
	}

	protected void setBody(Body b) {
		mBody = b;
	}

	protected FixtureDef getFixture() {
		return mFixture;
	}
}
