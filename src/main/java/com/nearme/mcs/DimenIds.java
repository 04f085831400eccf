/*
 * Twelve int constants whose values run consecutively from 2131034112 (dimenIda) to 2131034123
 * (dimenIdl). Each constant's letter position after a equals its offset from the first value, so
 * dimenIdf, five letters on, is 2131034112 + 5 = 2131034117.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class DimenIds {

    public static final int dimenIda = 2131034112;
    public static final int dimenIdb = 2131034113;
    public static final int dimenIdc = 2131034114;
    public static final int dimenIdd = 2131034115;
    public static final int dimenIde = 2131034116;
    public static final int dimenIdf = 2131034117;
    public static final int dimenIdg = 2131034118;
    public static final int dimenIdh = 2131034119;
    public static final int dimenIdi = 2131034120;
    public static final int dimenIdj = 2131034121;
    public static final int dimenIdk = 2131034122;
    public static final int dimenIdl = 2131034123;
}
