/*
 * Request parameters for fetching an ad, created from a Builder. setIds and setPkgInfo fill the
 * builder in any order, then build checks the scene id and the constructor copies every builder
 * field across. The identity fields are final, while the three package fields stay public and can
 * still be changed after construction.
 */
package com.ixtavio.overseas.ad.biz.mix.interapi.entity;

/**
 * 请求广告相关参数
 *
 */
public class MixParams {

    /**
     * Scene ids step by 10 from 10 to 170, and build accepts exactly these seventeen values, so a
     * new scene must be a further multiple of 10 and the upper bound in build must move with it.
     */
    public static final int SCENESID_BROWSER = 10;//浏览器
    public static final int SCENESID_WEATHER = 20;//天气
    public static final int SCENESID_TRIP = 30;//行程
    public static final int SCENESID_DESKTOP = 40;//桌面
    public static final int SCENESID_THEME_DETAIL = 50;//主题详情页
    public static final int SCENESID_INTERNATIONAL = 60;//国际
    public static final int SCENESID_NEAR_SERVICE = 70;//周围服务
    public static final int SCENESID_SHOP = 80;//商店
    public static final int SCENESID_LOCK_SCREEN = 90;//锁屏
    public static final int SCENESID_COMBINED_GAMES = 100;//合集游戏
    public static final int SCENESID_STEP_COUNT = 110;//计步
    public static final int SCENESID_SYS_OPEN_SCREEN = 120;//系统开屏
    public static final int SCENESID_WALLET_LOAN = 130;//钱包贷款
    public static final int SCENESID_OFUN_CARD = 140;//OFun卡片
    public static final int SCENESID_NEGATIVE_SHOP = 150;
    public static final int SCENESID_NEGATIVE_BRAND = 160;
    public static final int SCENESID_NEGATIVE_GUIDE = 170;

    /**
     * ssoId
     */
    public final String ssoId;
    /**
     * 渠道
     */
    public final String channel;
    /**
     * systemId
     */
    public final String systemId;
    /**
     * scenesId
     */
    public final int scenesId;
    /**
     * moduleId
     */
    public final String moduleId;
    /**
     * enterId
     */
    public final String enterId;
    /**
     * pkgName
     */
    public String pkgName;
    /**
     * pkgVerCode
     */
    public int pkgVerCode;
    /**
     * pkgVerName
     */
    public String pkgVerName;
    /**
     * 父模块ID
     */
    public final String parModuleId;

    /**
     * This constructor is public, so it can be called directly with any Builder; only build
     * performs the scenesId check.
     */
    public MixParams(Builder builder) {
        this.ssoId = builder.ssoId;
        this.channel = builder.channel;
        this.systemId = builder.systemId;
        this.scenesId = builder.scenesId;
        this.moduleId = builder.moduleId;
        this.enterId = builder.enterId;
        this.pkgName = builder.pkgName;
        this.pkgVerCode = builder.pkgVerCode;
        this.pkgVerName = builder.pkgVerName;
        this.parModuleId = builder.parModuleId;
    }

    public static class Builder {
        private String ssoId;
        private String channel;
        private String systemId;
        private int scenesId;
        private String moduleId;
        private String parModuleId;
        private String enterId;
        private String pkgName;
        private int pkgVerCode;
        private String pkgVerName;

        /**
         * moduleId, parModuleId and enterId are adjacent String arguments, so a swapped order
         * still compiles and is stored without complaint.
         */
        public Builder setIds(String ssoId, String channel, String systemId, int scenesId,
                              String moduleId, String parModuleId, String enterId) {
            this.ssoId = ssoId;
            this.channel = channel;
            this.systemId = systemId;
            this.scenesId = scenesId;
            this.moduleId = moduleId;
            this.parModuleId = parModuleId;
            this.enterId = enterId;
            return this;
        }

        /**
         * Optional: if this is never called, the package fields stay null and 0.
         */
        public Builder setPkgInfo(String pkgName, int pkgVerCode, String pkgVerName) {
            this.pkgName = pkgName;
            this.pkgVerCode = pkgVerCode;
            this.pkgVerName = pkgVerName;
            return this;
        }

        public MixParams build() {
            // A scenesId left at 0 because setIds was never called fails the lower bound. For
            // example, 100 passes, 55 fails because 55 % 10 is 5, and -10 and 180 are multiples of
            // 10 but fall outside 10..170.
            if (scenesId % 10 != 0 || scenesId < SCENESID_BROWSER || scenesId > SCENESID_NEGATIVE_GUIDE) {
                throw new IllegalArgumentException("scenesId error, please check!");
            } else {
                return new MixParams(this);
            }
        }
    }

}
