package com.elromex.platoMap;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
