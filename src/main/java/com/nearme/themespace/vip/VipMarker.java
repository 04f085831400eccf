package com.nearme.themespace.vip;

/**
 * 标记需要关注vip状态的对象，由 VipUserManager 弱引用持有
 */
public interface VipMarker {
}
