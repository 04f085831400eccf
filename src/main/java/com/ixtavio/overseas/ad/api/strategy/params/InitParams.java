package com.ixtavio.overseas.ad.api.strategy.params;

/**
 * init params for init sdk.
 */
public class InitParams {
}
