/*
 * Stand-in for AndEngine's debug log (GLES1 API): errors go to Android's log.
 */
package org.anddev.andengine.util;

import android.util.Log;

public class Debug
{
	public static void e(final Throwable pThrowable)
	{
		Log.e("AndEngine", pThrowable.getMessage(), pThrowable);
	}
}
