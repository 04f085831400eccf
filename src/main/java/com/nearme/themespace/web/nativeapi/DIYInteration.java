/*
 * Connects a WebView page that edits a DIY colour font to native font rendering, font files and
 * dialogs. The page calls the @JavascriptInterface methods. They resolve the font from the array
 * given to setFonts, render previews, components or whole fonts through DiyFontUtil and
 * ColorFontExecutor, and read style images from the font's diy folder. Replies to JS are not sent
 * directly: each is packed into a Message for mJSCallbackHandler, which builds a javascript: URL
 * and loads it on that handler's looper. Dialogs, toasts and activity updates are posted to
 * mMainHandler on the main looper. setFonts must be called before any method that looks up a font,
 * and loadFontConfigJsonFile before theme names or preview text can be returned.
 */
package com.nearme.themespace.web.nativeapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.etrump.mixlayout.ETEngine;
import com.etrump.mixlayout.ETFont;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ColorCodeCache;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.font.ColorFontExecutor;
import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.util.ColorDialogUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.DiyFontUtil;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.util.palette.ColorPalette;
import com.nearme.themespace.vip.VipActionListener;
import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorLoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView and one activity; the activity is held only through a
 * WeakReference, so most uses call get() again and check the type before casting.
 */
public class DIYInteration {
    private static final String TAG = "DIYInteration";
    private static final String TAG_JSON = "json";
    private static final String TAG_CALLBACK_METHOD = "callback_method";
    private static final String TAG_METHOD = "method";
    /**
     * Prefix that turns a Base64 PNG into a data URL; get_bubble_image sends it with an empty
     * payload when no image is available.
     */
    private static final String TAG_DATA_PNG = "data:image/png;base64,";
    private static final String TAG_JAVASCRIPT = "javascript:";
    private static final String TAG_THEME = "theme";
    private static final String TAG_NAME = "name";
    private static final String TAG_THEME_STYLES = "theme_styles";
    private static final String TAG_THEME_NAMES = "theme_names";
    private static final String TAG_INDEX = "index";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_PATH = "path";
    private static final String TAG_COLOR_STYLES = "color_styles";
    private static final String TAG_LEFT = "left";
    private static final String TAG_TOP = "top";
    private static final String TAG_WIDTH = "width";
    private static final String TAG_HEIGHT = "height";
    private static final String TAG_TIMESTAMP = "timestamp";
    private static final String TAG_TEXT_COLOR = "text-color";
    private static final String TAG_BACKGROUND_COLOR = "background-color";
    private static final String TAG_FONT_VERSION = "fontVersion";
    private static final String TAG_SDK_VERSION = "sdkVersion";
    private static final String TAG_PREVIEW_TEXT = "previewText";
    private static final String TAG_UPEM = "upem";
    private static final String TAG_INDICES = "indices";
    private static final String TAG_CONTENT = "content";
    /**
     * what codes for mJSCallbackHandler; they reuse the values 0 and 1 of the dialog codes below
     * without clashing, because those are sent only to mMainHandler.
     */
    private static final int MSG_GET_JSON_OBJECT_CALLBACK = 0;
    private static final int MSG_GET_INTEGER_CALLBACK = 1;
    private static final int MSG_GET_STRING_CALLBACK = 2;
    private static final int MSG_GET_BOOLEAN_CALLBACK = 3;
    private static final int MSG_WHAT_SHOW_DIALOG = 0;
    private static final int MSG_WHAT_DISMISS_DIALOG = 1;
    /**
     * Preview sizes are converted from dp to pixels once, when the class is initialised, and the
     * main-page image width is the screen width read at that moment, so later size changes do not
     * alter these static finals.
     */
    private static final int PREVIEW_LINE_HEIGHT = DensityUtil.dpToPx(32);
    private static final int PREVIEW_CHAR_SIZE = DensityUtil.dpToPx(26);
    private static final int PREVIEW_WHOLE_IMAGE_WIDTH = DensityUtil.dpToPx(320);
    private static final int PREVIEW_CHAR_GAP = DensityUtil.dpToPx(20);
    private static final int PREVIEW_LINE_GAP = DensityUtil.dpToPx(13);
    private static final int PREVIEW_X_OFFSET = DensityUtil.dpToPx(31.7);
    private static final int PREVIEW_LINE_HEIGHT_MAIN_PAGE = DensityUtil.dpToPx(17);
    private static final int PREVIEW_CHAR_SIZE_MAIN_PAGE = DensityUtil.dpToPx(17);
    private static final int PREVIEW_WHOLE_IMAGE_WIDTH_MAIN_PAGE = DensityUtil.getScreenWidth();
    private static final int PREVIEW_CHAR_GAP_MAIN_PAGE = DensityUtil.dpToPx(19.5);
    private static final int PREVIEW_LINE_GAP_MAIN_PAGE = DensityUtil.dpToPx(15);
    private static final int PREVIEW_X_OFFSET_MAIN_PAGE = DensityUtil.dpToPx(19);
    private static final int PREVIEW_CHAR_TOP_BOTTOM_PADDING = DensityUtil.dpToPx(15);
    /**
     * Characters per preview row: 6 in the character-picking dialog and 9 on the main page;
     * calculatePreviewedCharsLines and preview_diy_chars both depend on these.
     */
    private static final int PREVIEW_CHAR_NUM_EACH_LINE_ON_CHAR_PAGE = 6;
    private static final int PREVIEW_CHAR_NUM_EACH_LINE_ON_MAIN_PAGE = 9;
    /**
     * Debug switch: when true, every generated preview or component PNG is also written beside the
     * font file by savePNG.
     */
    private static boolean savePNG = false;
    /**
     * Static, so the page kind is shared by all instances: 0 for the main page, 1 for a sub page.
     * It is set by set_bottom_button or setCurrentWebPage and read by set_config to choose between
     * going back and applying.
     */
    private static int sPage = 0;
    private String mPkgName;//包名
    private WebView mWebView; //Load html
    private ETFont[] mFonts;
    /**
     * Native config handle behind the latest get_preview_PNG image; 0 until the first preview is
     * drawn.
     */
    private long mPreviewConfigHandle;
    /**
     * Theme display names taken from the config file's theme array, in file order; null until
     * loadFontConfigJsonFile reaches that key, and added to get_theme_styles replies when present.
     */
    private String[] mThemeNames;
    /**
     * Export progress dialog, created on the first show and reused afterwards.
     */
    private ColorLoadingDialog mGeneratingFontDialog;
    private int mFontVersion = 0;
    private int mSdkVersion = 0;
    /**
     * Preview text from the config file; when non-empty, get_char_background appends it to its
     * reply after a pipe.
     */
    private String mStrPreviewText = "";
    private String mStrTextColor = "";
    private String mStrBgColor = "";
    /**
     * Cached bubble colour as a hex string. The sentinel COLOR_UNGET means it has not been
     * computed yet, and get_background_color samples the bubble image only while this field holds
     * the sentinel.
     */
    private String mColor = "COLOR_UNGET";
    /**
     * JS function name registered by get_keyboard_height; notifyJSKeyboardHeight does nothing
     * while it is empty.
     */
    private String mKeyboardHeightCallback;
    /**
     * Runs on the main looper: it shows or dismisses the export dialog for the two dialog codes
     * and runs the UI Runnables that other methods post.
     */
    private Handler mMainHandler = new GeneratingFontDialogHandler(Looper.getMainLooper());
    /**
     * Stat context passed to the do_stat reports and to the preview-dialog report.
     */
    private StatParams mStatContext;

    /**
     * This Handler has no explicit looper, so it is bound to the looper of the thread that
     * constructs this object. Bridge methods, which WebView calls on a background thread, hand
     * their replies here so that loadUrl runs on this looper.
     */
    private Handler mJSCallbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Object replies carry the whole {method, json} envelope in msg.obj; the integer,
            // string and boolean replies carry the callback name and the value in the Bundle.
            switch (msg.what) {
                case MSG_GET_JSON_OBJECT_CALLBACK: {
                    getJSONObjectCallback((JSONObject) msg.obj);
                    break;
                }
                case MSG_GET_INTEGER_CALLBACK: {
                    Bundle data = msg.getData();
                    String callbackMethod = data.getString(TAG_CALLBACK_METHOD);
                    int index = data.getInt(TAG_INDEX);
                    getIntegerCallback(callbackMethod, index);
                    break;
                }
                case MSG_GET_STRING_CALLBACK: {
                    Bundle data = msg.getData();
                    String callbackMethod = data.getString(TAG_CALLBACK_METHOD);
                    String content = data.getString(TAG_CONTENT);
                    getStringCallback(callbackMethod, content);
                    break;
                }
                case MSG_GET_BOOLEAN_CALLBACK: {
                    Bundle data = msg.getData();
                    String callbackMethod = data.getString(TAG_CALLBACK_METHOD);
                    // A missing boolean is read as false.
                    boolean content = data.getBoolean(TAG_CONTENT, false);
                    getBooleanCallback(callbackMethod, content);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    });

    private WeakReference<Activity> mWeakRefActivity; // Activity

    /**
     * The activity is wrapped weakly, while the WebView, package name and stat context are stored
     * as given.
     */
    public DIYInteration(Activity activity, WebView webView, String pkgName, StatParams statParams) {
        mWeakRefActivity = new WeakReference<>(activity);
        mWebView = webView;
        mPkgName = pkgName;
        mStatContext = statParams;
    }

    /**
     * Creates the dialog once, setting the activity theme before construction so the dialog is
     * built with it. Title, window type and key attributes are set again on every call, and show
     * runs only when the dialog is not already visible, so repeated show messages do not stack.
     */
    private void showGeneratingFontDialog() {
        Activity activity = mWeakRefActivity.get();
        if (mGeneratingFontDialog == null) {
            activity.setTheme(R.style.Theme_ColorSupport_Dialog);
            mGeneratingFontDialog = new ColorLoadingDialog(activity,
                    R.style.Theme_ColorSupport_Dialog_Alert);
        }
        mGeneratingFontDialog.setTitle(ThemeApp.appContext.getResources().getString(R.string.export_font));
        mGeneratingFontDialog.getWindow().setType(WindowTypeUtil.getWindowType(
                AppUtil.getAppContext()));
        ColorDialogUtils.setDialogWindowKeyAttribute(mGeneratingFontDialog.getWindow(), 1);
        mGeneratingFontDialog.setCancelable(false);

        if (!mGeneratingFontDialog.isShowing()) {
            mGeneratingFontDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so a dismiss message that arrives before
     * any show does nothing.
     */
    private void finishGeneratingFontDialog() {
        if (mGeneratingFontDialog != null && mGeneratingFontDialog.isShowing()) {
            mGeneratingFontDialog.dismiss();
        }
    }

    public int getCurrentWebPage() {
        return sPage;
    }

    /**
     * Overwrites the shared static page kind read by set_config; unlike set_bottom_button, it does
     * not update the bottom bar.
     */
    public void setCurrentWebPage(int page) {
        sPage = page;
    }

    /**
     * DIY页是主页面还是子页面
     */
    @android.webkit.JavascriptInterface
    public void set_bottom_button(String page) {

        // Any value other than the exact string main counts as a sub page, null included.
        sPage = "main".equals(page) ? 0 : 1;// 0--主页 1--子页

        if (mWeakRefActivity.get() instanceof DiyDecorationActivity) {
            // Bottom-bar changes touch views, so they are posted to the main looper, and the
            // Runnable reads the weak reference again when it runs.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((DiyDecorationActivity) mWeakRefActivity.get()).switchBottomBar(sPage);
                }
            });
        }
    }

    /**
     * 获取是否是深色模式
     */
    @android.webkit.JavascriptInterface
    public void is_nightmode(String callbackMethod) {
        TSpaceLog.logDebug(TAG, "is_nightmode, callback_method = " + callbackMethod);

        // The night-mode flag is read now on the bridge thread and delivered later as a bare true
        // or false argument.
        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_BOOLEAN_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);
        data.putBoolean(TAG_CONTENT, ThemeApp.isNightMode());
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    @android.webkit.JavascriptInterface
    public void get_font_id(String callbackMethod) {
        TSpaceLog.logDebug(TAG, "get_font_id, callback_method = " + callbackMethod);

        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_STRING_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);
        // The reply is the package name this bridge was created with, quoted as a JS string by
        // getStringCallback.
        data.putString(TAG_CONTENT, mPkgName);
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    @android.webkit.JavascriptInterface
    public void get_config(String fontName, String method) {
        // Any failure here ends without calling the JS callback: a missing font, a missing config
        // file or bad JSON.
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }

        try {
            float fontSize = etFont.getSize();
            String path = etFont.getPath();
            path.lastIndexOf(File.separator);
            // The config file sits beside the font with .json in place of .ttf; String.replace
            // swaps every occurrence, e.g. /f/a.ttf becomes /f/a.json.
            String configJsonPath = path.replace(".ttf", ".json");

            // the config json file lies beside the ttf file.
            File configJsonFile = new File(configJsonPath);
            if (!configJsonFile.exists()) {
                return;
            }
            String jsonData = DiyFontUtil.readFile(configJsonFile);
            JSONObject configJsonData = new JSONObject(jsonData);

            // append upem & height fields on the root json.
            int upem = DiyFontUtil.getUpem(etFont);
            // The height is measured with the font temporarily sized to its units-per-em, and the
            // saved size is restored afterwards. The same ETFont object serves the other bridge
            // calls, so a size left over here would change their output.
            etFont.setSize(upem); // reset font size to upem.
            int height = DiyFontUtil.getFontHeight(etFont);
            etFont.setSize(fontSize);

            // Both fields are added to the parsed file's own root object, beside its existing
            // keys.
            configJsonData.put(TAG_UPEM, upem);
            configJsonData.put(TAG_HEIGHT, height);

            // Replies use the envelope {method, json}, which getJSONObjectCallback turns into a
            // call method(json).
            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, method);
            root.put(TAG_JSON, configJsonData);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
        } catch (JSONException e) {
            TSpaceLog.logError(TAG, "get_config", e);
        }

    }

    /**
     * Shows the export dialog, then builds the DIY font in order: copy the font, load the config,
     * save the json, render, write the ttf. Every exit after the show message, whether it succeeds
     * or fails, sends MSG_WHAT_DISMISS_DIALOG, so the dialog is closed on every path.
     */
    @android.webkit.JavascriptInterface
    public void set_config(String fontName, String json) {
        // show loading
        mMainHandler.sendEmptyMessage(MSG_WHAT_SHOW_DIALOG);

        // 1st - get current font
        ETFont etFont = getFont(fontName);
        // Each failure shows a missing-file toast on the main thread and dismisses the dialog; no
        // JS callback is made.
        if (etFont == null) {
            TSpaceLog.logToFile(TAG, "set_config, etFont = null, fontId = " + fontName);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.showToast(AppUtil.getAppContext().getResources().getString(R.string.theme_resource_file_missing));
                }
            });
            mMainHandler.sendEmptyMessage(MSG_WHAT_DISMISS_DIALOG);
            return;
        }

        //2nd - create diy handle
        ETFont diyetFont = ETFont.createFont(etFont);
        // The colour-font engine is initialised before the config is loaded. A handle of 0 from
        // loadDIYConfig means the json could not be applied.
        ColorFontExecutor.initEngine();
        long diyConfigHandle = DiyFontUtil.loadDIYConfig(diyetFont, json);
        if (diyConfigHandle == 0) {
            TSpaceLog.logToFile(TAG, "set_config, handle = 0, fontId = " + fontName);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.showToast(AppUtil.getAppContext().getResources().getString(R.string.theme_resource_file_missing));
                }
            });
            mMainHandler.sendEmptyMessage(MSG_WHAT_DISMISS_DIALOG);
            return;
        }

        //3rd - save in file
        diyetFont.setDIYConfigHandle(diyConfigHandle);
        // The raw json is written next to the font with the extension replaced, e.g. /d/Font.ttf
        // gives /d/Font.json. This happens before rendering, so the file is written even when
        // rendering later fails.
        String fullPath = diyetFont.getPath();
        int i = fullPath.lastIndexOf(".");
        String pre = fullPath.substring(0, i);
        String fontSaveJsonPath = pre + ".json";
        DiyFontUtil.saveConfigFile(fontSaveJsonPath, json);

        //4th - render diy
        byte[] diyBytes = ColorFontExecutor.renderColorFont(diyetFont.getId(), diyetFont.getPath(),
                diyConfigHandle, ColorFontExecutor.FontMode.MODE_PLAIN);
        // The handle is released right after rendering, whatever the result, because only the
        // returned bytes are used from here on.
        DiyFontUtil.releaseDIYConfig(diyConfigHandle);
        if (diyBytes == null || diyBytes.length == 0) {
            TSpaceLog.logToFile(TAG, "set_config, data invalid, fontId = " + fontName);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.showToast(AppUtil.getAppContext().getResources().getString(R.string.theme_resource_file_missing));
                }
            });
            mMainHandler.sendEmptyMessage(MSG_WHAT_DISMISS_DIALOG);
            return;
        }

        //5th - save diy ttf
        String fontPath = diyetFont.getPath();
        // The output goes to a colorFonts folder beside the font, created when it is absent.
        String parentFilePath = fontPath.substring(0, fontPath.lastIndexOf("/"));
        File fontSaveTmpFile = new File(parentFilePath, "colorFonts");
        if (!fontSaveTmpFile.exists()) {
            fontSaveTmpFile.mkdirs();
        }
        // midName keeps the leading separator: for /d/Font.ttf it is /Font, which gives
        // /Font_colorFont.ttf. File(parent, child) joins that to /d/colorFonts/Font_colorFont.ttf.
        int start = fullPath.lastIndexOf(File.separator);
        int end = fullPath.lastIndexOf(".");
        String midName = fullPath.substring(start, end);
        midName = midName + "_colorFont.ttf";
        boolean saved = FileUtil2.writeBytesToFile(new File(fontSaveTmpFile, midName), diyBytes);
        // The write result is only logged; the state update and navigation below run either way.
        TSpaceLog.logDebug(TAG, "set_config, saved = " + saved);

        //6th - finish loading
        mMainHandler.sendEmptyMessage(MSG_WHAT_DISMISS_DIALOG);

        // update ui
        if (mWeakRefActivity.get() instanceof DiyDecorationActivity) {
            ((DiyDecorationActivity) mWeakRefActivity.get()).setDiyState(ColorCodeCache.SettingState.SAVED);
        }

        // On a sub page the WebView steps back in its history on the main thread; on the main page
        // the font is applied at once through apply.
        if (sPage == 1) { // 子页面，直接返回
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
        } else { // 主页面，apply下
            apply(mWeakRefActivity.get(), mPkgName);
        }
    }

    /**
     * Applies the cached local product for the package. Nothing happens when the product is not
     * cached or when the activity is null, finishing or destroyed.
     */
    public void apply(Activity activity, String productPkgName) {
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(productPkgName);

        if (localProductInfo == null || activity == null || activity.isDestroyed()
                || activity.isFinishing()) {
            TSpaceLog.logToFile(TAG, "set_config exits, localProductInfo = " + localProductInfo + ", mWeakRefActivity.get() == null ? " + (mWeakRefActivity.get() == null)
                    + ", packageName = " + productPkgName);
            return;
        }

        // The r_from extra is set to 5 on the product before applying, when the product has an
        // extras map.
        if (localProductInfo.extras != null) {
            localProductInfo.extras.put("r_from", "5");
        }
        // Both VIP callbacks are empty and the PageConfig returns fixed defaults. reset is the
        // only hook that does work: it calls doStat with the headers built by getHeaders.
        ResourceUtil.apply(activity, localProductInfo, new VipActionListener() {
            @Override
            public void onApplyAsVip() { }

            @Override
            public void onApplyAsNormal() { }
        }, new PageConfig() {
            @Override
            public int getLayoutType() {
                return 0;
            }

            @Override
            public int getMode() {
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void reset() {
                doStat(localProductInfo, getHeaders());
            }

            @Override
            public Map<String, Object> getParams() {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers start empty and are filled from the activity's StatParams only when the
                // activity is a DiyDecorationActivity with a non-null context.
                Map<String, String> headers = new HashMap<>();
                if (mWeakRefActivity.get() instanceof  DiyDecorationActivity) {
                    StatParams statParams = ((DiyDecorationActivity) mWeakRefActivity.get()).getPageStatContext();
                    if (statParams != null) {
                        headers.putAll(statParams.toParams());
                    }
                }
                return headers;
            }
        });
    }

    /**
     * Reports code 204 when the product needs purchase and a trial type is set, otherwise 201,
     * both under 2022. In the first case a non-empty push_scene header also sets page_id.
     */
    private void doStat(LocalProductInfo info, Map<String, String> statMap) {
        if (info == null) {
            return;
        }
        if (ResourceUtil.isNeedPurchase(info.purchaseStatus, info)
                && TrialAlarmManager.getTrialType(ThemeApp.appContext) != 0) {
            if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
                statMap.put("page_id", "9003");
            }
            // 试用
            StatisticsUtil2.reportLocalProductStat(ThemeApp.appContext, "2022", "204", statMap, info, 1);

        } else {
            StatisticsUtil2.reportLocalProductStat(ThemeApp.appContext, "2022", "201", statMap, info, 1);
        }
    }

    /**
     * pickedChars 预览choose-char-dialog里的字符
     *
     * @param fontName fontName
     * @param json     json
     * @param page     page
     */
    @android.webkit.JavascriptInterface
    public void preview_diy_chars(String fontName, String json, String page, String callbackMethod) {
        // An empty character list is silent on the main page but shows a hint toast on other
        // pages.
        int charNum = DiyFontUtil.getCharCount(json);
        if (charNum <= 0) {
            if ("main".equals(page)) {
                return;
            } else {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil2.showToastResource(R.string.tips_add_char_first_before_diy);
                    }
                });
                return;
            }
        }

        // The height stacks the rows, the gaps between rows and one padding per row boundary
        // including both outer edges. For 14 characters on the char page, 3 rows give 3*32 + 2*13
        // + 4*15 = 182 dp, each term already in pixels.
        int lineNum = calculatePreviewedCharsLines(charNum, page);
        int lineHeight = "main".equals(page) ? PREVIEW_LINE_HEIGHT_MAIN_PAGE : PREVIEW_LINE_HEIGHT;
        int LineGap = "main".equals(page) ? PREVIEW_LINE_GAP_MAIN_PAGE : PREVIEW_LINE_GAP;
        int wholeImageHeight = lineNum * lineHeight + (lineNum - 1) * LineGap + (lineNum+1) * PREVIEW_CHAR_TOP_BOTTOM_PADDING;
        int wholeImageWidth = "main".equals(page) ? PREVIEW_WHOLE_IMAGE_WIDTH_MAIN_PAGE : PREVIEW_WHOLE_IMAGE_WIDTH;
        int charSize = "main".equals(page) ? PREVIEW_CHAR_SIZE_MAIN_PAGE : PREVIEW_CHAR_SIZE;
        int charGap = "main".equals(page) ? PREVIEW_CHAR_GAP_MAIN_PAGE : PREVIEW_CHAR_GAP;
        int leftAndRightPadding =  "main".equals(page) ? PREVIEW_X_OFFSET_MAIN_PAGE : PREVIEW_X_OFFSET; // x offset
        int topPadding = PREVIEW_CHAR_TOP_BOTTOM_PADDING; // y offset
        int charNumEachLine = "main".equals(page) ? PREVIEW_CHAR_NUM_EACH_LINE_ON_MAIN_PAGE : PREVIEW_CHAR_NUM_EACH_LINE_ON_CHAR_PAGE;

        // eraseColor(0) fills the bitmap with fully transparent pixels before the characters are
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(wholeImageWidth, wholeImageHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);

        boolean isDrawn = drawSingles(bitmap, json, fontName, charSize, charGap, LineGap, leftAndRightPadding, topPadding, charNumEachLine);
        // When drawSingles returns false, for example for a name with separators or a missing font
        // file, nothing is sent or shown.
        if (isDrawn) {
            // 1.主页面且有回调时，回调图片给JS使用
            if ("main".equals(page) && !TextUtils.isEmpty(callbackMethod)) {
                // On the main page with a callback, the PNG goes back as a data URL and the bitmap
                // is freed; the dialog path keeps the bitmap so the activity can display it.
                String content = TAG_DATA_PNG + bitmapToBase64(bitmap);
                try {
                    JSONObject data = new JSONObject();
                    data.put(TAG_IMAGE, content);

                    JSONObject root = new JSONObject();
                    root.put(TAG_METHOD, callbackMethod);
                    root.put(TAG_JSON, data);

                    Message jsMsg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
                    mJSCallbackHandler.sendMessage(jsMsg);
                    bitmap.recycle();
                } catch (JSONException e) {
                    TSpaceLog.logInfo("getComponentPrimary", e.getMessage());
                }
            } else {
                // 2.否则显示字符预览弹窗
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWeakRefActivity.get() instanceof DiyDecorationActivity) {
                            ((DiyDecorationActivity) mWeakRefActivity.get()).showCharsPreviewDialog(bitmap);
                        }
                    }
                });
                // Only the dialog path reports the preview statistic, code 1104.
                StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                        "1104", mStatContext.toParams(),
                        mWeakRefActivity.get() instanceof DiyDecorationActivity ? ((DiyDecorationActivity) mWeakRefActivity.get()).getProductDetailsInfo() : null, 2);
            }
        }

    }

    /**
     * 计算预览choose-char-dialog里的字符显示的行数
     *
     * @param charNum charNum
     * @param page 主页还是子页面
     */
    private int calculatePreviewedCharsLines(int charNum, String page) {
        // Ceiling division: 14 characters at 6 per row leave a remainder, so 14/6 + 1 = 3 rows,
        // while 18 characters at 9 per row give exactly 2 rows.
        int charNumEachLine = "main".equals(page) ? PREVIEW_CHAR_NUM_EACH_LINE_ON_MAIN_PAGE : PREVIEW_CHAR_NUM_EACH_LINE_ON_CHAR_PAGE;
        if (charNum % charNumEachLine == 0) {
            return charNum / charNumEachLine;
        } else {
            return charNum / charNumEachLine + 1;
        }
    }

    /**
     * 根据diy_config.json中的unicode编码，将字符绘制到一张bitmap上
     *
     * @param bitmap              never be null
     * @param json                diy config json
     * @param fontName            fontName
     * @param charSize            字符块的尺寸
     * @param charGap             字符块之间的间距
     * @param lineHeightGap       行间距
     * @param leftAndRightPadding 整张图缩进左右模块的间距
     * @param wordsTopBottomPadding  行距上下模块的间距
     * @param charNumEachLine     一行有几个字符
     */
    private boolean drawSingles(Bitmap bitmap, String json, String fontName, int charSize, int charGap,
                                int lineHeightGap, int leftAndRightPadding, int wordsTopBottomPadding, int charNumEachLine) {
        // Each chars[j].unicode is appended as a code point, so values above U+FFFF become
        // surrogate pairs. A JSON error keeps the characters read so far, and drawing goes on.
        StringBuilder singlesStr = new StringBuilder();
        try {
            JSONObject rootJson = new JSONObject(json);
            if (rootJson.has("chars")) {
                JSONArray charsJson = rootJson.getJSONArray("chars");
                int singleNum = charsJson.length() > 0 ? charsJson.length() : 0;
                for (int j = 0; j < singleNum; j++) {
                    JSONObject singleJson = charsJson.getJSONObject(j);
                    singlesStr.appendCodePoint(singleJson.getInt("unicode"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The font name becomes part of a file path, so names with separators or .. are refused
        // before the path is built.
        if (!isPlainFileName(fontName)) {
            return false;
        }
        String filePath = ResourceUtil.getFontDir(fontName) + fontName + ".ttf";
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            // A separate ETFont is built at the preview size with the given gaps, so the shared
            // font from setFonts is not resized here.
            ETFont font = new ETFont(ColorCodeCache.getColorHash(filePath), filePath, charSize);
            font.setWidthGap(charGap);
            font.setHeightGap(lineHeightGap);
            long handle = DiyFontUtil.loadDIYConfig(font, json);
            font.setDIYConfigHandle(handle);
            // The row height is measured from the first character only, and the row step given to
            // drawText is that height plus the line gap. The config handle is released once
            // drawing returns.
            int lineHeight = getLineHeight(singlesStr.toString().substring(0, 1), font);

            DiyFontUtil.drawText(singlesStr.toString(), bitmap, font, leftAndRightPadding, wordsTopBottomPadding, lineHeight + lineHeightGap, charNumEachLine);
            DiyFontUtil.releaseDIYConfig(handle);
            return true;
        }

        return false;
    }

    /**
     * 计算文字的行高。用在画预览图片上
     *
     * @param strSingle strSingle
     * @param etfont    etfont
     */
    private int getLineHeight(String strSingle, ETFont etfont) {
        long etLayout = ETEngine.getInstance().native_textLayoutLock(strSingle, 10000, 10000, 0, 0, etfont);
        if (etLayout > 0) {
            int lineHeight = ETEngine.getInstance().native_textLayoutLineHeight(etLayout, 0);
            return lineHeight + 20; // 20: margin parameters
        } else {
            return 60; // 60: default line height
        }
    }

    /**
     * 获得附属物列表：index
     */
    @android.webkit.JavascriptInterface
    public void get_accessoryList(String fontName, String callbackMethod) {
        // Nothing is sent when the font is missing, but a null or empty index array still gets a
        // reply with an empty indices string.
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }

        // Indices are joined with a comma and a space, e.g. [3, 7, 9] becomes "3, 7, 9", and sent
        // as one string, not as a JSON array.
        String indicesStr = "";
        int[] indices = DiyFontUtil.getAccessoryIndices(etFont);
        if (indices != null && indices.length > 0) {
            int size = indices.length;
            for (int i = 0; i < size; i++) {
                indicesStr += indices[i];
                if (i != (size - 1)) {
                    indicesStr += ", ";
                }
            }
        }

        try {
            JSONObject data = new JSONObject();
            data.put(TAG_INDICES, indicesStr);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, data);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
        } catch (JSONException e) {
            TSpaceLog.logError(TAG, "get_accessoryList", e);
        }
    }

    /**
     * 获得预览图：name, fontSize, canvasWidth, canvasHeight, charArray, charNum, xArray, yArray, config, callback(imgBuffer)
     */
    @android.webkit.JavascriptInterface
    public void get_preview_PNG(String fontName, int fontSize, int canvasWidth, int canvasHeight, short[] charArray, int charNum, int[] xArray, int[] yArray, String json, String callbackMethod) {
        // Each guard returns without a reply: a missing font, no characters, an empty canvas, or
        // character or coordinate arrays shorter than charNum.
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }
        if (charNum <= 0) {
            return;
        }
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        if (charArray == null || charArray.length < charNum) {
            return;
        }

        if (xArray == null || xArray.length < charNum) {
            return;
        }

        if (yArray == null || yArray.length < charNum) {
            return;
        }
        // The size is set on the shared font object and stays in effect for later calls until
        // another method sets it again.
        etFont.setSize(fontSize);
        long diyConfigHandle = DiyFontUtil.loadDIYConfig(etFont, json);
        etFont.setDIYConfigHandle(diyConfigHandle);

        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        for (int count = 0; count < charNum; count++) {
            int x = xArray[count];
            int y = yArray[count];

            // Each short is cast to one UTF-16 char and drawn at its own x and y, using the config
            // handle just attached to the font.
            DiyFontUtil.drawChar(String.valueOf((char) charArray[count]), bitmap, etFont, x, y);
        }
        // The font keeps this preview's config; the one it replaces is released.
        DiyFontUtil.releaseDIYConfig(mPreviewConfigHandle);
        mPreviewConfigHandle = diyConfigHandle;

        if (savePNG) {
            savePNG(bitmap, etFont, "preview");
        }

        // The image is encoded before the JSON is built, and the bitmap is recycled only after the
        // reply message is queued.
        String data = TAG_DATA_PNG + bitmapToBase64(bitmap);

        try {
            JSONObject payload = new JSONObject();
            payload.put(TAG_IMAGE, data);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, payload);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);

            bitmap.recycle();
        } catch (JSONException e) {
            TSpaceLog.logError(TAG, "get_preview_PNG", e);
        }
    }

    /**
     * 获取附属物图片: index, fontSize
     */
    @android.webkit.JavascriptInterface
    public void get_accessory_PNG(String fontName, int index, int fontSize, int offset, int illu, int width, int height, String callbackMethod) {
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }

        // Sizes of zero or below return silently before any bitmap is made, since
        // Bitmap.createBitmap throws for them.
        if (width <= 0 || height <= 0) {
            return;
        }
        etFont.setSize(fontSize);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Unlike get_component_primary_PNG, both position arguments are fixed at -1 and the last
        // flag is true; the reply also carries the index.
        DiyFontUtil.drawComponent(index, bitmap, etFont, -1, -1, offset, illu, true);

        if (savePNG) {
            savePNG(bitmap, etFont, "accessory");
        }

        String data = TAG_DATA_PNG + bitmapToBase64(bitmap);
        try {
            JSONObject payload = new JSONObject();
            payload.put(TAG_INDEX, index);
            payload.put(TAG_IMAGE, data);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, payload);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
            bitmap.recycle();
        } catch (JSONException e) {
            TSpaceLog.logInfo("get_accessory_PNG", e.getMessage());
        }
    }

    /**
     * 获取普通图片: index, fontSize
     */
    @android.webkit.JavascriptInterface
    public void get_component_primary_PNG(String fontName, int index, int fontSize, int posX, int posY, int motion, int icon_id, int width, int height, String callbackMethod) {
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        etFont.setSize(fontSize);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // posY is passed before posX, the same argument order used for drawComponentAccessory
        // below.
        DiyFontUtil.drawComponent(index, bitmap, etFont, posY, posX, motion, icon_id, false);

        if (savePNG) {
            savePNG(bitmap, etFont, "comp_primary");
        }

        String data = TAG_DATA_PNG + bitmapToBase64(bitmap);
        try {
            JSONObject payload = new JSONObject();
            payload.put(TAG_IMAGE, data);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, payload);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
            bitmap.recycle();
        } catch (JSONException e) {
            TSpaceLog.logInfo("getComponentPrimary", e.getMessage());
        }
    }

    /**
     * 获取非普通素材的图片
     * long timestamp, String fontName,int index, int fontSize,
     * int posX, int posY, float scaleX, float scaleY, float x, float y, float flipX, float flipY
     */
    @android.webkit.JavascriptInterface
    public void get_component_accessory_PNG(long timestamp, String fontName, int index, int fontSize,
                                            int posX, int posY, float scaleX, float scaleY, float x, float y, float flipX, float flipY, String callbackMethod) {
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }
        etFont.setSize(fontSize);
        // The bounds of the transformed component are computed first; a false return or an empty
        // rectangle ends the call without a reply.
        Rect result = new Rect(0, 0, 0, 0);
        if (!DiyFontUtil.computeComponentBounds(index, etFont, scaleX, scaleY, x, y, flipX, flipY, result)) {
            return;
        }

        int left = result.left;
        int top = result.top;
        // The bitmap is only as large as the bounds, e.g. Rect(10, 20, 110, 70) gives a 100 by 50
        // image. left, top, width and height are sent back with the image and the caller's
        // timestamp.
        int width = result.width();
        int height = result.height();
        if (width <= 0 || height <= 0) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        DiyFontUtil.drawComponentAccessory(index, bitmap, etFont, posY, posX, left, top, scaleX, scaleY, x, y, flipX, flipY);

        if (savePNG) {
            savePNG(bitmap, etFont, "comp_accessory");
        }

        String data = TAG_DATA_PNG + bitmapToBase64(bitmap);
        try {
            JSONObject payload = new JSONObject();
            payload.put(TAG_TIMESTAMP, timestamp);
            payload.put(TAG_INDEX, index);
            payload.put(TAG_LEFT, left);
            payload.put(TAG_TOP, top);
            payload.put(TAG_WIDTH, width);
            payload.put(TAG_HEIGHT, height);
            payload.put(TAG_IMAGE, data);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, payload);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
            bitmap.recycle();
        } catch (JSONException e) {
            TSpaceLog.logInfo("getComponentPrimary", e.getMessage());
        }
    }

    /**
     * 获取字符的index: charCode
     */
    @android.webkit.JavascriptInterface
    public void get_char_index(String fontName, int charCode, String callbackMethod) {
        ETFont etFont = getFont(fontName);
        if (etFont == null) {
            return;
        }
        // The glyph index for the character code is returned through the integer callback, which
        // stores it under the index key.
        int index = DiyFontUtil.getCharIndex(charCode, etFont);
        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_INTEGER_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);
        data.putInt(TAG_INDEX, index);
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    @android.webkit.JavascriptInterface
    public void get_color_styles(String packageName, String callbackMethod) {
        // packageName becomes a directory name under the font folder, so it must not contain
        // separators or ..
        if (!isPlainFileName(packageName)) {
            return;
        }
        File file = new File(ResourceUtil.getFontDir(packageName), "diy/color/");
        // File.list returns null for a missing directory; both null and an empty listing lead to
        // the error toast.
        String[] pathNames = file.list();
        if (pathNames != null && pathNames.length > 0) {
            String[] colorFiles = pathNames;
            // Sorting by name fixes the order of styles sent to JS, e.g. 01.png before 02.png.
            // Only .png entries are sent, and nothing is sent when none match.
            Arrays.sort(colorFiles);
            try {
                JSONArray styles = new JSONArray();
                for (String colorFile : colorFiles) {
                    if (colorFile.endsWith(".png")) {
                        String filePath = file.getPath() + File.separator + colorFile;
                        JSONObject style = new JSONObject();
                        style.put(TAG_PATH, filePath);

                        styles.put(style);
                    }
                }

                if (styles.length() > 0) {
                    JSONObject data = new JSONObject();
                    data.put(TAG_COLOR_STYLES, styles);

                    JSONObject root = new JSONObject();
                    root.put(TAG_METHOD, callbackMethod);
                    root.put(TAG_JSON, data);

                    Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
                    mJSCallbackHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                TSpaceLog.logInfo("get_color_styles", e.getMessage());
            }
        } else {
            Toast.makeText(ThemeApp.appContext, R.string.error_no_color_png, Toast.LENGTH_LONG).show();
        }
    }

    @android.webkit.JavascriptInterface
    public void get_theme_styles(String packageName, String callbackMethod) {
        if (!isPlainFileName(packageName)) {
            return;
        }
        File file = new File(ResourceUtil.getFontDir(packageName), "diy/theme/");
        String[] styleFiles = file.list();
        if (styleFiles != null && styleFiles.length > 0) {
            Arrays.sort(styleFiles);
            try {
                JSONArray styles = new JSONArray();
                for (String styleFile : styleFiles) {
                    if (styleFile.endsWith(".png")) {
                        String filePath = file.getPath() + File.separator + styleFile;
                        JSONObject style = new JSONObject();
                        style.put(TAG_PATH, filePath);

                        styles.put(style);
                    }
                }
                // Theme names come from loadFontConfigJsonFile and are added only when present;
                // they are not matched to the images by count or name.
                JSONArray names = null;
                if (mThemeNames != null && mThemeNames.length > 0) {
                    names = new JSONArray();
                    for (String themeName : mThemeNames) {
                        JSONObject name = new JSONObject();
                        name.put(TAG_NAME, themeName);

                        names.put(name);
                    }
                }

                if (styles.length() > 0) {

                    JSONObject data = new JSONObject();
                    data.put(TAG_THEME_STYLES, styles);
                    if (names != null) {
                        data.put(TAG_THEME_NAMES, names);
                    }

                    JSONObject root = new JSONObject();
                    root.put(TAG_METHOD, callbackMethod);
                    root.put(TAG_JSON, data);
                    Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
                    mJSCallbackHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                TSpaceLog.logInfo("get_theme_styles", e.getMessage());
            }
        } else {
            Toast.makeText(ThemeApp.appContext, R.string.error_no_theme_png, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获得聊天背景图
     */
    @android.webkit.JavascriptInterface
    public void get_char_background(String packageName, String callbackMethod) {
        if (!isPlainFileName(packageName)) {
            return;
        }
        File file = new File(ResourceUtil.getFontDir(packageName), "diy/bubble/bubble_preview.png");

        if (!file.exists()) {
            Toast.makeText(ThemeApp.appContext, R.string.error_no_chat_background, Toast.LENGTH_LONG).show();
            return;
        }

        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_STRING_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);

        // The reply is the image path, followed by a pipe and the preview text when one was
        // loaded, e.g. path|Hello.
        String content = file.getPath();
        if (mStrPreviewText.length() > 0) {
            content += "|" + mStrPreviewText;
        }
        data.putString(TAG_CONTENT, content);


        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    /**
     * 显示toast
     */
    @android.webkit.JavascriptInterface
    public void make_toast(final String callbackMethod) {
        // The argument is the toast text itself, shown on the main thread; null or empty text
        // shows nothing.
        if (TextUtils.isEmpty(callbackMethod)) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.showToast(callbackMethod);
            }
        });
    }

    /**
     * 获得背景颜色
     */
    @android.webkit.JavascriptInterface
    public void get_background_color(String packageName, String callbackMethod) {
        // Once a colour has been computed, later calls reuse it without reading the image again.
        if (!"COLOR_UNGET".equals(mColor)) {
            sendColorToJS(callbackMethod, mColor);
            return;
        }

        if (!isPlainFileName(packageName)) {
            return;
        }
        File file = new File(ResourceUtil.getFontDir(packageName), "diy/bubble/bubble_preview.png");
        if (!file.exists()) {
            // Without a bubble image the app's primary colour is sent but not cached, so the next
            // call checks the file again.
            sendColorToJS(callbackMethod, Integer.toHexString(ColorCodeCache.primaryColor));
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The palette result arrives through the listener; when decoding returns null, no reply is
        // sent at all.
        if (bitmap != null) {
            ColorPalette builder = ColorPalette.from(bitmap);
            builder.addListener(new ColorPalette.PaletteListener() {
                @Override
                public void onGenerated(ColorPalette palette) {
                    int vibrant = palette.getSecondaryColor();
                    int dominant = palette.getPrimaryColor();
                    int defaultColor = ColorCodeCache.primaryColor;
                    int selectedColor;
                    // -1 is treated as no colour from the palette: the secondary colour wins over
                    // the primary, then the app default applies. Integer.toHexString keeps the
                    // alpha and drops leading zeros, e.g. 0xFF3366CC becomes ff3366cc.
                    if (vibrant != -1) {
                        selectedColor = vibrant;
                    } else if (dominant != -1) {
                        selectedColor = dominant;
                    } else {
                        selectedColor = defaultColor;
                    }
                    TSpaceLog.logDebug(TAG, "get_background_color-onGenerated, color = " + Integer.toHexString(selectedColor));
                    mColor = Integer.toHexString(selectedColor);
                    sendColorToJS(callbackMethod, mColor);
                }
            });
        }
    }

    /**
     * Sends the colour as a quoted JS string through the string callback.
     */
    private void sendColorToJS(String callbackMethod, String color) {
        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_STRING_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);
        data.putString(TAG_CONTENT, color);
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    /**
     * 设置下方加载框
     * param:""(String): true代表开始loading，false代表结束
     */
    @android.webkit.JavascriptInterface
    public void set_loading(String param) {
        // Only the exact string true turns loading on; any other value, null included, turns it
        // off. The activity is read once and captured by the Runnable.
        Activity activity = mWeakRefActivity.get();
        if (activity instanceof DiyDecorationActivity) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((DiyDecorationActivity) activity).setLoadingVisible("true".equals(param));
                }
            });
        }
    }

    /**
     * 开始DIY设置
     */
    @android.webkit.JavascriptInterface
    public void diy_event_start() {
        // Marks the DIY state as being edited, and set_config later sets it to SAVED. This runs on
        // the calling thread; it is not posted.
        if (mWeakRefActivity.get() instanceof DiyDecorationActivity) {
            ((DiyDecorationActivity) mWeakRefActivity.get()).setDiyState(ColorCodeCache.SettingState.SETTING);
        }
    }

    /**
     * 弹出是否确定删除当前字 的警告窗
     *
     * @param callbackMethod 确认后回调的JS方法
     */
    @android.webkit.JavascriptInterface
    public void confirm_dialog(String callbackMethod) {
        // The JS callback runs only if the user confirms the dialog.
        showDeleteCurrentDIYCharDialog(callbackMethod);
    }

    /**
     * @param packageName:    fontName
     * @param callbackMethod: callbackID
     */
    @android.webkit.JavascriptInterface
    public void get_bubble_image(String packageName, String callbackMethod) {
        if (!isPlainFileName(packageName)) {
            return;
        }
        // The request is always answered: a missing or undecodable file yields the bare data-URL
        // prefix with no image data.
        File file = new File(ResourceUtil.getFontDir(packageName), "diy/bubble/bubble_preview.png");

        try {
            JSONObject data = new JSONObject();
            String content = "";
            Bitmap bitmap = null;
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            content = TAG_DATA_PNG + (bitmap != null ? bitmapToBase64(bitmap) : "");
            data.put(TAG_IMAGE, content);

            JSONObject root = new JSONObject();
            root.put(TAG_METHOD, callbackMethod);
            root.put(TAG_JSON, data);

            Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_JSON_OBJECT_CALLBACK, root);
            mJSCallbackHandler.sendMessage(msg);
        } catch (JSONException e) {
            TSpaceLog.logError(TAG, "get_bubble_image", e);
        }

    }

    /**
     * do stat when js event triggered
     * @param event event name
     */
    @android.webkit.JavascriptInterface
    public void do_stat(String event) {
        // Empty events are logged and dropped, and unknown events are logged. The product info
        // comes from the activity when it is a DiyDecorationActivity, otherwise it is null.
        if (TextUtils.isEmpty(event)) {
            TSpaceLog.logToFile(TAG, "do_stat, event = " + event);
            return;
        }
        ProductDetailsInfo productDetailsInfo = mWeakRefActivity.get() instanceof DiyDecorationActivity ? ((DiyDecorationActivity) mWeakRefActivity.get()).getProductDetailsInfo() : null;

        switch (event) {
            case "choose_color":
                statChooseColor(mStatContext, productDetailsInfo);
                break;
            case "choose_decoration":
                statChooseDecoration(mStatContext, productDetailsInfo);
                break;

            case "jump_to_diy_char_page":
                statChooseJumpToDIYCharPage(mStatContext, productDetailsInfo);
                break;
            case "add_char":
                statAddChar(mStatContext, productDetailsInfo);
                break;
            case "delete_char":
                statDeleteChar(mStatContext, productDetailsInfo);
                break;
            default:
                TSpaceLog.logToFile(TAG, "do_stat---no matches, event = " + event);
                break;
        }
    }

    /**
     * get the current keyboard height in real-time.
     *
     * @param callbackId callbackId
     */
    @android.webkit.JavascriptInterface
    public void get_keyboard_height(String callbackId) {
        TSpaceLog.logDebug(TAG, "get_keyboard_height, callback_method = " + callbackId);

        // Only stores the callback name, and a new call replaces the old one; heights are pushed
        // later by notifyJSKeyboardHeight.
        mKeyboardHeightCallback = callbackId;
    }

    /**
     * notify the current keyboard height to JS
     * @param keyboardHeight keyboardHeight
     */
    public void notifyJSKeyboardHeight(int keyboardHeight) {

        // The pixel height passed in is converted to dp and sent through the integer callback
        // slot.
        if (TextUtils.isEmpty(mKeyboardHeightCallback)) {
            TSpaceLog.logToFile(TAG, "notifyJSKeyboardHeight, mKeyboardHeightCallback = " + mKeyboardHeightCallback);
            return;
        }

        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_INTEGER_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, mKeyboardHeightCallback);
        data.putInt(TAG_INDEX, DensityUtil.pxToDp(keyboardHeight));
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    /**
     * Each stat helper reports one fixed event code under 2024 with the given stat context and
     * product info.
     */
    private void statChooseColor(StatParams statParams, ProductDetailsInfo productInfo) {

        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "1108", statParams.toParams(),
                productInfo, 2);
    }

    private void statChooseDecoration(StatParams statParams, ProductDetailsInfo productInfo) {
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "1107", statParams.toParams(), productInfo, 2);
    }

    private void statChooseJumpToDIYCharPage(StatParams statParams, ProductDetailsInfo productInfo ) {
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "1106", statParams.toParams(), productInfo, 2);
    }

    private void statAddChar(StatParams statParams, ProductDetailsInfo productInfo ) {
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "1105", statParams.toParams(), productInfo, 2);
    }

    private void statDeleteChar(StatParams statParams, ProductDetailsInfo productInfo ) {
        StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "2024",
                "1065", statParams.toParams(), productInfo, 2);
    }


    /**
     * The dialog is built on the main looper and skipped when the activity is gone, finishing or
     * destroyed; cancel only dismisses it.
     */
    private void showDeleteCurrentDIYCharDialog(final String callbackMethod) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = mWeakRefActivity.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    TSpaceLog.logToFile(TAG, "showDeleteCurrentDIYCharDialog, activity is abnormal");
                    return;
                }

                new ColorAlertDialog.ColorAlertDialogBuilder(activity)
                        .setMessage(ThemeApp.appContext.getResources().getString(R.string.delete_diy_char_dialog_title))
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Confirm dismisses the dialog, then sends the string true to the JS
                        // callback.
                        callJStoDeleteCurrentDIYChar(callbackMethod);
                    }
                }).create().show();
            }
        });
    }

    private void callJStoDeleteCurrentDIYChar(String callbackMethod) {
        Message msg = mJSCallbackHandler.obtainMessage(MSG_GET_STRING_CALLBACK);
        Bundle data = new Bundle();
        data.putString(TAG_CALLBACK_METHOD, callbackMethod);
        data.putString(TAG_CONTENT, "true");
        msg.setData(data);
        mJSCallbackHandler.sendMessage(msg);
    }

    /**
     * Reads the font's DIY config, where every key is required. Fields are assigned in order, so a
     * missing key keeps the values already read and leaves the rest unchanged. mThemeNames is
     * replaced only once the theme array is found, and a theme item without a name stops the loop.
     */
    public void loadFontConfigJsonFile(File file) {
        String jsonData = DiyFontUtil.readFile(file);
        try {
            JSONObject configJsonData = new JSONObject(jsonData);
            mFontVersion = configJsonData.getInt(TAG_FONT_VERSION);
            mSdkVersion = configJsonData.getInt(TAG_SDK_VERSION);
            mStrPreviewText = configJsonData.getString(TAG_PREVIEW_TEXT);
            mStrTextColor = configJsonData.getString(TAG_TEXT_COLOR);
            mStrBgColor = configJsonData.getString(TAG_BACKGROUND_COLOR);
            JSONArray theme = configJsonData.getJSONArray(TAG_THEME);
            int themeNum = theme.length();
            mThemeNames = new String[themeNum];
            for (int i = 0; i < themeNum; i++) {
                JSONObject themeItem = theme.getJSONObject(i);
                mThemeNames[i] = themeItem.getString(TAG_NAME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The array is stored as given; getFont reads its first entry.
     */
    public void setFonts(ETFont[] fonts) {
        mFonts = fonts;
    }

    /**
     * PNG ignores the quality value. Base64.DEFAULT inserts line breaks, which JSON quoting
     * escapes when the data is sent. An IOException leaves the result null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            baos.flush();

            byte[] bytes = baos.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            TSpaceLog.logInfo("bitmapToBase64", e.getMessage());
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                TSpaceLog.logInfo("bitmapToBase64", e.getMessage());
            }
        }

        return result;
    }

    /**
     * Writes the bitmap beside the font file as prefix plus timestamp plus .png, creating the
     * parent directory when it is absent; errors are only logged.
     */
    private void savePNG(Bitmap bitmap, ETFont etFont, String prefix) {
        // 保存到磁盘
        String diyColorFilePath = etFont.getPath();

        String parentPath = diyColorFilePath.substring(0, diyColorFilePath.lastIndexOf(File.separator));
        File parentDir = new File(parentPath);
        if (parentDir.exists() || parentDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("DD_hh.mm.ss", Locale.CHINA).format(new Date()).toString();
            String accessoryFilename = prefix + timeStamp + ".png";

            FileOutputStream fos = null;
            try {
                File accFile = new File(parentDir, accessoryFilename);
                fos = new FileOutputStream(accFile);
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                }
            } catch (IOException e) {
                TSpaceLog.logInfo("saveBitmapFile", e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    TSpaceLog.logInfo("saveBitmapFile", e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the first font given to setFonts without looking at the name, so setFonts must have
     * supplied a non-empty array first.
     */
    private ETFont getFont(String name) {
        return mFonts[0];
    }

    /**
     * Refuses names containing /, a backslash, the platform separator or .., e.g. font_a passes
     * and ../x fails; null counts as plain.
     */
    private static boolean isPlainFileName(String name) {
        return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0 && !name.contains(".."));
    }

    /**
     * Builds javascript:method({...}) from the envelope; a JSONObject's string form is a valid JS
     * object literal, so it needs no extra quoting.
     */
    private void getJSONObjectCallback(JSONObject root) {
        try {
            // root {"method":"name", "json":""}
            String method = root.getString(TAG_METHOD);
            JSONObject json = root.getJSONObject(TAG_JSON);

            if (mWebView != null) {
                String command = TAG_JAVASCRIPT + method + "(" + json + ")";
                mWebView.loadUrl(command);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer and boolean values are appended as bare JS literals, e.g. cb(42) or cb(true).
     */
    private void getIntegerCallback(String callbackMethod, int index) {
        if (mWebView != null) {
            String command = TAG_JAVASCRIPT + callbackMethod + "(" + index + ")";
            mWebView.loadUrl(command);
        }
    }

    /**
     * A null content becomes the text null through String.valueOf before it is quoted.
     */
    private void getStringCallback(String callbackMethod, String content) {
        if (mWebView != null) {
            // quote and escape the content so it stays a single JS string literal
            String command = TAG_JAVASCRIPT + callbackMethod + "(" + JSONObject.quote(String.valueOf(content)) + ")";
            mWebView.loadUrl(command);
        }
    }

    private void getBooleanCallback(String callbackMethod, boolean isNightMode) {
        if (mWebView != null) {
            String command = TAG_JAVASCRIPT + callbackMethod + "(" + isNightMode + ")";
            mWebView.loadUrl(command);
        }
    }

    /**
     * Setting any value other than COLOR_UNGET makes get_background_color return it without
     * sampling; setting the sentinel forces a new sample.
     */
    public void setColor(String color) {
        mColor = color;
    }

    public String getColor() {
        return mColor;
    }

    /**
     * An inner class so it can reach the outer dialog methods. Other codes go to the base Handler,
     * and posted Runnables are run by dispatchMessage without reaching handleMessage.
     */
    private final class GeneratingFontDialogHandler extends Handler {
        GeneratingFontDialogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_SHOW_DIALOG) {
                showGeneratingFontDialog();
            } else if (msg.what == MSG_WHAT_DISMISS_DIALOG) {
                finishGeneratingFontDialog();
            } else {
                super.handleMessage(msg);
            }
        }
    }

}
