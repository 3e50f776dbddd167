/*
 * Stand-in for AndEngine's particle system (GLES1 API): a plain entity holding its emitter and
 * settings; it makes no particles.
 */
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity
{
	private final CircleOutlineParticleEmitter mEmitter;
	private final List<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
	private final List<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();

	public ParticleSystem(final CircleOutlineParticleEmitter pEmitter, final float pRateMinimum, final float pRateMaximum,
			final int pParticlesMaximum, final TextureRegion pTextureRegion)
	{
		this.mEmitter = pEmitter;
	}

	public void addParticleInitializer(final IParticleInitializer pInitializer)
	{
		this.mInitializers.add(pInitializer);
	}

	public void addParticleModifier(final IParticleModifier pModifier)
	{
		this.mModifiers.add(pModifier);
	}

	/**
	 * Blend functions are ignored in this stub, unlike AndEngine, which draws its particles with
	 * them.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction)
	{
	}
}
