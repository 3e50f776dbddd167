/*
 * Stand-in for AndEngine's sprite menu item (GLES1 API): a sprite with the id that the menu hands
 * to its click listener.
 */
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteMenuItem extends Sprite implements IMenuItem
{
	private final int mID;
	private boolean mSelected;

	public SpriteMenuItem(final int pID, final TextureRegion pTextureRegion)
	{
		super(0, 0, pTextureRegion);
		this.mID = pID;
	}

	@Override
	public int getID()
	{
		return this.mID;
	}

	@Override
	public void onSelected()
	{
		this.mSelected = true;
	}

	@Override
	public void onUnselected()
	{
		this.mSelected = false;
	}
}
