/*
 * Stand-in for AndEngine's entity (GLES1 API): a node of the scene tree that keeps the state the
 * game reads (position, rotation, scale, colour, visibility, children, modifiers, update handlers)
 * and draws nothing.
 */
package org.anddev.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.EntityModifier;

public class Entity
{
	protected float mX, mY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	protected Entity mParent;
	private Object mUserData;
	// Children, modifiers and handlers may change from another thread (or from inside their own
	// update) while the tree is walked, so each walk goes over a snapshot.
	private final List<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<EntityModifier> mModifiers = new CopyOnWriteArrayList<EntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

	public Entity()
	{
		this(0, 0);
	}

	public Entity(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}

	public float getX()
	{
		return this.mX;
	}

	public float getY()
	{
		return this.mY;
	}

	public void setPosition(final float pX, final float pY)
	{
		this.mX = pX;
		this.mY = pY;
	}

	public float getRotation()
	{
		return this.mRotation;
	}

	public void setRotation(final float pRotation)
	{
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pX, final float pY)
	{
		this.mRotationCenterX = pX;
		this.mRotationCenterY = pY;
	}

	public float getScaleX()
	{
		return this.mScaleX;
	}

	public void setScale(final float pScale)
	{
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY)
	{
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pX, final float pY)
	{
		this.mScaleCenterX = pX;
		this.mScaleCenterY = pY;
	}

	public void setScaleCenterX(final float pX)
	{
		this.mScaleCenterX = pX;
	}

	public void setScaleCenterY(final float pY)
	{
		this.mScaleCenterY = pY;
	}

	public float getRed()
	{
		return this.mRed;
	}

	public float getGreen()
	{
		return this.mGreen;
	}

	public float getBlue()
	{
		return this.mBlue;
	}

	public float getAlpha()
	{
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha)
	{
		this.mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue)
	{
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha)
	{
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public boolean isVisible()
	{
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible)
	{
		this.mVisible = pVisible;
	}

	public Object getUserData()
	{
		return this.mUserData;
	}

	public void setUserData(final Object pUserData)
	{
		this.mUserData = pUserData;
	}

	public Entity getParent()
	{
		return this.mParent;
	}

	public boolean hasParent()
	{
		return this.mParent != null;
	}

	public List<Entity> getChildren()
	{
		return this.mChildren;
	}

	public void attachChild(final Entity pEntity)
	{
		if (pEntity.mParent != null)
		{
			throw new IllegalStateException("The entity already has a parent.");
		}
		pEntity.mParent = this;
		this.mChildren.add(pEntity);
	}

	public boolean detachChild(final Entity pEntity)
	{
		if (pEntity != null && this.mChildren.remove(pEntity))
		{
			pEntity.mParent = null;
			return true;
		}
		return false;
	}

	public boolean detachSelf()
	{
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void registerEntityModifier(final EntityModifier pModifier)
	{
		this.mModifiers.add(pModifier);
	}

	public void registerUpdateHandler(final IUpdateHandler pHandler)
	{
		this.mUpdateHandlers.add(pHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pHandler)
	{
		this.mUpdateHandlers.remove(pHandler);
	}

	public void onUpdate(final float pSecondsElapsed)
	{
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		for (final IUpdateHandler handler : this.mUpdateHandlers)
		{
			handler.onUpdate(pSecondsElapsed);
		}
		for (final EntityModifier modifier : this.mModifiers)
		{
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
			{
				this.mModifiers.remove(modifier);
			}
		}
		for (final Entity child : this.mChildren)
		{
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Drawing is left out: this engine renders nothing. */
	public void onDraw(final GL10 pGL, final Camera pCamera)
	{
	}

	/**
	 * Children are not drawn either in this stub, unlike AndEngine, which draws each child here.
	 */
	public void onManagedDrawChildren(final GL10 pGL, final Camera pCamera)
	{
	}

	/**
	 * Local point to scene: scaled around the scale centre, rotated around the rotation centre
	 * (degrees, clockwise on a y-down screen), moved by the position, then the same for each
	 * parent.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY)
	{
		float x = this.mScaleCenterX + (pX - this.mScaleCenterX) * this.mScaleX;
		float y = this.mScaleCenterY + (pY - this.mScaleCenterY) * this.mScaleY;
		final double angle = Math.toRadians(this.mRotation);
		final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
		x = this.mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
		y = this.mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		x += this.mX;
		y += this.mY;
		return this.mParent == null ? new float[] {x, y} : this.mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY)
	{
		final float[] parent = this.mParent == null ? new float[] {pX, pY} : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		final float x = parent[0] - this.mX, y = parent[1] - this.mY;
		final double angle = Math.toRadians(-this.mRotation);
		final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
		final float rx = this.mRotationCenterX + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
		final float ry = this.mRotationCenterY + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
		return new float[] {this.mScaleCenterX + (rx - this.mScaleCenterX) / this.mScaleX,
				this.mScaleCenterY + (ry - this.mScaleCenterY) / this.mScaleY};
	}
}
