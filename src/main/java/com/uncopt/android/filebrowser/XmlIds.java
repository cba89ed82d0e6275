/*
 * Each field copies the same-named field of pro.PrefsXmlResources. Renaming one there therefore
 * breaks compilation here until both names agree.
 */
package com.uncopt.android.filebrowser;

/**
 * XML resource ids of the application (preference screens).
 * The same names as pro.PrefsXmlResources, whose values they take.
 */
public final class XmlIds {
    public static final int mimes_prefs = com.uncopt.android.filebrowser.pro.PrefsXmlResources.mimes_prefs;
    public static final int plugins_prefs = com.uncopt.android.filebrowser.pro.PrefsXmlResources.plugins_prefs;
    public static final int prefs = com.uncopt.android.filebrowser.pro.PrefsXmlResources.prefs;
}
