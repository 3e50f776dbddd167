/*
 * Stand-in for AndEngine's menu item type (GLES1 API).
 */
package org.anddev.andengine.entity.scene.menu.item;

public interface IMenuItem
{
	public int getID();

	public void onSelected();

	public void onUnselected();
}
