/*
 * Stand-in for AndEngine's camera (GLES1 API): the part of the scene on screen (its centre, its size
 * and zoom), the entity it chases and its HUD. Screen touches become scene points through it.
 */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.Shape;

public class Camera
{
	private final float mWidth, mHeight;
	protected float mCenterX, mCenterY;
	protected float mZoomFactor = 1;
	private Shape mChaseEntity;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight)
	{
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	/** The width the camera was made with, which camera scenes are laid out in. */
	public float getBaseWidth()
	{
		return this.mWidth;
	}

	public float getBaseHeight()
	{
		return this.mHeight;
	}

	/** The width of the scene on screen: zooming in shows less of it. */
	public float getWidth()
	{
		return this.mWidth / this.mZoomFactor;
	}

	public float getHeight()
	{
		return this.mHeight / this.mZoomFactor;
	}

	public float getMinX()
	{
		return this.mCenterX - this.getWidth() / 2;
	}

	public float getMinY()
	{
		return this.mCenterY - this.getHeight() / 2;
	}

	public float getCenterX()
	{
		return this.mCenterX;
	}

	public float getCenterY()
	{
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY)
	{
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY)
	{
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public float getZoomFactor()
	{
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor)
	{
		this.mZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(final float pZoomFactor)
	{
		this.mZoomFactor = pZoomFactor;
	}

	public void setChaseEntity(final Shape pChaseEntity)
	{
		this.mChaseEntity = pChaseEntity;
	}

	public HUD getHUD()
	{
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD)
	{
		this.mHUD = pHUD;
		pHUD.setCamera(this);
	}

	/** A point of the screen, as fractions of its width and height, in scene coordinates. */
	public float[] convertSurfaceToSceneCoordinates(final float pSurfaceFractionX, final float pSurfaceFractionY)
	{
		return new float[] {this.getMinX() + pSurfaceFractionX * this.getWidth(), this.getMinY() + pSurfaceFractionY * this.getHeight()};
	}

	/** A scene point in the coordinates of camera scenes, which ignore the camera's moves. */
	public float[] convertSceneToCameraCoordinates(final float pX, final float pY)
	{
		return new float[] {(pX - this.getMinX()) * this.mZoomFactor, (pY - this.getMinY()) * this.mZoomFactor};
	}

	public void onUpdate(final float pSecondsElapsed)
	{
		if (this.mChaseEntity != null)
		{
			final float[] center = this.mChaseEntity.convertLocalToSceneCoordinates(this.mChaseEntity.getWidth() / 2,
					this.mChaseEntity.getHeight() / 2);
			this.setCenter(center[0], center[1]);
		}
		if (this.mHUD != null)
		{
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}
}
