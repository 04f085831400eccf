/*
 * Holds 32 int constants that share the upper half 0x7f06, and their low 16 bits cover 0x0000
 * through 0x001f once each. Being static final ints set from literals, they are compile-time
 * constants copied into any class that reads them.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsQuinary {
	public static final int quinaryIdA = 0x7f06000e;
	public static final int quinaryIdB = 0x7f06000f;
	public static final int quinaryIdC = 0x7f060010;
	/**
	 * quinaryIdD is the highest value at 0x7f06001f, one past quinaryIdt (0x1e), although it is
	 * declared among the uppercase names above the lowercase block.
	 */
	public static final int quinaryIdD = 0x7f06001f;
	public static final int quinaryIdE = 0x7f060011;
	public static final int quinaryIdF = 0x7f060012;
	public static final int quinaryIda = 0x7f060000;
	public static final int quinaryIdb = 0x7f060001;
	public static final int quinaryIdc = 0x7f060002;
	public static final int quinaryIdd = 0x7f060003;
	public static final int quinaryIde = 0x7f060004;
	public static final int quinaryIdf = 0x7f060005;
	public static final int quinaryIdg = 0x7f060006;
	public static final int quinaryIdh = 0x7f060007;
	public static final int quinaryIdi = 0x7f060013;
	public static final int quinaryIdj = 0x7f060014;
	public static final int quinaryIdk = 0x7f060015;
	public static final int quinaryIdl = 0x7f060016;
	public static final int quinaryIdm = 0x7f060017;
	public static final int quinaryIdn = 0x7f060018;
	public static final int quinaryIdo = 0x7f060019;
	public static final int quinaryIdp = 0x7f06001a;
	public static final int quinaryIdq = 0x7f06001b;
	public static final int quinaryIdr = 0x7f06001c;
	public static final int quinaryIds = 0x7f06001d;
	public static final int quinaryIdt = 0x7f06001e;
	/**
	 * quinaryIdu through quinaryIdz fill 0x0008 to 0x000d, the gap between quinaryIdh (0x0007) and
	 * quinaryIdA (0x000e).
	 */
	public static final int quinaryIdu = 0x7f060008;
	public static final int quinaryIdv = 0x7f060009;
	public static final int quinaryIdw = 0x7f06000a;
	public static final int quinaryIdx = 0x7f06000b;
	public static final int quinaryIdy = 0x7f06000c;
	public static final int quinaryIdz = 0x7f06000d;
}
