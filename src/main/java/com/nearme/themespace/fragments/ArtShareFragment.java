/*
 * Shows a full-screen dialog that previews a generated share picture for a product and lets the
 * user send it through the system share sheet or copy the share text. onCreate reads the product
 * and source from the arguments, onCreateView picks the greeting text, and onActivityCreated wires
 * the views, builds the share message and starts the image load. The ShareImageTask transformation
 * draws the preview and writes a QR-code version to the share-picture path, which
 * imageLoadListener re-creates if it is missing and onClick later publishes through MediaStore.
 * Both the Back key and the back view close the dialog through dismissSafely.
 */
package com.nearme.themespace.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.ShimmerDrawable;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.SharePictureGenerator;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.util.BitmapUtils;
import com.nearme.themespace.util.AccountUtils;

import java.io.File;
import java.util.Map;

/**
 * 说明:分享弹窗
 */

public class ArtShareFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    private View rootView;
    private ImageView pictureView;
    private ColorButton shareButton;
    private TextView copyTextView;

    private ProductDetailsInfo productInfo;
    /**
     * Source image for the preview; filled from the share_picture_uri argument in
     * onActivityCreated only when it is still empty.
     */
    private String pictureUri;
    /**
     * Greeting text set in onCreateView and passed to ShareImageTask in its shareTitle slot.
     */
    private String shareContent;
    private int shareSource;
    /**
     * Text sent as EXTRA_TEXT and copied to the clipboard; it is built in onActivityCreated, so it
     * stays null if the fragment is removed before that point.
     */
    private String shareMessage;

    private BlankButtonPage failedView;
    private ImageView backgroundView;

    /**
     * Pixel height added to the share button's bottom margin when soft navigation keys are
     * present.
     */
    private int navigationBarHeight;

    /**
     * Captured in onCreateView and used again in onActivityCreated, so onCreateView must run
     * first.
     */
    private Window dialogWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both argument keys are optional. With no arguments productInfo stays null and the later
        // lifecycle steps bail out, while shareSource keeps its default of 0.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            productInfo = getArguments().getParcelable("share_resource_info");
            shareSource = getArguments().getInt("share_source_from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.art_share_fragment_layout, null);
        dialogWindow = getDialog().getWindow();
        // Lets the dialog lay out behind the status and navigation bars, which is why the share
        // button is later raised by the navigation bar height.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getDialog().setOnKeyListener(this);
        // Without product data only the bare layout is returned, and onActivityCreated then
        // removes the fragment.
        if (productInfo == null) {
            return rootView;
        }

        // A signed-in user gets a personal greeting with the account name for app types 0, 1 and
        // 4, and any other type gets an empty string. Guests get the generic share text with the
        // tab name instead.
        if (AccountUtils.isLogin(getActivity())) {
            String name = AccountAgent.getUserName(getActivity(), ThemePaths.getProtocolVersion());
            switch (productInfo.appType) {
                case 0:
                    shareContent = ThemeApp.appContext.getResources().getString(R.string.heytap_share_look1, name);
                    break;
                case 1:
                    shareContent = ThemeApp.appContext.getResources().getString(R.string.heytap_share_look2, name);
                    break;
                case 4:
                    shareContent = ThemeApp.appContext.getResources().getString(R.string.heytap_share_look3, name);
                    break;
                default:
                    shareContent = "";
                    break;
            }
        } else {
            shareContent = getString(R.string.heytap_share_content, getTabName(productInfo.appType));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full-size, transparent and undimmed, so the layout itself supplies the whole backdrop.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setDimAmount(0f);

        navigationBarHeight = StatusBarUtil.getNavigationBarHeight(getActivity());

        pictureView = rootView.findViewById(R.id.art_share_picture_view);
        rootView.findViewById(R.id.art_back).setOnClickListener(this);
        copyTextView = rootView.findViewById(R.id.art_share_copy_tv);
        copyTextView.setOnClickListener(this);

        failedView = rootView.findViewById(R.id.art_share_failed_view);

        // A shimmering placeholder fills the background until onBitmapLoaded clears it.
        backgroundView = rootView.findViewById(R.id.art_share_bg);
        Drawable placeholder = ThemeApp.appContext.getResources().getDrawable(R.drawable.placeholder_overlayer_1px);
        ShimmerDrawable shimmerDrawable = new ShimmerDrawable(placeholder);
        backgroundView.setImageDrawable(shimmerDrawable);
        shimmerDrawable.start();

        shareButton = rootView.findViewById(R.id.art_share_btn);
        shareButton.setOnClickListener(this);

        // With soft keys the bar height is added to the existing margin. For example, a 24 px
        // margin and a 48 px bar give 72 px, which keeps the button above the bar.
        if (StatusBarUtil.hasSoftNavigationKeys(getActivity())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
            params.bottomMargin = params.bottomMargin + navigationBarHeight;
            shareButton.setLayoutParams(params);
        }

        // On Android 10 and later, force-dark rendering is turned off for the share button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            shareButton.setForceDarkAllowed(false);
        }

        // With no product there is nothing to share, so the fragment is removed through a
        // transaction.
        if (productInfo == null) {
            getFragmentManager().beginTransaction().remove(ArtShareFragment.this).commit();
            return;
        }

        // A picture URI that is already set is kept. Otherwise it comes from the arguments, and
        // with none the fragment is removed because there is nothing to render.
        if (StringUtil.isEmpty(pictureUri)) {
            pictureUri = getArguments().getString("share_picture_uri");
        }
        if (StringUtil.isEmpty(pictureUri)) {
            getFragmentManager().beginTransaction().remove(ArtShareFragment.this).commit();
            return;
        }

        // The title always uses the generic text, even for signed-in users, while shareContent may
        // hold the personal greeting.
        String title = getString(R.string.heytap_share_content, getTabName(productInfo.appType));
        String url;
        // An empty product share URL falls back to a fixed default; onBitmapLoaded repeats the
        // same choice.
        if (!(TextUtils.isEmpty(productInfo.shareUrl))) {
            url = productInfo.shareUrl;
        } else {
            url = "http://www.vendor.example";
        }
        String tip = getWechatTip(productInfo.appType);

        String subTitle;
        // For a wallpaper path no product name is shown. The message is the fixed share text plus
        // the tab name and a tag, and the copy option is hidden. Unlike getTabName, type 2 is
        // mapped here.
        if (WallpaperUtil.isWallpaperPath(productInfo.localPath)) {
            subTitle = "";
            String tabName;
            switch (productInfo.appType) {
                case 0:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_theme);
                    break;
                case 1:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_wallpaper);
                    break;
                case 2:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.tab_lock);
                    break;
                case 4:
                    tabName = ThemeApp.appContext.getResources().getString(R.string.font);
                    break;
                default:
                    tabName = "";
                    break;
            }
            shareMessage = new StringBuilder(ThemeApp.appContext.getResources().getString(R.string.heytap_share_msg)).append(tabName)
                    .append("@ThemeStore").toString();
            copyTextView.setVisibility(View.GONE);
        } else {
            // For other items the message is a type-specific sentence with the product name,
            // followed by the link, a space and a recommendation tip. Types other than 0, 1 and 4
            // get only the link and the tip.
            subTitle = productInfo.name;
            String message;
            switch (productInfo.appType) {
                case 0:
                    message = ThemeApp.appContext.getResources().getString(R.string.heytap_share_url1, productInfo.name);
                    break;
                case 1:
                    message = ThemeApp.appContext.getResources().getString(R.string.heytap_share_url2, productInfo.name);
                    break;
                case 4:
                    message = ThemeApp.appContext.getResources().getString(R.string.heytap_share_url3, productInfo.name);
                    break;
                default:
                    message = "";
                    break;
            }
            shareMessage = new StringBuilder(message).append(url).append(" ").append(ThemeApp.appContext.getResources().getString(R.string.share_recommend_tip2)).toString();
            copyTextView.setVisibility(View.VISIBLE);
        }

        // The image is scaled to the screen size, shown without a fade, and routed through
        // imageLoadListener and ShareImageTask. The arguments, in order (package name, subtitle,
        // title, greeting, link, tip), fill the constructor's pictureUrl, shareSubtitle,
        // shareText, shareTitle, shareLink and wechatTip.
        LoadImageOptions loadImageOptions =
                new LoadImageOptions.LoadImageOptionsBuilder().setAllowFadeInAnim(false).setOverrideSize(PhoneParamsUtils.screenWidth
                        , PhoneParamsUtils.screenHeight).setDefaultImageDrawable(new ColorDrawable(ThemeApp.appContext.getResources().getColor(R.color.resource_image_default_background_color)))
                        .setLoadListener(imageLoadListener)
                        .setTransformOptions(new ShareImageTask(productInfo.packageName
                                , subTitle
                                , title
                                , shareContent
                                , url
                                , tip)).build();

        ImageLoaderHelper.loadAndShowImage(pictureUri, pictureView, loadImageOptions);

    }

    /**
     * Built as a field initializer, so it exists before onActivityCreated hands it to the image
     * loader.
     */
    private final LoadCallback imageLoadListener = new LoadCallback() {
        @Override
        public final boolean onLoadFailed(String imageUri, Exception failedReason) {
            // Shows a fixed failure message, and the page is made non-clickable.
            failedView.setVisibility(View.VISIBLE);
            failedView.setMessage(R.string.generate_share_picture_failed);
            failedView.setClickable(false);
            return true;
        }

        @Override
        public final boolean onBitmapLoaded(String imageUri, Bitmap loadedImage) {
            // The bitmap is set even when it is null; the shimmer background is cleared only for a
            // real image.
            pictureView.setImageBitmap(loadedImage);
            if (loadedImage != null) {
                backgroundView.setImageDrawable(null);
            }
            if (productInfo != null) {
                // Covers the case where the transformation wrote no QR poster. If no file exists
                // at the package's share path, one is built from the loaded image with the same
                // link and tip rules and saved as JPEG. A failed save is only logged, and onClick
                // then finds no file and attaches no stream.
                String filePath = ThemePaths.getSharePicPath(productInfo.packageName);
                if (!TextUtils.isEmpty(filePath)) {
                    File parentFile = new File(filePath);
                    if (!parentFile.exists()) {
                        String url;
                        if (!TextUtils.isEmpty(productInfo.shareUrl)) {
                            url = productInfo.shareUrl;
                        } else {
                            url = "http://www.vendor.example";
                        }
                        String tip = getWechatTip(productInfo.appType);
                        Bitmap bitmap = SharePictureGenerator.createQrPoster(loadedImage, url, tip);
                        if (!BitmapUtils.saveBitmap(bitmap,filePath, Bitmap.CompressFormat.JPEG)) {
                            TSpaceLog.logToFile("ArtShareFragment", "onLoadingComplete, url = " + imageUri
                                    + ", bitmapToFile fails!!!");
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public final void onFinish() {
        }
    };

    /**
     * Image-loader transformation that returns a plain share image for display. As a side effect
     * it writes a QR-code variant to the share-picture path and records that path as the last
     * shared picture.
     */
    private static final class ShareImageTask extends BitmapTransformation {
        private final String shareSubtitle;
        private final String shareText;
        private final String pictureUrl;
        private final String shareTitle;
        private final String shareLink;
        /**
         * Always false; it is passed to both generator calls.
         */
        private final boolean hasBorder;
        private final String wechatTip;

        ShareImageTask(final String pictureUrl, final String shareSubtitle, final String shareText, final String shareTitle, final String shareLink, final String wechatTip) {
            this.pictureUrl = pictureUrl;
            this.shareText = shareText;
            this.shareSubtitle = shareSubtitle;
            this.shareTitle = shareTitle;
            this.shareLink = shareLink;
            this.wechatTip = wechatTip;
            hasBorder = false;
        }

        @Override
        public final Bitmap transform(Bitmap toTransform) {
            // The displayed image is built first from the incoming bitmap, and the QR variant
            // below is generated from the same input.
            Bitmap src = SharePictureGenerator.createShareImage(toTransform, hasBorder, shareSubtitle, shareText);
            try {
                toTransform = SharePictureGenerator.createShareImageWithQr(toTransform, shareLink, hasBorder, shareSubtitle, shareTitle, wechatTip);
                String filePath = ThemePaths.getSharePicPath(pictureUrl);
                // A failed save returns null and skips the bookkeeping, so the recorded previous
                // path is left untouched.
                if (!BitmapUtils.saveBitmap(toTransform, filePath, Bitmap.CompressFormat.JPEG)) {
                    return null;
                }
                String lastFilePath = PreferenceUtil.getLastSharePicturePath(ThemeApp.appContext);
                // The recorded path is left alone when the paths are equal. When there is no
                // previous path, the new one is recorded. Otherwise it is recorded only after the
                // old file is deleted or found missing; if the delete fails, the
                // old path stays and is retried on the next run.
                if (!TextUtils.isEmpty(filePath)) {
                    if (!filePath.equals(lastFilePath)) {
                        if (!TextUtils.isEmpty(lastFilePath)) {
                            File file = new File(lastFilePath);
                            if (!file.exists() || file.delete()) {
                                // Once the old file is gone, its MediaStore row is removed by file
                                // path. A failing delete is logged and does not stop the new path
                                // from being recorded.
                                ContentResolver resolver = ThemeApp.appContext.getContentResolver();
                                String where = MediaStore.MediaColumns.DATA + " = ?";
                                if (resolver != null) {
                                    try {
                                        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{lastFilePath});
                                    } catch (Exception e) {
                                        TSpaceLog.logToFile("ArtShareFragment", "onLoadingComplete e = " + e);
                                    }
                                }
                                PreferenceUtil.setLastSharePicturePath(ThemeApp.appContext, filePath);
                            }
                        } else {
                            PreferenceUtil.setLastSharePicturePath(ThemeApp.appContext, filePath);
                        }
                    }
                }
                // The caller receives the version without the QR code; the QR version exists only
                // on disk.
                return src;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception from generating or saving yields null.
            return null;
        }
    }

    /**
     * Maps app types 0, 1 and 4 to their tab labels; every other value, including 2, yields an
     * empty string.
     */
    private static String getTabName(int tag) {
        final String tabName;
        switch (tag) {
            case 0:
                tabName = ThemeApp.appContext.getResources().getString(R.string.tab_theme);
                break;
            case 1:
                tabName = ThemeApp.appContext.getResources().getString(R.string.tab_wallpaper);
                break;
            case 4:
                tabName = ThemeApp.appContext.getResources().getString(R.string.font);
                break;
            default:
                tabName = "";
                break;
        }
        return tabName;
    }

    /**
     * Uses the same type mapping to pick the tip printed on the QR poster; unknown types get an
     * empty tip.
     */
    private static String getWechatTip(int tag) {
        final String tip;
        switch (tag) {
            case 0:
                tip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip1);
                break;
            case 1:
                tip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip2);
                break;
            case 4:
                tip = ThemeApp.appContext.getResources().getString(R.string.heytap_share_wechat_tip3);
                break;
            default:
                tip = "";
                break;
        }
        return tip;
    }

    @Override
    public void onClick(final View v) {
        // Falls back to an empty StatParams when the host is not a BaseActivity. The host's own
        // context may still be null, and reporting is then skipped.
        StatParams statPageContext = null;
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            statPageContext = ((BaseActivity) getActivity()).getPageStatContext();
        } else {
            statPageContext = new StatParams();
        }

        if (v.getId() == R.id.art_share_btn) {
            final String shareText = shareMessage;
            // The share picture is looked up by package name, the same key used when it was saved.
            final String path = ThemePaths.getSharePicPath(productInfo.packageName);
            Intent intent = new Intent(Intent.ACTION_SEND);

            Uri inserted = null;
            // No share path means a text-only share.
            if (StringUtil.isEmpty(path)) {
                intent.setType("text/plain");
            } else {
                File file = new File(path);
                // An existing file is shared through a MediaStore content URI. A row matched by
                // file path is reused as EXTERNAL_CONTENT_URI plus its id; otherwise a new row is
                // inserted for the path. Errors are logged and leave inserted null, and the
                // finally block closes any open cursor.
                if (file.exists() && file.isFile()) {
                    // The MIME type comes from the jpg extension and defaults to image/jpeg.
                    final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
                    if (TextUtils.isEmpty(mime)) {
                        intent.setType("image/jpeg");
                    } else {
                        intent.setType(mime);
                    }
                    ContentResolver resolver = getActivity().getContentResolver();
                    String where = MediaStore.MediaColumns.DATA + " = ?";
                    Cursor cursor = null;
                    if (resolver != null) {
                        try {
                            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, new String[]{path}, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                inserted = Uri.parse(uri + File.separator + String.valueOf(_id));
                            } else {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, path);
                                inserted = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        } catch (Exception e) {
                            TSpaceLog.logToFile("ArtShareFragment", "shareMsg e = " + e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }

            // inserted may be null here, in which case the target app gets only the text.
            intent.putExtra(Intent.EXTRA_STREAM, inserted);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            Intent chooser = Intent.createChooser(intent, "");
            chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            chooser.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PackageManager manager = getActivity().getPackageManager();
            // only open the chooser when some app can handle the share intent itself
            ComponentName componentName = intent.resolveActivity(manager);
            if (componentName != null) {
                startActivity(chooser);
            }
            if (statPageContext != null) {
                // Reports the share with the product's master id attached; the copy action below
                // reports under a different code.
                Map<String, String> extMap = statPageContext.toParamsWith("res_id", String.valueOf(productInfo.masterId));
                StatisticsUtil2.reportProductDetailStatDefault(ThemeApp.appContext, "2024", "434", extMap, productInfo);
            }
        } else if (v.getId() == R.id.art_back) {
            dismissSafely();
        } else if (v.getId() == R.id.art_share_copy_tv) {
            try {
                // Clipboard failures are swallowed, and the confirmation toast is shown either
                // way.
                ClipboardManager clipboardManager = (ClipboardManager) ThemeApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("Label", shareMessage);
                clipboardManager.setPrimaryClip(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil2.showToastResource(R.string.heytap_share_tip1);
            if (statPageContext != null) {
                Map<String, String> extMap = statPageContext.toParamsWith("res_id", String.valueOf(productInfo.masterId));
                StatisticsUtil2.reportProductDetailStatDefault(ThemeApp.appContext, "2024", "1111", extMap, productInfo);
            }
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the down event of Back is consumed, so the dialog closes once per press; all other
        // keys pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissSafely();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                // If the dialog's decor view is hidden when the fragment stops, it is made visible
                // again.
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Dismisses only while the host activity is alive and a fragment manager exists.
     * dismissAllowingStateLoss avoids the exception that dismiss throws after the host has saved
     * its state.
     */
    private void dismissSafely() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
                && getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
