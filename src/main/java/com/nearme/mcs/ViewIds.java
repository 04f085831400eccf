/*
 * Declares 86 int constants filling 2131361792 to 2131361877, a range of 86 integers in which each
 * value is taken once. Lines run X, Y, Z, a, aA to aH, aa to az, b to z and finally A to W. Values
 * instead rise through ak, h, n, o, p, y, z, A to Z, aa to az without ak, aA, aB, aE to aH, the
 * remaining lowercase single letters, and finally aC and aD.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class ViewIds {

    /**
     * viewIdX, viewIdY and viewIdZ (2131361822 to 2131361824) continue the A to W run at the
     * bottom of the file, where viewIdW is 2131361821.
     */
    public static final int viewIdX = 2131361822;
    public static final int viewIdY = 2131361823;
    public static final int viewIdZ = 2131361824;
    /**
     * viewIda is 2131361856, one above viewIdaH (2131361855), so the lowercase single-letter
     * values start where that group stops.
     */
    public static final int viewIda = 2131361856;
    public static final int viewIdaA = 2131361850;
    public static final int viewIdaB = 2131361851;
    /**
     * viewIdaC and viewIdaD hold 2131361876 and 2131361877, the two highest values, although they
     * sit between aB (2131361851) and aE (2131361852) in the file.
     */
    public static final int viewIdaC = 2131361876;
    public static final int viewIdaD = 2131361877;
    public static final int viewIdaE = 2131361852;
    public static final int viewIdaF = 2131361853;
    public static final int viewIdaG = 2131361854;
    public static final int viewIdaH = 2131361855;
    /**
     * viewIdaa to viewIdaz rise one per letter from 2131361825, except viewIdak.
     */
    public static final int viewIdaa = 2131361825;
    public static final int viewIdab = 2131361826;
    public static final int viewIdac = 2131361827;
    public static final int viewIdad = 2131361828;
    public static final int viewIdae = 2131361829;
    public static final int viewIdaf = 2131361830;
    public static final int viewIdag = 2131361831;
    public static final int viewIdah = 2131361832;
    public static final int viewIdai = 2131361833;
    public static final int viewIdaj = 2131361834;
    /**
     * viewIdak holds 2131361792, the lowest value, so viewIdal (2131361835) follows directly from
     * viewIdaj (2131361834).
     */
    public static final int viewIdak = 2131361792;
    public static final int viewIdal = 2131361835;
    public static final int viewIdam = 2131361836;
    public static final int viewIdan = 2131361837;
    public static final int viewIdao = 2131361838;
    public static final int viewIdap = 2131361839;
    public static final int viewIdaq = 2131361840;
    public static final int viewIdar = 2131361841;
    public static final int viewIdas = 2131361842;
    public static final int viewIdat = 2131361843;
    public static final int viewIdau = 2131361844;
    public static final int viewIdav = 2131361845;
    public static final int viewIdaw = 2131361846;
    public static final int viewIdax = 2131361847;
    public static final int viewIday = 2131361848;
    public static final int viewIdaz = 2131361849;
    public static final int viewIdb = 2131361857;
    public static final int viewIdc = 2131361858;
    public static final int viewIdd = 2131361859;
    public static final int viewIde = 2131361860;
    public static final int viewIdf = 2131361861;
    public static final int viewIdg = 2131361862;
    /**
     * viewIdh is taken out of the b to m run at 2131361793, so viewIdi is 2131361863, one after
     * viewIdg.
     */
    public static final int viewIdh = 2131361793;
    public static final int viewIdi = 2131361863;
    public static final int viewIdj = 2131361864;
    public static final int viewIdk = 2131361865;
    public static final int viewIdl = 2131361866;
    public static final int viewIdm = 2131361867;
    /**
     * viewIdn, viewIdo and viewIdp hold 2131361794 to 2131361796, and viewIdq resumes the upper
     * run at 2131361868, one after viewIdm.
     */
    public static final int viewIdn = 2131361794;
    public static final int viewIdo = 2131361795;
    public static final int viewIdp = 2131361796;
    public static final int viewIdq = 2131361868;
    public static final int viewIdr = 2131361869;
    public static final int viewIds = 2131361870;
    public static final int viewIdt = 2131361871;
    public static final int viewIdu = 2131361872;
    public static final int viewIdv = 2131361873;
    public static final int viewIdw = 2131361874;
    public static final int viewIdx = 2131361875;
    /**
     * From viewIdy down to viewIdW each line is one higher than the one before, 2131361797 to
     * 2131361821; viewIdA, for example, is 2131361797 + 2 = 2131361799.
     */
    public static final int viewIdy = 2131361797;
    public static final int viewIdz = 2131361798;
    public static final int viewIdA = 2131361799;
    public static final int viewIdB = 2131361800;
    public static final int viewIdC = 2131361801;
    public static final int viewIdD = 2131361802;
    public static final int viewIdE = 2131361803;
    public static final int viewIdF = 2131361804;
    public static final int viewIdG = 2131361805;
    public static final int viewIdH = 2131361806;
    public static final int viewIdI = 2131361807;
    public static final int viewIdJ = 2131361808;
    public static final int viewIdK = 2131361809;
    public static final int viewIdL = 2131361810;
    public static final int viewIdM = 2131361811;
    public static final int viewIdN = 2131361812;
    public static final int viewIdO = 2131361813;
    public static final int viewIdP = 2131361814;
    public static final int viewIdQ = 2131361815;
    public static final int viewIdR = 2131361816;
    public static final int viewIdS = 2131361817;
    public static final int viewIdT = 2131361818;
    public static final int viewIdU = 2131361819;
    public static final int viewIdV = 2131361820;
    public static final int viewIdW = 2131361821;
}
