/*
 * A wood block that follows the same lifecycle as the rock block, but is lighter and uses the wood
 * texture. create registers an inactive body and adds the block to the level list. construct
 * attaches the sprite and activates the body. update sets the removal flag past 1500 units from
 * the player, and destroy removes the block from the list, the scene and the physics world.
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

public class WoodBlock extends Block{
	protected WoodBlock(){
		// The fixture uses density 0, no bounce and friction 0.1; the mass comes from create
		// instead.
		mFixture = PhysicsFactory.createFixtureDef(0, 0.0f, 0.1f);
	}
	
	@Override
	public void construct(){
		Manager.Scene.attachChild(mSprite);
		mBody.setActive(true);
		mBody.setAwake(true);
		mBody.setSleepingAllowed(true);
	}
	
	@Override
	public void create(int x, int y){
		mSprite = new Sprite(x,y,AndroplaneActivity.levelManager.getmWoodBlock01Texture());
		mBody = PhysicsFactory.createBoxBody(Manager.PhysicsWorld, mSprite, BodyDef.BodyType.DynamicBody, mFixture);

        MassData md = new MassData();
        // A mass of 2 and inertia of 1 make wood half as heavy as rock.
        md.I = 1;
        md.mass = 2;
        mBody.setMassData(md);
        pc = new PhysicsConnector(mSprite, mBody);
        // Here the body is deactivated before its connector is registered, the reverse of the
        // order in RockBlock.
        mBody.setActive(false);
        Manager.PhysicsWorld.registerPhysicsConnector(pc);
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
		
		// The flag is only set here; removing the block is left to whatever reads
		// ismMustBeDestroyed.
		if (distFromPlayer.len()>1500){
			mMustBeDestroyed = true;
		}
	}
}
