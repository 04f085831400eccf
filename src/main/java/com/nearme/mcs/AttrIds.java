/*
 * Holds 266 public static final int constants. Each has a constant initializer, so the Java
 * compiler copies its value into every class that reads it, and a changed number reaches those
 * callers only after they are recompiled too. Together the values fill the block 2130771968 to
 * 2130772233: that span is 2130772233 − 2130771968 + 1 = 266 integers, and each of the 266
 * constants takes a different one. A new value placed inside that block therefore repeats an
 * existing constant, while one outside it extends the block. Lines follow the names, not the
 * values, so neighbouring lines rarely hold neighbouring numbers.
 */
package com.nearme.mcs;

/**
 * Resource id constants.
 */
public final class AttrIds {

    /**
     * attrIdA to attrIdZ are declared in name order, but their values do not follow it: attrIdA is
     * 2130772050, while attrIdB on the next line is three lower at 2130772047.
     */
    public static final int attrIdA = 2130772050;
    public static final int attrIdB = 2130772047;
    public static final int attrIdC = 2130772058;
    public static final int attrIdD = 2130772035;
    public static final int attrIdE = 2130772036;
    public static final int attrIdF = 2130772177;
    public static final int attrIdG = 2130772176;
    public static final int attrIdH = 2130772078;
    /**
     * attrIdI, attrIdJ, attrIdK and attrIdL hold the four consecutive values 2130772114 to
     * 2130772117, in the order 115, 116, 114, 117 by their last digits, so sorting them by name
     * does not sort them by value.
     */
    public static final int attrIdI = 2130772115;
    public static final int attrIdJ = 2130772116;
    public static final int attrIdK = 2130772114;
    public static final int attrIdL = 2130772117;
    public static final int attrIdM = 2130772140;
    public static final int attrIdN = 2130772141;
    public static final int attrIdO = 2130772172;
    public static final int attrIdP = 2130772156;
    public static final int attrIdQ = 2130772157;
    public static final int attrIdR = 2130772122;
    /**
     * attrIdS down to attrIdW count backwards by one per line, from 2130772020 to 2130772016, so
     * the value falls as the letter rises.
     */
    public static final int attrIdS = 2130772020;
    public static final int attrIdT = 2130772019;
    public static final int attrIdU = 2130772018;
    public static final int attrIdV = 2130772017;
    public static final int attrIdW = 2130772016;
    /**
     * attrIdX, attrIdY and attrIdZ cover 2130771981 to 2130771983, but Z holds 2130771982, one
     * below Y, so the last two are reversed relative to their values.
     */
    public static final int attrIdX = 2130771981;
    public static final int attrIdY = 2130771983;
    public static final int attrIdZ = 2130771982;
    public static final int attrIda = 2130772043;
    public static final int attrIdaA = 2130772108;
    public static final int attrIdaB = 2130772109;
    public static final int attrIdaC = 2130772107;
    public static final int attrIdaD = 2130772138;
    public static final int attrIdaE = 2130772104;
    public static final int attrIdaF = 2130772105;
    public static final int attrIdaG = 2130772111;
    public static final int attrIdaH = 2130772197;
    public static final int attrIdaI = 2130772178;
    /**
     * attrIdaJ to attrIdaO are six constants that together occupy 2130771991 to 2130771996 with no
     * gap, in shuffled order; attrIdaN holds the lowest of them and attrIdaK the highest.
     */
    public static final int attrIdaJ = 2130771992;
    public static final int attrIdaK = 2130771996;
    public static final int attrIdaL = 2130771993;
    public static final int attrIdaM = 2130771994;
    public static final int attrIdaN = 2130771991;
    public static final int attrIdaO = 2130771995;
    public static final int attrIdaP = 2130772112;
    /**
     * attrIdaQ holds 2130771968, the smallest value in the class and the lower end of the block;
     * the next value up, 2130771969, belongs to attrIdbb much further down, so numeric neighbours
     * can sit far apart in the file.
     */
    public static final int attrIdaQ = 2130771968;
    public static final int attrIdaR = 2130771984;
    public static final int attrIdaS = 2130772191;
    public static final int attrIdaT = 2130772064;
    public static final int attrIdaU = 2130772063;
    public static final int attrIdaV = 2130771974;
    public static final int attrIdaW = 2130771980;
    public static final int attrIdaX = 2130772077;
    public static final int attrIdaY = 2130772171;
    public static final int attrIdaZ = 2130772076;
    /**
     * attrIdaa and attrIdab hold 2130772232 and 2130772233, the two highest values; attrIdab marks
     * the upper end of the block, and 2130772234 is the first value above it that no constant here
     * uses.
     */
    public static final int attrIdaa = 2130772232;
    public static final int attrIdab = 2130772233;
    public static final int attrIdac = 2130772158;
    public static final int attrIdad = 2130772075;
    public static final int attrIdae = 2130772072;
    public static final int attrIdaf = 2130772120;
    public static final int attrIdag = 2130772121;
    public static final int attrIdah = 2130772119;
    public static final int attrIdai = 2130772071;
    public static final int attrIdaj = 2130772221;
    public static final int attrIdak = 2130772008;
    public static final int attrIdal = 2130772002;
    public static final int attrIdam = 2130772123;
    public static final int attrIdan = 2130772124;
    public static final int attrIdao = 2130772142;
    public static final int attrIdap = 2130772143;
    public static final int attrIdaq = 2130772125;
    public static final int attrIdar = 2130772126;
    public static final int attrIdas = 2130772192;
    public static final int attrIdat = 2130771999;
    public static final int attrIdau = 2130772223;
    public static final int attrIdav = 2130772222;
    public static final int attrIdaw = 2130772152;
    public static final int attrIdax = 2130772106;
    public static final int attrIday = 2130772113;
    public static final int attrIdaz = 2130772110;
    /**
     * attrIdb (2130772044) is one above attrIda (2130772043), and attrIdd further down is one
     * below attrIda at 2130772042.
     */
    public static final int attrIdb = 2130772044;
    public static final int attrIdbA = 2130772180;
    public static final int attrIdbB = 2130772181;
    public static final int attrIdbC = 2130772189;
    public static final int attrIdbD = 2130772085;
    public static final int attrIdbE = 2130771987;
    public static final int attrIdbF = 2130772000;
    public static final int attrIdbG = 2130771971;
    public static final int attrIdbH = 2130771989;
    /**
     * attrIdbI and attrIdbK to attrIdbP fill 2130772144 to 2130772151, except 2130772145, which is
     * attrIdcV; attrIdbJ, between them in the file, is far higher at 2130772188.
     */
    public static final int attrIdbI = 2130772144;
    public static final int attrIdbJ = 2130772188;
    public static final int attrIdbK = 2130772147;
    public static final int attrIdbL = 2130772149;
    public static final int attrIdbM = 2130772146;
    public static final int attrIdbN = 2130772151;
    public static final int attrIdbO = 2130772150;
    public static final int attrIdbP = 2130772148;
    public static final int attrIdbQ = 2130772103;
    public static final int attrIdbR = 2130772065;
    public static final int attrIdbS = 2130772006;
    public static final int attrIdbT = 2130772003;
    public static final int attrIdbU = 2130772135;
    public static final int attrIdbV = 2130772096;
    public static final int attrIdbW = 2130772090;
    public static final int attrIdbX = 2130772092;
    public static final int attrIdbY = 2130772091;
    public static final int attrIdbZ = 2130772093;
    public static final int attrIdba = 2130772154;
    public static final int attrIdbb = 2130771969;
    public static final int attrIdbc = 2130772095;
    public static final int attrIdbd = 2130772067;
    public static final int attrIdbe = 2130772084;
    public static final int attrIdbf = 2130772083;
    public static final int attrIdbg = 2130772127;
    public static final int attrIdbh = 2130771997;
    public static final int attrIdbi = 2130772001;
    public static final int attrIdbj = 2130772167;
    public static final int attrIdbk = 2130772021;
    /**
     * attrIdbl through attrIdbs lie within 2130772160 to 2130772168, but the rising value order is
     * bl, bp, bq, bm, bn, bo, br, then attrIdbj at 2130772167, then bs, so one run of values is
     * spread over several names and lines.
     */
    public static final int attrIdbl = 2130772160;
    public static final int attrIdbm = 2130772163;
    public static final int attrIdbn = 2130772164;
    public static final int attrIdbo = 2130772165;
    public static final int attrIdbp = 2130772161;
    public static final int attrIdbq = 2130772162;
    public static final int attrIdbr = 2130772166;
    public static final int attrIdbs = 2130772168;
    public static final int attrIdbt = 2130772155;
    public static final int attrIdbu = 2130772193;
    public static final int attrIdbv = 2130771970;
    public static final int attrIdbw = 2130771990;
    public static final int attrIdbx = 2130772069;
    public static final int attrIdby = 2130771985;
    public static final int attrIdbz = 2130771978;
    public static final int attrIdc = 2130772037;
    /**
     * attrIdcA to attrIdcD are a stretch where name order and value order agree, from 2130772128
     * to 2130772131; attrIdcH (2130772132) and attrIdcR (2130772133) carry the same run on.
     */
    public static final int attrIdcA = 2130772128;
    public static final int attrIdcB = 2130772129;
    public static final int attrIdcC = 2130772130;
    public static final int attrIdcD = 2130772131;
    public static final int attrIdcE = 2130772195;
    public static final int attrIdcF = 2130772194;
    public static final int attrIdcG = 2130772089;
    public static final int attrIdcH = 2130772132;
    public static final int attrIdcI = 2130772073;
    public static final int attrIdcJ = 2130772074;
    public static final int attrIdcK = 2130772174;
    public static final int attrIdcL = 2130772170;
    public static final int attrIdcM = 2130772211;
    public static final int attrIdcN = 2130772007;
    public static final int attrIdcO = 2130772005;
    public static final int attrIdcP = 2130772153;
    public static final int attrIdcQ = 2130772068;
    public static final int attrIdcR = 2130772133;
    public static final int attrIdcS = 2130772210;
    public static final int attrIdcT = 2130772009;
    public static final int attrIdcU = 2130772185;
    public static final int attrIdcV = 2130772145;
    public static final int attrIdcW = 2130772183;
    public static final int attrIdcX = 2130772200;
    public static final int attrIdcY = 2130771975;
    public static final int attrIdcZ = 2130772213;
    public static final int attrIdca = 2130772094;
    public static final int attrIdcb = 2130771979;
    public static final int attrIdcc = 2130772226;
    public static final int attrIdcd = 2130772220;
    public static final int attrIdce = 2130772169;
    public static final int attrIdcf = 2130772004;
    public static final int attrIdcg = 2130772225;
    public static final int attrIdch = 2130772224;
    public static final int attrIdci = 2130771973;
    public static final int attrIdcj = 2130772173;
    public static final int attrIdck = 2130772184;
    public static final int attrIdcl = 2130772186;
    public static final int attrIdcm = 2130772230;
    public static final int attrIdcn = 2130772229;
    public static final int attrIdco = 2130772187;
    public static final int attrIdcp = 2130772100;
    public static final int attrIdcq = 2130772102;
    public static final int attrIdcr = 2130772101;
    public static final int attrIdcs = 2130772081;
    public static final int attrIdct = 2130771998;
    public static final int attrIdcu = 2130772082;
    public static final int attrIdcv = 2130772182;
    public static final int attrIdcw = 2130771988;
    public static final int attrIdcx = 2130771986;
    public static final int attrIdcy = 2130772199;
    public static final int attrIdcz = 2130772190;
    public static final int attrIdd = 2130772042;
    public static final int attrIddA = 2130772010;
    public static final int attrIddB = 2130772011;
    public static final int attrIddC = 2130771972;
    /**
     * attrIddD to attrIddI hold 2130772214 to 2130772219 in the shuffled order 214, 218, 216, 215,
     * 217, 219, and attrIddJ, declared just after them, sits below the group at 2130772212.
     */
    public static final int attrIddD = 2130772214;
    public static final int attrIddE = 2130772218;
    public static final int attrIddF = 2130772216;
    public static final int attrIddG = 2130772215;
    public static final int attrIddH = 2130772217;
    public static final int attrIddI = 2130772219;
    public static final int attrIddJ = 2130772212;
    public static final int attrIddK = 2130772227;
    public static final int attrIddL = 2130771976;
    public static final int attrIddM = 2130772080;
    public static final int attrIddN = 2130772079;
    public static final int attrIddO = 2130772137;
    public static final int attrIddP = 2130772136;
    public static final int attrIddQ = 2130772179;
    /**
     * attrIddR, attrIddS and attrIddT take three consecutive values, 2130772203 to 2130772205, in
     * the same order as their names.
     */
    public static final int attrIddR = 2130772203;
    public static final int attrIddS = 2130772204;
    public static final int attrIddT = 2130772205;
    public static final int attrIddU = 2130772139;
    public static final int attrIddV = 2130772196;
    public static final int attrIddW = 2130772022;
    public static final int attrIddX = 2130772024;
    public static final int attrIddY = 2130772025;
    public static final int attrIddZ = 2130772029;
    public static final int attrIdda = 2130772228;
    public static final int attrIddb = 2130771977;
    public static final int attrIddc = 2130772198;
    public static final int attrIddd = 2130772208;
    public static final int attrIdde = 2130772209;
    public static final int attrIddf = 2130772134;
    public static final int attrIddg = 2130772207;
    public static final int attrIddh = 2130772015;
    public static final int attrIddi = 2130772060;
    public static final int attrIddj = 2130772097;
    public static final int attrIddk = 2130772098;
    public static final int attrIddl = 2130772099;
    public static final int attrIddm = 2130772062;
    public static final int attrIddn = 2130772087;
    /**
     * Spelled attrIdDo with a capital D, unlike the lowercase attrIddn and attrIddp on either
     * side, so any reference must use that exact case; its value 2130772086 is one below attrIddn.
     */
    public static final int attrIdDo = 2130772086;
    public static final int attrIddp = 2130772061;
    public static final int attrIddq = 2130772118;
    public static final int attrIddr = 2130772088;
    public static final int attrIdds = 2130772231;
    public static final int attrIddt = 2130772159;
    public static final int attrIddu = 2130772206;
    public static final int attrIddv = 2130772201;
    public static final int attrIddw = 2130772202;
    public static final int attrIddx = 2130772012;
    public static final int attrIddy = 2130772013;
    public static final int attrIddz = 2130772014;
    public static final int attrIde = 2130772039;
    /**
     * attrIdea to attrIdef lie between 2130772023 and 2130772031; attrIdef is the lowest of the
     * six and attrIdee the highest, and the gaps at 024, 025 and 029 belong to attrIddX, attrIddY
     * and attrIddZ.
     */
    public static final int attrIdea = 2130772027;
    public static final int attrIdeb = 2130772026;
    public static final int attrIdec = 2130772028;
    public static final int attrIded = 2130772030;
    public static final int attrIdee = 2130772031;
    public static final int attrIdef = 2130772023;
    public static final int attrIdf = 2130772038;
    public static final int attrIdg = 2130772033;
    public static final int attrIdh = 2130772032;
    public static final int attrIdi = 2130772034;
    public static final int attrIdj = 2130772040;
    public static final int attrIdk = 2130772041;
    public static final int attrIdl = 2130772070;
    public static final int attrIdm = 2130772066;
    public static final int attrIdn = 2130772175;
    /**
     * attrIdo and attrIdp take 2130772045 and 2130772046, attrIdB near the top of the class takes
     * 2130772047, and attrIdr and attrIdq take 2130772048 and 2130772049, so this stretch of
     * values is split between the two ends of the file.
     */
    public static final int attrIdo = 2130772045;
    public static final int attrIdp = 2130772046;
    public static final int attrIdq = 2130772049;
    public static final int attrIdr = 2130772048;
    /**
     * attrIds to attrIdz together cover 2130772051 to 2130772059, except 2130772058, which belongs
     * to attrIdC near the top of the class.
     */
    public static final int attrIds = 2130772051;
    public static final int attrIdt = 2130772053;
    public static final int attrIdu = 2130772052;
    public static final int attrIdv = 2130772057;
    public static final int attrIdw = 2130772054;
    public static final int attrIdx = 2130772059;
    public static final int attrIdy = 2130772055;
    public static final int attrIdz = 2130772056;
}
