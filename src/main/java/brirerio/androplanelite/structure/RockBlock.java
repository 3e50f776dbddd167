/*
 * A rock block. create makes its sprite and dynamic box body, links them, deactivates the body and
 * adds the block to the level's block list. construct later shows the sprite and wakes the body.
 * update flags the block once the player is more than 1500 units away, and destroy undoes create.
 */
package brirerio.androplanelite.structure;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

import brirerio.androplanelite.main.AndroplaneActivity;
import brirerio.androplanelite.main.Manager;

public class RockBlock extends Block {
	protected RockBlock(){
		// The arguments are density 0, elasticity 0 and friction 0.1; the mass itself is set
		// explicitly in create.
		mFixture = PhysicsFactory.createFixtureDef(0, 0.0f, 0.1f);
	}
	
	@Override
	public void construct(){
		mBody.setActive(true);
		Manager.Scene.attachChild(mSprite);
		mBody.setAwake(true);
		mBody.setSleepingAllowed(true);
	}
	
	@Override
	public void create(int x, int y){
		mSprite = new Sprite(x,y,AndroplaneActivity.levelManager.getmRockBlock01Texture());
		mBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);
        
        
        MassData md = new MassData();
        // A mass of 4 and inertia of 3 make rock twice as heavy as wood.
        md.I = 3;
        md.mass = 4;
        mBody.setMassData(md);
        
        pc = new PhysicsConnector(mSprite, mBody);
        Manager.PhysicsWorld.registerPhysicsConnector(pc);
        
        // An inactive body takes no part in the simulation until construct reactivates it.
        mBody.setActive(false);
        AndroplaneActivity.levelManager.getmBlocks().add(this);
	}
	
	@Override
	public void destroy(){
		AndroplaneActivity.levelManager.getmBlocks().remove(this);
		Manager.Scene.detachChild(mSprite);
		mSprite.detachSelf();
		Manager.PhysicsWorld.unregisterPhysicsConnector(pc);
        Manager.PhysicsWorld.destroyBody(mBody);
	}
	
	@Override
	public void update(){
		// The "distance" from the player is computed
		float dx, dy;
		dx = AndroplaneActivity.levelManager.getmPlayerAirplane().getmSprite().getX() - mSprite.getX();
		dy = AndroplaneActivity.levelManager.getmPlayerAirplane().getmSprite().getY() - mSprite.getY();
		Vector2 distFromPlayer = new Vector2(dx,dy);
		
		// Only a distance strictly beyond 1500 counts: dx=1200, dy=900 gives exactly 1500, so the
		// block stays.
		if (distFromPlayer.len()>1500){
			mMustBeDestroyed = true;
		}
	}
}
