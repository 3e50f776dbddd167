/*
 * Stand-in for AndEngine's frame-limited engine (GLES1 API): its loop runs at most the given number
 * of updates a second.
 */
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine
{
	private final long mNanosPerFrame;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond)
	{
		super(pEngineOptions);
		this.mNanosPerFrame = 1000000000L / pFramesPerSecond;
	}

	@Override
	protected void onTickFinished(final long pNanosUsed) throws InterruptedException
	{
		final long wait = this.mNanosPerFrame - pNanosUsed;
		if (wait > 0)
		{
			Thread.sleep(wait / 1000000, (int) (wait % 1000000));
		}
	}
}
