package com.welsanix.orbitrun;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
