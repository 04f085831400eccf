package com.nearme.themespace.model;

/**
 * 详情页使用的资源详情，与 ProductDetail 是同一份数据
 */
public class DetailInfo extends ProductDetail {
}
