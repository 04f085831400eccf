/*
 * Builds the request DTOs sent to the server: one asking which local resources have upgrades, and
 * one for a paged record query. When a list is given, the upgrade request carries device fields
 * plus one item per local resource. It marks a fully matching theme and font as applied by
 * comparing package names against two system setting strings read once before the loop. Each item
 * also records a special-type flag, edit version, apk version and whether a patch file is present.
 */
package com.nearme.themespace.network;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.theme.domain.dto.request.CheckUpgradeRequestDto;
import com.oppo.cdo.theme.domain.dto.request.RecordRequestDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestBodyHelper {

    private static final String TAG = "RequestBodyHelper";

    /**
     * check whether have upgrade request body
     * 
     * @param context context
     * @param localProductInfos 本地信息
     * @return CheckUpgradeRequestDto
     */
    static CheckUpgradeRequestDto buildCheckUpgradeRequest(Context context, List<LocalProductInfo> localProductInfos) {
        CheckUpgradeRequestDto reqDto = new CheckUpgradeRequestDto();
        String clientId = ClientIdUtils.getClientId(context);
        reqDto.setImei(clientId);
        reqDto.setOs(ThemePaths.sdkInt);
        reqDto.setScreenSize(PhoneParamsUtils.getScreenSizeString(context));
        reqDto.setUserId(-1);
        // A null list leaves the product list unset, whereas an empty list sends an empty one.
        if (localProductInfos != null) {
            List<PublishProductItemDto> items = new ArrayList<PublishProductItemDto>();

            // Both settings are read once and reused for every item; an empty value is treated
            // below the same as the "-1" theme or the fixed default font name.
            String appliedThemeUuid = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(),
                    "persist.sys.oppo.theme_uuid");
            String currentTypeface = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(),
                    "current_typeface");
            boolean hasMatchedTheme = false;
            boolean hasMatchedFont = false;
            for (int i = 0; i < localProductInfos.size(); i++) {
                LocalProductInfo localProductInfo = localProductInfos.get(i);
                // Null entries and lock packages are skipped entirely, so they produce no item.
                if (localProductInfo == null || LockUtil.isLockPackage(localProductInfo.packageName)) {
                    continue;
                }
                PublishProductItemDto item = new PublishProductItemDto();

                // An item with an empty package name is still sent, without a package name and
                // without any applied mark.
                if (!TextUtils.isEmpty(localProductInfo.packageName)) {
                    item.setPackageName(localProductInfo.packageName);
                    // 资源类型 0 为主题, 4 为字体
                    if (localProductInfo.appType == 0 && !hasMatchedTheme) {
                        // && binds tighter than ||, so this matches if the package equals the
                        // applied uuid, or if the package is "-1" while the uuid is empty or "-1".
                        // Example: with an empty uuid, package "-1" matches; with uuid "abc",
                        // package "-1" does not. The first match sets hasMatchedTheme, so later
                        // themes skip this branch.
                        if (localProductInfo.packageName.equals(appliedThemeUuid)
                                || "-1".equals(localProductInfo.packageName)
                                && (TextUtils.isEmpty(appliedThemeUuid) || "-1".equals(appliedThemeUuid))) {
                            hasMatchedTheme = true;
                            TSpaceLog.logDebug(TAG, "requestCheckUpgrade, entire matched theme = " + localProductInfo.packageName);
                            Map<String, Object> ext = new HashMap<String, Object>();
                            ext.put("applied", 1);
                            item.setExt(ext);
                        } else if (!TextUtils.isEmpty(appliedThemeUuid) && ThemeUtilities.isInPreloadList(localProductInfo.packageName)) {
                            TSpaceLog.logDebug(TAG, "requestCheckUpgrade, split matched theme = " + localProductInfo.packageName);
                            Map<String, Object> ext = new HashMap<String, Object>();
                            ext.put("applied", 1);
                            item.setExt(ext);
                        }
                    } else if (localProductInfo.appType == 4 && !hasMatchedFont) {
                        // Same precedence as the theme rule, with the fixed default font name
                        // taking the place of "-1"; only the first match is marked.
                        if (localProductInfo.packageName.equals(currentTypeface)
                                || "com.monotype.android.font.system.default.font".equals(localProductInfo.packageName)
                                && (TextUtils.isEmpty(currentTypeface) || "com.monotype.android.font.system.default.font".equals(currentTypeface))) {
                            hasMatchedFont = true;
                            TSpaceLog.logDebug(TAG, "requestCheckUpgrade, entire matched font = " + localProductInfo.packageName);
                            Map<String, Object> ext = new HashMap<String, Object>();
                            ext.put("applied", 1);
                            item.setExt(ext);
                        }
                    }
                }
                // 特殊商品类型
                if ((localProductInfo.purchaseStatus == 5
                        || localProductInfo.purchaseStatus == 4)) {
                    item.setSpecialThemeType(1);
                } else {
                    item.setSpecialThemeType(0);
                }

                if (!TextUtils.isEmpty(localProductInfo.editVersion)) {
                    try {
                        // A non-numeric edit version is logged to file and the field is left
                        // unset, rather than failing the whole request.
                        item.setEditVerion(Integer.parseInt(localProductInfo.editVersion));
                    } catch (Exception e) {
                        TSpaceLog.logToFile(TAG, "requestCheckUpgrade, has a exception! info.themeOSVersion = "
                                + localProductInfo.editVersion + ", e = " + e);
                    }
                }

                item.setApkVers(localProductInfo.apkVersion);
                if (localProductInfo.localPath != null) {
                    File patchFile = new File(localProductInfo.localPath);
                    // A patch is requested only when the file at localPath exists and its
                    // modification time equals the recorded lastModified exactly; a file changed
                    // since it was recorded gives 0.
                    if (patchFile.exists() && patchFile.lastModified() == localProductInfo.lastModified) {
                        // 当前有存在补丁包时才去查询
                        item.setNeedPatch(1);
                    } else {
                        item.setNeedPatch(0);
                    }

                } else {
                    item.setNeedPatch(0);
                }
                items.add(item);
            }
            reqDto.setProductList(items);
        }

        return reqDto;
    }

    /**
     * build a record request
     * 
     * @param token user token
     * @param start pagination start
     * @param type resource type
     * @param source source
     * @return RecordRequestDto
     */
    static RecordRequestDto buildRecordRequest(String token, int start, int type, int source) {
        RecordRequestDto reqDto = new RecordRequestDto();
        reqDto.setUserToken(token);
        reqDto.setStart(start);
        // The page size is fixed at 20 whatever the caller passes; start, type and source are
        // copied unchanged.
        reqDto.setSize(20);
        reqDto.setType(type);
        reqDto.setSource(source);

        return reqDto;
    }
}
