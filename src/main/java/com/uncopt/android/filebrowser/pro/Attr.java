/*
 * Defines thirteen named int constants with high half 0x7f01 and low halves 0x0000 to 0x000c, each
 * value used once.
 */
package com.uncopt.android.filebrowser.pro;

public final class Attr {
    /**
     * Declared alphabetically rather than by value: ellipsize holds the top value 0x000c and text
     * the bottom 0x0000.
     */
    public static final int ellipsize=0x7f01000c;
    public static final int ellipsize_padding=0x7f010005;
    public static final int gravity=0x7f010009;
    public static final int lineSpacingExtra=0x7f010008;
    public static final int lineSpacingMultiplier=0x7f010007;
    public static final int link=0x7f010006;
    public static final int maxLines=0x7f010004;
    public static final int minLines=0x7f010003;
    public static final int text=0x7f010000;
    public static final int textColor=0x7f010001;
    public static final int textSize=0x7f010002;
    public static final int textStyle=0x7f01000b;
    public static final int typeface=0x7f01000a;
}
