/*
 * Holds eleven int constants that share the upper half 0x7f0b, with low values 0x00 to 0x0a and no
 * gaps.
 */
package com.uncopt.android.filebrowser.pro;

public final class ScaleResources {

	/**
	 * The two display entries come first by name but hold the two highest values, 0x0a and 0x09.
	 */
	public static final int left_start_display = 0x7f0b000a;
	public static final int main_start_display = 0x7f0b0009;
	public static final int scale1 = 0x7f0b0000;
	public static final int scale2 = 0x7f0b0001;
	public static final int scale3 = 0x7f0b0002;
	public static final int scale3c = 0x7f0b0003;
	public static final int scale4 = 0x7f0b0004;
	public static final int scale5 = 0x7f0b0005;
	public static final int scale6 = 0x7f0b0006;
	public static final int scale7 = 0x7f0b0007;
	public static final int scale8 = 0x7f0b0008;

}
