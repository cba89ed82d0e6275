/*
 * Single boolean resource id, copied from the same-named field of pro.Bool.
 */
package com.uncopt.android.filebrowser;

/**
 * Boolean resource ids of the application.
 * The same names as pro.Bool, whose values they take.
 */
public final class BoolIds {
    public static final int tablet = com.uncopt.android.filebrowser.pro.Bool.tablet;
}
