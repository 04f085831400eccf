/*
 * Declares 112 int constants whose values fill 2131165184 to 2131165295, a range of 112 integers
 * with each value used by exactly one constant. As constant variables they are copied into
 * referencing classes at compile time and can also serve as switch case labels. Lines follow name
 * order while values do not, so the first line is neither the lowest nor the highest value.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class LayoutIds {

    /**
     * layoutIda is 2131165196; the twelve values below it belong to layoutIdr (the lowest),
     * layoutIdc, layoutIdj, layoutIdau, layoutIdaw, layoutIdy, layoutIdC to layoutIdF, layoutIdI
     * and layoutIdJ.
     */
    public static final int layoutIda = 2131165196;
    /**
     * layoutIdaA to layoutIdaN run 2131165266 to 2131165279 without a break, following on from
     * layoutIdaz at 2131165265.
     */
    public static final int layoutIdaA = 2131165266;
    public static final int layoutIdaB = 2131165267;
    public static final int layoutIdaC = 2131165268;
    public static final int layoutIdaD = 2131165269;
    public static final int layoutIdaE = 2131165270;
    public static final int layoutIdaF = 2131165271;
    public static final int layoutIdaG = 2131165272;
    public static final int layoutIdaH = 2131165273;
    public static final int layoutIdaI = 2131165274;
    public static final int layoutIdaJ = 2131165275;
    public static final int layoutIdaK = 2131165276;
    public static final int layoutIdaL = 2131165277;
    public static final int layoutIdaM = 2131165278;
    public static final int layoutIdaN = 2131165279;
    /**
     * layoutIdaO, layoutIdaR, layoutIdaS and layoutIdaU sit far below the surrounding aP to aZ
     * values, at 2131165202, 2131165203, 2131165204 and 2131165200.
     */
    public static final int layoutIdaO = 2131165202;
    public static final int layoutIdaP = 2131165280;
    public static final int layoutIdaQ = 2131165281;
    public static final int layoutIdaR = 2131165203;
    public static final int layoutIdaS = 2131165204;
    public static final int layoutIdaT = 2131165282;
    public static final int layoutIdaU = 2131165200;
    public static final int layoutIdaV = 2131165283;
    public static final int layoutIdaW = 2131165284;
    public static final int layoutIdaX = 2131165285;
    public static final int layoutIdaY = 2131165286;
    public static final int layoutIdaZ = 2131165287;
    /**
     * layoutIdaa to layoutIdaz mostly count up by one from 2131165243, but layoutIdae, layoutIdau
     * and layoutIdaw are taken out (2131165201, 2131165187 and 2131165188), so layoutIdaf is
     * 2131165247, one after layoutIdad.
     */
    public static final int layoutIdaa = 2131165243;
    public static final int layoutIdab = 2131165244;
    public static final int layoutIdac = 2131165245;
    public static final int layoutIdad = 2131165246;
    public static final int layoutIdae = 2131165201;
    public static final int layoutIdaf = 2131165247;
    public static final int layoutIdag = 2131165248;
    public static final int layoutIdah = 2131165249;
    public static final int layoutIdai = 2131165250;
    public static final int layoutIdaj = 2131165251;
    public static final int layoutIdak = 2131165252;
    public static final int layoutIdal = 2131165253;
    public static final int layoutIdam = 2131165254;
    public static final int layoutIdan = 2131165255;
    public static final int layoutIdao = 2131165256;
    public static final int layoutIdap = 2131165257;
    public static final int layoutIdaq = 2131165258;
    public static final int layoutIdar = 2131165259;
    public static final int layoutIdas = 2131165260;
    public static final int layoutIdat = 2131165261;
    public static final int layoutIdau = 2131165187;
    public static final int layoutIdav = 2131165262;
    public static final int layoutIdaw = 2131165188;
    public static final int layoutIdax = 2131165263;
    public static final int layoutIday = 2131165264;
    public static final int layoutIdaz = 2131165265;
    public static final int layoutIdb = 2131165197;
    /**
     * layoutIdba to layoutIdbh close the value range, from 2131165288 up to 2131165295, the
     * highest value.
     */
    public static final int layoutIdba = 2131165288;
    public static final int layoutIdbb = 2131165289;
    public static final int layoutIdbc = 2131165290;
    public static final int layoutIdbd = 2131165291;
    public static final int layoutIdbe = 2131165292;
    public static final int layoutIdbf = 2131165293;
    public static final int layoutIdbg = 2131165294;
    public static final int layoutIdbh = 2131165295;
    /**
     * layoutIdc drops to 2131165185, while layoutIdb before it and layoutIdd and layoutIde after
     * it follow layoutIda in value at 2131165197 to 2131165199.
     */
    public static final int layoutIdc = 2131165185;
    public static final int layoutIdd = 2131165198;
    public static final int layoutIde = 2131165199;
    /**
     * layoutIdf to layoutIdq, skipping j, run 2131165205 to 2131165215; layoutIds to layoutIdx
     * then continue at 2131165216, because layoutIdr is taken out.
     */
    public static final int layoutIdf = 2131165205;
    public static final int layoutIdg = 2131165206;
    public static final int layoutIdh = 2131165207;
    public static final int layoutIdi = 2131165208;
    public static final int layoutIdj = 2131165186;
    public static final int layoutIdk = 2131165209;
    public static final int layoutIdl = 2131165210;
    public static final int layoutIdm = 2131165211;
    public static final int layoutIdn = 2131165212;
    public static final int layoutIdo = 2131165213;
    public static final int layoutIdp = 2131165214;
    public static final int layoutIdq = 2131165215;
    /**
     * layoutIdr holds 2131165184, the lowest value of the class.
     */
    public static final int layoutIdr = 2131165184;
    public static final int layoutIds = 2131165216;
    public static final int layoutIdt = 2131165217;
    public static final int layoutIdu = 2131165218;
    public static final int layoutIdv = 2131165219;
    public static final int layoutIdw = 2131165220;
    public static final int layoutIdx = 2131165221;
    public static final int layoutIdy = 2131165189;
    public static final int layoutIdz = 2131165222;
    public static final int layoutIdA = 2131165223;
    public static final int layoutIdB = 2131165224;
    public static final int layoutIdC = 2131165190;
    public static final int layoutIdD = 2131165191;
    public static final int layoutIdE = 2131165192;
    public static final int layoutIdF = 2131165193;
    public static final int layoutIdG = 2131165225;
    public static final int layoutIdH = 2131165226;
    public static final int layoutIdI = 2131165194;
    public static final int layoutIdJ = 2131165195;
    /**
     * layoutIdK to layoutIdZ climb one per letter from 2131165227 to 2131165242, and the next
     * value up, 2131165243, is layoutIdaa near the top of the file.
     */
    public static final int layoutIdK = 2131165227;
    public static final int layoutIdL = 2131165228;
    public static final int layoutIdM = 2131165229;
    public static final int layoutIdN = 2131165230;
    public static final int layoutIdO = 2131165231;
    public static final int layoutIdP = 2131165232;
    public static final int layoutIdQ = 2131165233;
    public static final int layoutIdR = 2131165234;
    public static final int layoutIdS = 2131165235;
    public static final int layoutIdT = 2131165236;
    public static final int layoutIdU = 2131165237;
    public static final int layoutIdV = 2131165238;
    public static final int layoutIdW = 2131165239;
    public static final int layoutIdX = 2131165240;
    public static final int layoutIdY = 2131165241;
    public static final int layoutIdZ = 2131165242;
}
