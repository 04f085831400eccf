package com.nearme.themespace.pay;

/**
 * 常量
 */
public class PayConstants {
	
	/**
	 * 免费
	 */
	public static int FREE_PRODUCT = 1;
	
	/**
	 * 未购买
	 */
	public static int NO_PURCHASED = 2;
	
	/**
	 * 已经购买
	 */
	public static int PURCHASED = 3;
	
	/**
	 * 已经使用积分
	 */
	public static int PURCHASED_BY_INTEGRAL = 4;

}
