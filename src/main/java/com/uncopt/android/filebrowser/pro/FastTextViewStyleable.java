/*
 * Maps each FastTextView attribute to its position in the FastTextView attribute array, so a value
 * can be looked up by index into that array.
 */
package com.uncopt.android.filebrowser.pro;

/** 
 * styleable IDs of FastTextView: the attribute array and the index of each attribute in it.
 */

public final class FastTextViewStyleable {
	/**
	 * Thirteen entries, so every index constant below must stay between 0 and 12.
	 */
	public static final int FastTextView[] = {
		0x7f010000,
		0x7f010001,
		0x7f010002,
		0x7f010003,
		0x7f010004,
		0x7f010005,
		0x7f010006,
		0x7f010007,
		0x7f010008,
		0x7f010009,
		0x7f01000a,
		0x7f01000b,
		0x7f01000c
	};
	public static final int FastTextView_text = 0;
	public static final int FastTextView_textColor = 1;
	public static final int FastTextView_textSize = 2;
	public static final int FastTextView_minLines = 3;
	public static final int FastTextView_maxLines = 4;
	public static final int FastTextView_link = 6;
	public static final int FastTextView_lineSpacingMultiplier = 7;
	public static final int FastTextView_lineSpacingExtra = 8;
	public static final int FastTextView_gravity = 9;
	public static final int FastTextView_typeface = 10;
	public static final int FastTextView_textStyle = 11;
	public static final int FastTextView_ellipsize = 12;
	/**
	 * Index 5 lies between maxLines and link, so the constants are not declared in index order,
	 * yet each index from 0 to 12 is used exactly once.
	 */
	public static final int FastTextView_ellipsize_padding = 5;
}
