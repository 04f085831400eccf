/*
 * Names the product status codes 0 to 4 as int constants; plain ints, so nothing restricts a field
 * to these.
 */
package com.oppo.cdo.theme.domain.dto.response;

public class ProductStatus {
    /** 0 未购买 */
    public static final int UNPURCHASED = 0;

    /** 1,已购买 */
    public static final int PURCHASED = 1;

    /** 2,已下架 */
    public static final int OFFSHELF = 2;


    /** 3,机型不适用 */
    public static final int UNFIT = 3;

    /** 4,已兑换 */
    public static final int EXCHANGED = 4;
}
