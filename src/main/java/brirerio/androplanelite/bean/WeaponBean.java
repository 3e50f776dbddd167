/*
 * Holds the fixed stats of one weapon, gun or missile alike: reference number, damage, name,
 * firing period, warm increment, star count and texture region, all set through the constructor or
 * setters.
 */
package brirerio.androplanelite.bean;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class WeaponBean
{
	/**
	 * Saved as the selected gun or missile and passed back to the level manager's weapon lookup on
	 * load, so one lookup serves both kinds.
	 */
	private int mRef;
	private int mDamages;
	private String mName;
	private float mPeriodeOfFire;
	private int mWarmInc;
	private int mStarsNeeded;
	private TextureRegion mTextureRegion;

	/**
	 * All fields are stored as given.
	 */
	public WeaponBean(int ref, String mName, int mDamage, float mPeriodeOfFire, int mWarmInc,
			int stars, TextureRegion tx)
	{
		// Arguments map by position: mDamage goes to mDamages and stars to mStarsNeeded.
		super();
		this.mRef = ref;
		this.mDamages = mDamage;
		this.mName = mName;
		this.mPeriodeOfFire = mPeriodeOfFire;
		this.mWarmInc = mWarmInc;
		this.mStarsNeeded = stars;
		this.mTextureRegion = tx;
	}

	public int getmRef()
	{
		return mRef;
	}

	public void setmRef(int mRef)
	{
		this.mRef = mRef;
	}

	public int getmWarmInc()
	{
		return mWarmInc;
	}

	public void setmWarmInc(int mWarmInc)
	{
		this.mWarmInc = mWarmInc;
	}

	public int getmDamages()
	{
		return mDamages;
	}

	public void setmDamages(int mDamages)
	{
		this.mDamages = mDamages;
	}

	public String getmName()
	{
		return mName;
	}

	public void setmName(String mName)
	{
		this.mName = mName;
	}

	public float getmPeriodeOfFire()
	{
		return mPeriodeOfFire;
	}

	public void setmPeriodeOfFire(float mPeriodeOfFire)
	{
		this.mPeriodeOfFire = mPeriodeOfFire;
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
}
