/*
 * Holds the integer ID of the single Picker style resource.
 */
package com.uncopt.android.filebrowser.pro;

/** 
 * style resources IDs.
 */

public final class StyleResources {
    public static final int Picker =  2131558400;
}
