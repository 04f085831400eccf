/*
 * Keeps the local catalogue of installed fonts in step with the device, working on a low-priority
 * background thread that every instance shares. Messages reach dispatchMessage after the base
 * class sees them. Depending on the message, it re-reads the current-typeface setting, rebuilds
 * the download status map, re-caches font products and prunes files, registers a built-in default
 * font entry, or makes preview and thumbnail images for a font package. Image writers check the
 * target file first, so existing images are never overwritten. A package's own images are used
 * when it has both; otherwise a typeface is rendered, falling back to system font files.
 * Description XML inside a package is read by the nested SAX handler.
 */
package com.nearme.themespace.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.framework.common.Constants;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.db.ProductInfoDao;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.model.ResourceMeta;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.FontXmlParser;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.TypefaceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 字体资源缓存的service
 */
public class FontDataLoadService extends BaseDataLoadService {
    /**
     * Directory shared by the four fallback font paths below. It ends in a separator so file names
     * can be appended directly, e.g. "/system/fonts/" + "DroidSans.ttf".
     */
    private static final String fontDir = "/system/fonts" + File.separator;

    /**
     * generatePreview and generateThumb try these paths from the last declared upward. The first
     * declared path here is used last and is opened without an existence check.
     */
    private static final String droidSansPath = fontDir +  "DroidSans.ttf";
    private static final String colorOsFontPath = fontDir + "ColorOSUI-Regular.ttf";
    private static final String robotoFontPath = fontDir + "Roboto-Regular.ttf";
    private static final String uiFontPath = fontDir + "UIFont.ttf";

    /**
     * A single background thread serves every instance of this service. It is marked daemon, runs
     * at the lowest priority and is started in the static block. getLooper waits until the
     * thread's looper exists, so looper is set before any initData call.
     */
    private static HandlerThread handlerThread = new HandlerThread("fontdataloadservice",
            Process.THREAD_PRIORITY_LOWEST);
    private static Looper looper;

    static {
        handlerThread.setDaemon(true);
        handlerThread.start();

        looper = handlerThread.getLooper();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that any base setup reading mType sees 4. This is the
        // same value stored as appType on the font products below and passed to the status,
        // cleanup and import helpers.
        mType = 4;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the system setting "current_typeface" unchanged; isFontInTrial treats a null result
     * as possible and reads a package name from the third ';'-separated field.
     */
    public static String getCurrentTypeface(Context context) {
        return SettingsHelper.SystemSettingsCompat.getSystemString(
                context.getContentResolver(), "current_typeface");
    }

    /**
     * Whether the font of the package is the one on trial now: the trial setting names a font and
     * the current typeface (its package, the third field of a "a;b;pkg;d" value) is that font.
     */
    public static boolean isFontInTrial(Context context, String packageName) {
        // Only trial type 4 counts, and a null package always gives false.
        if (packageName == null || TrialAlarmManager.getTrialType(context) != 4) {
            return false;
        }
        String typeface = getCurrentTypeface(context);
        // A value such as "a;b;com.example.font;d" yields "com.example.font". A value with no ';'
        // or fewer than four fields is compared whole, and a null value never matches.
        if (typeface != null && typeface.contains(";")) {
            String[] fields = typeface.split(";");
            if (fields.length >= 4) {
                typeface = fields[2];
            }
        }
        return packageName.equals(typeface);
    }

    @Override
    public final void initData() {
        // The handler is bound to the shared background looper, so posted messages are processed
        // off the main thread, one at a time.
        mHandler = new ServiceHandler(looper);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        TSpaceLog.logDebug("FontDataLoadService", "handleServiceMessage msg.what : " + msg.what);
        ThemeApp.attach((Object) this);

        // The base class handles every message before the cases below run.
        super.dispatchMessage(msg);
        switch (msg.what) {
            // 获取当前使用的字体
            case 0:
                // Re-reads the current typeface setting and then tells listeners that data
                // changed.
                getCurrentTypeface(this);
                notifyDataChanged();
                break;

            // 刷新下载状态表
            case 1:
                // The map is cleared in place and refilled with type 4 entries, so listeners
                // notified afterwards see only freshly computed statuses.
                if (mStatusMap != null) {
                    mStatusMap.clear();
                }
                fillDownloadStatusMap(mStatusMap, mType);
                notifyDataChanged();
                break;
            // 获取当前下载状态
            case 2:
                handleDownloadStatus(msg);
                break;
            // 缓存本地包主题数据
            case 3:
                // Cache font products to product cache
                cacheFontProducts();
                // Runs after re-caching: the base class cleanup for type 4 comes first, then the
                // removal of incomplete resource files.
                deleteNotExistedFiles(mContext, mType);
                // delete temp data files
                ResourceUtil.deleteIncompleteResourceFiles(mType);
                break;
            case 4:
                try {
                    Context context = mContext;
                    // 默认的字体信息, 包括预览图, 缩略图.
                    try {
                        // -1 marks "no cached default-font product". The lookup below then uses
                        // the key "-1". When that misses, the id is replaced by
                        // PreferenceUtil.negativeHashCode of the package name.
                        long productId = -1;
                        LocalProductInfo productInfo = ProductCache.getInstance().getProduct("com.monotype.android.font.system.default.font");
                        if (productInfo != null) {
                            productId = productInfo.masterId;
                        }
                        // The entry is built only when the cache has nothing under this id;
                        // otherwise only the images are checked below.
                        if (ProductCache.getInstance().get(String.valueOf(productId)) == null) {
                            if (productId == -1) {
                                productId = PreferenceUtil
                                        .negativeHashCode("com.monotype.android.font.system.default.font");
                            }
                            ResourceMeta meta = new ResourceMeta();
                            // 字体作者
                            meta.setUrl(ServerConfig.isRealme() ? "Zenith" : "Acme");

                            DeviceFeatures.getInstance();
                            String defaultFontName = "";
                            // The display name comes from one of two string resources, chosen by
                            // DeviceFeatures.isExpVersion.
                            if (DeviceFeatures.getInstance().isExpVersion(context)) {
                                defaultFontName = context.getResources().getString(R.string.default_font_name_exp);
                            } else {
                                defaultFontName = context.getResources().getString(R.string.default_font_name);
                            }
                            // ResourceMeta fields carry other meanings here. Path and name hold
                            // the display name, author holds the package name and url holds the
                            // author string, matching how the ProductDetail is filled below.
                            meta.setPath(defaultFontName);
                            meta.setName(defaultFontName);
                            meta.setAuthor("com.monotype.android.font.system.default.font");
                            // After resetMaxSize, getMaxSize supplies fileSize here and, divided
                            // by 1024, the detail's size.
                            meta.resetMaxSize();

                            LocalProductInfo localProdInfo = new LocalProductInfo();
                            localProdInfo.masterId = productId;
                            localProdInfo.name = meta.getName();
                            localProdInfo.appType = 4;
                            localProdInfo.downloadStatus = Constants.DOWNLOAD_STATUS_INSTALLED;
                            localProdInfo.packageName = "com.monotype.android.font.system.default.font";
                            localProdInfo.apkVersion = 1;
                            // Long.MAX_VALUE as download time places this entry after any real
                            // timestamp when entries are compared by time.
                            localProdInfo.downloadTime = Long.MAX_VALUE;
                            localProdInfo.sourceType = 3;
                            localProdInfo.fileSize = meta.getMaxSize();

                            ProductDetail ProductDetail = new ProductDetail();
                            long pId = localProdInfo.masterId;
                            ProductDetail.setProductId(pId);
                            if (meta.getUrl() != null && !"".equals(meta.getUrl())) {
                                ProductDetail.setAuthor(meta.getUrl());
                            } else {
                                ProductDetail.setAuthor("Acme");
                            }
                            ProductDetail.setName(meta.getPath());
                            ProductDetail.setDate("2013.01.01");
                            // Bytes to KB with truncation: 2,500,000 / 1024 = 2441.4, stored as
                            // 2441.
                            ProductDetail.setSize((long) (meta.getMaxSize() / 1024D));
                            ProductDetail.setPackageName(meta.getAuthor());
                            // The detail is saved to the database before the product goes into the
                            // cache.
                            ProductInfoDao.saveProduct(context, ProductDetail);

                            ProductCache.getInstance().put(String.valueOf(localProdInfo.masterId), localProdInfo);
                        }
                        // Called whether or not the entry was just created. Passing null makes
                        // both methods fall back to system font files, and each returns at once if
                        // its image already exists.
                        generatePreview(null, productId);
                        generateThumb(null, productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 导入资源
                    ResourceUtil.importResources(mContext, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 6:
                LocalProductInfo showPreviewProduct = (LocalProductInfo) msg.obj;
                if (showPreviewProduct != null) {
                    Context context = mContext;
                    String packageName = showPreviewProduct.packageName;
                    long productId = showPreviewProduct.masterId;

                    // Preview index 0 with type 4 names the single preview file that
                    // generatePreview and getFontInfoByPackage write for a font.
                    String previewPath = ThemePaths.getPreviewPath(productId, 0, 4);
                    String thumbPath = ThemePaths.getThumbPath(productId, 4);

                    File file = new File(previewPath);
                    File thumbFile = new File(thumbPath);
                    // Package data is read only when at least one of the two images is missing.
                    if (!file.exists() || !thumbFile.exists()) {
                        getFontInfoByPackage(context, packageName, productId);
                    }
                }
                break;

            case 7:
                LocalProductInfo finishedShowPreviewProduct = (LocalProductInfo) msg.obj;
                if (finishedShowPreviewProduct != null) {
                    // Status 0 is recorded for the package before both detail and list listeners
                    // are notified.
                    mStatusMap.put(finishedShowPreviewProduct.packageName, 0);
                    notifyDetailDataChanged();
                    notifyDataChanged();
                }
                break;

            default:
                break;
        }

        ThemeApp.detach(this);
    }

    /**
     * 把缓存中的字体产品(来源类型为5的除外)标记清零后重新放入产品缓存(ProductCache).
     */
    private static void cacheFontProducts() {
        // Selects type 4 rows whose source_type is not 5, written as quoted literals.
        StringBuilder selection = new StringBuilder().append("type=\"4\" and source_type!=\"5\"");
        List<LocalProductInfo> list = ((AbstractCacheWrapper) ProductCache.getInstance())
                .listBySelection(selection.toString());

        Map<String, LocalProductInfo> map = new HashMap<>();
        for (LocalProductInfo info : list) {
            // needUpdateCode is cleared before the entries go back into the cache. Entries are keyed
            // by productId, so duplicate ids keep the last one listed.
            info.needUpdateCode = 0;
            map.put(String.valueOf(info.masterId), info);
        }
        ProductCache.getInstance().putAll(map);
    }

    /**
     * A name containing the default-font marker counts as system without any lookup. Otherwise an
     * installed package counts when its APK path contains "system", e.g. "/system/app/Font.apk".
     * Unknown packages are logged and give false.
     */
    public static boolean isSystemFont(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        if (packageName.contains("system.default.font")) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            TSpaceLog.logToFile("FontDataLoadService", "isSystemFont, NameNotFoundException, packageName=" + packageName);
        }
        return info != null && info.sourceDir.contains("system");
    }


    /**
     * Returns null when the package or its asset list cannot be read. Otherwise returns metadata
     * from description.xml if present, with a name fallback and the author set to the package
     * name. As a side effect it writes the product's preview and thumbnail files when they are
     * absent.
     */
    private static ResourceMeta getFontInfoByPackage(Context context, String packageName, long productId) {
        Resources res = null;
        try {
            PackageManager pm = context.getPackageManager();
            res = pm.getResourcesForApplication(packageName);

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        InputStream preview = null;
        InputStream thumb = null;
        ResourceMeta meta = new ResourceMeta();

        AssetManager am = res.getAssets();
        String[] list = null;
        try {
            list = am.list("");
        } catch (Exception e) {
            return null;
        }

        // When several asset names match, the last one listed wins, and the earlier stream is
        // closed before it is replaced. A name containing both "preview" and "thumb" is opened
        // twice.
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals("description.xml")) {
                try {
                    // Only path, name and url are copied; the author field is set from packageName
                    // at the end instead.
                    ResourceMeta info = parseDescription(am.open(list[i]));
                    if (info != null) {
                        meta.setPath(info.getPath());
                        meta.setName(info.getName());
                        meta.setUrl(info.getUrl());
                    }
                } catch (Exception e) {
                    TSpaceLog.logToFile("FontDataLoadService", "getFontInfoByPackage, e=" + e);
                }
            }

            try {
                if (list[i].contains("preview")) {
                    closeStream(preview);
                    preview = am.open(list[i]);
                }
                if (list[i].contains("thumb")) {
                    closeStream(thumb);
                    thumb = am.open(list[i]);
                }
            } catch (IOException e) {
                TSpaceLog.logToFile("FontDataLoadService", "getFontInfoByPackage, IOException, e=" + e);
            }
        }

        // Package images are copied only when both exist. Otherwise both are rendered from the
        // package's own font, if it has one; existing files are kept in either case.
        if (preview != null && thumb != null) {
            String previewPath = ThemePaths.getPreviewPath(productId, 0, 4);
            // copyStreamToFile closes its stream even when the target already exists, so both
            // streams are released on this branch.
            copyStreamToFile(preview, previewPath);
            String thumbPath = ThemePaths.getThumbPath(productId, 4);
            copyStreamToFile(thumb, thumbPath);
        } else {
            // 预览图或缩略图缺失, 用包内的字体文件生成
            closeStream(preview);
            closeStream(thumb);
            String ttfName = findTtfFileName(am);
            if (ttfName != null) {
                String fontPath = "fonts/" + ttfName;
                // Renders with the first .ttf under fonts/. When the package has none, no images
                // are made and any missing ones stay missing.
                Typeface typeface = Typeface.createFromAsset(am, fontPath);
                generatePreview(typeface, productId);
                generateThumb(typeface, productId);
            }
        }

        // A missing or empty name is replaced by the font name from the first parsable XML under
        // xml/, or by "" if none parses.
        if (meta.getName() == null || meta.getName().equals("")) {
            meta.setName(parseFontXmlInfo(am));
        }
        meta.setAuthor(packageName);
        return meta;
    }


    private static void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Find the first ttf font file in the fonts directory
     */
    private static String findTtfFileName(AssetManager am) {
        // Returns the first name ending in ".ttf" in list order, or null when there is none or
        // listing throws.
        String ret = null;
        String dir = "fonts";
        try {
            String[] list = null;
            list = am.list(dir);
            for (int i = 0; i < list.length; i++) {
                if (list[i].endsWith(".ttf")) {
                    return list[i];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Parse the font name from the first xml file in the xml directory
     */
    private static String parseFontXmlInfo(AssetManager am) {
        // Starts as "" so callers get an empty name when no XML file yields one.
        String ret = "";
        String dir = "xml";

        String[] list = null;
        try {
            list = am.list(dir);
            for (int i = 0; i < list.length; i++) {

                // Files are tried in list order. A parse error moves on to the next .xml file, and
                // the first success ends the loop.
                if (list[i].endsWith(".xml")) {
                    InputStream in = am.open(dir + "/" + list[i]);
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        FontXmlParser handler = new FontXmlParser();
                        parser.parse(in, handler);
                        ret = handler.getCurrentFont().getName();
                        break;
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Existing files are never overwritten, and the input stream is closed on every path,
     * including the early return. Data is copied in 1 KB chunks until read returns -1.
     */
    private static void copyStreamToFile(InputStream preview, String path) {
        File previewFile = new File(path);
        if (previewFile.exists()) {
            closeStream(preview);
            return;
        }
        byte[] buffer = new byte[1024];
        int offset = 0;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(previewFile);
            while ((offset = preview.read(buffer, 0, 1024)) != -1) {
                fos.write(buffer, 0, offset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(preview);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Generate preview image
     */
    private static void generatePreview(Typeface typeface, long productId) {

        // Returns early when the preview exists, so repeated calls never redraw it.
        String previewPath = ThemePaths.getPreviewPath(productId, 0, 4);
        File previewFile = new File(previewPath);
        if (previewFile.exists()) {
            return;
        }

        // With no typeface given, the first existing file among the fallback paths is loaded. The
        // final path is loaded without checking that it exists.
        if (typeface == null) {
            File file = new File(uiFontPath);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
                TSpaceLog.logToFile("FontDataLoadService", "generatePreview, typeface is UIFont");
            } else {
                file = new File(robotoFontPath);
                if (file.exists()) {
                    typeface = Typeface.createFromFile(file);
                    TSpaceLog.logToFile("FontDataLoadService", "generatePreview, typeface is Roboto-Regular");
                }  else {
                    file = new File(colorOsFontPath);
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                        TSpaceLog.logToFile("FontDataLoadService", "generatePreview, typeface is ColorOSUI-Regular");
                    } else {
                        typeface = Typeface.createFromFile(droidSansPath);
                        TSpaceLog.logToFile("FontDataLoadService", "generatePreview, typeface is DroidSans");
                    }
                }
            }
        }
        TypefaceUtils.generateSampleTextPreview(typeface, previewPath);
    }


    /**
     * Uses the same early return and typeface fallback as generatePreview, but writes the
     * thumbnail path and draws the font-name image.
     */
    private static void generateThumb(Typeface typeface, long productId) {
        String thumbPath = ThemePaths.getThumbPath(productId, 4);
        File thumb = new File(thumbPath);
        if (thumb.exists()) {
            return;
        }

        if (typeface == null) {
            File file = new File(uiFontPath);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
                TSpaceLog.logToFile("FontDataLoadService", "generateThumb, typeface is UIFont");
            } else {
                file = new File(robotoFontPath);
                if (file.exists()) {
                    typeface = Typeface.createFromFile(file);
                    TSpaceLog.logToFile("FontDataLoadService", "generateThumb, typeface is Roboto-Regular");
                }  else {
                    file = new File(colorOsFontPath);
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                        TSpaceLog.logToFile("FontDataLoadService", "generateThumb, typeface is ColorOSUI-Regular");
                    } else {
                        typeface = Typeface.createFromFile(droidSansPath);
                        TSpaceLog.logToFile("FontDataLoadService", "generateThumb, typeface is DroidSans");
                    }
                }
            }
        }
        TypefaceUtils.generateFontNamePreview(typeface, thumbPath);
    }


    /**
     * Returns the handler's ResourceMeta after a full parse, or null on any parser configuration,
     * SAX or I/O error.
     */
    private static ResourceMeta parseDescription(InputStream in) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            DescriptionHandler handler = new DescriptionHandler();
            parser.parse(in, handler);
            return handler.fontInfo;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stores the text of description, package, name and author elements in fontInfo as path,
     * author, name and url respectively; other tags are ignored. fontInfo is replaced at each
     * startDocument, so a fresh object comes back from every parse.
     */
    public static final class DescriptionHandler extends DefaultHandler {

        private String currentTag;
        private final StringBuilder text = new StringBuilder();
        public ResourceMeta fontInfo;

        @Override
        public final void startDocument() throws SAXException {
            fontInfo = new ResourceMeta();
        }

        @Override
        public final void startElement(String uri, String localName, String qname, Attributes attr) throws SAXException {
            // The buffer is reset at each start tag so text from the previous element does not
            // carry into this one.
            currentTag = qname;
            text.setLength(0);
        }

        @Override
        public final void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may deliver one element's text in several calls. Each call stores the text
            // gathered so far for the element.
            text.append(ch, start, length);
            String value = text.toString();
            if (currentTag.equals("description")) {
                fontInfo.setPath(value);
            } else if (currentTag.equals("package")) {
                fontInfo.setAuthor(value);
            } else if (currentTag.equals("name")) {
                fontInfo.setName(value);
            } else if (currentTag.equals("author")) {
                fontInfo.setUrl(value);
            }
        }

        @Override
        public final void endElement(String uri, String localName, String qname) throws SAXException {
            // Clearing the tag makes text between elements match no tag, so whitespace after an
            // element cannot overwrite its stored value.
            currentTag = "";
        }
    }
}
