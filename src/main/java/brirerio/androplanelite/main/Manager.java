package brirerio.androplanelite.main;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Static globals shared by the whole game. onLoadEngine sets Camera, Engine, Activity and Context,
 * loadScene sets Scene, and PhysicsWorld stays null until assigned.
 */
public abstract class Manager
{

	/**
	 * Camera of the game
	 */
	public static SmoothCamera Camera;

	/**
	 * global engine
	 */
	public static Engine Engine;

	/**
	 * physicsworld
	 */
	public static PhysicsWorld PhysicsWorld;

	/**
	 * game's scene
	 */
	public static Scene Scene;

	/**
	 * game's activity
	 */
	public static AndroplaneActivity Activity;

	/**
	 * android's context
	 */
	public static Context Context;

}
