/*
 * Holds the fixed stats of one selectable airplane: a reference number, name, life, damping,
 * engine power, gun and missile loads, a star count and its texture region. Every value comes from
 * the constructor or a plain setter, and none is checked for range.
 */
package brirerio.androplanelite.bean;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AirplaneBean
{
	/**
	 * Written to the save file as the selected airplane and passed back to the level manager's
	 * airplane lookup on load, so changing it changes which airplane a saved game restores.
	 */
	private int mRef;
	private String mName;
	private int mLife;
	private float mDamping;
	private int mEnginePower;
	private int mGunLoad;
	private int mMissileLoad;
	private int mStarsNeeded;
	private TextureRegion mTextureRegion;

	public int getmRef()
	{
		return mRef;
	}

	public void setmRef(int mRef)
	{
		this.mRef = mRef;
	}

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	public int getmLife()
	{
		return mLife;
	}

	public void setmLife(int mLife)
	{
		this.mLife = mLife;
	}

	public float getmDamping()
	{
		return mDamping;
	}

	public void setmDamping(float md)
	{
		this.mDamping = md;
	}

	public int getmEnginePower()
	{
		return mEnginePower;
	}

	public void setmEnginePower(int mEnginePower)
	{
		this.mEnginePower = mEnginePower;
	}

	public int getmGunLoad()
	{
		return mGunLoad;
	}

	public void setmGunLoad(int mGunLoad)
	{
		this.mGunLoad = mGunLoad;
	}

	public int getmMissileLoad()
	{
		return mMissileLoad;
	}

	public void setmMissileLoad(int mMissileLoad)
	{
		this.mMissileLoad = mMissileLoad;
	}

	public int getmStarsNeeded()
	{
		return mStarsNeeded;
	}

	public void setmStarsNeeded(int mStarsNeeded)
	{
		this.mStarsNeeded = mStarsNeeded;
	}

	public TextureRegion getmTextureRegion()
	{
		return mTextureRegion;
	}

	public void setmTextureRegion(TextureRegion mTextureRegion)
	{
		this.mTextureRegion = mTextureRegion;
	}

	/**
	 * Arguments map by position: ref, name, life, damping, engine power, gun load, missile load,
	 * stars, texture. The damp and tx arguments land in mDamping and mTextureRegion.
	 */
	public AirplaneBean(int mRef, String mName, int mLife, float damp, int mEnginePower,
			int mGunLoad, int mMissileLoad, int mStarsNeeded, TextureRegion tx)
	{
		super();
		this.mRef = mRef;
		this.mName = mName;
		this.mLife = mLife;
		this.mDamping = damp;
		this.mEnginePower = mEnginePower;
		this.mGunLoad = mGunLoad;
		this.mMissileLoad = mMissileLoad;
		this.mStarsNeeded = mStarsNeeded;
		this.mTextureRegion = tx;
	}
}
