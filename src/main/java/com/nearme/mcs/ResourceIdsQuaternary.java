/*
 * Two int constants, 0x7f030000 and 0x7f030001, that differ only in the lowest bit.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsQuaternary {
	public static final int quaternaryIda = 0x7f030000;
	public static final int quaternaryIdb = 0x7f030001;
}
