/*
 * Holds 37 int constants that share the upper half 0x7f04, and their low 16 bits cover 0x0000
 * through 0x0024 with no gap or repeat. Within each case group the values rise by one per field in
 * alphabetical order. The uppercase group is declared first but holds the higher values.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsTertiary {
	/**
	 * tertiaryIdA to tertiaryIdK hold 0x001a to 0x0024. Since 0x1a is 26, the count of lowercase
	 * fields, this block starts right after tertiaryIdz (0x0019).
	 */
	public static final int tertiaryIdA = 0x7f04001a;
	public static final int tertiaryIdB = 0x7f04001b;
	public static final int tertiaryIdC = 0x7f04001c;
	public static final int tertiaryIdD = 0x7f04001d;
	public static final int tertiaryIdE = 0x7f04001e;
	public static final int tertiaryIdF = 0x7f04001f;
	public static final int tertiaryIdG = 0x7f040020;
	public static final int tertiaryIdH = 0x7f040021;
	public static final int tertiaryIdI = 0x7f040022;
	public static final int tertiaryIdJ = 0x7f040023;
	public static final int tertiaryIdK = 0x7f040024;
	/**
	 * tertiaryIda is 0x7f040000, the lowest value, and each later lowercase field adds one, so
	 * tertiaryIdz is 0x7f040000 + 25 = 0x7f040019.
	 */
	public static final int tertiaryIda = 0x7f040000;
	public static final int tertiaryIdb = 0x7f040001;
	public static final int tertiaryIdc = 0x7f040002;
	public static final int tertiaryIdd = 0x7f040003;
	public static final int tertiaryIde = 0x7f040004;
	public static final int tertiaryIdf = 0x7f040005;
	public static final int tertiaryIdg = 0x7f040006;
	public static final int tertiaryIdh = 0x7f040007;
	public static final int tertiaryIdi = 0x7f040008;
	public static final int tertiaryIdj = 0x7f040009;
	public static final int tertiaryIdk = 0x7f04000a;
	public static final int tertiaryIdl = 0x7f04000b;
	public static final int tertiaryIdm = 0x7f04000c;
	public static final int tertiaryIdn = 0x7f04000d;
	public static final int tertiaryIdo = 0x7f04000e;
	public static final int tertiaryIdp = 0x7f04000f;
	public static final int tertiaryIdq = 0x7f040010;
	public static final int tertiaryIdr = 0x7f040011;
	public static final int tertiaryIds = 0x7f040012;
	public static final int tertiaryIdt = 0x7f040013;
	public static final int tertiaryIdu = 0x7f040014;
	public static final int tertiaryIdv = 0x7f040015;
	public static final int tertiaryIdw = 0x7f040016;
	public static final int tertiaryIdx = 0x7f040017;
	public static final int tertiaryIdy = 0x7f040018;
	public static final int tertiaryIdz = 0x7f040019;
}
