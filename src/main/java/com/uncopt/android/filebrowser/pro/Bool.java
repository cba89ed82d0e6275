/*
 * Defines one int constant, tablet, with value 0x7f0c0000.
 */
package com.uncopt.android.filebrowser.pro;

public final class Bool {
    public static final int tablet=0x7f0c0000;
}
