/*
 * Each field copies the same-named field of pro.ScaleResources. FileBrowserInstance.getDimension
 * resolves the sdk Dimensions ordinals against this class by lower-cased field name. It reads the
 * result with getInteger, so these values are plain dip counts rather than scaled pixels.
 */
package com.uncopt.android.filebrowser;

/**
 * Integer resource ids of the application (sizes in dip and start display modes), read with Resources.getInteger.
 * The same names as pro.ScaleResources, whose values they take.
 */
public final class DimenIds {
    public static final int left_start_display = com.uncopt.android.filebrowser.pro.ScaleResources.left_start_display;
    public static final int main_start_display = com.uncopt.android.filebrowser.pro.ScaleResources.main_start_display;
    public static final int scale1 = com.uncopt.android.filebrowser.pro.ScaleResources.scale1;
    public static final int scale2 = com.uncopt.android.filebrowser.pro.ScaleResources.scale2;
    /**
     * The ICON_SIZE_ROW ordinal is mapped to scale3 explicitly, since this class has no field
     * named icon_size_row.
     */
    public static final int scale3 = com.uncopt.android.filebrowser.pro.ScaleResources.scale3;
    public static final int scale3c = com.uncopt.android.filebrowser.pro.ScaleResources.scale3c;
    public static final int scale4 = com.uncopt.android.filebrowser.pro.ScaleResources.scale4;
    public static final int scale5 = com.uncopt.android.filebrowser.pro.ScaleResources.scale5;
    public static final int scale6 = com.uncopt.android.filebrowser.pro.ScaleResources.scale6;
    public static final int scale7 = com.uncopt.android.filebrowser.pro.ScaleResources.scale7;
    public static final int scale8 = com.uncopt.android.filebrowser.pro.ScaleResources.scale8;
}
