/*
 * Defines 35 named int constants with high half 0x7f09, whose low halves cover 0x0000 to 0x0022
 * with each value used once. Declaration order does not follow value order, so a new value must be
 * checked against the whole list, not just the last line.
 */
package com.uncopt.android.filebrowser.pro;

public final class Color2 {
    public static final int dark_holo_blue=0x7f090000;
    public static final int bright_holo_blue=0x7f090002;
    public static final int bright_holo_blue_overlay=0x7f090003;
    public static final int holo_red_overlay=0x7f090006;
    public static final int holo_purple_overlay=0x7f090007;
    public static final int gradient_top=0x7f090008;
    public static final int gradient_center=0x7f090009;
    public static final int gradient_bottom=0x7f09000a;

    public static final int gradient_top_overlay=0x7f09000b;
    public static final int gradient_center_overlay=0x7f09000c;
    public static final int gradient_bottom_overlay=0x7f09000d;

    /**
     * disabled is 0x000f while normal, declared after it, is 0x000e.
     */
    public static final int disabled=0x7f09000f;
    public static final int normal=0x7f09000e;
    public static final int title=0x7f090010;
    public static final int transparent=0x7f090012;

    public static final int dialog_separator=0x7f09001d;

    /**
     * dark_holo_blue_overlay at 0x0001 fills the gap between dark_holo_blue and bright_holo_blue.
     */
    public static final int dark_holo_blue_overlay=0x7f090001;
    public static final int selection_mode=0x7f090004;
    public static final int selection_mode_overlay=0x7f090005;
    /**
     * The blue overlays take 0x0013 to 0x0016 and the plain overlays 0x0017 to 0x001a, each plain
     * one its blue counterpart plus 4, for example pressed_blue_overlay 0x0014 and pressed_overlay
     * 0x0018; in both groups the focused entry holds the lowest value although it is declared
     * last.
     */
    public static final int pressed_blue_overlay=0x7f090014;
    public static final int long_pressed_blue_overlay=0x7f090015;
    public static final int selected_blue_overlay=0x7f090016;
    public static final int focused_blue_overlay=0x7f090013;
    public static final int pressed_overlay=0x7f090018;
    public static final int long_pressed_overlay=0x7f090019;
    public static final int selected_overlay=0x7f09001a;
    public static final int focused_overlay=0x7f090017;
    public static final int black=0x7f090011;
    public static final int dialog_separator_color_dark=0x7f09001b;
    public static final int dialog_separator_color_light=0x7f09001c;
    public static final int focused_highlight_overlay=0x7f09001e;
    public static final int dialog=0x7f09001f;
    public static final int link=0x7f090020;
    public static final int text=0x7f090021;
    public static final int title_link=0x7f090022;
    
    
}
