/*
 * Each field takes its value from the same-named field of pro.Color2. FileBrowserInstance builds
 * two ordinal tables from this class by reflection: one for the sdk Colors ordinals, read with
 * Resources.getColor, and one for ColorStateLists, read with getColorStateList. Those tables find
 * a field by the lower-cased ordinal name through Class.getField, so every field must stay public
 * and static. A name that differs in spelling is silently skipped, and its ordinal then throws
 * NotFoundException when it is requested.
 */
package com.uncopt.android.filebrowser;

/**
 * Color resource ids of the application (colors and color state lists).
 * The same names as pro.Color2, whose values they take.
 */
public final class ColorIds {
    public static final int dark_holo_blue = com.uncopt.android.filebrowser.pro.Color2.dark_holo_blue;
    public static final int bright_holo_blue = com.uncopt.android.filebrowser.pro.Color2.bright_holo_blue;
    /**
     * Several names come as a base and an _overlay form, such as dark_holo_blue and
     * dark_holo_blue_overlay, the three gradient stops and selection_mode. Each form is a separate
     * resource, and each must exist in pro.Color2 for this class to compile.
     */
    public static final int bright_holo_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.bright_holo_blue_overlay;
    public static final int holo_red_overlay = com.uncopt.android.filebrowser.pro.Color2.holo_red_overlay;
    public static final int holo_purple_overlay = com.uncopt.android.filebrowser.pro.Color2.holo_purple_overlay;
    public static final int gradient_top = com.uncopt.android.filebrowser.pro.Color2.gradient_top;
    public static final int gradient_center = com.uncopt.android.filebrowser.pro.Color2.gradient_center;
    public static final int gradient_bottom = com.uncopt.android.filebrowser.pro.Color2.gradient_bottom;
    public static final int gradient_top_overlay = com.uncopt.android.filebrowser.pro.Color2.gradient_top_overlay;
    public static final int gradient_center_overlay = com.uncopt.android.filebrowser.pro.Color2.gradient_center_overlay;
    public static final int gradient_bottom_overlay = com.uncopt.android.filebrowser.pro.Color2.gradient_bottom_overlay;
    public static final int disabled = com.uncopt.android.filebrowser.pro.Color2.disabled;
    public static final int normal = com.uncopt.android.filebrowser.pro.Color2.normal;
    public static final int title = com.uncopt.android.filebrowser.pro.Color2.title;
    public static final int transparent = com.uncopt.android.filebrowser.pro.Color2.transparent;
    public static final int dialog_separator = com.uncopt.android.filebrowser.pro.Color2.dialog_separator;
    public static final int dark_holo_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.dark_holo_blue_overlay;
    public static final int selection_mode = com.uncopt.android.filebrowser.pro.Color2.selection_mode;
    public static final int selection_mode_overlay = com.uncopt.android.filebrowser.pro.Color2.selection_mode_overlay;
    public static final int pressed_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.pressed_blue_overlay;
    public static final int long_pressed_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.long_pressed_blue_overlay;
    public static final int selected_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.selected_blue_overlay;
    public static final int focused_blue_overlay = com.uncopt.android.filebrowser.pro.Color2.focused_blue_overlay;
    public static final int pressed_overlay = com.uncopt.android.filebrowser.pro.Color2.pressed_overlay;
    public static final int long_pressed_overlay = com.uncopt.android.filebrowser.pro.Color2.long_pressed_overlay;
    public static final int selected_overlay = com.uncopt.android.filebrowser.pro.Color2.selected_overlay;
    public static final int focused_overlay = com.uncopt.android.filebrowser.pro.Color2.focused_overlay;
    public static final int black = com.uncopt.android.filebrowser.pro.Color2.black;
    /**
     * These two sit beside dialog_separator. Like every field here, they are reachable by ordinal
     * only if the sdk Colors or ColorStateLists class declares a static int whose name lower-cases
     * to the same text.
     */
    public static final int dialog_separator_color_dark = com.uncopt.android.filebrowser.pro.Color2.dialog_separator_color_dark;
    public static final int dialog_separator_color_light = com.uncopt.android.filebrowser.pro.Color2.dialog_separator_color_light;
    public static final int focused_highlight_overlay = com.uncopt.android.filebrowser.pro.Color2.focused_highlight_overlay;
    public static final int dialog = com.uncopt.android.filebrowser.pro.Color2.dialog;
    public static final int link = com.uncopt.android.filebrowser.pro.Color2.link;
    /**
     * This is also the explicit target of the DARK ColorStateLists ordinal in FileBrowserInstance.
     * That map entry names ColorIds.text directly, so renaming this field means changing it there
     * too.
     */
    public static final int text = com.uncopt.android.filebrowser.pro.Color2.text;
    public static final int title_link = com.uncopt.android.filebrowser.pro.Color2.title_link;
}
