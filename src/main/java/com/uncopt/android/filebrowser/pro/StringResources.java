/*
 * Holds one string identifier constant, which callers inline at compile time.
 */
package com.uncopt.android.filebrowser.pro;

public final class StringResources {

	public static final int uncopt_llc = 0x7f060000;

}
