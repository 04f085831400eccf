/*
 * Four int constants with the consecutive values 2131296256 to 2131296259, declared in ascending
 * order.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class BoolIds {

    public static final int boolIda = 2131296256;
    public static final int boolIdb = 2131296257;
    public static final int boolIdc = 2131296258;
    public static final int boolIdd = 2131296259;
}
