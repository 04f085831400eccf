/*
 * Shows a full-screen share dialog for one product. onCreate reads the product, tap position and
 * share source from the arguments, onCreateView builds a caption, and onActivityCreated picks a
 * preview picture and loads it through the image loader with ShareBitmapProcessor attached. The
 * processor returns a share image for display and saves a QR version to a per-package share path,
 * deleting the previous saved one; the load callback saves a QR poster there only when no file
 * exists yet. The share button sends that saved file with shareText through a system chooser, the
 * copy label puts shareText on the clipboard, and back or the back key runs a debounced exit
 * animation.
 */
package com.nearme.themespace.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.heytap.nearx.theme1.com.color.support.interpolator.BezierInterpolator;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.R;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.RippleAnimLayout;
import com.nearme.themespace.ui.ShimmerDrawable;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.SharePictureGenerator;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.File;
import java.util.List;

/**
 * Acts as its own key listener, so the back key runs the exit animation, and as click listener for
 * the share button, back view and copy label.
 */
public class ShareFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private static final String TAG = "ShareFragment";

    /**
     * Root view inflated in onCreateView; onKey and exitWithAnimation do nothing while it is null,
     * and onDismiss stops its animation.
     */
    private RippleAnimLayout rippleLayout;

    private ProductDetailsInfo productInfo;

    private ImageView pictureView;
    private TextView copyTextView;
    private ImageView backgroundView;
    private BlankButtonPage failedView;

    /**
     * Dialog window, captured in onCreateView and then sized, cleared and undimmed in
     * onActivityCreated.
     */
    private Window window = null;
    /**
     * Int array from the "position" argument, handed to the ripple layout through setOriPosition
     * before any view is bound.
     */
    private int[] position;
    /**
     * Wall-clock time in milliseconds of the last accepted exit request; 0 means none, and
     * dismissDialog resets it to 0.
     */
    private long lastExitTime;
    /**
     * Source picture for the share image: a local preview file when the product is installed and
     * current, otherwise the "share_picture_uri" argument.
     */
    private String picturePath;
    /**
     * Text that the share intent carries and the copy label copies; null until onActivityCreated
     * sets it.
     */
    private String shareText;
    /**
     * Caption built in onCreateView and passed to the processor as its tail text.
     */
    private String shareContent;
    /**
     * Share origin from the arguments; only for fonts (type 4) does the value 2 turn the
     * processor's isFromDetail flag on.
     */
    private int shareSource;
    private int navBarHeight;
    private AppCompatButton shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them productInfo stays null, onCreateView returns the
        // bare layout and onActivityCreated removes the fragment.
        if (getArguments() != null) {
            productInfo = getArguments().getParcelable("share_resource_info");
            position = getArguments().getIntArray("position");
            shareSource = getArguments().getInt("share_source_from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout becomes the dialog's whole content, with no parent view.
        rippleLayout = (RippleAnimLayout) inflater.inflate(R.layout.share_fragment_layout, null);
        rippleLayout.setOriPosition(position);

        // Lets content draw behind the status and navigation bars; onActivityCreated later makes
        // the window full size and transparent.
        window = getDialog().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Sends key events to onKey, so back goes through the exit animation instead of closing
        // the dialog at once.
        getDialog().setOnKeyListener(this);

        // With no product no caption is built, and onActivityCreated removes the fragment.
        if (productInfo == null) {
            return rippleLayout;
        }

        String typeName = getTypeName(productInfo.appType);

        // A logged-in user gets a caption with their user name, chosen by type 0, 1 or 4 and empty
        // for any other type; otherwise the caption names the type, e.g. type 1 gives the
        // wallpaper tab label.
        if (AccountUtils.isLogin(getActivity())) {
            String uname = AccountAgent
                    .getUserName(getActivity(), ThemePaths.getProtocolVersion());
            switch (productInfo.appType) {
                case 0:
                    shareContent = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_look1, uname);
                    break;
                case 1:
                    shareContent = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_look2, uname);
                    break;
                case 4:
                    shareContent = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_look3, uname);
                    break;
                default:
                    shareContent = "";
                    break;
            }
        } else {
            shareContent = getString(R.string.heytap_share_content, typeName);
        }
        return rippleLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full size, transparent and undimmed, so only the ripple layout's own drawing is seen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0);

        // Used below to lift the share button above a soft navigation bar.
        navBarHeight = StatusBarUtil.getNavBarHeight(getActivity());

        pictureView = rippleLayout.findViewById(R.id.share_picture_view);
        rippleLayout.findViewById(R.id.back).setOnClickListener(this);
        copyTextView = rippleLayout.findViewById(R.id.share_copy_tv);
        copyTextView.setOnClickListener(this);
        failedView = rippleLayout.findViewById(R.id.share_failed_view);
        backgroundView = rippleLayout.findViewById(R.id.share_bg);
        // A shimmering placeholder fills the background until onBitmapLoaded clears it once a
        // non-null bitmap arrives.
        Drawable res = ThemeApp.appContext.getResources().getDrawable(R.drawable.placeholder_overlayer_1px);
        ShimmerDrawable shimmerDrawable = new ShimmerDrawable(res);
        backgroundView.setImageDrawable(shimmerDrawable);
        shimmerDrawable.start();

        shareButton = rippleLayout.findViewById(R.id.share_btn);

        // The button slides in from 60dp below its place; with soft navigation keys its bottom
        // margin and the start offset both grow by the bar height, e.g. at 3x density 180px plus a
        // 126px bar gives a 306px offset.
        int btnDy = DensityUtil.dp2px(60.0);
        shareButton.setOnClickListener(this);
        if (StatusBarUtil.hasSoftNavigationKeys(getActivity())) {
            RelativeLayout.LayoutParams shareButtonParams = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
            shareButtonParams.bottomMargin = shareButtonParams.bottomMargin + navBarHeight;
            btnDy = btnDy + navBarHeight;
            shareButton.setLayoutParams(shareButtonParams);
        }

        // Only the start Y is absolute; the end offsets are 0 relative to the button, so it ends
        // at its laid-out position after 500ms.
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, btnDy, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setInterpolator (new BezierInterpolator(0.35f, 0,0.05f , 1f,false));
        inAnimation.setDuration(500);
        shareButton.startAnimation(inAnimation);

        // Views and the button animation are already set up, but with no product the fragment
        // removes itself before any picture is looked up.
        if (productInfo == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // Local files are used only when the product is installed and needs no update: type 0 and
        // type 4 with subtype 5 use the first preview path if that file exists, types 2 and other
        // type 4 use the first ThemePaths preview, and type 1 uses its non-empty local path.
        LocalProductInfo localProductInfo = ProductCache.getInstance().get(String.valueOf(productInfo.masterId));
        if (ProductCache.getInstance().hasLocalResource(productInfo.masterId) && !localProductInfo.needsUpdate()) {
            if (productInfo.appType == 0 || (productInfo.appType == 4 && productInfo.subType == 5)) {
                List<String> previewUrls = ResourceUtil.getPreviewPaths(ResourceUtil.getResourceTypeName(productInfo.appType), productInfo.packageName);
                if (previewUrls != null && previewUrls.size() > 0) {
                    File previewFile = new File(previewUrls.get(0));
                    if (previewFile.exists()) {
                        picturePath = previewUrls.get(0);
                    }
                }
            } else if (productInfo.appType == 2
                    || productInfo.appType == 4) {
                String filePath = ThemePaths
                        .getPreviewPath(productInfo.masterId, 0, productInfo.appType);
                File previewFile = new File(filePath);
                if (previewFile.exists()) {
                    picturePath = filePath;
                }
            } else if (productInfo.appType == 1
                    && StringUtil.isNotEmpty(productInfo.localPath)) {
                File previewFile = new File(productInfo.localPath);
                if (previewFile.exists()) {
                    picturePath = productInfo.localPath;
                }
            }
        }

        // Falls back to the picture URI given by the caller; if that is empty too there is nothing
        // to draw, so the fragment removes itself.
        if (StringUtil.isEmpty(picturePath)) {
            picturePath = getArguments().getString("share_picture_uri");
        }

        if (StringUtil.isEmpty(picturePath)) {
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // isFromDetail is true only for fonts shared from source 2; every other case passes false.
        boolean shareFont = false;
        if (productInfo.appType == 4) {
            shareFont = shareSource == 2;
        }

        String typeName1 = getTypeName(productInfo.appType);
        // Type-naming bottom tip, passed to the processor as its headline; with no source key the
        // link falls back to a default site.
        String shareBottomTip = getString(R.string.heytap_share_content, typeName1);
        String sourceTag = productInfo.sourceKey;
        if (TextUtils.isEmpty(sourceTag)) {
            sourceTag = "http://www.vendor-main.example";
        }
        // Type-specific tip passed to the QR generators; empty for types 2 and 3.
        String wechatTip = getWechatTip(productInfo.appType);
        String shareSubline = null;
        // A wallpaper path gets an empty subline and no copy label; its share text is the share
        // message, then the type label, then a fixed tag.
        if (WallpaperUtil.isWallpaperPath(productInfo.localPath)) {
            shareSubline = "";
            String tabName = "";
            String shareMsg = ThemeApp.appContext.getResources().getString(R.string.heytap_share_msg);
            StringBuilder stringBuilder = new StringBuilder(shareMsg);
            switch (productInfo.appType) {
                case 0:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_theme);
                    break;
                case 1:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_wallpaper);
                    break;
                case 2:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_lock);
                case 3:
                default:
                    break;
                case 4:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.font);
                    break;
            }
            shareText = stringBuilder.append(tabName).append("@ExampleBrand").toString();
            copyTextView.setVisibility(View.GONE);
        } else {
            // Other products use their share URL as the subline; the text is a type phrase holding
            // that URL (empty for types 2 and 3), then the source tag, a space and a
            // recommendation tip, and the copy label is shown.
            shareSubline = productInfo.shareUrl;
            String tabName = "";
            switch (productInfo.appType) {
                case 0:
                    tabName = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_url1, productInfo.shareUrl);
                    break;
                case 1:
                    tabName = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_url2, productInfo.shareUrl);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    tabName = ThemeApp.appContext.getResources()
                            .getString(R.string.heytap_share_url3, productInfo.shareUrl);
                    break;
                default:
                    break;
            }
            tabName = tabName + sourceTag + " " + ThemeApp.appContext.getResources()
                    .getString(R.string.share_recommend_tip2);
            shareText = tabName;
            copyTextView.setVisibility(View.VISIBLE);
        }

        // ShareBitmapProcessor takes (imageUrl, isFromDetail, subline, headline, tailText,
        // linkUrl, wechatTip). packageName keys the saved file, shareSubline becomes subline,
        // shareBottomTip becomes headline and shareContent becomes tailText.
        LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color)
                .setUrlOriginal(true)
                .setLoadListener(imageLoadListener)
                .setTransformOptions(new ShareBitmapProcessor(productInfo.packageName, shareFont, shareSubline, shareBottomTip, shareContent, sourceTag, wechatTip))
                .build();
        // Starts the load and the ripple enter animation together; the picture reaches the screen
        // through imageLoadListener.
        ImageLoaderHelper.loadAndShowImage(picturePath, pictureView, options);
        rippleLayout.startEnterAnimation();
    }

    /**
     * Returns the tab label for types 0, 1 and 4; types 2, 3 and any other value give an empty
     * string.
     */
    private static String getTypeName(int resourceType) {
        String typeName = "";
        switch (resourceType) {
            case 0:
                typeName = ThemeApp.appContext.getResources().getString(R.string.tab_theme);
                break;
            case 1:
                typeName = ThemeApp.appContext.getResources().getString(R.string.tab_wallpaper);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                typeName = ThemeApp.appContext.getResources().getString(R.string.font);
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * Receives the processor's output; both callbacks return true.
     */
    private final LoadCallback imageLoadListener = new LoadCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public boolean onLoadFailed(String imageUri, Exception failReason) {
            // On failure the failed page shows a fixed message and is made unclickable, so no
            // retry is offered from it.
            failedView.setVisibility(View.VISIBLE);
            failedView.setMessage(R.string.generate_share_picture_failed);
            failedView.setClickable(false);
            return true;
        }

        @Override
        public boolean onBitmapLoaded(String imageUri, Bitmap pictureBitmap) {
            pictureView.setImageBitmap(pictureBitmap);
            // A null bitmap leaves the shimmer placeholder running.
            if (pictureBitmap != null) {
                backgroundView.setImageDrawable(null);
            }
            if (productInfo != null) {
                // A QR poster is built from the loaded bitmap and saved only when no share file
                // exists yet for this package, for instance when the processor did not save one; a
                // missing source key falls back to one of two default sites chosen by a
                // server-config flag.
                String filePath = ThemePaths.getSharePicPath(productInfo.packageName);
                if (!TextUtils.isEmpty(filePath) && !new File(filePath).exists()) {
                    boolean result = false;
                    String sourceTag = productInfo.sourceKey;
                    if (TextUtils.isEmpty(sourceTag)) {
                        if (ServerConfig.isRealme()) {
                            sourceTag = "https://www.vendor-alt.example";
                        } else {
                            sourceTag = "http://www.vendor-main.example";
                        }
                    }
                    String wechatTip = getWechatTip(productInfo.appType);
                    pictureBitmap = SharePictureGenerator.createQrPoster(pictureBitmap, sourceTag, wechatTip);
                    // A failed save is only logged; the dialog stays open and shows the loaded
                    // bitmap.
                    result = BitmapUtils.saveBitmap(pictureBitmap, filePath, Bitmap.CompressFormat.JPEG);
                    if (!result) {
                        TSpaceLog.logToFile(TAG, "onLoadingComplete, url = "
                                + imageUri + ", bitmapToFile fails!!!");
                    }
                }
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // Statistics use the activity's page context when it is a BaseActivity, otherwise a new
        // empty StatParams, so the reports below always run.
        StatParams currentStatParams = null;
        if (getActivity() != null && (getActivity() instanceof BaseActivity)) {
            currentStatParams = ((BaseActivity) getActivity()).getPageStatContext();
        } else {
            currentStatParams = new StatParams();
        }
        if (v.getId() == R.id.share_btn) {
            String shareText = this.shareText;
            // Shares the file saved for this package; an empty path means a text-only share.
            String picPath = ThemePaths.getSharePicPath(productInfo.packageName);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri contentUri = null;
            if (StringUtil.isEmpty(picPath)) {
                // 如果没有合成图片，只分享文字
                shareIntent.setType("text/plain");
            } else {
                File file = new File(picPath);
                if (file.exists() && file.isFile()) {
                    String mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension("jpg");
                    if (TextUtils.isEmpty(mimeType)) {
                        shareIntent.setType("image/jpeg");
                    } else {
                        shareIntent.setType(mimeType);
                    }

                    // The file is offered through MediaStore: an existing row's id is appended to
                    // the images URI, otherwise a new row with this path as DATA is inserted and
                    // its URI used.
                    ContentResolver resolver = getActivity()
                            .getContentResolver();
                    String selection = MediaStore.Images.Media.DATA + " = ?";
                    Cursor cursor = null;

                    try {
                        if (resolver != null) {
                            // 查询是否已经在 MediaStore 中
                            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                    selection, new String[]{picPath}, null);

                            if (cursor != null && cursor.moveToFirst()) {
                                // 如果在 MediaStore 中，则直接检索 URI
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                contentUri = Uri
                                        .parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                                + File.separator + String.valueOf(id));
                            } else {
                                // 如果没有在 MediaStore 中 通过插入数据库的方式将数据添加并设置URI
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, picPath);
                                contentUri = resolver
                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values);
                            }
                        }
                    } catch (Exception e) {
                        TSpaceLog.logToFile(TAG, "shareMsg e = " + e);
                    } finally {
                        // The cursor is closed on every path, including after an exception.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser starts only if some app handles the send intent; the click is reported
            // either way.
            Intent chooserIntent = Intent.createChooser(shareIntent, "");
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (shareIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(chooserIntent);
            }


            if (currentStatParams != null) {
                //... 统计分享按钮点击
                StatisticsUtil2.reportProductDetailStatDefault(ThemeApp.appContext, "2024", "434",
                        currentStatParams.toParamsWith("res_id", String.valueOf(productInfo.masterId)), productInfo);
            }
        } else if (v.getId() == R.id.back) {
            exitWithAnimation();
        } else if (v.getId() == R.id.share_copy_tv) {
            try {
                ClipboardManager clipboard = (ClipboardManager) ThemeApp.appContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", shareText);
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil2.showToastResource(R.string.heytap_share_tip1);

            if (currentStatParams != null) {
                StatisticsUtil2.reportProductDetailStatDefault(ThemeApp.appContext, "2024", "1111",
                        currentStatParams.toParamsWith("res_id", String.valueOf(productInfo.masterId)), productInfo);
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (rippleLayout != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitWithAnimation();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the tip for types 0, 1 and 4; types 2, 3 and any other value give an empty string.
     */
    private static String getWechatTip(int resourceType) {
        String shareBottomTip = "";
        switch (resourceType) {
            case 0:
                shareBottomTip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip1);
                break;
            case 1:
                shareBottomTip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip2);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                shareBottomTip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip3);
                break;
            default:
                break;
        }
        return shareBottomTip;
    }

    /**
     * Ignores a second request within one second, e.g. requests at 1000ms and 1800ms run once,
     * while one at 2100ms runs again; the ripple layout receives this fragment for its exit
     * animation.
     */
    private void exitWithAnimation() {
        if (rippleLayout != null) {
            // ignore repeated exit requests within one second
            if (lastExitTime > 0 && (System.currentTimeMillis() - lastExitTime) < 1000) {
                return;
            }
            lastExitTime = System.currentTimeMillis();
            rippleLayout.startExitAnimation(this);
        }
    }

    /**
     * Clears lastExitTime so the next exit request is not debounced, then dismisses with state
     * loss allowed, skipped when the activity is finishing or destroyed or no fragment manager is
     * attached.
     */
    public final void dismissDialog() {
        lastExitTime = 0;
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                && getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        rippleLayout.stopAnimation();
    }

    /**
     * Loader transformation that returns a share image for display and, as a side effect, saves a
     * second image with a QR code for linkUrl under the share path keyed by imageUrl.
     */
    private final static class ShareBitmapProcessor extends BitmapTransformation {
        private final String imageUrl;
        private final String linkUrl;

        private final String headline;
        private final String subline;
        private final String tailText;
        private final String wechatTip;
        private final boolean isFromDetail;

        private ShareBitmapProcessor(String imageUrl, boolean isFromDetail, String subline, String headline, String tailText, String linkUrl, String wechatTip) {
            this.imageUrl = imageUrl;
            this.headline = headline;
            this.subline = subline;
            this.tailText = tailText;
            this.linkUrl = linkUrl;
            this.wechatTip = wechatTip;
            this.isFromDetail = isFromDetail;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            // Built first and returned on success; the QR version below is only written to disk.
            Bitmap bitmapView = SharePictureGenerator.createShareImage(bitmap, isFromDetail, subline, headline);
            try {
                Bitmap pictureBitmap = SharePictureGenerator.createShareImageWithQr(bitmap, linkUrl, isFromDetail, subline, tailText,
                        wechatTip);
                String filePath = ThemePaths.getSharePicPath(imageUrl);
                // If the QR image cannot be saved, null is returned instead of bitmapView.
                boolean result = BitmapUtils.saveBitmap(pictureBitmap, filePath, Bitmap.CompressFormat.JPEG);
                if (!result) {
                    return null;
                }

                // Only one saved share picture is kept: when the new path differs from the stored
                // one, the old file and its MediaStore row are deleted before the new path is
                // stored; with no stored path the new one is stored at once.
                String lastFilePath = PreferenceUtil.getLastSharePicturePath(ThemeApp.appContext);
                if (!TextUtils.isEmpty(filePath) && !filePath.equals(lastFilePath)) {
                    boolean deleteFile = false;
                    if (!TextUtils.isEmpty(lastFilePath)) {
                        File file = new File(lastFilePath);
                        if (file.exists()) {
                            deleteFile = file.delete();
                        } else {
                            deleteFile = true;
                        }
                        // The stored path advances only when the old file was deleted, was already
                        // gone, or none was stored. If deletion fails, the old path is kept and tried again on the
                        // next different picture.
                        if (deleteFile) {
                            ContentResolver resolver = ThemeApp.appContext
                                    .getContentResolver();
                            String selection = MediaStore.Images.Media.DATA + " = ?";
                            if (resolver != null) {
                                try {
                                    // A MediaStore delete error is logged, and the new path is
                                    // still stored.
                                    resolver.delete(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            selection, new String[]{lastFilePath});
                                } catch (Exception e) {
                                    TSpaceLog.logToFile(TAG, "onLoadingComplete e = " + e);
                                }
                            }
                            PreferenceUtil.setLastSharePicturePath(ThemeApp.appContext, filePath);
                        }
                    } else {
                        PreferenceUtil.setLastSharePicturePath(ThemeApp.appContext, filePath);
                    }
                }
            } catch (Exception exception) {
                // Any exception while composing or saving returns null, dropping bitmapView as
                // well.
                exception.printStackTrace();
                return null;
            }
            return bitmapView;
        }
    }
}
