/*
 * Holds the integer IDs of three preference XML resources, numbered consecutively.
 */
package com.uncopt.android.filebrowser.pro;

/** 
 * Preference xml resources IDs.
 */

public final class PrefsXmlResources {

	public static final int mimes_prefs = 2131034112;
	public static final int plugins_prefs = 2131034113;
	public static final int prefs = 2131034114;

}
