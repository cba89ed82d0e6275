package com.uncopt.android.filebrowser.pro;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
