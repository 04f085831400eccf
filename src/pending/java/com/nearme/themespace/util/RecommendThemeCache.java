/*
 * Loads the cached recommended-theme product list from the file at ThemePaths.getCacheMarkerPath
 * and decodes its bytes with ProtoParser. Null is returned when the file is missing, when validate
 * is set and the file is older than the limit, or when reading or decoding fails.
 */
package com.nearme.themespace.util;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.codec.ProtoParser;
import com.oppo.cdo.domain.common.dto.response.ProductListResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读取本地缓存的推荐主题数据
 *
 */
public final class RecommendThemeCache {

    public static ProductListResponse getLocalRecommendThemeProductList(
            boolean validate) {
        ProductListResponse response = null;
        ThemeLog.logDebug("RecThemeDataCacheUtil", "getLocalRecommendThemeProductListResponse");
        File file = new File(ThemePaths.getCacheMarkerPath());
        if (!file.exists()) {
            ThemeLog.logDebug("RecThemeDataCacheUtil",
                    "getLocalRecommendThemeProductListResponse file not exist");
            return null;
        }
        long modifyTime = file.lastModified();
        // 7200000 ms is two hours: a file modified three hours ago gives null when validate is
        // true but is still read when it is false. A future modification time gives a negative age
        // and counts as fresh.
        if (validate && System.currentTimeMillis() - modifyTime > 7200000L) {
            // 缓存已过期
            return response;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[100];
            int i;
            // The file is copied in 100-byte chunks until read returns -1 at end of file.
            while ((i = fis.read(temp, 0, 100)) > 0) {
                baos.write(temp, 0, i);
            }
            // The whole file is buffered in memory before decoding.
            response = ProtoParser.decode(baos.toByteArray());
        } catch (Exception e) {
            // 读取失败
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so an exception does not leave it open.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

}
