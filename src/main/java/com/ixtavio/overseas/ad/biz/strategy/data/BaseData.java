/*
 * Empty abstract base that the request data classes here extend.
 */
package com.ixtavio.overseas.ad.biz.strategy.data;

public abstract class BaseData {

}
