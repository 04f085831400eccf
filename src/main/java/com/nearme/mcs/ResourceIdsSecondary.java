/*
 * Five int constants, 0x7f0c0000 to 0x7f0c0004, rising by one per field in declaration order.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsSecondary {
	public static final int secondaryIda = 0x7f0c0000;
	public static final int secondaryIdb = 0x7f0c0001;
	public static final int secondaryIdc = 0x7f0c0002;
	public static final int secondaryIdd = 0x7f0c0003;
	public static final int secondaryIde = 0x7f0c0004;
}
