package com.nearme.themespace.resourcemanager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Xml;

import com.alibaba.fastjson.JSON;
import com.brivozo.theme.NearAlertDialog;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.DoneCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.ReadinessCheckable;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseCallback;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.font.FontProductInfoFactory;
import com.nearme.themespace.resourcemanager.theme.ThemeImportHelper;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.ThemeKeyUtility;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.IbimuyuLockUtil;
import com.nearme.themespace.util.NativeAdController;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.WangQinUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.vip.VipActionListener;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.nearme.themeplatform.FileModeUtils;
import com.ixtavio.overseas.ad.interapi.nt.params.IRewardedAd;
import com.ixtavio.overseas.ad.interapi.nt.params.RewardCallback;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.DldRecordResponseDto;
import com.oppo.cdo.theme.domain.dto.response.DldResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

public class ResourceUtil {

    private static final String TAG = "ResourceUtil";

    private static boolean coreInitialized = false;

    private static final String[] drawableFoldersHdpi = new String[]{"res/drawable-hdpi/", "res/drawable-xhdpi/", "res/drawable-mdpi/", "res/drawable-ldpi/", "res/drawable-xxhdpi/", "res/drawable-xxxhdpi/"};
    private static final String[] drawableFoldersXhdpi = new String[]{"res/drawable-xhdpi/", "res/drawable-xxhdpi/", "res/drawable-xxxhdpi/", "res/drawable-hdpi/", "res/drawable-mdpi/", "res/drawable-ldpi/"};
    private static final String[] drawableFoldersXxhdpi = new String[]{"res/drawable-xxhdpi/", "res/drawable-xxxhdpi/", "res/drawable-xhdpi/", "res/drawable-hdpi/", "res/drawable-mdpi/", "res/drawable-ldpi/"};
    private static boolean sDefaultFlag = false;
    private static final String longTrialStatusKey = ExtConstants.LONG_TRIAL_STATUS;
    public static final Comparator<String> previewComparator = new Comparator<String>() {
        @Override
        public final int compare(String o1, String o2) {
            int first = rank(o1);
            int second = rank(o2);
            if (first > second) {
                return 1;
            } else if (first < second) {
                return -1;
            } else {
                return o1.compareTo(o2);
            }
        }

        private int rank(String path) {
            return (path.contains("preview_lock")) ? 1 :
                    (path.contains("preview_launcher")) ? 2 :
                            (path.contains("preview_desktop")) ? 3 :
                                    (path.contains("preview_menu")) ? 4 :
                                            (path.contains("preview_third")) ? 5 :
                                                    (path.contains("preview_folder")) ? 6 :
                                                            (path.contains("preview_mms")) ? 7 :
                                                                    (path.contains("preview_call")) ? 8 :
                                                                            (path.contains("preview_contact")) ? 9 :
                                                                                    (path.contains("preview_systemui")) ? 10 : 11;
        }
    };

    /**
     * 将zip文件中的文件复制到指定路径
     *
     * @param zf        zip文件
     * @param entry     zip文件Entry对象
     * @param storePath 保存路径
     * @return 0表示复制成功，其它表示复制失败
     * @throws IOException IOException
     */
    public static int unzipResource(ZipFile zf, ZipEntry entry, String storePath) throws IOException {

        File outFile = new File(storePath);

        if (outFile.exists()) {
            if (!outFile.delete()) {
                TSpaceLog.logToFile(TAG, "unZipResources, file.delete fails");
            }
        }

        File dir = outFile.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            TSpaceLog.logToFile(TAG, "unZipResources, file.mkdirs fails");
        }

        InputStream input = null;
        OutputStream output = null;
        try {
            File tmpFile = new File(storePath + ".tmp");
            input = zf.getInputStream(entry);
            output = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }

            if (tmpFile.renameTo(new File(storePath))) {
                return 0;
            } else {
                return -1;
            }
        } finally {
            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * 将json进行格式化
     *
     * @param path path
     * @return json字符串
     */

    public static String formatJson(String path) {
        if (path == null || "".equals(path)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        char last;
        char current = '\u0000';
        int indent = 0;

        for (int i = 0; i < path.length(); i++) {
            last = current;
            current = path.charAt(i);
            char next = (i + 1 < path.length()) ? path.charAt(i + 1) : '\u0000';

            switch (current) {
                case '{':
                    // 在{后面加换行
                    sb.append(current);
                    if (next != '}') {
                        // 后面有值才换行
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;

                case '[':
                    // 在[后面加换行
                    sb.append(current);
                    if (next != ']') {
                        // 后面有值才换行
                        sb.append('\n');
                        indent++;
                        appendIndent(sb, indent);
                    }
                    break;

                case '}':
                    if (last != '{') {
                        // 先换行
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    // 再输出}
                    sb.append(current);
                    break;

                case ']':
                    if (last != '[') {
                        // 先换行
                        sb.append('\n');
                        indent--;
                        appendIndent(sb, indent);
                    }
                    // 再输出]
                    sb.append(current);
                    break;

                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        //,前面不带\，则换行
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;

                case ':':
                    //:前面有"则后面要加空格
                    if (last == '"') {
                        sb.append(current).append(' ');
                    } else {
                        sb.append(current);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }

    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append("  ");
        }
    }

    /**
     * 获取描述文件信息
     */
    public static DescriptionInfo getDescriptionInfo(String packageName, int resourceType) {
        String descriptionFilePath = getDescriptionFilePath(packageName, resourceType);

        return getDescriptionInfoByPath(descriptionFilePath);
    }

    public static DescriptionInfo getDescriptionInfoByPath(String descriptionFilePath) {
        DescriptionInfo descriptionInfo = null;

        File descriptionFile = new File(descriptionFilePath);
        if (!descriptionFile.exists()) {
            TSpaceLog.logToFile(TAG, "getDescriptionInfoByPath descriptionFile not exist");
            return null;
        }

        try {
            String descriptionJsonStr = FileUtil2.readFileToString(descriptionFile);
            if (TextUtils.isEmpty(descriptionJsonStr)) {
                TSpaceLog.logToFile(TAG, "getDescriptionInfoByPath descriptionJsonStr is null or empty");
                return null;
            }

            descriptionInfo = JSON.parseObject(descriptionJsonStr, DescriptionInfo.class);
            if (descriptionInfo != null) {
                TSpaceLog.logDebug(TAG, "getDescriptionInfoByPath, info.productId = " + descriptionInfo.getProductId() + ", info.title=" + descriptionInfo.getTitle() + ", info.getAuthor=" + descriptionInfo.getAuthor());
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "getDescriptionInfoByPath, Exception,  descriptionFilePath = " + descriptionFilePath);
            e.printStackTrace();
            return null;
        }

        return descriptionInfo;
    }

    /**
     * 从zip文件中获取描述文件信息
     */
    public static DescriptionInfo getDescriptionInfoFromZip(final ZipFile zipFile, final ZipEntry zipEntry) {
        DescriptionInfo descriptionInfo = null;
        try {
            String descriptionJsonStr = FileUtil2.readZipEntryToString(zipFile, zipEntry);
            if (TextUtils.isEmpty(descriptionJsonStr)) {
                TSpaceLog.logToFile(TAG, "getDescriptionInfoByPath descriptionJsonStr is null or empty");
                return null;
            }

            descriptionInfo = JSON.parseObject(descriptionJsonStr, DescriptionInfo.class);
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "getDescriptionInfoByPath, zipFile : " + zipFile.getName()
                    + " entry : " + zipEntry.getName() + " exception : " + e);
        }
        return descriptionInfo;
    }

    /**
     * 获取keyInfo。
     *
     * @param productId 资源本地ID
     */
    public static KeyInfo getKeyInfo(String productId, final int resourceType, LocalProductInfo info) throws Exception {
        if (TextUtils.isEmpty(productId)) {
            TSpaceLog.logToFile(TAG, "getKeyInfo packageName is null or empty, packageName = " + productId);
            return null;
        }

        String keyFilePath = getKeyFilePath(productId, resourceType, info);

        return getKeyInfoByPath(keyFilePath);
    }

    public static PayInfo getPayInfo(String productId, final int resourceType) throws Exception {
        if (TextUtils.isEmpty(productId)) {
            TSpaceLog.logToFile(TAG, "getPayInfo packageName is null or empty, packageName = " + productId);
            return null;
        }

        String payInfoFilePath = getPayInfoFilePath(productId, resourceType);
        if (TextUtils.isEmpty(payInfoFilePath)) {
            TSpaceLog.logToFile(TAG, "getPayInfoByPath payInfoFilePath is null or empty, payInfoFilePath = " + payInfoFilePath);
            return null;
        }

        File payInfoFile = new File(payInfoFilePath);
        if (!payInfoFile.exists()) {
            TSpaceLog.logToFile(TAG, "getPayInfoByPath payInfoFile is not exist, payInfoFilePath = " + payInfoFilePath);
            return null;
        }

        String payInfoJsonStr2 = FileUtil2.readFileToString(payInfoFile);
        if (TextUtils.isEmpty(payInfoJsonStr2)) {
            TSpaceLog.logToFile(TAG, "getPayInfoByPath payInfoJsonStr is null or empty, payInfoFilePath = " + payInfoFilePath);
            return null;
        }

        PayInfo payInfo = JSON.parseObject(payInfoJsonStr2, PayInfo.class);
        TSpaceLog.logToFile(TAG, "getPayInfoByPath, payInfo = " + payInfo);

        return payInfo;
    }

    public static boolean isPayInfoFileExist(String productId, final int resourceType) {
        if (TextUtils.isEmpty(productId)) {
            TSpaceLog.logToFile(TAG, "isPayInfoFileExist packageName is null or empty, packageName = " + productId);
            return false;
        }

        String payInfoFilePath = getPayInfoFilePath(productId, resourceType);
        if (TextUtils.isEmpty(payInfoFilePath)) {
            TSpaceLog.logToFile(TAG, "isPayInfoFileExist payInfoFilePath is null or empty, payInfoFilePath = " + payInfoFilePath);
            return false;
        }

        File payInfoFile = new File(payInfoFilePath);
        if (!payInfoFile.exists()) {
            return false;
        } else {
            TSpaceLog.logToFile(TAG, "isPayInfoFileExist payInfoFile exists");
            return true;
        }
    }

    private static KeyInfo getKeyInfoByPath(String keyFilePath) throws Exception {
        if (TextUtils.isEmpty(keyFilePath)) {
            TSpaceLog.logToFile(TAG, "getKeyInfoByPath keyFilePath is null or empty, keyFilePath = " + keyFilePath);
            return null;
        }

        File keyFile = new File(keyFilePath);
        if (!keyFile.exists()) {
            TSpaceLog.logToFile(TAG, "getKeyInfoByPath keyFile is not exist, keyFilePath = " + keyFilePath);
            return null;
        }

        String keyInfoJsonStr2 = FileUtil2.readFileToString(keyFile);
        if (TextUtils.isEmpty(keyInfoJsonStr2)) {
            TSpaceLog.logToFile(TAG, "getKeyInfoByPath keyInfoJsonStr is null or empty, keyInfoJsonStr = " + keyInfoJsonStr2);
            return null;
        }

        KeyInfo keyInfo = JSON.parseObject(keyInfoJsonStr2, KeyInfo.class);
        TSpaceLog.logDebug(TAG, "getKeyInfoByPath, keyInfo = " + keyInfo);

        return keyInfo;
    }

    /**
     * 资源的统一格式为ctr
     */
    public static String getResourceFilePath(String resourceType, String packageName) {
        return ThemePaths.ensureDir(ResourcePaths.THEME_RESOURCES_DIR + resourceType + File.separator) + packageName + ".ctr";
    }

    /**
     * 资源包在本地的路径，按资源类型（0主题、4字体）
     */
    public static String getResourcePath(String packageName, int resourceType) {
        return getResourceFilePath(getResourceTypeName(resourceType), packageName);
    }

    /**
     * Whether the resource package of that type is on disk for the package.
     */
    public static boolean isResourceInstalled(String packageName, int resourceType) {
        return new File(getResourcePath(packageName, resourceType)).exists();
    }

    /**
     * Removes what is kept for the package of that type (resource files, previews, key and
     * description), as before an update is installed or after its file is gone.
     */
    public static int clearResource(String packageName, int resourceType) {
        return deleteResource(packageName, resourceType, ProductCache.getInstance().getProduct(packageName));
    }

    /**
     * Purchase status 4 marks the default theme and the themes built into the system.
     */
    public static boolean isBuiltInStatus(int purchaseStatus) {
        return purchaseStatus == 4;
    }

    public static String getDescriptionFilePath(String packageName, int resourceType) {
        return getDescriptionDir(resourceType) + packageName + ".ctd";
    }

    private static String getDescriptionDir(int resourceType) {
        if (resourceType == 0) {
            return ThemePaths.ensureDir(getThemeRootDir() + "descriptions" + File.separator);
        } else if (resourceType == 4) {
            return ThemePaths.ensureDir(getThemeRootDir() + "descriptions" + File.separator
                    + "font" + File.separator);
        } else {
            return "";
        }
    }

    /**
     * 获取预览图目录
     *
     * @param fileType fileType
     * @param packageName packageName
     * @return Theme Previews Pictures
     */
    public static String getResourceDir(final String fileType, final String packageName) {
        String ret;
        if (PathUtil.isNewStorageLayout() && "theme".equals(fileType) && "-1".equals(packageName)) {
            ret = ThemePaths.defaultWallpaperDir;
        } else {
            ret = ThemePaths.ensureDir(ResourcePaths.PREVIEWS_DIR + fileType + File.separator + packageName + File.separator);
        }
        return ret;
    }

    /**
     * 拷贝核心资源
     */
    public static void copyCoreResources() {

        if (!"com.heytap.themestore".equals("com.nearme.themespace")) {
            return;
        }

        String coreDirPath = ThemePaths.themeDataRoot + "core/";
        File coreDir = new File(coreDirPath);
        if (!coreDir.exists() || !coreDir.isDirectory()) {
            return;
        }

        synchronized (ResourceUtil.class) {
            if (coreInitialized) {
                return;
            }

            coreInitialized = true;
            File file = new File(ThemePaths.themeDataRoot + ThemePaths.storeDirName + "info");
            if (file.exists()) {
                return;
            }

            try {
                FileUtil2.copyFiles(coreDir, new File(ThemePaths.themeDataRoot + ThemePaths.storeDirName), true);
                PrintWriter writer = null;
                try {
                    writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                    writer.println("base=core");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static String getThemeRootDir() {
        return ThemePaths.ensureDir(ThemePaths.themeDataRoot + ThemePaths.storeDirName);
    }

    public static String getThumbnailPath(String type, String packageName) {
        File dir = new File(getResourceDir(type, packageName));
        File[] files = null;
        String thumbnailPath = "";

        files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().startsWith("thumbnail")) {
                    return true;
                }
                return false;
            }
        });

        if (files != null && files.length > 0) {
            int count = files.length;
            String path0 = "";
            for(int i = 0; i < count; i++) {
                path0 = files[i].getAbsolutePath();
                if (path0.endsWith("thumbnail480.png")) {
                    thumbnailPath = path0;
                    break;
                } else {
                    thumbnailPath = path0;
                }
            }

        }
        return thumbnailPath;
    }

    /*
     * 获取预览图路径列表，按预览图类型排序
     */
    public static List<String> getPreviewPaths(String packageName, final String subPackageName) {
        if (packageName == null || subPackageName == null) {
            return null;
        }
        String dirPath = getResourceDir(packageName, subPackageName);
        final boolean isDefault = ThemePaths.defaultWallpaperDir.equals(dirPath);
        File dir = new File(dirPath);
        List<String> result = new ArrayList<String>();

        if (dir.exists()) {
            File[] files = dir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getName();
                    if (name.contains("preview")) {
                        if (isDefault) {
                            if (StatusBarUtil.isEnglishLocale()) {
                                return name.contains("_en.");
                            }else {
                                return !name.contains("_en.");
                            }
                        }else {
                            return true;
                        }
                    }
                    return false;
                }
            });
            if (files != null && files.length > 0) {
                for (File file : files) {
                    result.add(file.getAbsolutePath());
                }
            }
        }

        Collections.sort(result, previewComparator);
        return result;
    }

    /**
     * 获取Key文件的路径
     *
     * @param packageName  packageName
     * @param resourceType resourceType
     * @return Key文件的存储路径（包括文件名）
     */
    public static String getKeyFilePath(String packageName, final int resourceType, LocalProductInfo info) {
        if (info != null) {
            return info.resourceCategory == 1 ? getVipKeyFilePath(packageName, resourceType, info.subType) : getKeyFilePathByType(packageName, resourceType, info.subType);
        } else {
            File file = new File(getVipKeyFilePath(packageName, resourceType, -1));
            return file.exists() ? getVipKeyFilePath(packageName, resourceType, -1) : getKeyFilePathByType(packageName, resourceType, -1);
        }
    }

    public static boolean isVipExclusiveResource(String packageName, final int resourceType, LocalProductInfo info) {
        try {
            if (info != null) {
                return info.resourceCategory == 1;
            }

            int subType = (info != null) ? info.subType : -1;
            File file = new File(getVipKeyFilePath(packageName, resourceType, subType));
            return file.exists();
        } catch (Throwable e) {
            TSpaceLog.logToFile(TAG, "isVipExclusiveResource, t = " + e);
        }
        return false;
    }

    private static String getKeyFilePathByType(String packageName, final int resourceType, int subType) {
        String keyFilePath = "";
        if (resourceType == 0) {
            keyFilePath = ThemePaths.ensureDir(getThemeRootDir() + "keys" + File.separator) + packageName + ".ctk";
        } else if (resourceType == 4) {
            String prefix = subType == 2001 ? "diyfont" + File.separator : "";
            keyFilePath = ThemePaths.ensureDir(getThemeRootDir() + "keys" + File.separator + "font" + File.separator) + prefix + packageName + ".ctk";
        }

        return keyFilePath;
    }

    private static String getVipKeyFilePath(String packageName, final int resourceType, int subType) {
        String vipKeyFilePath = "";
        if (resourceType == 0) {
            vipKeyFilePath = ThemePaths.ensureDir(getThemeRootDir() + ResourcePaths.VIP_KEYS_PATH + File.separator) + packageName + ".ctk";
        } else if (resourceType == 4) {
            String prefix = subType == 2001 ? "diyfont" + File.separator : "";
            vipKeyFilePath = ThemePaths.ensureDir(getThemeRootDir() + ResourcePaths.VIP_KEYS_PATH + File.separator + "font" + File.separator) + prefix + packageName + ".ctk";
        }

        return vipKeyFilePath;
    }

    public static String getPayInfoFilePath(String productId, final int resourceType) {
        String payInfoFilePath = "";
        if (resourceType == 0) {
            payInfoFilePath = ThemePaths.ensureDir(getThemeRootDir() + "payInfos" + File.separator) + productId + ".ctp";
        } else if (resourceType == 4) {
            payInfoFilePath = ThemePaths.ensureDir(getThemeRootDir() + "payInfos" + File.separator + "font" + File.separator) + productId + ".ctp";
        }
        return payInfoFilePath;
    }

    /**
     * 获取nfc标记文件路径
     *
     * @return flag文件路径
     */

    public static String getNfcFlagPath() {
        return ThemePaths.ensureDir(getThemeRootDir() + "nfc" + File.separator) + "nfc_flag";
    }

    /**
     * 删除没必要的资源文件
     */
    public static void removeUnusedResource(final String filePath) throws Exception {
        if (StringUtil.isNotEmpty(filePath)) {
            File file = new File(filePath);
            boolean result = file.delete();
            TSpaceLog.logDebug(TAG, "removeUnusedResources, result = " + result + ", filePath = " + filePath);
        }
    }


    /**
     * 从本地压缩文件中获取锁屏字体颜色
     */
    public static int getKeyguardTextColorFromZip(String zipFilePath) {
        ZipFile zipFileObj = null;
        InputStream in_ = null;
        ZipEntry colorEntry = null;

        try {
            zipFileObj = new ZipFile(zipFilePath);
            colorEntry = zipFileObj.getEntry("assets/colors.xml");
            if (colorEntry != null) {
                in_ = zipFileObj.getInputStream(colorEntry);
            }

            if (in_ != null) {
                XmlPullParser xmlParser = Xml.newPullParser();
                xmlParser.setInput(in_, "UTF-8");
                for (int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {
                    String nodeName = xmlParser.getName();
                    if (eventType == XmlPullParser.START_TAG && "color".equalsIgnoreCase(nodeName)
                            && "keyguard_text_color".equalsIgnoreCase(xmlParser.getAttributeValue(0))) {
                        try {
                            return Color.parseColor(xmlParser.nextText());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "getKeyguardTextColor, e = " + e);
        } finally {
            try {
                if (in_ != null) {
                    in_.close();
                }
                if (zipFileObj != null) {
                    zipFileObj.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int getKeyguardTextColor(InputStream in) {
        if (in != null) {
            try {

                XmlPullParser xmlParser = Xml.newPullParser();
                xmlParser.setInput(in, "UTF-8");

                int eventType = xmlParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = xmlParser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;

                        case XmlPullParser.START_TAG:
                            if ("color".equalsIgnoreCase(nodeName)) {

                                String textTypeName = xmlParser.getAttributeValue(0);
                                if ("keyguard_text_color".equalsIgnoreCase(textTypeName)) {
                                    String textValue = xmlParser.nextText();

                                    try {
                                        int color = Color.parseColor(textValue);
                                        return color;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }

                    eventType = xmlParser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * 获取加密后的解密信息
     */
    public static KeyInfo.Ciphertext getKeyCiphertext(Context context, final String productId,
                                                      final int resourceType, LocalProductInfo product) throws Exception {
        KeyInfo keyInfo = null;
        KeyInfo.Ciphertext ciphertext = null;
        TSpaceLog.logDebug(TAG, "getCiphertext productId = " + productId);
        keyInfo = getKeyInfo(productId, resourceType, product);
        if (keyInfo != null) {
            if (!keyInfo.getProductId().equals(productId)) {
                TSpaceLog.logToFile(TAG, "getCiphertext productId different from keyInfo.getProductId!! productId = "
                        + productId + ", keyInfo.getProductId() = " + keyInfo.getProductId());
                return null;
            }
            String ciphertextStr = keyInfo.getHash();
            if (!TextUtils.isEmpty(ciphertextStr)) {
                ciphertextStr = CipherUtils.decrypt(context, ciphertextStr);
                if (ciphertextStr != null) {
                    ciphertext = JSON.parseObject(ciphertextStr, KeyInfo.Ciphertext.class);
                }
            }
        }
        return ciphertext;
    }

    public static PayInfo.Ciphertext getPayInfoCiphertext(Context context, String productId, final int resourceType) throws Exception {
        PayInfo payInfo = null;
        PayInfo.Ciphertext ciphertext = null;
        if (context == null || TextUtils.isEmpty(productId)) {
            TSpaceLog.logToFile(TAG, " getPayInfoCiphertext--1 productId is null or empty,or context is null");
            return null;
        }

        payInfo = getPayInfo(productId, resourceType);
        if (payInfo != null) {
            if (payInfo.getProductId() == null || !payInfo.getProductId().equals(productId)) {
                TSpaceLog.logToFile(TAG, " getPayInfoCiphertext--1 productId different from payInfo.getProductId!! productId = "
                        + productId + ", payInfo.getProductId() = " + payInfo.getProductId());
                return null;
            }
            String ciphertextStr = payInfo.getHash();
            if (!TextUtils.isEmpty(ciphertextStr)) {
                ciphertextStr = CipherUtils.decrypt(context, ciphertextStr);
                if (ciphertextStr != null) {
                    ciphertext = JSON.parseObject(ciphertextStr, PayInfo.Ciphertext.class);
                    TSpaceLog.logToFile(TAG, " getPayInfoCiphertext--1 ciphertext = " + ciphertext);
                }
            }
        }
        return ciphertext;
    }

    public static PayInfo.Ciphertext getPayInfoCiphertextFromInfo(Context context, PayInfo payInfo, String productId) {
        PayInfo.Ciphertext ciphertext = null;
        if (context == null || TextUtils.isEmpty(productId) || payInfo == null) {
            TSpaceLog.logToFile(TAG, " getPayInfoCiphertext--2 productId is null or empty,or context is null,or payInfo is null");
            return null;
        }

        if (payInfo.getProductId() == null || !payInfo.getProductId().equals(productId)) {
            TSpaceLog.logToFile(TAG, " getPayInfoCiphertext--2 productId different from payInfo.getProductId!! productId = "
                    + productId + ", payInfo.getProductId() = " + payInfo.getProductId());
            return null;
        }
        String ciphertextStr = payInfo.getHash();
        if (!TextUtils.isEmpty(ciphertextStr)) {
            ciphertextStr = CipherUtils.decrypt(context, ciphertextStr);
            if (ciphertextStr != null) {
                ciphertext = JSON.parseObject(ciphertextStr, PayInfo.Ciphertext.class);
            }
        }
        return ciphertext;
    }

    /**
     * 获取当前密文的解密信息
     *
     * @param resourceType
     */
    public static int checkResource(Context context, DescriptionInfo descriptionInfo, final int resourceType, LocalProductInfo info) throws Exception {
        if (descriptionInfo == null) {
            TSpaceLog.logDebug(TAG, "checkResource, info is null");
            return -50;
        }

        TSpaceLog.logDebug(TAG, "checkResource, info.productId = " + descriptionInfo.getProductId() + ", info.title=" + descriptionInfo.getTitle());
        try {
            KeyInfo.Ciphertext ciphertext = getKeyCiphertext(context, descriptionInfo.getProductId(), resourceType, info);

            if (ciphertext != null) {
                return verifyCiphertext(descriptionInfo, ciphertext, false);
            }

            return -52;
        } catch (final FileNotFoundException e) {
            TSpaceLog.logToFile(TAG, "checkTheme exception e = " + e);
            return -50;
        }
    }

    public static int checkImportedResource(Context context, DescriptionInfo descriptionInfo) throws Exception {
        if (descriptionInfo == null) {
            TSpaceLog.logDebug(TAG, "checkResource, info is null");
            return -50;
        }

        TSpaceLog.logDebug(TAG, "checkResource, info.productId = " + descriptionInfo.getProductId() + ", info.title=" + descriptionInfo.getTitle());
        try {
            KeyInfo.Ciphertext ciphertext = getKeyCiphertext(context, descriptionInfo.getProductId(),
                    0, null);

            if (ciphertext != null) {
                return verifyCiphertext(descriptionInfo, ciphertext, true);
            }

            return -52;
        } catch (final FileNotFoundException e) {
            TSpaceLog.logToFile(TAG, "checkTheme exception e = " + e);
            return -50;
        }
    }

    private static int verifyCiphertext(DescriptionInfo descriptionInfo, KeyInfo.Ciphertext ciphertext, boolean importTheme) {
        if (descriptionInfo == null || ciphertext == null) {
            return -52;
        } else if (!ciphertext.getProductId().equals(descriptionInfo.getProductId())) {
            return -51;
        }

        try {

            //这里的密钥文件已经解密，故此密钥验证不需要再进行解密
            ArrayList<String> hashArray = ciphertext.getHashArray();

            List<DescriptionInfo.SubsetResourceItem> items = descriptionInfo.getSubsetResources();
            for (DescriptionInfo.SubsetResourceItem item : items) {
                String resourceFilePath;
                if (importTheme) {
                    String resourceType = item.getResourceType();
                    String productId = descriptionInfo.getProductId();
                    resourceFilePath = ThemePaths.ensureDir(ResourcePaths.DATA_RESOURCES_DIR + resourceType + File.separator) + productId + ".ctr";
                } else {
                    resourceFilePath = ResourceUtil.getResourceFilePath(item.getResourceType(),
                            descriptionInfo.getProductId());

                }
                if (!hashArray.contains(Md5Utils.md5FilePath(resourceFilePath))) {
                    return -54;
                }
            }

            return ciphertext.getPayStatus();
        } catch (final FileNotFoundException e) {
            TSpaceLog.logToFile(TAG, "checkTheme exception e = " + e);
            return -56;
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "checkTheme exception e = " + e);
            return -55;
        }
    }

    /**
     * 从文件绝对路径中截取文件名，删除文件名中的特殊字符以后返回
     *
     * @param filePathName 文件绝对路径
     * @return 文件名
     */
    public static String sanitizeFileName(String filePathName) {
        if (TextUtils.isEmpty(filePathName)) {
            return filePathName;
        }

        String fileName = filePathName;
        int lastIndex = fileName.lastIndexOf("/");
        if (lastIndex >= 0) {
            fileName = fileName.substring(lastIndex, fileName.length());
        }

        Pattern p = Pattern.compile("[\\\\/:*?\"<>|]");
        if (fileName == null) {
            return null;
        }

        Matcher m = p.matcher(fileName);
        return m.replaceAll("");
    }


    private static List<String> getLocalPreviewPaths(DescriptionInfo descriptionInfo, String resourceType) {
        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "getLocalFullNamePreviews DescriptionInfo is null");
            return null;
        }

        List<String> imagePaths = new ArrayList<String>();
        String packageName = descriptionInfo.getLocalId();

        String imageRootPath = ResourceUtil.getResourceDir(resourceType, packageName);
        List<String> imageItems = descriptionInfo.getInnerPreviews().getDefaultsList();
        for (String item : imageItems) {
            imagePaths.add(imageRootPath + item);
        }

        return imagePaths;
    }

    public static List<String> getOnlinePreviewUrls(DescriptionInfo descriptionInfo) {
        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "getOnlinePreview DescriptionInfo is null");
            return null;
        }

        List<DescriptionInfo.LocalOnlinePathAssociation> onlinePreviewUrls = descriptionInfo.getOnlinePreviews();
        List<String> imagePaths = new ArrayList<String>();
        for (DescriptionInfo.LocalOnlinePathAssociation imageUrl : onlinePreviewUrls) {
            imagePaths.add(imageUrl.getOnlinePath());
        }

        return imagePaths;
    }

    private static ArrayList<String> getLocalThumbnailPaths(DescriptionInfo descriptionInfo, String resourceType) {
        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "getLocalFullNameThumbnail DescriptionInfo is null");
            return null;
        }

        ArrayList<String> imagePaths = new ArrayList<String>();
        String packageName = descriptionInfo.getLocalId();

        String imageRootPath = ResourceUtil.getResourceDir(resourceType, packageName);
        List<String> imageItems = descriptionInfo.getInnerThumbnails().getDefaultsList();
        for (String item : imageItems) {
            imagePaths.add(imageRootPath + File.separator + item);
        }

        return imagePaths;
    }

    public static List<String> getOnlineThumbnailUrls(DescriptionInfo descriptionInfo) {
        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "getOnlineThumbnail DescriptionInfo is null");
            return null;
        }

        List<DescriptionInfo.LocalOnlinePathAssociation> onlineThumbnailUrls = descriptionInfo.getOnlineThumbnail();
        List<String> imagePaths = new ArrayList<String>();
        for (DescriptionInfo.LocalOnlinePathAssociation imageUrl : onlineThumbnailUrls) {
            imagePaths.add(imageUrl.getOnlinePath());
        }

        return imagePaths;
    }

    /**
     * 删除资源
     * <p>
     * 删除的是资源文件、预览图目录、key文件以及描述文件
     */
    public static int deleteResource(String packageName, final int resourceType, LocalProductInfo info) {
        DescriptionInfo descriptionInfo = getDescriptionInfo(packageName, resourceType);
        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "deleteResource, desInfo == null, delete fail. localId = " + packageName);
            return -1;
        }

        return deleteResourceFiles(descriptionInfo, resourceType, info);
    }

    /**
     * deleteFile
     */
    private static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        if (!file.delete()) {
            TSpaceLog.logToFile(TAG, "deleteFile, file.delete fails");
        }
    }
    
    private static void deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        
        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        
        File[] fs = file.listFiles();
        if (fs == null) {
            if (!file.delete()) {
                TSpaceLog.logToFile(TAG, "deleteDir, fs is null, file.delete fails");
            }
            return;
        }
        
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].isDirectory()) {
                deleteDir(fs[i].getAbsolutePath());
            } else {
                if (!fs[i].delete()) {
                    TSpaceLog.logToFile(TAG, "deleteDir, fs[i].delete fails");
                }
            }
        }
        
        if (!file.delete()) {
            TSpaceLog.logToFile(TAG, "deleteDir, file.delete fails");
        }
    }

    /**
     * 删除资源所有相关文件
     */
    private static int deleteResourceFiles(DescriptionInfo descriptionInfo, final int resourceType, LocalProductInfo info) {

        if (descriptionInfo == null) {
            TSpaceLog.logToFile(TAG, "deleteResource, desInfo == null, delete fail");
            return -1;
        }

        String packageName = descriptionInfo.getProductId();

        List<DescriptionInfo.SubsetResourceItem> resources = descriptionInfo.getSubsetResources();
        for (DescriptionInfo.SubsetResourceItem resource : resources) {
            String resourceFilePath = ResourceUtil.getResourceFilePath(resource.getResourceType(), packageName);
            deleteFile(resourceFilePath);
        }

        String resourceDir = getResourceDir(getResourceTypeName(resourceType), descriptionInfo.getLocalId());
        deleteDir(resourceDir);

        String keyFilePath = getKeyFilePath(descriptionInfo.getLocalId(), resourceType, info);
        deleteFile(keyFilePath);

        String descriptionFilePath = getDescriptionFilePath(descriptionInfo.getLocalId(), resourceType);
        deleteFile(descriptionFilePath);
        return 0;
    }

    /**
     * 删除用户自定义字体目录
     */

    public static void deleteColorFontDir(LocalProductInfo info) {
        if (info != null && info.appType == 4 &&
                info.subType == 2001) {
            deleteDir(getFontDir(info.packageName));
        }
    }

    public static boolean isSpecialThemeId(String packageName) {
        String deviceKeyword = StatusBarUtil.getDeviceKeyword();
        if (ThemeUtilities.matchesDeviceKeyword(deviceKeyword) && "CB1E53779B874A40A99144B1D8D6A15A".equals(packageName)) {
            return true;
        }

        return false;
    }

    public static String getResourceNameByType(Context context, int type) {
        String packageName = null;
        switch (type) {
            case 1:
                packageName = WangQinUtils.getVlifeEnginePackageName(context);
                break;
            case 3:
                packageName = IbimuyuLockUtil.getLockPackageName(context);
                break;
            case 4:
                packageName = ColorLockUtils.getEnginePackageName(context);
                break;
            default:
                break;
        }
        return packageName;
    }

    public static boolean isUsableWithoutPurchase(int category, LocalProductInfo info) {
        if (null != info && info.resourceCategory == 1) {
            return VipUserManager.VipStatus.VIP == VipUserManager.getCurrentVipState();
        }
        if (null != info && info.resourceCategory == 2) {
            return category == 2 || info.vip && VipUserManager.VipStatus.VIP == VipUserManager.getCurrentVipState();
        }
        return category == 2 || category == 3 || category == 5 || category == 4;
    }

    public static boolean isNeedPurchase(int category, LocalProductInfo info) {
        return !isUsableWithoutPurchase(category, info);
    }

    /**
     * 获取资源的价格类型
     * payFlag = 3 现金活动
     */

    public static int getPriceType(PublishProductItemDto productItemDto, int vipSatus) {
        // 是否为VIP产品
        final boolean isVipProduct = isVipProduct(productItemDto);

        // 原价
        final double price = productItemDto.getPrice();
        // 免费资源
        final boolean isFreeResource = price < 1e-05;
        if (isFreeResource) {
            return 0;
        }

        // 是否为现金活动产品
        final boolean isCash = productItemDto.getPayFlag() == 3;

        if (VipUserManager.VipStatus.VIP == vipSatus) {
            // VIP & 限免产品
            if (VipProductPrice.isFree(productItemDto) && !isVipProduct) {
                return 2;
            } // VIP & VIP专属产品
            else if (isVipProduct && NetConfig.getInstance().isSupportVip()) {
                return 3;
            } // VIP & VIP时段（限时）
            else if (VipProductPrice.isInVipPeriod(productItemDto)) {
                return isCash ? 11 : 4;
            } // VIP 普通资源
            else if (!isCash) {
                return 1;
            }
        } else {
            // 是否在限时时间段之内，现价为0则认为是免费资源
            final boolean isInWindow = NetworkUtil2.isInWindow(productItemDto.getStartTime(), productItemDto.getEndTime());
            if (isInWindow) {
                return productItemDto.getNewPrice() < 1e-05
                        ? (isCash ? 13 : 6)
                        : (isCash ? 12 : 5);
            }
            if (VipProductPrice.isFree(productItemDto) && !isVipProduct) {
                return isCash ? 14 : 7;
            }
            if (isVipProduct && NetConfig.getInstance().isSupportVip()) {
                return 8;
            }
            if (VipProductPrice.isInVipPeriod(productItemDto)) {
                return isCash ? 15 : 9;
            }
            if (!isCash) {
                return 1;
            }
        }
        return 10;
    }

    /**
     * 判断文件是否是zip文件
     *
     */
    public static boolean isZipFile(InputStream is) {
        boolean isZipFile = false;
        InputStream isZip = is;
        try {
            long fileSign = 0;
            final byte[] buffer = new byte[4];
            final int count = is.read(buffer, 0, 4);
            if (count == 4) {
                fileSign = ((((long) (buffer[0] & 0xff)) | (((long) (buffer[1] & 0xff)) << 8)
                        | (((long) (buffer[2] & 0xff)) << 16) | (((long) (buffer[3] & 0xff)) << 24)) & 0xffffffffL);

                // ZIP_LFH_SIGNATURE : 0x04034b50
                final long ZIP_LFH_SIGNATURE = 0x04034b50;
                isZipFile = (fileSign == ZIP_LFH_SIGNATURE);
                if (!isZipFile) {
                    TSpaceLog.logToFile(TAG, "isZipFile, not a zip file. fileSign = " + fileSign);
                }
            } else {
                TSpaceLog.logToFile(TAG, "isZipFile, not a zip file. count = " + count);
            }
        } catch (final Exception e) {
            isZipFile = false;
            TSpaceLog.logToFile(TAG, "isZipFile, e = " + e);
        } finally {
            if (isZip != null) {
                try {
                    isZip.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isZipFile;
    }

    private static String getPhoneDrawableFolder() {
        String currentResourceFolder;
        int density = DensityUtil.getDensityDpi();
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                currentResourceFolder = "res/drawable-ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                currentResourceFolder = "res/drawable-mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                currentResourceFolder = "res/drawable-hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                currentResourceFolder = "res/drawable-xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                currentResourceFolder = "res/drawable-xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                currentResourceFolder = "res/drawable-xxxhdpi";
                break;
            default:
                currentResourceFolder = "res/drawable-xxhdpi";
                break;
        }

        TSpaceLog.logDebug(TAG, "getPhoneResourceFolderNameFromDensity currentResourceFolder= " + currentResourceFolder);
        return currentResourceFolder;
    }

    public static ZipEntry findZipEntryByName(ZipFile zipFile, String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return null;
        }

        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) zipEntries.nextElement();
            String name = entry.getName();
            if (!TextUtils.isEmpty(name) && !name.contains("../")) {
                if (name.contains(entryName)) {
                    TSpaceLog.logDebug(TAG, "getZipEntryByEntryName, name=" + name + ", entryName=" + entryName);
                    return entry;
                }
            }
        }

        return null;
    }

    private static String[] getDensityFolderOrder() {
        String[] densityFolders;
        int density = DensityUtil.getDensityDpi();
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:
                densityFolders = drawableFoldersHdpi;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityFolders = drawableFoldersXhdpi;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityFolders = drawableFoldersXxhdpi;
                break;
            default:
                densityFolders = drawableFoldersXxhdpi;
                break;
        }
        return densityFolders;

    }

    /**
     * 获取符合手机当前分辨率的drawable文件夹名
     */
    public static String getCurrentDensityName(ZipFile zipFile) {

        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        String currentUsedDrawableName = null;

        ArrayList<String> drawableNames = new ArrayList<String>();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) zipEntries.nextElement();
            String name = entry.getName();
            if (!TextUtils.isEmpty(name) && !name.contains("../")) {
                if (entry.isDirectory() && name.startsWith("picture/res/drawable")) {
                    drawableNames.add(name);
                }
            }
        }

        String currentResourceFolder = getPhoneDrawableFolder()
                + "-" + PhoneParamsUtils.getScreenResolution(ThemeApp.appContext) + File.separator;
        currentUsedDrawableName = findDrawableContaining(drawableNames, currentResourceFolder);
        if(!TextUtils.isEmpty(currentUsedDrawableName)) {
            return currentUsedDrawableName;
        }

        currentUsedDrawableName = findResolutionDrawableName(drawableNames);
        if(!TextUtils.isEmpty(currentUsedDrawableName)) {
            return currentUsedDrawableName;
        }

        String[] densityFolders = getDensityFolderOrder();
        for (String folder : densityFolders) {
            currentUsedDrawableName = findDrawableContaining(drawableNames, folder);
            if (!TextUtils.isEmpty(currentUsedDrawableName)) {
                return currentUsedDrawableName;
            }
        }

        TSpaceLog.logDebug(TAG, "getCurrentDensityName currentUsedDrawableName= " + currentUsedDrawableName);
        return currentUsedDrawableName;
    }

    private static String findResolutionDrawableName(ArrayList<String> drawableNames) {
        String currentUsedDrawableName;
        currentUsedDrawableName = null;
        int length = drawableNames.size();
        for (int i = 0; i < length; i++) {

            String drawableName = drawableNames.get(i);
            if (TextUtils.isEmpty(drawableName)) {
                continue;
            }

            Pattern p = Pattern.compile("\\d+[x]\\d+");
            Matcher m = p.matcher(drawableName);
            if (m.find()) {
                try {
                    String group = m.group();
                    if (TextUtils.isEmpty(group) || !group.contains("x")) {
                        continue;
                    }

                    String[] split = group.split("x");
                    if (split.length < 2) {
                        continue;
                    }

                    int width = Integer.parseInt(split[0]);
                    int height = Integer.parseInt(split[1]);
                    TSpaceLog.logDebug(TAG, "getDrawableNameByResolution, height = " + width + ", width=" + height);
                    if (width >= PhoneParamsUtils.maxSide && height >= PhoneParamsUtils.minSide) {
                        if (width * PhoneParamsUtils.minSide == height * PhoneParamsUtils.maxSide) {
                            currentUsedDrawableName = drawableName;
                            TSpaceLog.logDebug(TAG, "getDrawableNameByResolution, final drawableName = "
                                    + currentUsedDrawableName);
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
        return currentUsedDrawableName;
    }

    private static String findDrawableContaining(ArrayList<String> drawableNames, String folderName) {
        String find = null;
        if (drawableNames.size() > 0) {
            for (int i = 0, length = drawableNames.size(); i < length; i++) {
                if (drawableNames.get(i).contains(folderName)) {
                    find = folderName;
                    break;
                }
            }
        }
        return find;
    }

    /**
     * 将PayInfo写成Json字符串并保存到文件
     *
     */
    public static int writeJsonPayInfoToFile(final String filePath, final String str) throws Exception {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(str)) {
            throw new Exception("writeJsonPayInfoToFile, filePath or str is null");
        }
        TSpaceLog.logToFile(TAG, "writeJsonPayInfoToFile, filePath = " + filePath);
        PrintWriter out = null;

        File tmp = new File(filePath);
        if (tmp.exists() && !tmp.delete()) {
            TSpaceLog.logToFile(TAG, "writeJsonPayInfoToFile, file.delete fails");
            FileModeUtils.setFilePermission(filePath, 493);
            throw new Exception("writeJsonPayInfoToFile, file.delete fails");
        }

        File dir = tmp.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            TSpaceLog.logToFile(TAG, "writeJsonPayInfoToFile, tmp.mkdirs fails");
            throw new Exception("writeJsonPayInfoToFile, tmp.mkdirs fails");
        }

        try {
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
            out.println(str);
        } finally {
            if (out != null) {
                out.close();
            }
        }

        FileModeUtils.setFilePermission(filePath, 493);
        return 0;
    }

    public static int writeStringToFile(final String filePath, final String str) throws Exception {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(str)) {
            throw new Exception("writeStringToFile, filePath or str is null");
        }
        boolean isReplace = true;
        TSpaceLog.logDebug(TAG, "writeJsonStringerToFile, filePath = " + filePath + ", isReplace = " + isReplace);
        PrintWriter out = null;

        File tmp = new File(filePath);
        if (tmp.exists() && !tmp.delete()) {
            TSpaceLog.logToFile(TAG, "writeStringToFile, file.delete fails");
        }

        File dir = tmp.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            TSpaceLog.logToFile(TAG, "writeStringToFile, tmp.mkdirs fails");
        }

        try {
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
            out.println(str);
        } finally {
            if (out != null) {
                out.close();
            }
        }

        FileModeUtils.setFilePermission(filePath, 493);
        return 0;
    }

    public static void saveResourceInfoToDb(Context storeApp, DescriptionInfo descriptionInfo, long lastModified, String fileType) {
        if (descriptionInfo != null) {
            ProductDetail productDetail = ProductInfoDao.queryProduct(storeApp, descriptionInfo.getProductId(), lastModified);
            if (productDetail == null) {
                productDetail = new ProductDetail();
            }

            productDetail.setAuthor(descriptionInfo.getAuthor().getDefaultLocale());
            productDetail.setLastModified(lastModified);
            productDetail.setSize(descriptionInfo.getSize() / 1024L);
            productDetail.setVersion(descriptionInfo.getVersion());
            productDetail.setVersionName(descriptionInfo.getVersionName());
            productDetail.setLastModifyTime(descriptionInfo.getLastModifyTime());
            productDetail.setDescription(descriptionInfo.getDescription().getDefaultLocale());
            productDetail.setProductId(descriptionInfo.getProductId());

            if (getOnlinePreviewUrls(descriptionInfo).size() > 0) {
                productDetail.setPreviews(getOnlinePreviewUrls(descriptionInfo));
            } else {
                productDetail.setPreviews(getLocalPreviewPaths(descriptionInfo, fileType));
            }

            ProductInfoDao.saveProduct(storeApp, productDetail);
        }
    }

    /**
     * 删除不完整的资源文件
     */
    public static void deleteIncompleteResourceFiles(final int resourceType) {
        String descriptionFilePath = getDescriptionDir(resourceType);
        String fileName = ResourceUtil.getResourceTypeName(resourceType);
        File dir = new File(descriptionFilePath);
        File[] desFileList = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().endsWith(".ctd")) {
                    return true;
                }
                return false;
            }
        });

        if (desFileList != null && desFileList.length > 0) {
            for (int i = 0; i < desFileList.length; i++) {
                String packageName = desFileList[i].getName();
                if (!TextUtils.isEmpty(packageName)) {
                    int index = packageName.lastIndexOf('.');
                    if (index >= 0) {
                        packageName = packageName.substring(0, index);
                    }
                }
                DescriptionInfo info = getDescriptionInfo(packageName, resourceType);
                if (!checkThemeIntegrity(info, fileName, false)) {
                    TSpaceLog.logDebug(TAG, "deleteIncompleteResourceFile, resource file not integrity, need delete it!! packageName = " + packageName);
                    LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(packageName);
                    deleteResourceFiles(info, resourceType, localProductInfo);
                    if (localProductInfo != null) {
                        ProductCache.getInstance().remove(String.valueOf(localProductInfo.masterId));
                        if (!ThemeApp.isSystemApp && localProductInfo.localPath != null) {
                            File themeFile = new File(localProductInfo.localPath);
                            if (themeFile.exists()) {
                                if (!themeFile.delete()) {
                                    TSpaceLog.logToFile(TAG, "deleteIncompleteResourceFile, themeFile.delete fails");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            TSpaceLog.logToFile(TAG, "deleteIncompleteResourceFile, file list empty, desFileList = ");
        }
    }

    private static boolean checkThemeIntegrity(DescriptionInfo info, String fileType, boolean checkPreviews) {
        if (info == null) {
            TSpaceLog.logToFile(TAG, "checkThemeIntegrity, info == null");
            return false;
        }

        List<DescriptionInfo.SubsetResourceItem> subsetResources = info.getSubsetResources();
        if (subsetResources.size() <= 0) {
            TSpaceLog.logToFile(TAG, "checkThemeIntegrity, subsetResourceItems is empty!");
            return false;
        }

        for (DescriptionInfo.SubsetResourceItem item : subsetResources) {
            boolean exists;
            if (item == null) {
                exists = false;
            } else {
                String resourceFilePath = getResourceFilePath(item.getResourceType(), item.getLocalId());
                exists = new File(resourceFilePath).exists();
            }
            if (!exists) {
                TSpaceLog.logToFile(TAG, "subResource is not exist resourceType : " + (item == null ? null : item.getResourceType()));
                return false;
            }
        }

        return !checkPreviews || checkPreviewsExist(info, fileType);
    }

    public static boolean checkThemeIntegrityByPackage(String packageName, String fileType) {
        DescriptionInfo info = getDescriptionInfo(packageName, 0);
        TSpaceLog.logDebug(TAG, "checkThemeIntegrity, packageName = " + packageName + ", info = " + info);
        return checkThemeIntegrity(info, fileType, true);
    }

    private static boolean checkPreviewsExist(DescriptionInfo info, String fileType) {
        if (info == null) {
            return false;
        }

        for (String previewPath : getLocalPreviewPaths(info, fileType)) {
            if (!new File(previewPath).exists()) {
                TSpaceLog.logToFile(TAG, "preview is not exist previewPath : " + previewPath);
                return false;
            }
        }

        for (String thumbnailPath : getLocalThumbnailPaths(info, fileType)) {
            if (!new File(thumbnailPath).exists()) {
                TSpaceLog.logToFile(TAG, "thumbnail is not exist thumbnail : " + thumbnailPath);
                return false;
            }
        }

        return true;
    }

    /**
     * 根据本地描述文件和key文件导入资源
     */
    public static void importResources(Context context, final int resourceType) {
        String descriptionDir = getDescriptionDir(resourceType);
        File dir = new File(descriptionDir);
        if (!dir.exists()) {
            return;
        }

        File[] descriptionFiles = dir.listFiles();
        if (descriptionFiles != null && descriptionFiles.length > 0) {
            for (File descriptionFile : descriptionFiles) {
                try {
                    String descriptionJsonStr = FileUtil2.readFileToString(descriptionFile);
                    if (TextUtils.isEmpty(descriptionJsonStr)) {
                        TSpaceLog.logToFile(TAG, "getFileContent descriptionJsonStr is null or empty");
                        continue;
                    }

                    DescriptionInfo info = JSON.parseObject(descriptionJsonStr, DescriptionInfo.class);
                    if (info == null) {
                        TSpaceLog.logToFile(TAG, "parse descriptionInfo null");
                        continue;
                    }

                    String keyFilePath = getKeyFilePathByType(info.getLocalId(), resourceType, info.getSubType());
                    KeyInfo normalKeyInfo = null;
                    KeyInfo keyInfo = getKeyInfoByPath(keyFilePath);
                    String vipKeyFilePath;
                    boolean isVip;
                    if (keyInfo != null) {
                        TSpaceLog.logDebug(TAG, "getKeyInfo, it is a vip resource, packageName = " + info.getLocalId());
                        vipKeyFilePath = "";
                        normalKeyInfo = keyInfo;
                        isVip = false;
                    } else {
                        // 普通key文件不存在时再查找VIP key文件
                        TSpaceLog.logDebug(TAG, "getKeyInfo, it is a vip resource, packageName = " + info.getLocalId());
                        vipKeyFilePath = getVipKeyFilePath(info.getLocalId(), resourceType, info.getSubType());
                        keyInfo = getKeyInfoByPath(vipKeyFilePath);
                        isVip = keyInfo != null;
                    }

                    if (keyInfo == null) {
                        TSpaceLog.logToFile(TAG, "getKeyInfo is null, packageName = " + info.getProductId());
                        continue;
                    }

                    String ciphertextStr = CipherUtils.decrypt(context, keyInfo.getHash());
                    if (TextUtils.isEmpty(ciphertextStr)) {
                        TSpaceLog.logToFile(TAG, "keyInfoJsonStr is null, packageName = " + info.getProductId());
                        continue;
                    }

                    KeyInfo.Ciphertext ciphertext = JSON.parseObject(ciphertextStr, KeyInfo.Ciphertext.class);
                    if (ciphertext == null) {
                        TSpaceLog.logToFile(TAG, "parse cipherText is null, packageName = " + info.getProductId());
                        continue;
                    }

                    if (resourceType == 0 && normalKeyInfo != null && !TextUtils.isEmpty(keyFilePath)
                            && isFontType(ciphertext.getPayStatus())) {
                        String sourceFilePath = info.getSourceFilePath();
                        if (ThemeUtilities.isSystemThemePrefix(sourceFilePath) && !new File(sourceFilePath).exists()) {
                            ciphertext.setPayStatus(3);
                            try {
                                normalKeyInfo.setHash(CipherUtils.encrypt(context, JSON.toJSONString(ciphertext)));
                                writeStringToFile(keyFilePath, formatJson(JSON.toJSONString(normalKeyInfo)));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                TSpaceLog.logError(TAG, "writeVipResTypeToKeyInfoFile", e);
                            }
                        }
                    }

                    if (isVip && ciphertext.getResourceVipType() == 0) {
                        try {
                            ciphertext.setResourceVipType(1);
                            keyInfo.setHash(CipherUtils.encrypt(context, JSON.toJSONString(ciphertext)));
                            writeStringToFile(vipKeyFilePath, formatJson(JSON.toJSONString(keyInfo)));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            TSpaceLog.logError(TAG, "writeVipResTypeToKeyInfoFile", e);
                        }
                    }

                    if (ProductCache.getInstance().getProduct(info.getProductId()) == null) {
                        if (resourceType == 0) {
                            ThemeImportHelper.buildProductInfo(context, info, ciphertext, descriptionFile.lastModified(), isVip);
                        } else if (resourceType == 4) {
                            FontProductInfoFactory.buildFontProductInfo(context, info, ciphertext, descriptionFile.lastModified(), isVip);
                        }
                    }
                } catch (Exception e) {
                    TSpaceLog.logToFile(TAG, "importResource, e = " + e);
                }
            }
        } else {
            TSpaceLog.logDebug(TAG, "importTheme descriptionFiles is null or empty.");
        }
    }

    public static boolean isLockscreenType(String type) {
        return "lockscreen".equalsIgnoreCase(type) || "lockwallpaper".equalsIgnoreCase(type)
                || "com.android.keyguard".equalsIgnoreCase(type);
    }

    public static boolean isIconsType(String type) {
        return "icons".equalsIgnoreCase(type) || "com.oppo.launcher".equalsIgnoreCase(type);
    }

    public static boolean isWallpaperType(String type) {
        if ("wallpaper".equalsIgnoreCase(type)) {
            return true;
        }
        return false;
    }

    public static boolean isKeyFileExist(String packageName, final int resourceType, LocalProductInfo info) {
        if (StringUtil.isNotEmpty(packageName)) {
            String keyFilePath = getKeyFilePath(packageName, resourceType, info);
            if (new File(keyFilePath).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInTrial(Context context, ProductDetailsInfo info) {
        if (info == null) {
            return false;
        }

        LocalProductInfo localInfo = ProductCache.getInstance().getProduct(info.packageName);
        if (localInfo == null) {
            return false;
        }

        switch (info.appType) {
            case 4:
                return FontDataLoadService.isFontInTrial(context, localInfo.packageName);
            case 0:
                return isFontType(localInfo.purchaseStatus);
            case 1:
                return ThemeKeyUtility.isTrialTheme(ThemeKeyUtility.getThemeKeyFlag(context, localInfo.localPath, false));
            case 2:
                return LockUtil.isTrialLock(localInfo.packageName);
            default:
                return false;
        }
    }

    public static ZipEntry getCurrentUsedResolutionEntry(ZipFile zipFile, String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return null;
        }

        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        ArrayList<String> drawableNames = new ArrayList<String>();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            String name = entry.getName();
            if (!TextUtils.isEmpty(name) && !name.contains("../") && entry.isDirectory()
                    && (name.startsWith("wallpaper/res/drawable") || name.startsWith("res/drawable"))) {
                drawableNames.add(name);
            }
        }

        String expectedResourceFolder = getPhoneDrawableFolder() + "-"
                + PhoneParamsUtils.getScreenResolution(ThemeApp.appContext) + File.separator;
        ZipEntry zipEntry = findZipEntryByName(zipFile, expectedResourceFolder + entryName);
        TSpaceLog.logDebug(TAG, "getCurrentUsedResolutionEntry, expectedResourceFolder=" + expectedResourceFolder
                + ", entryName=" + entryName + ", zipEntry=" + zipEntry);
        if (zipEntry == null) {
            String matchedName = findResolutionDrawableName(drawableNames);
            zipEntry = findZipEntryByName(zipFile, matchedName + entryName);
            TSpaceLog.logDebug(TAG, "getCurrentUsedResolutionEntry, matchedName=" + matchedName + ", zipEntry=" + zipEntry);
            if (zipEntry == null) {
                String[] densityFolders = getDensityFolderOrder();
                for (String folder : densityFolders) {
                    ZipEntry folderEntry = findZipEntryByName(zipFile, folder + entryName);
                    if (folderEntry != null) {
                        zipEntry = folderEntry;
                        break;
                    }
                }
                TSpaceLog.logDebug(TAG, "getCurrentUsedResolutionEntry, zipEntry= " + zipEntry);
            }
        }

        if (zipEntry == null) {
            // 忽略扩展名再查找一次
            Enumeration<? extends ZipEntry> allEntries = zipFile.entries();
            int index = entryName.lastIndexOf(".");
            if (index >= 0) {
                entryName = entryName.substring(0, index);
            }
            while (allEntries.hasMoreElements()) {
                ZipEntry entry = allEntries.nextElement();
                String name = entry.getName();
                if (!TextUtils.isEmpty(name) && !name.contains("../") && name.contains(entryName)) {
                    return entry;
                }
            }
        }
        return zipEntry;
    }

    public static boolean isVipProduct(PublishProductItemDto dto) {
        if (dto != null) {
            Map<String, Object> extMap = dto.getExt();
            if (extMap != null) {
                Object isVip = extMap.get("isVip");
                if (isVip != null && "1".equals(isVip.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVipFlag(PublishProductItemDto dto) {
        if (dto != null) {
            Map<String, Object> extMap = dto.getExt();
            if (extMap != null) {
                Object isVip = extMap.get("isVip");
                if (isVip != null) {
                    try {
                        return Integer.valueOf(String.valueOf(isVip));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return 0;
    }

    public static boolean isChargeable(PublishProductItemDto dto) {
        if (dto != null) {
            if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP) {
                return !VipProductPrice.isFree(dto);
            }
            if (NetworkUtil2.isInWindow(dto.getStartTime(), dto.getEndTime())) {
                if (dto.getNewPrice() > 1e-05) {
                    return true;
                }
            } else if (dto.getPrice() > 1e-05) {
                return true;
            }
        }
        return false;
    }

    public static void apply(final Context context, final LocalProductInfo info, final VipActionListener vipListener,
                             final PageConfig pageConfig) {
        if (context instanceof ContextWrapper) {
            if (PermissionManager.getInstance().checkStorageManifestPermissions((ContextWrapper) context)) {
                TSpaceLog.logToFile(TAG, "apply---checkStorageManifestPermissions, info = " + info);
                return;
            }
        }

        if (info != null && (info.sourceType == 256 || ThemeUtilities.isVersionCompatible(info.editVersion))) {
            if (info.purchaseStatus != 2 && info.vip) {
                if (!NetworkUtil2.isNetworkAvailable(ThemeApp.appContext)) {
                    ToastUtil2.showToast(R.string.has_no_network);
                    return;
                }
                if (AccountUtils.isLogin(ThemeApp.appContext)) {
                    checkVipAndApply(context, info, vipListener, pageConfig);
                    return;
                }
                AccountUtils.requestLogin(ThemeApp.appContext, new AccountUtils.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        checkVipAndApply(context, info, vipListener, pageConfig);
                    }

                    @Override
                    public void loginCancel() {
                    }

                    @Override
                    public void loginFail(int code) {
                    }
                }, false, "18");
                return;
            }
            checkPurchaseAndApply(context, info, pageConfig);
            return;
        }
        TSpaceLog.logToFile(TAG, "apply, apply error -- info = " + info);
    }

    private static void checkVipAndApply(final Context context, final LocalProductInfo info,
                                         final VipActionListener vipListener, final PageConfig pageConfig) {
        int vipState = VipUserManager.getCurrentVipState();
        if (vipState == VipUserManager.VipStatus.VIP) {
            checkPurchaseAndApply(context, info, pageConfig);
            if (vipListener != null) {
                vipListener.onApplyAsVip();
            }
        } else if (vipState == VipUserManager.VipStatus.NOT_VIP) {
            if (!isNeedPurchase(info.purchaseStatus, info)) {
                VipManager.getInstance().openVip(context, info, pageConfig.getHeaders());
                return;
            }
            checkPurchaseAndApply(context, info, pageConfig);
            if (vipListener != null) {
                vipListener.onApplyAsNormal();
            }
        } else {
            VipUserManager.addListener(new VipUserCallback() {
                @Override
                public void onUserLoaded(VipUserDto dto) {
                    if (dto != null && dto.getVipStatus() == 1) {
                        checkPurchaseAndApply(context, info, pageConfig);
                        if (vipListener != null) {
                            vipListener.onApplyAsVip();
                        }
                    } else if (isNeedPurchase(info.purchaseStatus, info)) {
                        checkPurchaseAndApply(context, info, pageConfig);
                        if (vipListener != null) {
                            vipListener.onApplyAsNormal();
                        }
                    } else {
                        VipManager.getInstance().openVip(context, info, pageConfig.getHeaders());
                    }
                }
            }, ThemeApp.appContext);
        }
    }

    private static void checkPurchaseAndApply(final Context context, final LocalProductInfo info, final PageConfig pageConfig) {
        if (info.purchaseStatus == 1 && getPayFlag(pageConfig) == 3 && !info.vip) {
            HttpRequestHelper.checkPurchaseStatus(AccountUtils.getToken(ThemeApp.appContext), info.masterId,
                    pageConfig.getMode(), info.appType, new ResponseCallback() {
                        @Override
                        public void finish(Object result) {
                            applyAfterCheck(context, info, pageConfig);
                        }
                    });
            return;
        }
        applyAfterCheck(context, info, pageConfig);
    }

    private static void applyAfterCheck(Context context, LocalProductInfo info, PageConfig pageConfig) {
        if (isNeedPurchase(info.purchaseStatus, info) && isLongTrialAvailable(pageConfig)) {
            showSelectLongOrNormalTrialDialog(context, info, pageConfig);
        } else {
            applyResource(context, info, pageConfig, false);
        }
        pageConfig.reset();
    }

    private static boolean isLongTrialAvailable(PageConfig pageConfig) {
        return pageConfig != null && getLongTrialStatus(pageConfig) == 1 && NativeAdController.isRewardedAdLoaded();
    }

    public static void showPurchaseWarningDialog(final Context context, final Runnable onCancel, final Runnable onConfirm,
                                                 final Map<String, String> statMap, boolean checked) {
        if (!checkContext(context)) {
            return;
        }

        final SecurityAlertDialog.Builder builder = new SecurityAlertDialog.Builder(context)
                .setTitle(R.string.charged_resource_over_5_imeis_dialog_title_text).setMessage().setStatement().showStatement()
                .setRejectText(R.string.dialog_options_cancel).setAllowText(R.string.charged_resource_over_5_imeis_dialog_positive_btn_text)
                .setShowCheckBox(checked).setLinkClickListener(new SecurityAlertDialog.OnLinkClickListener() {
                    @Override
                    public final void onLinkClick() {
                        openPurchaseWarningPage(context);
                    }
                });
        builder.setCheckBoxChecked(checked);
        builder.setResultListener(new SecurityAlertDialog.OnResultListener() {
            @Override
            public final void onResult(int which, boolean isChecked) {
                DialogInterface dialog = builder.getDialog();
                if (which == -2) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (onCancel != null) {
                        onCancel.run();
                    }
                    Map<String, String> map;
                    if (statMap != null) {
                        map = new HashMap<>(statMap);
                    } else {
                        map = new HashMap<>();
                    }
                    map.put("opt_obj", "0");
                    StatisticsUtil2.onEvent(ThemeApp.appContext, "2024", "980", map, 1);
                } else if (which == -1) {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                    Map<String, String> map;
                    if (statMap != null) {
                        map = new HashMap<>(statMap);
                    } else {
                        map = new HashMap<>();
                    }
                    map.put("opt_obj", "1");
                    StatisticsUtil2.onEvent(ThemeApp.appContext, "2024", "980", map, 1);
                }
                if (isChecked) {
                    PreferenceUtil.clearNeedPurchaseWarning(ThemeApp.appContext);
                }
            }
        });
        builder.create().show();
        StatisticsUtil2.onEvent(ThemeApp.appContext, "2024", "981", statMap, 1);
    }

    private static void applyResource(Context context, LocalProductInfo info, PageConfig pageConfig, boolean isLongTrial) {
        Map<String, String> statMap = pageConfig.getHeaders();
        if (statMap != null) {
            statMap.put("trial_duration_type", isLongTrial ? "1" : "0");
        }

        if (info.appType == 4) {
            if (isNeedPurchase(info.purchaseStatus, info)) {
                if (TrialAlarmManager.getTrialType(context) == 0) {
                    TrialUtils.showTrialConflictDialog(context, 0,
                            TrialUtils.getProductTitle(context, "persist.sys.oppo.theme_uuid", 0), statMap, info, isLongTrial);
                    return;
                }
                if (TrialAlarmManager.isLongTrial(context) && !isLongTrial) {
                    showTrialSwitchTipsDialog(context, info, pageConfig);
                    return;
                }
                applyFont(context, info, pageConfig, isLongTrial);
                return;
            }
            applyFont(context, info, pageConfig, isLongTrial);
            return;
        }

        if (info.appType == 0) {
            if (isNeedPurchase(info.purchaseStatus, info)) {
                if (TrialAlarmManager.getTrialType(context) == 4) {
                    TrialUtils.showTrialConflictDialog(context, 4,
                            TrialUtils.getProductTitle(context, "current_typeface", 4), statMap, info, isLongTrial);
                    return;
                }
                if (TrialAlarmManager.isLongTrial(context) && !isLongTrial) {
                    showTrialSwitchTipsDialog(context, info, pageConfig);
                    return;
                }
                applyTheme(context, info, pageConfig, isLongTrial);
                return;
            }
            applyTheme(context, info, pageConfig, isLongTrial);
        }
    }

    private static void applyFont(Context context, LocalProductInfo info, PageConfig pageConfig, boolean isLongTrial) {
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            BaseRequestParams params = new BaseRequestParams()
                    .setTrial(isNeedPurchase(info.purchaseStatus, info)).setLongTrial(isLongTrial)
                    .setStatMap(new HashMap<String, String>(pageConfig.getHeaders())).setSubType(info.subType);
            FontApplyManager.getInstance().apply(context, info.packageName, params);
            return;
        }
        TSpaceLog.logWarning(TAG, "applyFont, localInfo = " + info);
    }

    private static void applyTheme(Context context, LocalProductInfo info, PageConfig pageConfig, boolean isLongTrial) {
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            // Lock screen (1), icons (2) and wallpaper (4).
            BaseRequestParams params = new ApplyRequestParams()
                    .setCallFrom(pageConfig.getMode()).setApplyAreaFlags(1 | 2 | 4)
                    .setLongTrial(isLongTrial)
                    .setStatMap(new HashMap<String, String>(pageConfig.getHeaders()));
            ThemeApplyManager.getInstance().apply(context, info.packageName, params);
            return;
        }
        TSpaceLog.logWarning(TAG, "applyTheme, localInfo = " + info);
    }

    private static void showTrialSwitchTipsDialog(final Context context, final LocalProductInfo info, final PageConfig pageConfig) {
        if (!checkContext(context)) {
            return;
        }

        StatisticsUtil2.reportLocalProductEvent(context, "2022", "220", pageConfig.getHeaders(), info, 2);
        new ColorAlertDialog.ColorAlertDialogBuilder(context).setTitle(R.string.trial_duration_swtich_tips_dialog_title)
                .setMessage(R.string.trial_duration_swtich_tips_dialog_summary)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        StatisticsUtil2.reportLocalProductEvent(context, "2022", "222", pageConfig.getHeaders(), info, 2);
                    }
                }).setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyNormalTrial(context, info, pageConfig);
                        StatisticsUtil2.reportLocalProductEvent(context, "2022", "221", pageConfig.getHeaders(), info, 2);
                    }
                }).create().show();
    }

    private static void showSelectLongOrNormalTrialDialog(final Context context, final LocalProductInfo info,
                                                          final PageConfig pageConfig) {
        if (info != null && checkContext(context)) {
            StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "214", pageConfig.getHeaders(), info, 2);
            int longTrialHours = NetConfig.getInstance().getLongTrialHours();
            Resources resources = context.getResources();
            new NearAlertDialog.NearAlertDialogBuilder(context)
                    .setSingleChoiceItems(new String[]{String.format(resources.getString(R.string.long_trial_dialog_item0_text),
                            Integer.valueOf(longTrialHours)), resources.getString(R.string.long_trial_dialog_item1_text)},
                            new String[]{resources.getString(R.string.long_trial_select_dialog_item0_summary)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        IRewardedAd rewardedAd = NativeAdController.getRewardedAd();
                                        if (rewardedAd != null) {
                                            rewardedAd.show((Activity) context, new RewardCallback() {
                                                @Override
                                                public void onReward() {
                                                    if (context instanceof ReadinessCheckable) {
                                                        if (((ReadinessCheckable) context).isReady()) {
                                                            applyResource(context, info, pageConfig, true);
                                                        } else {
                                                            ((ReadinessCheckable) context).setCallback(new DoneCallback() {
                                                                @Override
                                                                public void onDone() {
                                                                    applyResource(context, info, pageConfig, true);
                                                                }
                                                            });
                                                        }
                                                    }
                                                    StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "218",
                                                            pageConfig.getHeaders(), info, 2);
                                                }

                                                @Override
                                                public void onFailed(String msg) {
                                                    ToastUtil2.showToast(R.string.reward_video_got_fail);
                                                    TSpaceLog.logWarning(TAG,
                                                            "showSelectLongOrNormalTrialDialog, onFailed, msg = " + msg);
                                                    StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "219",
                                                            pageConfig.getHeaders(), info, 2);
                                                }
                                            });
                                        }
                                        StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "215",
                                                pageConfig.getHeaders(), info, 2);
                                        return;
                                    }
                                    if (which == 1) {
                                        applyResource(context, info, pageConfig, false);
                                        StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "216",
                                                pageConfig.getHeaders(), info, 2);
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            StatisticsUtil2.reportLocalProductEvent(AppUtil.getAppContext(), "2022", "217",
                                    pageConfig.getHeaders(), info, 2);
                        }
                    }).create().show();
        }
    }

    private static boolean checkContext(Context context) {
        boolean isActivity = context instanceof Activity;
        boolean available = false;
        if (!isActivity) {
            TSpaceLog.logToFile(TAG, "checkContext, " + "context must be Activity");
            if (AppUtil.isDebuggable(context)) {
                throw new IllegalArgumentException("context must be Activity");
            }
        } else {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                available = true;
            }
        }
        return available;
    }

    public static boolean isDownloaded(PublishProductItemDto dto) {
        if (dto != null && dto.getExt() != null) {
            Object dldStatus = dto.getExt().get("dldStatus");
            return dldStatus != null && dldStatus.toString().equals("1");
        }
        return false;
    }

    public static boolean isDldRecordDownloaded(DldRecordResponseDto dto) {
        return dto != null && dto.getDldStatus() == 1;
    }

    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http");
    }

    /**
     * 将订单信息写到本地文件
     */
    public static void writeOrUpdatePayInfo(final Context context, final PurchaseStatusResponseDto response,
                                            final int resourceType) {
        if (response == null || TextUtils.isEmpty(response.getOrderNum())
                || TextUtils.isEmpty(response.getPackagename())) {
            TSpaceLog.logToFile(TAG, "ResourceUtil,writeOrUpdatePayInfo failed because response is invalid ");
            return;
        }
        if (resourceType != 0 && resourceType != 4) {
            return;
        }

        if (!PayUtils.isNoAccountPaySupported(context)) {
            TSpaceLog.logToFile(TAG, "ResourceUtil,writeOrUpdatePayInfo failed because not support no_account pay ");
            return;
        }

        String token = AccountUtils.getToken(context);
        if(!TextUtils.isEmpty(token)){
            TSpaceLog.logToFile(TAG, "ResourceUtil,writeOrUpdatePayInfo failed because want to record a no_account_pay but " +
                    "find current has logined ");
            return;
        }


        if (isPayInfoFileExist(response.getPackagename(), resourceType)) {
            PayUtils.updatePayInfoIfNeeded(context, response.getPackagename(), response.getOrderNum(),
                    resourceType, 2);
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                writePayInfoToFile(context, response, resourceType, 1);
            }
        });
        thread.start();
    }

    private static boolean writePayInfoToFile(Context context, PurchaseStatusResponseDto response, int resourceType, int count) {

        while (true) {
            if (response == null || TextUtils.isEmpty(response.getOrderNum())
                    || TextUtils.isEmpty(response.getPackagename())) {
                TSpaceLog.logToFile(TAG, "ResourceUtil,writePayInfoToFile failed because response is invalid ");
                break;
            }

            PayInfo payInfo = new PayInfo();
            payInfo.setProductId(response.getPackagename());

            PayInfo.Ciphertext ciphertext = new PayInfo.Ciphertext();
            ciphertext.setMasterId(response.getMasterId());
            List<String> orderNums = new ArrayList<String>();
            orderNums.add(response.getOrderNum());
            ciphertext.setOrderNums(orderNums);
            ciphertext.setProductId(response.getPackagename());
            TSpaceLog.logToFile(TAG,"ResourceUtil,writePayInfoToFile,masterId is "+ciphertext.getMasterId()+",orderNum is "+response.getOrderNum()+",productId is "+response.getPackagename());

            String hash = CipherUtils.encrypt(context, JSON.toJSONString(ciphertext));
            payInfo.setHash(hash);

            String payInfoFilePath = getPayInfoFilePath(response.getPackagename(), resourceType);
            String payInfoStr = JSON.toJSONString(payInfo);
            TSpaceLog.logToFile(TAG, "ResourceUtil,writePayInfoToFile, payInfoStr = " + payInfoStr);

            try {
                writeJsonPayInfoToFile(payInfoFilePath, formatJson(payInfoStr));
            } catch (Exception e) {
                TSpaceLog.logToFile(TAG, "ResourceUtil,writePayInfoToFile failed ,exception is "
                        + e.toString() + ",times is " + count);
                if (count < 2) {
                    count++;
                    continue;
                }
                return false;
            }
            return true;
        }

        return false;
    }

    public static int getLongTrialExtStatus(PublishProductItemDto dto) {
        if (dto == null || dto.getExt() == null) {
            return 0;
        }

        final Map<String, Object> extMap = dto.getExt();

        if (extMap.get(longTrialStatusKey) instanceof String) {
            return ("1".equals((String) extMap.get(longTrialStatusKey))) ? 1 : 0;
        }

        return 0;
    }


    public static boolean isLongTrial(PublishProductItemDto dto) {
        if (dto == null || dto.getExt() == null) {
            return false;
        }

        Object longTrialStatus = dto.getExt().get(longTrialStatusKey);
        return ((longTrialStatus instanceof String) && "1".equals((String) longTrialStatus));
    }

    private static int getLongTrialStatus(PageConfig pageConfig) {
        if (pageConfig != null) {
            Map<String, Object> extParams = pageConfig.getParams();
            if (extParams.get("long_trial_status") instanceof Integer) {
                return (Integer) extParams.get("long_trial_status");
            }
        }
        return 0;
    }

    private static int getPayFlag(PageConfig pageConfig) {
        if (pageConfig != null) {
            Map<String, Object> extParams = pageConfig.getParams();
            if (extParams.get("pay_flag") instanceof Integer) {
                return (Integer) extParams.get("pay_flag");
            }
        }
        return 0;
    }

    public static boolean isAdEnabled(PublishProductItemDto dto) {
        if (dto == null) return false;
        Map<String, Object> extMap = dto.getExt();
        if (extMap == null) return false;
        Object val = extMap.get(ExtConstants.AD_SATAUS);
        return (val instanceof String) && "1".equals(val);
    }

    /**
     * 删除本地保存的payInfo
     */
    private static void deletePayInfoFile(String packageName, final int resourceType) {
        if (!TextUtils.isEmpty(packageName)) {
            String keyFilePath = getPayInfoFilePath(packageName, resourceType);
            deleteFile(keyFilePath);
        }
    }

    /**
     * 读取本地保存的payInfo,如果productId为空，删除本地的payInfo
     */
    public static void deleteInvalidPayInfo(String packageName, final int resourceType) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PayInfo payinfo = getPayInfo(packageName, resourceType);
            if (payinfo != null && TextUtils.isEmpty(payinfo.getProductId())) {
                deletePayInfoFile(packageName, resourceType);
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "deleteInvalidPayInfo failed ,exception is " + e.toString());
            return;
        }
    }

    public static void deletePayInfos(final PayInfo.Ciphertext ciphertext, final int resourceType) {
        if (ciphertext == null || TextUtils.isEmpty(ciphertext.getProductId())
                || !PayUtils.isNoAccountPaySupported(ThemeApp.appContext)) {
            TSpaceLog.logToFile(TAG, "deletePayInfos,ciphertext is null or ciphertext.getProductId() is null empty");
            return;
        }
        deletePayInfoFile(ciphertext.getProductId(), resourceType);
    }

    public static int getSecType(PublishProductItemDto product) {
        if (product != null && product.getExt() != null) {
            Object sectype = product.getExt().get(ExtConstants.SEC_TYPE);
            int result = sectype instanceof Integer ? (int) sectype : -1;
            return result;
        }
        return -1;
    }

    public static int getDldSecType(DldResponseDto info) {
        if (info != null && info.getExt() != null) {
            Object sectype = info.getExt().get(ExtConstants.SEC_TYPE);
            int result = sectype instanceof Integer ? (int) sectype : -1;
            return result;
        }
        return -1;
    }

    /**
     * Gets font dir.
     *
     * @param packageName the package name
     * @return the font dir
     */
    public static String getFontDir(String packageName) {
        return ResourcePaths.TEMP_DIR + packageName + File.separator;
    }

    public static boolean isColorFontMissingForDto(PublishProductItemDto productItemDto) {
        int resubSecType = ResourceUtil.getSecType(productItemDto);
        if (resubSecType != 2001) {
            return false;
        }

        String packageName = productItemDto.getPackageName();
        File file = new File(getColorFontPath(packageName));
        return !file.exists();
    }

    public static boolean isColorFontMissing(LocalProductInfo localProductInfo) {
        if (localProductInfo != null && localProductInfo.appType == 4 &&
                localProductInfo.subType == 2001) {
            File file = new File(getColorFontPath(localProductInfo.packageName));
            return !file.exists();
        }

        return false;
    }

    /**
     * 获取用户自定义字体的路径
     * @param packageName
     * @return
     */
    public static String getColorFontPath(String packageName) {
        String resourceFolder = getFontDir(packageName);
        return resourceFolder + "colorFonts" + File.separator + packageName + "_colorFont.ttf";
    }

    /**
     * 判断当前手机系统是否支持用户自定义字体
     *
     * @return boolean boolean
     */
    public static boolean isVersionSupported(LocalProductInfo info) {
        int sdkVersion = CommonUtils.getDIYFontSdkVersion();
        if (-1 == sdkVersion) {
            return false;
        }
        int minVersion = 0;

        try {
            minVersion = Integer.parseInt(info.editVersion);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return sdkVersion >= minVersion;
    }

    /**
     * 当前的主题是否使用默认主题
     * @return
     */
    public static boolean isThemeUuidDefault() {
        String propertyValue = SettingsHelper.SystemSettingsCompat.getSystemString(ThemeApp.appContext.getContentResolver(),
                "persist.sys.oppo.theme_uuid");
        if (TextUtils.isEmpty(propertyValue) || "-1".equals(propertyValue)) {
            return true;
        }

        if (propertyValue.contains(";")) {
            String[] value = propertyValue.split(";");
            return value.length == 4 && "-1".equals(value[1]);
        }
        return false;
    }

    /**
     * 删除不匹配的主题资源
     */
    public static void deleteUnmatchThemeResource(final Context context, final String packageName) {
        TSpaceLog.logToFile(TAG, "try delete unmatch theme resource:" + packageName);
        ExecutorService executor = Executors.newSingleThreadExecutor(
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "theme-delete-check-thread");
                    }
                });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String curThemeUUID = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(),
                            "persist.sys.oppo.theme_uuid");
                    TSpaceLog.logToFile(TAG, "curThemeUUID:" + curThemeUUID);
                    if (StringUtil.isEmpty(curThemeUUID) || "-1".equals(curThemeUUID)) {
                        TSpaceLog.logToFile(TAG, "curThemeUUID is DEFAULT_THEME_PACKAGE_NAME");
                        return;
                    }
                    String splitArr[] = curThemeUUID.split(";");
                    String curThemeId = (splitArr.length == 4) ? splitArr[3] : splitArr[0];
                    DescriptionInfo info = ResourceUtil.getDescriptionInfo(curThemeId, 0);
                    if (info == null) {
                        return;
                    }
                    Map<String, String> deletedThemeVList = info.getInstallVersionMap();
                    String currentInstalledVersion = deletedThemeVList.get(packageName);
                    if (deletedThemeVList.size() > 0 && TextUtils.isEmpty(currentInstalledVersion)) {
                        TSpaceLog.logDebug(TAG, "cannot find installed theme:" + packageName);
                        return;
                    } else {
                        Pair<String, String> themeInfo = StatusBarUtil.getLocalThemeVersion(packageName);
                        if (themeInfo == null) {
                            if (!TextUtils.isEmpty(currentInstalledVersion) && !currentInstalledVersion.equals("001")) {
                                deleteInstalledTheme(packageName);
                                return;
                            }
                        } else {
                            if (TextUtils.isEmpty(currentInstalledVersion)) {
                                if (!themeInfo.second.equals("001")) {
                                    deleteInstalledTheme(packageName);
                                    return;
                                }
                            } else if (!currentInstalledVersion.equals(themeInfo.second)) {
                                deleteInstalledTheme(packageName);
                            }
                            return;
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    TSpaceLog.logError(TAG, "deleteUnmatchGlobalResource", e);
                }
            }
        });
    }

    private static void openPurchaseWarningPage(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", PreferenceUtil.getPurchaseWarningUrl(context));
        intent.putExtra("title", context.getResources().getString(R.string.purchase_warning));
        context.startActivity(intent);
    }

    private static void applyNormalTrial(Context context, LocalProductInfo info, PageConfig pageConfig) {
        if (context != null && info != null && pageConfig != null) {
            if (info.appType == 4) {
                applyFont(context, info, pageConfig, false);
                return;
            }
            if (info.appType == 0) {
                applyTheme(context, info, pageConfig, false);
            }
        }
    }

    private static void deleteInstalledTheme(String packageName) {
        TSpaceLog.logToFile(TAG, "delete installed theme:" + packageName);
        FileUtil2.deleteFile(ThemePaths.themeDataRoot, packageName);
        if (new File(ThemePaths.systemThemeDataDir).exists()) {
            FileUtil2.deleteFile(ThemePaths.systemThemeDataDir, packageName);
        }
    }

    public static boolean isFontType(int type) {
        return type == 4 || type == 5;
    }

    public static String getResourceTypeName(final int resourceType) {
        switch (resourceType) {
            case 0:
                return "theme";
            case 4:
                return "font";
            default:
                return "theme";

        }
    }
}
