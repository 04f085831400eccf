/*
 * Classifies numeric statistic ids against two fixed lists of id strings built once in a static
 * block. isSpecialId checks the three-entry special list and isNormalId checks the eight-entry
 * normal list. Both convert the int to its decimal string and scan linearly, so 2200 matches only
 * the special list.
 */
package com.nearme.themespace.stat;

import java.util.ArrayList;

public final class StatIdFilter {

    private static final ArrayList<String> SP_IDS = new ArrayList<>();
    private static final ArrayList<String> NORMAL_IDS = new ArrayList<>();

    static {
        SP_IDS.add("2200");
        SP_IDS.add("12003");
        SP_IDS.add("11025");

        NORMAL_IDS.add("70");
        NORMAL_IDS.add("10");
        NORMAL_IDS.add("20");
        NORMAL_IDS.add("30");
        NORMAL_IDS.add("40");
        NORMAL_IDS.add("50");
        NORMAL_IDS.add("710");
        NORMAL_IDS.add("711");
    }

    /**
     * 返回传入的ID在不在需要处理的ID列表中
     *
     * @param id 待处理的ID
     * @return true - 是, false - 否
     */
    public static boolean isSpecialId(int id) {
        int length = SP_IDS.size();
        for (int i = 0; i < length; i++) {
            // A negative id such as -10 becomes "-10" and matches no entry.
            if (String.valueOf(id).equals(SP_IDS.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断id是否在普通ID列表中
     *
     * @param id custom Id
     * @return true - 是, false - 否
     */
    public static boolean isNormalId(int id) {
        int length = NORMAL_IDS.size();
        for (int i = 0; i < length; i++) {
            if (String.valueOf(id).equals(NORMAL_IDS.get(i))) {
                return true;
            }
        }

        return false;
    }
}
