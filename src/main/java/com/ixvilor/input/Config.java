/*
 * Compile-time constants: the target store platform, a flag derived from it, and an accent colour.
 */
package com.ixvilor.input;

import com.ixvilor.ultimatesquares.StoreType;

public class Config {
	final public static StoreType platform = StoreType.OUYA;
	final public static boolean isOuya = (platform == StoreType.OUYA);
	final public static com.badlogic.gdx.graphics.Color accentColor = com.badlogic.gdx.graphics.Color.WHITE;
}
