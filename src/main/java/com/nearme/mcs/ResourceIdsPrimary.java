/*
 * Holds 129 int constants whose values all share the upper half 0x7f0b and differ only in the low
 * 16 bits, which run from 0x0000 to 0x0080 with each value used exactly once. No method here reads
 * or changes them; other code refers to them by name. Each is a static final int set from a
 * literal, so the compiler copies the number into every class that uses it, and a changed value
 * only reaches callers that are recompiled. Fields are declared in name order, uppercase before
 * lowercase at each position, not in value order.
 */
package com.nearme.mcs;

// Resource id constants.
public final class ResourceIdsPrimary {
	/**
	 * Each value is 0x7f0b0000 (2131427328) plus a small index: here 0x57 (87), giving 2131427415.
	 * The top byte 0x7f keeps every value under 0x80000000, so all of them stay positive as signed
	 * ints.
	 */
	public static final int primaryIdA = 0x7f0b0057;
	public static final int primaryIdB = 0x7f0b002f;
	public static final int primaryIdC = 0x7f0b003c;
	public static final int primaryIdD = 0x7f0b0030;
	public static final int primaryIdE = 0x7f0b0034;
	public static final int primaryIdF = 0x7f0b0031;
	public static final int primaryIdG = 0x7f0b0021;
	public static final int primaryIdH = 0x7f0b004a;
	public static final int primaryIdI = 0x7f0b0022;
	public static final int primaryIdJ = 0x7f0b0023;
	public static final int primaryIdK = 0x7f0b0024;
	public static final int primaryIdL = 0x7f0b005a;
	public static final int primaryIdM = 0x7f0b007d;
	public static final int primaryIdN = 0x7f0b0025;
	public static final int primaryIdO = 0x7f0b0026;
	public static final int primaryIdP = 0x7f0b003d;
	public static final int primaryIdQ = 0x7f0b004d;
	public static final int primaryIdR = 0x7f0b0054;
	public static final int primaryIdS = 0x7f0b0053;
	public static final int primaryIdT = 0x7f0b0061;
	public static final int primaryIdU = 0x7f0b0047;
	public static final int primaryIdV = 0x7f0b0012;
	public static final int primaryIdW = 0x7f0b0065;
	public static final int primaryIdX = 0x7f0b0027;
	public static final int primaryIdY = 0x7f0b0045;
	public static final int primaryIdZ = 0x7f0b0059;
	public static final int primaryIda = 0x7f0b0036;
	public static final int primaryIdaA = 0x7f0b004c;
	public static final int primaryIdaB = 0x7f0b0007;
	public static final int primaryIdaC = 0x7f0b0008;
	public static final int primaryIdaD = 0x7f0b005c;
	public static final int primaryIdaE = 0x7f0b002c;
	public static final int primaryIdaF = 0x7f0b007a;
	public static final int primaryIdaG = 0x7f0b0078;
	public static final int primaryIdaH = 0x7f0b001b;
	public static final int primaryIdaI = 0x7f0b0052;
	public static final int primaryIdaJ = 0x7f0b004e;
	public static final int primaryIdaK = 0x7f0b004f;
	/**
	 * primaryIdaL through primaryIdaV take values between 0x66 and 0x71 in shuffled order (0x67,
	 * 0x66, 0x68, 0x6d, ...). The 0x6e in that span belongs to primaryIdbh further down, so
	 * neighbouring names say nothing about neighbouring numbers.
	 */
	public static final int primaryIdaL = 0x7f0b0067;
	public static final int primaryIdaM = 0x7f0b0066;
	public static final int primaryIdaN = 0x7f0b0068;
	public static final int primaryIdaO = 0x7f0b006d;
	public static final int primaryIdaP = 0x7f0b0069;
	public static final int primaryIdaQ = 0x7f0b006f;
	public static final int primaryIdaR = 0x7f0b006a;
	public static final int primaryIdaS = 0x7f0b006b;
	public static final int primaryIdaT = 0x7f0b006c;
	public static final int primaryIdaU = 0x7f0b0070;
	public static final int primaryIdaV = 0x7f0b0071;
	public static final int primaryIdaW = 0x7f0b005b;
	/**
	 * primaryIdaX, primaryIdaY and primaryIdaZ are consecutive, 0x15 to 0x17; 0x18 and 0x19 follow
	 * at primaryIdbw and primaryIdz.
	 */
	public static final int primaryIdaX = 0x7f0b0015;
	public static final int primaryIdaY = 0x7f0b0016;
	public static final int primaryIdaZ = 0x7f0b0017;
	public static final int primaryIdaa = 0x7f0b0028;
	public static final int primaryIdab = 0x7f0b0029;
	public static final int primaryIdac = 0x7f0b002a;
	public static final int primaryIdad = 0x7f0b0032;
	public static final int primaryIdae = 0x7f0b0004;
	public static final int primaryIdaf = 0x7f0b0013;
	public static final int primaryIdag = 0x7f0b0049;
	/**
	 * primaryIdah is the highest value, 0x7f0b0080. With all 129 slots from 0x0000 to 0x0080
	 * taken, any further distinct value in this class lies at 0x0081 or above.
	 */
	public static final int primaryIdah = 0x7f0b0080;
	public static final int primaryIdai = 0x7f0b003e;
	public static final int primaryIdaj = 0x7f0b0046;
	public static final int primaryIdak = 0x7f0b0079;
	public static final int primaryIdal = 0x7f0b0033;
	public static final int primaryIdam = 0x7f0b002b;
	public static final int primaryIdan = 0x7f0b0005;
	public static final int primaryIdao = 0x7f0b0006;
	public static final int primaryIdap = 0x7f0b000f;
	public static final int primaryIdaq = 0x7f0b0048;
	public static final int primaryIdar = 0x7f0b0072;
	public static final int primaryIdas = 0x7f0b0035;
	public static final int primaryIdat = 0x7f0b001a;
	public static final int primaryIdau = 0x7f0b003f;
	public static final int primaryIdav = 0x7f0b0014;
	public static final int primaryIdaw = 0x7f0b0010;
	public static final int primaryIdax = 0x7f0b007b;
	public static final int primaryIday = 0x7f0b0077;
	public static final int primaryIdaz = 0x7f0b0076;
	public static final int primaryIdb = 0x7f0b0037;
	public static final int primaryIdba = 0x7f0b004b;
	public static final int primaryIdbb = 0x7f0b0009;
	public static final int primaryIdbc = 0x7f0b001c;
	public static final int primaryIdbd = 0x7f0b001d;
	public static final int primaryIdbe = 0x7f0b001e;
	public static final int primaryIdbf = 0x7f0b002d;
	public static final int primaryIdbg = 0x7f0b005d;
	public static final int primaryIdbh = 0x7f0b006e;
	public static final int primaryIdbi = 0x7f0b0011;
	/**
	 * primaryIdbj to primaryIdbl hold 0x0a to 0x0c, and the run goes on at primaryIdbp (0x0d) and
	 * primaryIdbv (0x0e) further down.
	 */
	public static final int primaryIdbj = 0x7f0b000a;
	public static final int primaryIdbk = 0x7f0b000b;
	public static final int primaryIdbl = 0x7f0b000c;
	public static final int primaryIdbm = 0x7f0b0051;
	public static final int primaryIdbn = 0x7f0b0050;
	public static final int primaryIdbo = 0x7f0b007c;
	public static final int primaryIdbp = 0x7f0b000d;
	public static final int primaryIdbq = 0x7f0b0058;
	public static final int primaryIdbr = 0x7f0b0056;
	public static final int primaryIdbs = 0x7f0b002e;
	public static final int primaryIdbt = 0x7f0b0055;
	public static final int primaryIdbu = 0x7f0b001f;
	public static final int primaryIdbv = 0x7f0b000e;
	public static final int primaryIdbw = 0x7f0b0018;
	public static final int primaryIdbx = 0x7f0b0040;
	public static final int primaryIdby = 0x7f0b0020;
	/**
	 * primaryIdc to primaryIdf hold 0x38 to 0x3b, one above primaryIdb (0x37), so the
	 * single-letter names from b to f form an unbroken run.
	 */
	public static final int primaryIdc = 0x7f0b0038;
	public static final int primaryIdd = 0x7f0b0039;
	public static final int primaryIde = 0x7f0b003a;
	public static final int primaryIdf = 0x7f0b003b;
	public static final int primaryIdg = 0x7f0b0063;
	/**
	 * primaryIdh is the lowest value, 0x7f0b0000; 0x0001 to 0x0003 sit at primaryIdk, primaryIdr
	 * and primaryIds. Because no two values repeat, any set of these fields can serve together as
	 * case labels in one switch.
	 */
	public static final int primaryIdh = 0x7f0b0000;
	public static final int primaryIdi = 0x7f0b0062;
	public static final int primaryIdj = 0x7f0b005e;
	public static final int primaryIdk = 0x7f0b0001;
	public static final int primaryIdl = 0x7f0b0042;
	public static final int primaryIdm = 0x7f0b0041;
	public static final int primaryIdn = 0x7f0b0073;
	public static final int primaryIdo = 0x7f0b0064;
	public static final int primaryIdp = 0x7f0b007e;
	public static final int primaryIdq = 0x7f0b0074;
	public static final int primaryIdr = 0x7f0b0002;
	public static final int primaryIds = 0x7f0b0003;
	public static final int primaryIdt = 0x7f0b0060;
	public static final int primaryIdu = 0x7f0b005f;
	public static final int primaryIdv = 0x7f0b0043;
	public static final int primaryIdw = 0x7f0b0075;
	public static final int primaryIdx = 0x7f0b007f;
	public static final int primaryIdy = 0x7f0b0044;
	public static final int primaryIdz = 0x7f0b0019;
}
