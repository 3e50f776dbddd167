/*
 * Stand-in for AndEngine's text alignment (GLES1 API).
 */
package org.anddev.andengine.util;

public enum HorizontalAlign
{
	LEFT, CENTER
}
