/*
 * Base type for physics-backed scenery blocks, holding the sprite, fixture, body, life, removal
 * flag and connector. Its lifecycle hooks create, construct, destroy and update do nothing here.
 * RockBlock and WoodBlock override them so that create builds an inactive body, construct
 * activates it, update sets the removal flag and destroy releases everything.
 */
package brirerio.androplanelite.structure;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public abstract class Block {
	protected Sprite mSprite;
	protected FixtureDef mFixture;
	protected Body mBody;
	protected int mLife;
	/**
	 * Set by update when the block should be removed; this class never reads it.
	 */
	protected boolean mMustBeDestroyed;
	protected PhysicsConnector pc;
	
	public Sprite getmSprite() {
		return mSprite;
	}

	public void setmSprite(Sprite mSprite) {
		this.mSprite = mSprite;
	}
	
	protected Block(){
		
	}
	
	public boolean ismMustBeDestroyed() {
		return mMustBeDestroyed;
	}

	public void setmMustBeDestroyed(boolean mMustBeDestroyed) {
		this.mMustBeDestroyed = mMustBeDestroyed;
	}

	protected int getLife() {
		return mLife;
	}
	protected void setLife(int mLife) {
		this.mLife = mLife;
	}
	protected Sprite getSprite() {
		return mSprite;
	}
	protected void setSprite(Sprite mSprite) {
		this.mSprite = mSprite;
	}
	protected Body getBody() {
		return mBody;
	}
	protected void setBody(Body mBody) {
		this.mBody = mBody;
	}
	protected FixtureDef getFixture() {
		return mFixture;
	}
	
	public void create(int x, int y){
		
	}
	public void construct(){
		
	}
	
	public void destroy(){
		
	}
	public void update(){
		
	}
}
