package com.velnenix.stagesnew;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("false");
}
