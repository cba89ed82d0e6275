/*
 * Defines six named int constants for animations, sharing the high half 0x7f04 and numbered 0x0000
 * to 0x0005 in declared order.
 */
package com.uncopt.android.filebrowser.pro;

public final class Anim {
    public static final int fade_in=0x7f040000;
    public static final int fade_out=0x7f040001;
    public static final int hold=0x7f040002;
    public static final int linear=0x7f040003;
    public static final int spinner_inner=0x7f040004;
    public static final int spinner_outer=0x7f040005;
}
