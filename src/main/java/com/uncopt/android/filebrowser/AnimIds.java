/*
 * Each field takes its value from the field of the same name in pro.Anim. Renaming a field there
 * therefore breaks compilation here until both names agree. The class holds no state and declares
 * no methods.
 */
package com.uncopt.android.filebrowser;

/**
 * Animation resource ids of the application.
 * The same names as pro.Anim, whose values they take.
 */
public final class AnimIds {
    public static final int fade_in = com.uncopt.android.filebrowser.pro.Anim.fade_in;
    public static final int fade_out = com.uncopt.android.filebrowser.pro.Anim.fade_out;
    public static final int hold = com.uncopt.android.filebrowser.pro.Anim.hold;
    public static final int linear = com.uncopt.android.filebrowser.pro.Anim.linear;
    public static final int spinner_inner = com.uncopt.android.filebrowser.pro.Anim.spinner_inner;
    public static final int spinner_outer = com.uncopt.android.filebrowser.pro.Anim.spinner_outer;
}
