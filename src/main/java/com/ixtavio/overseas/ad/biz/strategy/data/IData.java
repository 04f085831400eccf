package com.ixtavio.overseas.ad.biz.strategy.data;

/**
 * Data对象标记接口类
 */
public interface IData {

}
