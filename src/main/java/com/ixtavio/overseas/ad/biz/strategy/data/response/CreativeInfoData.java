/*
 * Converts one CreativeInfo message into a holder of an int creative code, a percent and a
 * creative-specific position id. The constructor maps the message's Creative enum through the
 * private getCreative into the CREATIVE_ constants 0 to 10 and fills missing values with
 * fallbacks. ChannelPosInfoData builds one of these per creative and keys its map by getCreative.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;
import com.ixtavio.overseas.ad.biz.strategy.proto.CreativeInfo;

public class CreativeInfoData extends BaseData implements IData {

    /**
     * 未知创意类型
     */
    public static final int CREATIVE_UNKNOWN               = 0;
    /**
     * 本地模板小图广告
     */
    public static final int CREATIVE_NATIVE_SMALL_IMAGE   = 1;
    /**
     * 本地模板大图广告
     */
    public static final int CREATIVE_NATIVE_LARGE_IMAGE   = 2;
    /**
     * 标准横幅广告
     */
    public static final int CREATIVE_STANDARD_BANNER       = 3;
    /**
     * 大横幅广告
     */
    public static final int CREATIVE_LARGE_BANNER       = 4;
    /**
     * 中矩形广告
     */
    public static final int CREATIVE_MEDIUM_RECT_BANNER       = 5;
    /**
     * 全幅广告
     */
    public static final int CREATIVE_FULL_BANNER       = 6;
    /**
     * 排行榜广告
     */
    public static final int CREATIVE_LEADER_BOARD_BANNER       = 7;
    /**
     * native banner
     */
    public static final int CREATIVE_NATIVE_BANNER = 8;
    /**
     * smart banner
     */
    public static final int CREATIVE_SMART_BANNER = 9;
    /**
     * 激励视频
     */
    public static final int CREATIVE_REWARDED_VIDEO = 10;


    /**
     * Holds one of CREATIVE_UNKNOWN through CREATIVE_REWARDED_VIDEO. It is also the key under
     * which ChannelPosInfoData stores this object, so changing it with setCreative after insertion
     * does not move the map entry.
     */
    private int creative;
    private int percent;
    private String creativePosId;

    /**
     * A null message leaves creative at 0, percent at 0 and creativePosId null. Otherwise a
     * missing percent uses CreativeInfo.DEFAULT_PERCENT and a missing position id becomes an empty
     * string.
     */
    public CreativeInfoData(CreativeInfo creativeInfo){
        if(creativeInfo != null){
            creative = getCreative(creativeInfo.creative);
            percent = creativeInfo.percent != null ? creativeInfo.percent : CreativeInfo.DEFAULT_PERCENT;
            creativePosId = creativeInfo.creativePosId != null ? creativeInfo.creativePosId : "";
        }
    }

    public int getCreative() {
        return creative;
    }

    public void setCreative(int creative) {
        this.creative = creative;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Each of the ten named Creative constants has its own code; for example,
     * MEDIUM_RECTANGLE_BANNER gives 5. Null or any other constant gives CREATIVE_UNKNOWN, so a new
     * enum value needs a case here to be told apart from unknown.
     */
    private int getCreative(CreativeInfo.Creative creative){
        if(creative != null){
            switch (creative){
                case NATIVE_SMALL_IMAGE:{
                    return CREATIVE_NATIVE_SMALL_IMAGE;
                }
                case NATIVE_LARGE_IMAGE:{
                    return CREATIVE_NATIVE_LARGE_IMAGE;
                }
                case STANDARD_BANNER:{
                    return CREATIVE_STANDARD_BANNER;
                }
                case LARGE_BANNER:{
                    return CREATIVE_LARGE_BANNER;
                }
                case MEDIUM_RECTANGLE_BANNER:{
                    return CREATIVE_MEDIUM_RECT_BANNER;
                }
                case FULL_BANNER:{
                    return CREATIVE_FULL_BANNER;
                }
                case LEADER_BOARD_BANNER:{
                    return CREATIVE_LEADER_BOARD_BANNER;
                }
                case NATIVE_BANNER:{
                    return CREATIVE_NATIVE_BANNER;
                }
                case SMART_BANNER:{
                    return CREATIVE_SMART_BANNER;
                }
                case REWARDED_VIDEO:{
                    return CREATIVE_REWARDED_VIDEO;
                }
                default:{
                    return CREATIVE_UNKNOWN;
                }
            }
        }
        return CREATIVE_UNKNOWN;
    }

    public String getCreativePosId() {
        return creativePosId;
    }

    public void setCreativePosId(String creativePosId) {
        this.creativePosId = creativePosId;
    }

    /**
     * Lists creative, percent and creativePosId. ChannelPosInfoData.toString includes this text
     * through its map.
     */
    @Override
    public String toString() {
        return "CreativeInfoData{" +
            "creative=" + creative +
            ", percent=" + percent +
            ", creativePosId='" + creativePosId + '\'' +
            '}';
    }
}
