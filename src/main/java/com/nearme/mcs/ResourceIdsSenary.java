/*
 * Holds 342 int constants that share the upper half 0x7f08, and their low 16 bits cover 0x0000
 * through 0x0155 (341) with each value used exactly once. No two fields compare equal, so any of
 * them can be case labels in one switch. Each value is 0x7f080000 (2131230720) plus that index,
 * which keeps it positive as a signed int. Fields are sorted by name, uppercase before lowercase
 * at each position, while the numbers follow their own order. As a result, alphabetical runs map
 * to blocks of consecutive values, and single names fill the gaps between blocks. As static final
 * ints set from literals, they are compiled into each class that reads them.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsSenary {
	/**
	 * senaryIdA to senaryIdE hold 0x0027 to 0x002b, picking up right after senaryIdz (0x0026) at
	 * the end of the class. senaryIdF breaks the run with 0x0097, and senaryIdG resumes it at
	 * 0x002c.
	 */
	public static final int senaryIdA = 0x7f080027;
	public static final int senaryIdB = 0x7f080028;
	public static final int senaryIdC = 0x7f080029;
	public static final int senaryIdD = 0x7f08002a;
	public static final int senaryIdE = 0x7f08002b;
	public static final int senaryIdF = 0x7f080097;
	public static final int senaryIdG = 0x7f08002c;
	public static final int senaryIdH = 0x7f08002d;
	public static final int senaryIdI = 0x7f08002e;
	public static final int senaryIdJ = 0x7f08002f;
	public static final int senaryIdK = 0x7f080030;
	/**
	 * senaryIdL, senaryIdN and senaryIdO take 0x0098, 0x0099 and 0x009a, directly after
	 * senaryIdF's 0x0097. Meanwhile senaryIdK, senaryIdM and senaryIdQ keep the low run going at
	 * 0x0030, 0x0031 and 0x0032.
	 */
	public static final int senaryIdL = 0x7f080098;
	public static final int senaryIdM = 0x7f080031;
	public static final int senaryIdN = 0x7f080099;
	public static final int senaryIdO = 0x7f08009a;
	/**
	 * senaryIdP (0x007b) and senaryIdZ (0x007c) are neighbours in value though far apart in the
	 * list; 0x007d and 0x007e follow at senaryIdaL and senaryIdaM.
	 */
	public static final int senaryIdP = 0x7f08007b;
	public static final int senaryIdQ = 0x7f080032;
	public static final int senaryIdR = 0x7f080033;
	public static final int senaryIdS = 0x7f080034;
	public static final int senaryIdT = 0x7f080035;
	public static final int senaryIdU = 0x7f080036;
	public static final int senaryIdV = 0x7f080037;
	public static final int senaryIdW = 0x7f080038;
	/**
	 * senaryIdX and senaryIdY are 0x0082 and 0x0083, just after senaryIdbS and senaryIdbT (0x0080,
	 * 0x0081).
	 */
	public static final int senaryIdX = 0x7f080082;
	public static final int senaryIdY = 0x7f080083;
	public static final int senaryIdZ = 0x7f08007c;
	/**
	 * Single-letter lowercase names senaryIda through senaryIdm hold 0x008a to 0x0096, one per
	 * letter in order, even though they are spread through the class: senaryIdg is 0x008a + 6 =
	 * 0x0090.
	 */
	public static final int senaryIda = 0x7f08008a;
	public static final int senaryIdaA = 0x7f0800a8;
	/**
	 * senaryIdaB is 0x0044, one above senaryIdas (0x0043) and one below senaryIdaE (0x0045).
	 * senaryIdaC and senaryIdaD beside it jump to 0x00a9 and 0x00aa.
	 */
	public static final int senaryIdaB = 0x7f080044;
	public static final int senaryIdaC = 0x7f0800a9;
	public static final int senaryIdaD = 0x7f0800aa;
	public static final int senaryIdaE = 0x7f080045;
	public static final int senaryIdaF = 0x7f080046;
	public static final int senaryIdaG = 0x7f080047;
	public static final int senaryIdaH = 0x7f080048;
	public static final int senaryIdaI = 0x7f080049;
	public static final int senaryIdaJ = 0x7f080079;
	public static final int senaryIdaK = 0x7f08007a;
	public static final int senaryIdaL = 0x7f08007d;
	public static final int senaryIdaM = 0x7f08007e;
	public static final int senaryIdaN = 0x7f080086;
	public static final int senaryIdaO = 0x7f080087;
	public static final int senaryIdaP = 0x7f080088;
	/**
	 * senaryIdaQ through senaryIdaZ are ten consecutive values, 0x00ab to 0x00b4, continuing from
	 * senaryIdaC and senaryIdaD (0x00a9, 0x00aa); senaryIdba carries on at 0x00b5.
	 */
	public static final int senaryIdaQ = 0x7f0800ab;
	public static final int senaryIdaR = 0x7f0800ac;
	public static final int senaryIdaS = 0x7f0800ad;
	public static final int senaryIdaT = 0x7f0800ae;
	public static final int senaryIdaU = 0x7f0800af;
	public static final int senaryIdaV = 0x7f0800b0;
	public static final int senaryIdaW = 0x7f0800b1;
	public static final int senaryIdaX = 0x7f0800b2;
	public static final int senaryIdaY = 0x7f0800b3;
	public static final int senaryIdaZ = 0x7f0800b4;
	public static final int senaryIdaa = 0x7f08009b;
	/**
	 * senaryIdab to senaryIdaf hold 0x0039 to 0x003d, one past senaryIdW (0x0038). senaryIdag
	 * interrupts with 0x009c, and senaryIdah to senaryIdaj resume at 0x003e to 0x0040.
	 */
	public static final int senaryIdab = 0x7f080039;
	public static final int senaryIdac = 0x7f08003a;
	public static final int senaryIdad = 0x7f08003b;
	public static final int senaryIdae = 0x7f08003c;
	public static final int senaryIdaf = 0x7f08003d;
	public static final int senaryIdag = 0x7f08009c;
	public static final int senaryIdah = 0x7f08003e;
	public static final int senaryIdai = 0x7f08003f;
	public static final int senaryIdaj = 0x7f080040;
	public static final int senaryIdak = 0x7f08009d;
	public static final int senaryIdal = 0x7f080041;
	public static final int senaryIdam = 0x7f08009e;
	public static final int senaryIdan = 0x7f08009f;
	public static final int senaryIdao = 0x7f0800a0;
	/**
	 * senaryIdap holds 0x0001, among the smallest values here; 0x0000 is senaryIdbu, 0x0002 is
	 * senaryIdaw and 0x0003 is senaryIdbZ. After these, senaryIddH starts a run at 0x0004.
	 */
	public static final int senaryIdap = 0x7f080001;
	public static final int senaryIdaq = 0x7f080042;
	public static final int senaryIdar = 0x7f0800a1;
	public static final int senaryIdas = 0x7f080043;
	public static final int senaryIdat = 0x7f0800a2;
	public static final int senaryIdau = 0x7f0800a3;
	public static final int senaryIdav = 0x7f0800a4;
	public static final int senaryIdaw = 0x7f080002;
	public static final int senaryIdax = 0x7f0800a5;
	public static final int senaryIday = 0x7f0800a6;
	public static final int senaryIdaz = 0x7f0800a7;
	public static final int senaryIdb = 0x7f08008b;
	public static final int senaryIdbA = 0x7f0800bd;
	public static final int senaryIdbB = 0x7f0800be;
	/**
	 * senaryIdbC to senaryIdbG take 0x005a to 0x005e, one past senaryIdby (0x0059). senaryIdbI to
	 * senaryIdbN carry on from 0x005f to 0x0064, with senaryIdbH (0x00bf) set apart between them.
	 */
	public static final int senaryIdbC = 0x7f08005a;
	public static final int senaryIdbD = 0x7f08005b;
	public static final int senaryIdbE = 0x7f08005c;
	public static final int senaryIdbF = 0x7f08005d;
	public static final int senaryIdbG = 0x7f08005e;
	public static final int senaryIdbH = 0x7f0800bf;
	public static final int senaryIdbI = 0x7f08005f;
	public static final int senaryIdbJ = 0x7f080060;
	public static final int senaryIdbK = 0x7f080061;
	public static final int senaryIdbL = 0x7f080062;
	public static final int senaryIdbM = 0x7f080063;
	public static final int senaryIdbN = 0x7f080064;
	public static final int senaryIdbO = 0x7f0800c0;
	public static final int senaryIdbP = 0x7f080065;
	public static final int senaryIdbQ = 0x7f080066;
	public static final int senaryIdbR = 0x7f080067;
	/**
	 * senaryIdbS and senaryIdbT are 0x0080 and 0x0081, following senaryIdbn (0x007f).
	 */
	public static final int senaryIdbS = 0x7f080080;
	public static final int senaryIdbT = 0x7f080081;
	public static final int senaryIdbU = 0x7f0800c1;
	public static final int senaryIdbV = 0x7f0800c2;
	public static final int senaryIdbW = 0x7f080068;
	public static final int senaryIdbX = 0x7f0800c3;
	public static final int senaryIdbY = 0x7f080069;
	public static final int senaryIdbZ = 0x7f080003;
	public static final int senaryIdba = 0x7f0800b5;
	/**
	 * senaryIdbb to senaryIdbf are 0x004a to 0x004e, following senaryIdaE to senaryIdaI (0x0045 to
	 * 0x0049) in value.
	 */
	public static final int senaryIdbb = 0x7f08004a;
	public static final int senaryIdbc = 0x7f08004b;
	public static final int senaryIdbd = 0x7f08004c;
	public static final int senaryIdbe = 0x7f08004d;
	public static final int senaryIdbf = 0x7f08004e;
	public static final int senaryIdbg = 0x7f0800b6;
	public static final int senaryIdbh = 0x7f0800b7;
	public static final int senaryIdbi = 0x7f08004f;
	public static final int senaryIdbj = 0x7f080050;
	public static final int senaryIdbk = 0x7f080051;
	public static final int senaryIdbl = 0x7f080052;
	public static final int senaryIdbm = 0x7f0800b8;
	public static final int senaryIdbn = 0x7f08007f;
	public static final int senaryIdbo = 0x7f080053;
	public static final int senaryIdbp = 0x7f080054;
	public static final int senaryIdbq = 0x7f0800b9;
	public static final int senaryIdbr = 0x7f080055;
	public static final int senaryIdbs = 0x7f080056;
	public static final int senaryIdbt = 0x7f0800ba;
	public static final int senaryIdbu = 0x7f080000;
	public static final int senaryIdbv = 0x7f0800bb;
	public static final int senaryIdbw = 0x7f080057;
	public static final int senaryIdbx = 0x7f080058;
	public static final int senaryIdby = 0x7f080059;
	public static final int senaryIdbz = 0x7f0800bc;
	public static final int senaryIdc = 0x7f08008c;
	/**
	 * senaryIdcA is 0x0019, one below senaryIdn (0x001a) and one above senaryIdcz (0x0018).
	 */
	public static final int senaryIdcA = 0x7f080019;
	/**
	 * senaryIdcB through senaryIdcZ rise by one per letter from 0x00c5. With 25 names the last is
	 * 0x00c5 + 24 = 0x00dd (221), so senaryIdcZ equals 2131230720 + 221 = 2131230941.
	 */
	public static final int senaryIdcB = 0x7f0800c5;
	public static final int senaryIdcC = 0x7f0800c6;
	public static final int senaryIdcD = 0x7f0800c7;
	public static final int senaryIdcE = 0x7f0800c8;
	public static final int senaryIdcF = 0x7f0800c9;
	public static final int senaryIdcG = 0x7f0800ca;
	public static final int senaryIdcH = 0x7f0800cb;
	public static final int senaryIdcI = 0x7f0800cc;
	public static final int senaryIdcJ = 0x7f0800cd;
	public static final int senaryIdcK = 0x7f0800ce;
	public static final int senaryIdcL = 0x7f0800cf;
	public static final int senaryIdcM = 0x7f0800d0;
	public static final int senaryIdcN = 0x7f0800d1;
	public static final int senaryIdcO = 0x7f0800d2;
	public static final int senaryIdcP = 0x7f0800d3;
	public static final int senaryIdcQ = 0x7f0800d4;
	public static final int senaryIdcR = 0x7f0800d5;
	public static final int senaryIdcS = 0x7f0800d6;
	public static final int senaryIdcT = 0x7f0800d7;
	public static final int senaryIdcU = 0x7f0800d8;
	public static final int senaryIdcV = 0x7f0800d9;
	public static final int senaryIdcW = 0x7f0800da;
	public static final int senaryIdcX = 0x7f0800db;
	public static final int senaryIdcY = 0x7f0800dc;
	public static final int senaryIdcZ = 0x7f0800dd;
	/**
	 * senaryIdca is 0x006a, one above senaryIdbY (0x0069), and senaryIdcc to senaryIdcj carry the
	 * run from 0x006b to 0x0072. senaryIdcb between them is 0x0089.
	 */
	public static final int senaryIdca = 0x7f08006a;
	public static final int senaryIdcb = 0x7f080089;
	public static final int senaryIdcc = 0x7f08006b;
	public static final int senaryIdcd = 0x7f08006c;
	public static final int senaryIdce = 0x7f08006d;
	public static final int senaryIdcf = 0x7f08006e;
	public static final int senaryIdcg = 0x7f08006f;
	public static final int senaryIdch = 0x7f080070;
	public static final int senaryIdci = 0x7f080071;
	public static final int senaryIdcj = 0x7f080072;
	/**
	 * senaryIdck and senaryIdcl take 0x0084 and 0x0085, and senaryIdcm takes 0x00c4, one below
	 * senaryIdcB.
	 */
	public static final int senaryIdck = 0x7f080084;
	public static final int senaryIdcl = 0x7f080085;
	public static final int senaryIdcm = 0x7f0800c4;
	/**
	 * senaryIdcn through senaryIdcz are thirteen consecutive values, 0x000c to 0x0018; the 0x000b
	 * in front of them belongs to senaryIddd.
	 */
	public static final int senaryIdcn = 0x7f08000c;
	public static final int senaryIdco = 0x7f08000d;
	public static final int senaryIdcp = 0x7f08000e;
	public static final int senaryIdcq = 0x7f08000f;
	public static final int senaryIdcr = 0x7f080010;
	public static final int senaryIdcs = 0x7f080011;
	public static final int senaryIdct = 0x7f080012;
	public static final int senaryIdcu = 0x7f080013;
	public static final int senaryIdcv = 0x7f080014;
	public static final int senaryIdcw = 0x7f080015;
	public static final int senaryIdcx = 0x7f080016;
	public static final int senaryIdcy = 0x7f080017;
	public static final int senaryIdcz = 0x7f080018;
	public static final int senaryIdd = 0x7f08008d;
	public static final int senaryIddA = 0x7f080075;
	public static final int senaryIddB = 0x7f080076;
	/**
	 * senaryIddC to senaryIddG take 0x00f5 to 0x00f9. senaryIddO picks up at 0x00fa after the low
	 * run of senaryIddH to senaryIddN (0x0004 to 0x000a).
	 */
	public static final int senaryIddC = 0x7f0800f5;
	public static final int senaryIddD = 0x7f0800f6;
	public static final int senaryIddE = 0x7f0800f7;
	public static final int senaryIddF = 0x7f0800f8;
	public static final int senaryIddG = 0x7f0800f9;
	public static final int senaryIddH = 0x7f080004;
	public static final int senaryIddI = 0x7f080005;
	public static final int senaryIddJ = 0x7f080006;
	public static final int senaryIddK = 0x7f080007;
	public static final int senaryIddL = 0x7f080008;
	public static final int senaryIddM = 0x7f080009;
	public static final int senaryIddN = 0x7f08000a;
	/**
	 * senaryIddO through senaryIddZ are twelve consecutive values, 0x00fa to 0x0105, and
	 * senaryIdea continues at 0x0106.
	 */
	public static final int senaryIddO = 0x7f0800fa;
	public static final int senaryIddP = 0x7f0800fb;
	public static final int senaryIddQ = 0x7f0800fc;
	public static final int senaryIddR = 0x7f0800fd;
	public static final int senaryIddS = 0x7f0800fe;
	public static final int senaryIddT = 0x7f0800ff;
	public static final int senaryIddU = 0x7f080100;
	public static final int senaryIddV = 0x7f080101;
	public static final int senaryIddW = 0x7f080102;
	public static final int senaryIddX = 0x7f080103;
	public static final int senaryIddY = 0x7f080104;
	public static final int senaryIddZ = 0x7f080105;
	/**
	 * senaryIdda to senaryIddc hold 0x00de to 0x00e0, right after senaryIdcZ (0x00dd). senaryIddd
	 * drops to 0x000b, and senaryIdde resumes at 0x00e1.
	 */
	public static final int senaryIdda = 0x7f0800de;
	public static final int senaryIddb = 0x7f0800df;
	public static final int senaryIddc = 0x7f0800e0;
	public static final int senaryIddd = 0x7f08000b;
	public static final int senaryIdde = 0x7f0800e1;
	public static final int senaryIddf = 0x7f0800e2;
	public static final int senaryIddg = 0x7f0800e3;
	public static final int senaryIddh = 0x7f0800e4;
	public static final int senaryIddi = 0x7f0800e5;
	public static final int senaryIddj = 0x7f0800e6;
	public static final int senaryIddk = 0x7f0800e7;
	public static final int senaryIddl = 0x7f0800e8;
	public static final int senaryIddm = 0x7f0800e9;
	public static final int senaryIddn = 0x7f0800ea;
	/**
	 * This field is spelled senaryIdDo with a capital D, so references must use that exact name.
	 * Its value 0x00eb sits between senaryIddn (0x00ea) and senaryIddp (0x00ec).
	 */
	public static final int senaryIdDo = 0x7f0800eb;
	public static final int senaryIddp = 0x7f0800ec;
	public static final int senaryIddq = 0x7f0800ed;
	public static final int senaryIddr = 0x7f0800ee;
	public static final int senaryIdds = 0x7f0800ef;
	public static final int senaryIddt = 0x7f0800f0;
	public static final int senaryIddu = 0x7f0800f1;
	public static final int senaryIddv = 0x7f0800f2;
	public static final int senaryIddw = 0x7f0800f3;
	/**
	 * senaryIddx and senaryIddy take 0x0073 and 0x0074, leading into senaryIddA and senaryIddB
	 * (0x0075, 0x0076). senaryIddz returns to 0x00f4, one below senaryIddC.
	 */
	public static final int senaryIddx = 0x7f080073;
	public static final int senaryIddy = 0x7f080074;
	public static final int senaryIddz = 0x7f0800f4;
	public static final int senaryIde = 0x7f08008e;
	/**
	 * senaryIdeA through senaryIdeZ are 26 consecutive values starting at 0x0120, so senaryIdeZ is
	 * 0x0120 + 25 = 0x0139 (313). The lowercase block below holds the lower range.
	 */
	public static final int senaryIdeA = 0x7f080120;
	public static final int senaryIdeB = 0x7f080121;
	public static final int senaryIdeC = 0x7f080122;
	public static final int senaryIdeD = 0x7f080123;
	public static final int senaryIdeE = 0x7f080124;
	public static final int senaryIdeF = 0x7f080125;
	public static final int senaryIdeG = 0x7f080126;
	public static final int senaryIdeH = 0x7f080127;
	public static final int senaryIdeI = 0x7f080128;
	public static final int senaryIdeJ = 0x7f080129;
	public static final int senaryIdeK = 0x7f08012a;
	public static final int senaryIdeL = 0x7f08012b;
	public static final int senaryIdeM = 0x7f08012c;
	public static final int senaryIdeN = 0x7f08012d;
	public static final int senaryIdeO = 0x7f08012e;
	public static final int senaryIdeP = 0x7f08012f;
	public static final int senaryIdeQ = 0x7f080130;
	public static final int senaryIdeR = 0x7f080131;
	public static final int senaryIdeS = 0x7f080132;
	public static final int senaryIdeT = 0x7f080133;
	public static final int senaryIdeU = 0x7f080134;
	public static final int senaryIdeV = 0x7f080135;
	public static final int senaryIdeW = 0x7f080136;
	public static final int senaryIdeX = 0x7f080137;
	public static final int senaryIdeY = 0x7f080138;
	public static final int senaryIdeZ = 0x7f080139;
	/**
	 * senaryIdea to senaryIdez take 0x0106 to 0x011f, continuing from senaryIddZ (0x0105) and
	 * ending one below senaryIdeA (0x0120).
	 */
	public static final int senaryIdea = 0x7f080106;
	public static final int senaryIdeb = 0x7f080107;
	public static final int senaryIdec = 0x7f080108;
	public static final int senaryIded = 0x7f080109;
	public static final int senaryIdee = 0x7f08010a;
	public static final int senaryIdef = 0x7f08010b;
	public static final int senaryIdeg = 0x7f08010c;
	public static final int senaryIdeh = 0x7f08010d;
	public static final int senaryIdei = 0x7f08010e;
	public static final int senaryIdej = 0x7f08010f;
	public static final int senaryIdek = 0x7f080110;
	public static final int senaryIdel = 0x7f080111;
	public static final int senaryIdem = 0x7f080112;
	public static final int senaryIden = 0x7f080113;
	public static final int senaryIdeo = 0x7f080114;
	public static final int senaryIdep = 0x7f080115;
	public static final int senaryIdeq = 0x7f080116;
	public static final int senaryIder = 0x7f080117;
	public static final int senaryIdes = 0x7f080118;
	public static final int senaryIdet = 0x7f080119;
	public static final int senaryIdeu = 0x7f08011a;
	public static final int senaryIdev = 0x7f08011b;
	public static final int senaryIdew = 0x7f08011c;
	public static final int senaryIdex = 0x7f08011d;
	public static final int senaryIdey = 0x7f08011e;
	public static final int senaryIdez = 0x7f08011f;
	public static final int senaryIdf = 0x7f08008f;
	/**
	 * senaryIdfA (0x0154) and senaryIdfD (0x0155) are the two highest values. Since 0x0155 is the
	 * top of the range, any further distinct value in this class lies at 0x0156 or above.
	 * senaryIdfB and senaryIdfC between them fall back to 0x0077 and 0x0078.
	 */
	public static final int senaryIdfA = 0x7f080154;
	public static final int senaryIdfB = 0x7f080077;
	public static final int senaryIdfC = 0x7f080078;
	public static final int senaryIdfD = 0x7f080155;
	/**
	 * senaryIdfa through senaryIdfz follow senaryIdeZ (0x0139): 26 values from 0x013a to 0x013a +
	 * 25 = 0x0153.
	 */
	public static final int senaryIdfa = 0x7f08013a;
	public static final int senaryIdfb = 0x7f08013b;
	public static final int senaryIdfc = 0x7f08013c;
	public static final int senaryIdfd = 0x7f08013d;
	public static final int senaryIdfe = 0x7f08013e;
	public static final int senaryIdff = 0x7f08013f;
	public static final int senaryIdfg = 0x7f080140;
	public static final int senaryIdfh = 0x7f080141;
	public static final int senaryIdfi = 0x7f080142;
	public static final int senaryIdfj = 0x7f080143;
	public static final int senaryIdfk = 0x7f080144;
	public static final int senaryIdfl = 0x7f080145;
	public static final int senaryIdfm = 0x7f080146;
	public static final int senaryIdfn = 0x7f080147;
	public static final int senaryIdfo = 0x7f080148;
	public static final int senaryIdfp = 0x7f080149;
	public static final int senaryIdfq = 0x7f08014a;
	public static final int senaryIdfr = 0x7f08014b;
	public static final int senaryIdfs = 0x7f08014c;
	public static final int senaryIdft = 0x7f08014d;
	public static final int senaryIdfu = 0x7f08014e;
	public static final int senaryIdfv = 0x7f08014f;
	public static final int senaryIdfw = 0x7f080150;
	public static final int senaryIdfx = 0x7f080151;
	public static final int senaryIdfy = 0x7f080152;
	public static final int senaryIdfz = 0x7f080153;
	public static final int senaryIdg = 0x7f080090;
	public static final int senaryIdh = 0x7f080091;
	public static final int senaryIdi = 0x7f080092;
	public static final int senaryIdj = 0x7f080093;
	public static final int senaryIdk = 0x7f080094;
	public static final int senaryIdl = 0x7f080095;
	public static final int senaryIdm = 0x7f080096;
	/**
	 * senaryIdn through senaryIdz hold 0x001a to 0x0026 in alphabetical order, and senaryIdA at
	 * the top of the class carries on at 0x0027.
	 */
	public static final int senaryIdn = 0x7f08001a;
	public static final int senaryIdo = 0x7f08001b;
	public static final int senaryIdp = 0x7f08001c;
	public static final int senaryIdq = 0x7f08001d;
	public static final int senaryIdr = 0x7f08001e;
	public static final int senaryIds = 0x7f08001f;
	public static final int senaryIdt = 0x7f080020;
	public static final int senaryIdu = 0x7f080021;
	public static final int senaryIdv = 0x7f080022;
	public static final int senaryIdw = 0x7f080023;
	public static final int senaryIdx = 0x7f080024;
	public static final int senaryIdy = 0x7f080025;
	public static final int senaryIdz = 0x7f080026;
}
