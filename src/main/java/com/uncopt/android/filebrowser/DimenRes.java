/*
 * Each field copies the same-named field of pro.Dimen. Several names repeat those of DimenIds,
 * such as scale1 to scale8 and scale3c, yet they point to different resources, so the two classes
 * cannot be swapped. These are read with Resources.getDimension, which returns a float in pixels
 * for the current display metrics, while DimenIds values are integer dip counts. The ordinal table
 * behind FileBrowserInstance.getDimension is built from DimenIds, so a field added here cannot be
 * reached through an ordinal.
 */
package com.uncopt.android.filebrowser;

/**
 * Dimension resource ids of the application, read with Resources.getDimension.
 * The same names as pro.Dimen, whose values they take.
 */
public final class DimenRes {
    public static final int scale0 = com.uncopt.android.filebrowser.pro.Dimen.scale0;
    public static final int scale1 = com.uncopt.android.filebrowser.pro.Dimen.scale1;
    public static final int scale2 = com.uncopt.android.filebrowser.pro.Dimen.scale2;
    public static final int scale3 = com.uncopt.android.filebrowser.pro.Dimen.scale3;
    public static final int scale3a = com.uncopt.android.filebrowser.pro.Dimen.scale3a;
    public static final int scale3b = com.uncopt.android.filebrowser.pro.Dimen.scale3b;
    public static final int scale3c = com.uncopt.android.filebrowser.pro.Dimen.scale3c;
    public static final int scale3d = com.uncopt.android.filebrowser.pro.Dimen.scale3d;
    public static final int scale3e = com.uncopt.android.filebrowser.pro.Dimen.scale3e;
    public static final int scale4 = com.uncopt.android.filebrowser.pro.Dimen.scale4;
    public static final int scale4c = com.uncopt.android.filebrowser.pro.Dimen.scale4c;
    public static final int scale5 = com.uncopt.android.filebrowser.pro.Dimen.scale5;
    public static final int scale6 = com.uncopt.android.filebrowser.pro.Dimen.scale6;
    public static final int scale7 = com.uncopt.android.filebrowser.pro.Dimen.scale7;
    public static final int scale8 = com.uncopt.android.filebrowser.pro.Dimen.scale8;
    public static final int snap_distance = com.uncopt.android.filebrowser.pro.Dimen.snap_distance;
    public static final int scale4b = com.uncopt.android.filebrowser.pro.Dimen.scale4b;
    public static final int frame_width = com.uncopt.android.filebrowser.pro.Dimen.frame_width;
    public static final int frame_height = com.uncopt.android.filebrowser.pro.Dimen.frame_height;
}
