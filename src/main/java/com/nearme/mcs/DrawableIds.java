/*
 * Declares 100 int constants whose values cover 2130837504 to 2130837603, a span of exactly 100
 * integers, with each constant taking a different one. Each is a constant variable, so its value
 * is inlined at compile time into any class that reads it. Lines follow name order (a, then aA to
 * aV, aa to az, b to z, A to Z), while values rise in the order a, b to z, A to Z, aa to az and
 * then the aA group.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class DrawableIds {

    /**
     * drawableIda holds 2130837504, the lowest value; the constants declared next, from aA on,
     * start 78 higher at 2130837582.
     */
    public static final int drawableIda = 2130837504;
    public static final int drawableIdaA = 2130837582;
    public static final int drawableIdaB = 2130837583;
    public static final int drawableIdaC = 2130837584;
    public static final int drawableIdaD = 2130837585;
    public static final int drawableIdaE = 2130837586;
    public static final int drawableIdaF = 2130837587;
    public static final int drawableIdaG = 2130837588;
    /**
     * drawableIdaH breaks the run around it: drawableIdaG is 2130837588 and drawableIdaI is
     * 2130837589, while aH holds 2130837603, the highest value in the class.
     */
    public static final int drawableIdaH = 2130837603;
    public static final int drawableIdaI = 2130837589;
    public static final int drawableIdaJ = 2130837590;
    public static final int drawableIdaK = 2130837591;
    public static final int drawableIdaL = 2130837592;
    public static final int drawableIdaM = 2130837593;
    public static final int drawableIdaN = 2130837594;
    public static final int drawableIdaO = 2130837595;
    public static final int drawableIdaP = 2130837596;
    /**
     * drawableIdaQ and drawableIdaR (2130837601 and 2130837602) come before aS to aV in the file,
     * yet aS to aV hold the lower values 2130837597 to 2130837600.
     */
    public static final int drawableIdaQ = 2130837601;
    public static final int drawableIdaR = 2130837602;
    public static final int drawableIdaS = 2130837597;
    public static final int drawableIdaT = 2130837598;
    public static final int drawableIdaU = 2130837599;
    public static final int drawableIdaV = 2130837600;
    /**
     * drawableIdaa to drawableIdaz rise one per letter from 2130837556 to 2130837581, since
     * 2130837556 + 25 = 2130837581.
     */
    public static final int drawableIdaa = 2130837556;
    public static final int drawableIdab = 2130837557;
    public static final int drawableIdac = 2130837558;
    public static final int drawableIdad = 2130837559;
    public static final int drawableIdae = 2130837560;
    public static final int drawableIdaf = 2130837561;
    public static final int drawableIdag = 2130837562;
    public static final int drawableIdah = 2130837563;
    public static final int drawableIdai = 2130837564;
    public static final int drawableIdaj = 2130837565;
    public static final int drawableIdak = 2130837566;
    public static final int drawableIdal = 2130837567;
    public static final int drawableIdam = 2130837568;
    public static final int drawableIdan = 2130837569;
    public static final int drawableIdao = 2130837570;
    public static final int drawableIdap = 2130837571;
    public static final int drawableIdaq = 2130837572;
    public static final int drawableIdar = 2130837573;
    public static final int drawableIdas = 2130837574;
    public static final int drawableIdat = 2130837575;
    public static final int drawableIdau = 2130837576;
    public static final int drawableIdav = 2130837577;
    public static final int drawableIdaw = 2130837578;
    public static final int drawableIdax = 2130837579;
    public static final int drawableIday = 2130837580;
    public static final int drawableIdaz = 2130837581;
    /**
     * drawableIdb to drawableIdz continue upward from drawableIda, 2130837505 to 2130837529; for
     * example, drawableIdm is twelve letters after a, so 2130837504 + 12 = 2130837516.
     */
    public static final int drawableIdb = 2130837505;
    public static final int drawableIdc = 2130837506;
    public static final int drawableIdd = 2130837507;
    public static final int drawableIde = 2130837508;
    public static final int drawableIdf = 2130837509;
    public static final int drawableIdg = 2130837510;
    public static final int drawableIdh = 2130837511;
    public static final int drawableIdi = 2130837512;
    public static final int drawableIdj = 2130837513;
    public static final int drawableIdk = 2130837514;
    public static final int drawableIdl = 2130837515;
    public static final int drawableIdm = 2130837516;
    public static final int drawableIdn = 2130837517;
    public static final int drawableIdo = 2130837518;
    public static final int drawableIdp = 2130837519;
    public static final int drawableIdq = 2130837520;
    public static final int drawableIdr = 2130837521;
    public static final int drawableIds = 2130837522;
    public static final int drawableIdt = 2130837523;
    public static final int drawableIdu = 2130837524;
    public static final int drawableIdv = 2130837525;
    public static final int drawableIdw = 2130837526;
    public static final int drawableIdx = 2130837527;
    public static final int drawableIdy = 2130837528;
    public static final int drawableIdz = 2130837529;
    /**
     * drawableIdA to drawableIdZ pick up where drawableIdz stops, from 2130837530 to 2130837555,
     * and drawableIdZ + 1 = 2130837556 is drawableIdaa.
     */
    public static final int drawableIdA = 2130837530;
    public static final int drawableIdB = 2130837531;
    public static final int drawableIdC = 2130837532;
    public static final int drawableIdD = 2130837533;
    public static final int drawableIdE = 2130837534;
    public static final int drawableIdF = 2130837535;
    public static final int drawableIdG = 2130837536;
    public static final int drawableIdH = 2130837537;
    public static final int drawableIdI = 2130837538;
    public static final int drawableIdJ = 2130837539;
    public static final int drawableIdK = 2130837540;
    public static final int drawableIdL = 2130837541;
    public static final int drawableIdM = 2130837542;
    public static final int drawableIdN = 2130837543;
    public static final int drawableIdO = 2130837544;
    public static final int drawableIdP = 2130837545;
    public static final int drawableIdQ = 2130837546;
    public static final int drawableIdR = 2130837547;
    public static final int drawableIdS = 2130837548;
    public static final int drawableIdT = 2130837549;
    public static final int drawableIdU = 2130837550;
    public static final int drawableIdV = 2130837551;
    public static final int drawableIdW = 2130837552;
    public static final int drawableIdX = 2130837553;
    public static final int drawableIdY = 2130837554;
    public static final int drawableIdZ = 2130837555;
}
