/*
 * Implements StatementContent for two document types, the user protocol and the privacy protocol.
 * Each type maps to a title, to an activity launch and to a slot in the server's protocol list,
 * and the chosen URL gets device parameters appended. Item ids from the statement UI become
 * statistics events. Clicks on the two entry links are buffered in clickCounts until an agree or
 * cancel id flushes them.
 */
package com.nearme.themespace.statement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.cdo.configx.domain.dto.ProtocolResult;
import com.nearme.common.util.AppUtil;
import com.nearme.host.Task;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;

public final class StatementContentImpl implements StatementContent {

    /**
     * Pending click counts: index 0 for entry link id 2, index 1 for entry link id 3. Both are
     * reset whenever id 0 or 1 is handled.
     */
    private int[] clickCounts = new int[2];
    public StatementContentImpl() {

    }

    @Override
    public String getTitle(int statementType) {
        // Unknown types get an empty title rather than null.
        switch (statementType) {
            case StatementHelper.STATEMENT_USER_PROTOCOL:
                return AppUtil.getAppContext().getString(R.string.statement_user_protocol);
            case StatementHelper.STATEMENT_PRIVACY_PROTOCOL:
                return AppUtil.getAppContext().getString(R.string.statement_privacy_statement);
            default:
                return "";
        }
    }

    /**
     * 打开对应类型的声明页面
     * @param statementType 声明类型
     */
    @Override
    public void open(Context context, int statementType, int jumpFrom) {
        // Any type other than the two known ones is ignored and nothing is started.
        if (statementType != StatementHelper.STATEMENT_PRIVACY_PROTOCOL
                && statementType != StatementHelper.STATEMENT_USER_PROTOCOL) {
            return;
        }
        Intent intent = new Intent(context, StatementWebViewActivity.class);
        intent.putExtra(StatementHelper.INTENT_EXTRA_STATEMENT_TYPE, statementType);
        intent.putExtra(StatementHelper.INTENT_EXTRA_JUMP_FROM, jumpFrom);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getUrl(ProtocolResult result, int statementType) {
        // A null result, a null list or an empty list yields null, and so do unknown types below.
        if (result == null || result.getProtocols() == null || result.getProtocols().isEmpty()) {
            return null;
        }

        // The server list is positional: the user protocol URL sits at index 0 and the privacy URL
        // at index 1.
        int index;
        switch (statementType) {
            case StatementHelper.STATEMENT_USER_PROTOCOL:
                index = 0;
                break;
            case StatementHelper.STATEMENT_PRIVACY_PROTOCOL:
                index = 1;
                break;
            default:
                TSpaceLog.logWarn("ThemeStatementContent", "handleGetUrlResponse err type:" + statementType);
                return null;
        }
        String url = null;
        // A list shorter than the needed index leaves url null, e.g. a single entry asked for the
        // privacy URL. An empty entry stays empty and skips appendParams.
        if (result.getProtocols().size() > index) {
            url = result.getProtocols().get(index);
        }

        if (!TextUtils.isEmpty(url)) {
            url =appendParams(url);
        }
        TSpaceLog.logDebug("ThemeStatementContent", "StatementContent handleGetUrlResponse url=" + url);
        return url;
    }

    /**
     * 在链接后追加设备参数和id=5
     */
    private String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The device parameters are joined to id=5 with &. The whole string is attached with ? or,
        // when the URL already has a query, with &. For example, "x/p?a=1" becomes "x/p?a=1&"
        // followed by the device params and "&id=5".
        String params = StatementHelper.buildDeviceParams();
        if (TextUtils.isEmpty(params)) {
            params = "id=5";
        } else {
            params = params + "&id=5";
        }
        if (url.contains("?")) {
            url = url + "&" + params;
        } else {
            url = url + "?" + params;
        }
        TSpaceLog.logDebug("ThemeStatementContent", "appendParams " + url);
        return url;
    }

    @Override
    public String getVersion() {
        // StatementHelper stores this string as the shown marker, and any non-empty stored value
        // counts as shown.
        return "tm_2018_9_14";
    }

    @Override
    public void onItemClick(final int id, final String remark, final Map<String, String> map) {
        TSpaceLog.logDebug("ThemeStatementContent", "onItemClick->" + id);
        // Ids -1, 4 and 5 report at once, while 2 and 3 only count. Ids 0 and 1 flush the counts,
        // turning each stored click into one report before the closing report.
        switch (id) {
            case -1:
                //返回
                report("966", remark, map);
                break;
            case 0:
                // The counts are copied into finals and reset on the calling thread before the
                // task runs, so clicks after this call start a new tally.
                final int upCount = clickCounts[0];
                final int psCount  = clickCounts[1];

                clickCounts[0] = 0;
                clickCounts[1] = 0;
                // The cancel path sends its reports from a submitted Task, while the agree path
                // below sends them on the calling thread.
                new Task<Object>() {
                    @Override
                    protected Object execute() {

                        TSpaceLog.logDebug("ThemeStatementContent", "onItemClick-> up=" + upCount + ", ps=" + psCount);

                        for (int i = 0; i < upCount; i++) {
                            report("969", remark, map);
                        }

                        for (int i = 0; i < psCount; i++) {
                            report("970", remark, map);
                        }

                        //上报点击取消
                        report("968", remark, map);
                        return null;
                    }
                }.submit();

                break;
            case 1:
                //点击同意按钮
                int upC = clickCounts[0];
                int psC  = clickCounts[1];

                clickCounts[0] = 0;
                clickCounts[1] = 0;

                // For example, two clicks on link 2 and one on link 3 send 969 twice, then 970
                // once, then 973.
                for (int i = 0; i < upC; i++) {
                    report("969", remark, map);
                }

                for (int i = 0; i < psC; i++) {
                    report("970", remark, map);
                }

                report("973", remark, map);
                break;
            case 2:
                //点击入口地址1
                clickCounts[0]++;
                break;
            case 3:
                //点击入口地址2
                clickCounts[1]++;
                break;
            case 4:
                //加载用户协议
                report("971", remark, map);
                break;
            case 5:
                //加载隐私协议
                report("972", remark, map);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the event map from remark, under key "remark", plus a copy of map's entries. Because
     * putAll runs last, map's value wins on a shared key. When both remark and map are null, the
     * map passed on is null.
     */
    private static void report(String id, String remark, Map<String, String> map) {
        Map<String, String> bMap = null;
        if (remark != null) {
            bMap = new HashMap<String, String>();
            bMap.put("remark", remark);
        }

        if (bMap != null) {
            if (map != null) {
                bMap.putAll(map);
            }
        } else {
            if (map != null) {
                bMap = new HashMap<String, String>(map);
            }
        }
        StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", id, bMap, 2);
    }

}
