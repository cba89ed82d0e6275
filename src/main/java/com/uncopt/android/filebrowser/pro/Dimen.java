/*
 * Defines nineteen named int constants with high half 0x7f0a, numbered contiguously from 0x0000 to
 * 0x0012 in declared order.
 */
package com.uncopt.android.filebrowser.pro;

public final class Dimen {
	public static final int scale0=0x7f0a0000;
	public static final int scale1=0x7f0a0001;
	public static final int scale2=0x7f0a0002;
	public static final int scale3=0x7f0a0003;
	public static final int scale3a=0x7f0a0004;
	public static final int scale3b=0x7f0a0005;
	public static final int scale3c=0x7f0a0006;
	public static final int scale3d=0x7f0a0007;
	public static final int scale3e=0x7f0a0008;
	public static final int scale4=0x7f0a0009;
	public static final int scale4c=0x7f0a000a;
	public static final int scale5=0x7f0a000b;
	public static final int scale6=0x7f0a000c;
	public static final int scale7=0x7f0a000d;
	public static final int scale8=0x7f0a000e;
	public static final int snap_distance=0x7f0a000f;
	/**
	 * scale4b is 0x0010, after snap_distance, so the scale4 variants are not adjacent: scale4
	 * 0x0009, scale4c 0x000a, scale4b 0x0010.
	 */
	public static final int scale4b=0x7f0a0010;
	public static final int frame_width=0x7f0a0011;
	public static final int frame_height=0x7f0a0012;
}
