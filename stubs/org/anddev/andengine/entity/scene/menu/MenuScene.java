/*
 * Stand-in for AndEngine's menu scene (GLES1 API): its items are touch areas; a down on an item
 * selects it, an up on it is a click for the listener. Touches on no item go to its scene touch
 * listener.
 */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene
{
	public interface IOnMenuItemClickListener
	{
		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera)
	{
		super(pCamera);
	}

	public List<IMenuItem> getMenuItems()
	{
		return this.mMenuItems;
	}

	public void addMenuItem(final IMenuItem pMenuItem)
	{
		this.mMenuItems.add(pMenuItem);
		this.attachChild((Shape) pMenuItem);
		this.registerTouchArea((Shape) pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener)
	{
		this.mOnMenuItemClickListener = pListener;
	}

	/** Lays the items out in one column, centred on the camera, in the order they were added. */
	public void buildAnimations()
	{
		float height = 0;
		for (final IMenuItem item : this.mMenuItems)
		{
			height += ((Shape) item).getHeight();
		}
		float y = (this.mCamera.getBaseHeight() - height) / 2;
		for (final IMenuItem item : this.mMenuItems)
		{
			final Shape shape = (Shape) item;
			shape.setPosition((this.mCamera.getBaseWidth() - shape.getWidth()) / 2, y);
			y += shape.getHeight();
		}
	}

	@Override
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pLocalX, final float pLocalY)
	{
		if (!this.mMenuItems.contains(pTouchArea))
		{
			return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pLocalX, pLocalY);
		}
		final IMenuItem item = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionUp())
		{
			item.onUnselected();
			this.mSelectedMenuItem = null;
			return this.mOnMenuItemClickListener != null
					&& this.mOnMenuItemClickListener.onMenuItemClicked(this, item, pLocalX, pLocalY);
		}
		if (this.mSelectedMenuItem != item)
		{
			if (this.mSelectedMenuItem != null)
			{
				this.mSelectedMenuItem.onUnselected();
			}
			item.onSelected();
			this.mSelectedMenuItem = item;
		}
		return true;
	}
}
