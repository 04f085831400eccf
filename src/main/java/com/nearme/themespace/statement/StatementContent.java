package com.nearme.themespace.statement;

import android.content.Context;

import com.heytap.cdo.configx.domain.dto.ProtocolResult;

import java.util.Map;

/**
 * 声明内容相关接口
 */

public interface StatementContent {
    /**
     *  获取版本
     * @return 版本名称
     */
    String getVersion();

    /**
     *  获取内容标题
     * @param statementType 声明类型
     * @return 标题
     */
    String getTitle(int statementType);

    /**
     *  打开声明页面
     * @param statementType 声明类型
     * @param jumpFrom 跳转类型
     */
    void open(Context context, int statementType, int jumpFrom);

    /**
     *  获取内容链接
     * @param result 从服务器返回的结果
     * @param statementType 声明类型
     * @return 链接
     */
    String getUrl(ProtocolResult result, int statementType);

    /**
     * 位置点击
     * @param id 位置类型
     * @param remark 备注
     * @param map 业务相关属性
     */
    void onItemClick(int id, String remark, Map<String, String> map);
}
