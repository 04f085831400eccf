package com.nearme.themespace.activities;

/**
 * Names of the pay response's fields among the extras of the pay result broadcast
 * ("nearme.pay.response"), and the values read when one is absent.
 */
public final class PayReqUtil {
    public static final String PAY_PRICE = "pay_price";
    public static final String PAY_ORDER = "pay_order";
    public static final String PAY_LENGTH = "pay_length";
    public static final String PAY_TIME = "pay_time";
    public static final String PAY_SIGN = "pay_sign";
    public static final String PAY_DELIVERY_DATA = "pay_delivery_data";
    public static final String PAY_SIGN_TYPE = "pay_sign_type";
    public static final String PAY_PARTNER_ORDER = "pay_partner_order";
    public static final String PAY_PARTNER_CODE = "pay_partner_code";
    public static final String PAY_CREDITS_AMOUNT = "pay_credits_amount";
    public static final String PAY_EXCHANGE_RATE = "pay_exchange_rate";
    public static final String PAY_CREDITS_TYPE = "pay_credits_type";
    public static final String PAY_PRODUCT_NAME = "pay_product_name";

    public static final double PAY_DEFAULT_PRICE = 0;
    public static final long PAY_DEFAULT_TIME = 0L;

    private PayReqUtil() {
    }
}
