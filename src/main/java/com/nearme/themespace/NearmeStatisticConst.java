/*
 * Defines the integer source codes that identify the page or entry a statistics event came from,
 * as compile-time constants that Java inlines into every class using them, so a changed value only
 * takes effect once callers are recompiled. Codes cluster by range: 100 and 200 for category
 * lists, 994 and 999 for default fill and undefined, 1000 to 1106 for third-party, local and
 * wallpaper pages, 2003 to 2005 for recommendations, 3003 to 3504 for ads and per-type choice
 * pages, 4001 to 4009 for search, and 4100 to 4920 for topics, lists and push entry. No two
 * constants share a value.
 */
package com.nearme.themespace;

/**
 * 埋点常量
 */
public class NearmeStatisticConst {
	
	/**
	 * 第三方接入
	 */
	public static final int SOURCE_FROM_THIRD = 1000;
	
	/**
	 * 主题分类列表
	 */
	public static final int SOURCE_FROM_THEME_CATEGORY = 100;
	
	/**
	 * 壁纸分类列表
	 */
	public static final int SOURCE_FROM_WALLPAPER_FENLEI = 200;
	
	/**
	 * 主题本地
	 */
	public static final int SOURCE_FROM_THEME_LOCAL = 1002;
	
	/**
	 * 字体本地
	 */
	public static final int SOURCE_FROM_FONT_LOCAL = 1014;
	
	/**
	 * 动态壁纸详情本地
	 */
	public static final int SOURCE_FROM_LIVE_WALLPAPER_LOCAL = 1010;
	
	/**
	 * 锁屏本地
	 */
	public static final int SOURCE_FROM_LOCK_LOCAL = 1012;
	
	/**
	 * 壁纸精选
	 */
	public static final int SOURCE_FROM_WALLPAPER_JINGXUAN = 1006;

	/**
	 * 壁纸精选,广告
	 */
	public static final int SOURCE_FROM_WALLPAPER_JINGXUAN_AD = 1106;
	
	/**
	 * 壁纸设计师作品
	 */
	public static final int SOURCE_FROM_WALLPAPER_DESIGNER = 1007;
	
	/**
	 * 壁纸本地
	 */
	public static final int SOURCE_FROM_WALLPAPER_LOCAL = 1008;
	
	/**
	 * 铃声个性
	 */
	public static final int SOURCE_FROM_RING_CHOICE = 3501;
	
	/**
	 * 铃声金曲排行榜
	 */
	public static final int SOURCE_FROM_RING_RANK = 3503;
	
	/**
	 * 铃声分类
	 */
	public static final int SOURCE_FROM_RING_CATEGORY = 3502;

	/**
	 * 主题分类个性
	 */
	public static final int SOURCE_FROM_THEME_CHOICE_RECOMMEND = 3102;
	
	/**
	 * 主题分类广告
	 */
	public static final int SOURCE_FROM_THEME_CHOICE_AD = 3101;
	
	/**
	 * 铃声广告
	 */
	public static final int SOURCE_FROM_RING_CHOICE_AD = 3504;

	/**
	 * 锁屏分类个性
	 */
	public static final int SOURCE_FROM_LOCK_CHOICE_RECOMMEND = 3302;

	/**
	 * 锁屏分类广告
	 */
	public static final int SOURCE_FROM_LOCK_CHOICE_AD = 3301;
	
	/**
	 * 动态壁纸个性
	 */
	public static final int SOURCE_FROM_DYMATICWP_CHOICE_RECOMMEND = 3202;
	
	/**
	 * 动态壁纸广告
	 */
	public static final int SOURCE_FROM_DYMATICWP_CHOICE_AD = 3201;
	
	/**
	 * 字体详情个性
	 */
	public static final int SOURCE_FROM_FONT_CHOICE_RECOMMEND = 3402;
	
	/**
	 * 字体详情广告
	 */
	public static final int SOURCE_FROM_FONT_CHOICE_AD = 3401;
	
	/**
	 * 引导页
	 */
	public static final int SOURCE_FROM_SPLASH_SCREEN = 3004;
	
	/**
	 * 广告
	 */
	public static final int SOURCE_FROM_AD = 3003;
	
	/**
	 * 未定义
	 */
	public static final int SOURCE_FROM_UNDEFINE = 999;
	
	/**
	 * 猜你喜欢
	 */
	public static final int SOURCE_FROM_GUESS_MORE = 2003;
	
	/**
	 * 主题详情360推荐
	 */
	public static final int SOURCE_FROM_GUESS = 2004;
	
	/**
	 * 广告专题页列表
	 */
	public static final int SOURCE_FROM_AD_TOPIC = 4200;
	
	/**
	 * 本地币打折专区
	 */
	public static final int SOURCE_FROM_TOPIC_LIST = 4300;
	
	/**
	 * 默认首页信息填充 
	 */
	public static final int SOURCE_FROM_INIT_LOCALINFO = 994;
	
	/**
	 * 免费有礼
	 */
	public static final int SOURCE_FROM_NEW_GIFT = 4400;
	
	/**
	 * 分类详情页中的相关资源推荐
	 */
	public static final int SOURCE_FROM_THEME_DETAIL_CATEGORY = 2005;
	
	/**
	 * 新品首发
	 */
	public static final int SOURCE_FROM_NEW_LIST = 4900;
	
	/**
	 * 免费榜
	 */
	public static final int SOURCE_FROM_RESOURCE_RANK_FREE = 4910;
	/**
	 * 正版榜
	 */
	public static final int SOURCE_FROM_RESOURCE_RANK_CHARGE = 4920;

	/**
	 * 从详情直接搜索
	 */
	public static final int SOURCE_FROM_SEARCH_DIRECT = 4001;
	/**
	 * 从搜索结果的猜你喜欢跳转
	 */
	public static final int SOURCE_FROM_SEARCH_RECOMMENT = 4002;
	
	/**
	 * 从共享包来
	 */
	public static final int SOURCE_FROM_TAO_THEME = 4100;
	
	/**
	 * Carries no description of its own; 4110 lies in the 41xx block beside SOURCE_FROM_TAO_THEME
	 * (4100) and matches no other constant here, so reusing 4110 for another source would make the
	 * two indistinguishable in statistics. In the 31xx to 34xx choice blocks, 01 marks the ad
	 * entry and 02 the personalised one, for example theme 3101 and 3102.
	 */
	public static final int SOURCE_FROM_RECOMMEND_YOU = 4110;
	
	/**
	 * all-level列表中的搜索按钮
	 */
	public static final int SOURCE_FROM_SEARCH_LEVEL = 4003;
	
	/**
	 * 搜索列表中的热词
	 */
	public static final int SOURCE_FROM_SEARCH_HOTWORD = 4004;
	
	/**
	 * 搜索列表中的降价提醒专区
	 */
	public static final int SOURCE_FROM_SEARCH_DISCOUNT = 4005;
	
	/**
	 * 点击历史
	 */
	public static final int SOURCE_FROM_SEARCH_HISTORY = 4006;
	
	/**
	 * 搜索列表中的预览图
	 */
	public static final int SOURCE_FROM_SEARCH_PREVIEW = 4007;

	/**
	 * 详情页的搜索按钮
	 */
	public static final int SOURCE_FROM_SEARCH_HOME_BTN = 4008;
    
	/**
	 * 本地首页入口聚焦
	 */
	public static final int SOURCE_FROM_HOME_SEARCH = 4009;
	
	/**
	 * 从推送进入
	 */
	public static final int SOURCE_FROM_PUSH = 4800;
	
	/**
	 * 从主题空间入口进入
	 */
	public static final int SOURCE_FROM_ENTRANCE_THEMESTORE = 4802;
	/**
	 * 从push跳转进入
	 */
	public static final int SOURCE_FROM_ENTRANCE_PUSH = 4801;
}
