package com.ixtavio.acs.entity;

/**
 * 实体基类
 *
 */
public abstract class BaseEntity {
}
