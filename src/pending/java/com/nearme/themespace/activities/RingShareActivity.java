/*
 * Shows a share page for a ring resource and shares it as a picture with text. onCreate reads the
 * ring's image, name, description, link, id and package from the intent and builds the share text.
 * It also lays the window out edge to edge and starts loading the cover, which imageLoadListener
 * shows rounded over a blurred copy of itself. Tapping share runs prepareShareImage, which reuses
 * or renders and saves a share picture at a path derived from ringPackage, then sends it through a
 * chooser as a media-store URI together with shareText. Copy-link puts shareText on the clipboard,
 * and back finishes.
 */
package com.nearme.themespace.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.uikit.internal.widget.animation.BezierInterpolator;
import com.nearme.imageloader.base.ImageLoadListener;
import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.processor.BitmapProcessor;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.BrandUtils;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.ui.LoopAnimDrawable;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.BitmapBlurUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.BitmapFileUtils;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.graphics.drawable.RoundedCornerDrawable;
import com.nearme.transaction.BaseTransaction;

import java.io.File;

public class RingShareActivity extends BaseActivity implements View.OnClickListener {

    private BlankButtonPage failedPage;
    private ImageView shareAnimView;
    private ImageView shareBackground;
    private ImageView coverView;

    private String imageUrl;
    private String ringName;
    private String ringDesc;
    private String ringUrl;
    private String ringIid;
    /**
     * Passed to ThemePaths.getSharePicPath both when the share picture is made and when it is
     * sent, so both steps use the same file.
     */
    String ringPackage;
    /**
     * Built once in onCreate as the formatted share line plus a recommendation tip, joined by a
     * space; both the clipboard copy and the send intent use it.
     */
    String shareText;

    /**
     * Handles only the on-screen cover load started in onCreate; prepareShareImage gets its own
     * listener from onClick.
     */
    private final ImageLoadListener imageLoadListener = new ImageLoadListener() {
        @Override public void onLoadingStarted(String url) {

        }

        // On success the bitmap feeds both the rounded 10dp cover and the blurred background. A
        // blur failure is only logged so the cover still shows, and the looping placeholder is
        // then cleared and hidden.
        @Override public boolean onLoadingComplete(String uri, Bitmap result) {
            if (result != null) {
                coverView.setImageDrawable(new RoundedCornerDrawable(result,
                        DensityUtil2.dpToPx(10.0), 0));
                try {
                    shareBackground.setImageBitmap(BitmapBlurUtil.blur(result));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                shareAnimView.setImageDrawable(null);
                shareAnimView.setVisibility(View.GONE);
            } else {
                shareBackground.setImageBitmap(null);
            }
            return true;
        }

        @Override
        public boolean onLoadingFailed(String uri, Exception e) {
            failedPage.setVisibility(View.VISIBLE);
            failedPage.setMessage(R.string.generate_share_picture_failed);
            failedPage.setClickable(false);
            return true;
        }
    };

    @Override
    protected void initStateContext(StatParams pageStatContext) {
        super.initStateContext(pageStatContext);
        mPageStatContext.pageInfo.moduleName = "1003";
        mPageStatContext.pageInfo.pageName = "5019";
        mPageStatContext.pageInfo.productType = "11";
    }

    @Override
    protected void doStatistic() {
        // res_id comes from ringIid, which stays null until onCreate has read the extras.
        mPageStatContext.pageInfo.res_id = ringIid;
        StatUtil.onPageStat(mPageStatContext.toParams());
        super.doStatistic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clears the translucent bars and lets content draw under both system bars, which are then
        // made transparent. The share button's bottom margin is raised below to make up for the
        // navigation bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        setStatusTextColor(this, false);

        Intent intent = getIntent();
        // Without an intent nothing is set up: the activity finishes before any layout is
        // inflated.
        if (null == intent) {
            finish();
            return;
        } else {
            imageUrl = intent.getStringExtra("ring_img");
            ringName = intent.getStringExtra("ring_name");
            ringDesc = intent.getStringExtra("ring_desc");
            ringUrl = intent.getStringExtra("ring_url");
            ringIid = intent.getStringExtra("ring_iid");
            ringPackage = intent.getStringExtra("ring_package");

            // An empty or missing link is replaced by a fixed home page chosen by BrandUtils, so
            // shareText always carries a link.
            if (TextUtils.isEmpty(ringUrl)) {
                if (BrandUtils.isAltBrand()) {
                    ringUrl = "https://www.brand-a.example";
                } else {
                    ringUrl = "http://www.brand-b.example";
                }
            }
            String source = getResources().getString(R.string.ring);
            // The share line is formatted from the ring name, the localized word for ring and the
            // link, in that order.
            shareText = getResources().getString(R.string.heytap_share_url, ringName, source, ringUrl);
            shareText = shareText + " " + ThemeApp.instance.getResources().getString(R.string.share_recommend_tip2);
        }

        setContentView(R.layout.share_ring_activity_layout);

        ImageView backBtn = findViewById(R.id.share_ring_back);
        backBtn.setOnClickListener(this);

        TextView shareCopyLink = findViewById(R.id.share_copy_link);
        shareCopyLink.setOnClickListener(this);

        Button shareBtn = findViewById(R.id.share_ring_btn);
        // The button rises from below. It starts translateValue plus the navigation bar height
        // under its place and eases up over 500 ms. At density 3 with a 126px navigation bar, 60dp
        // = 180px gives a 306px start offset.
        int translateValue = DensityUtil2.dpToPx(60.0);
        shareBtn.setOnClickListener(this);
        int navBarHeight = StatusBarUtil.getNavigationBarHeight(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareBtn.getLayoutParams();
        // The layout extends under the navigation bar, so the margin grows by the bar's height to
        // keep the button above it.
        params.bottomMargin += navBarHeight;
        shareBtn.setLayoutParams(params);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.ABSOLUTE, translateValue + navBarHeight, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setInterpolator(
                new BezierInterpolator(0.35f, 0d, 0.05f, 1d, false));
        translateAnimation.setDuration(500);
        shareBtn.startAnimation(translateAnimation);

        failedPage = findViewById(R.id.share_failed_ring);
        shareAnimView = findViewById(R.id.share_anim_view);
        shareBackground = findViewById(R.id.share_img_background);
        coverView = findViewById(R.id.share_img_cover);

        TextView ringNameView = findViewById(R.id.tv_ring_name);
        ringNameView.setText(ringName);

        TextView descView = findViewById(R.id.tv_ring_desc);
        descView.setText(ringDesc);

        // A looping placeholder runs in 1500 ms cycles until a successful cover load clears it.
        LoopAnimDrawable drawable =
                new LoopAnimDrawable(ThemeApp.instance.getResources().getDrawable(R.drawable.placeholder_overlayer_1px));
        shareAnimView.setImageDrawable(drawable);
        drawable.startLoop(1500);

        ImageOptions options =
                new ImageOptions.Builder().defaultColorRes(R.color.resource_image_default_background_color)
                    .originalUrl(false).imageWidth(ScreenUtil.screenWidth)
                    .listener(imageLoadListener).build();
        // Loads at screen width into the background view; imageLoadListener then replaces that
        // view's bitmap with a blurred copy and fills the cover.
        ImageLoadHelper.loadAndShowImage(imageUrl, shareBackground, options);
    }

    // Reuses an existing share image, or renders and saves one in the background.
    private void prepareShareImage(final ImageLoadListener listener) {
        // Every path reaches the listener, when one is given: complete when the file already
        // exists or was saved, failed when loading or saving does not succeed.
        final String imagePath = ThemePaths.getSharePicPath(this.ringPackage);
        if (new File(imagePath).exists()) {
            if (listener != null) {
                listener.onLoadingComplete(null, null);
            }
        } else {
            if (listener != null) {
                listener.onLoadingStarted(null);
            }
            // The file is checked again at the start of the task and after the load, so a picture
            // written in the meantime, for example by an earlier tap, is reused rather than saved
            // over.
            BaseTransaction transaction = new BaseTransaction() {

                @Override
                protected Object onTask() {
                    if (new File(imagePath).exists()) {
                        if (listener != null) {
                            listener.onLoadingComplete(null, null);
                        }
                        return null;
                    }
                    try {
                        // The processor hands the loaded bitmap, with name, description and link,
                        // to BitmapBlurUtil.createShareBitmap, and its result is the bitmap that
                        // gets saved.
                        ImageOptions op = new ImageOptions.Builder().originalUrl(false).imageWidth(ScreenUtil.screenWidth)
                                .processor(new ShareImageProcessor(ringPackage, ringName,
                                        ringDesc, ringUrl)).build();

                        Bitmap bmp = (Bitmap) ImageLoadHelper.loadImage(imageUrl, op, Bitmap.class);
                        if (new File(imagePath).exists()) {
                            if (listener != null) {
                                listener.onLoadingComplete(null, null);
                            }
                            return null;
                        }
                        // Saved as JPEG at imagePath; a false return falls through to the failure
                        // callback.
                        if (BitmapFileUtils.saveBitmap(bmp, imagePath, Bitmap.CompressFormat.JPEG)) {
                            if (listener != null) {
                                listener.onLoadingComplete(null, null);
                            }
                            return null;
                        }
                    } catch (Throwable th) {
                    }
                    if (listener != null) {
                        listener.onLoadingFailed(null, (Exception) null);
                    }
                    return null;
                }

                // Every transaction compares equal to any other.
                public int compareTo(Object o) {
                    return 0;
                }
            };
            transaction.setTag(getTag());
            transaction.execute();
        }
    }

    /**
     * Copy errors are only logged, and onClick shows the copied toast regardless.
     */
    private void copyShareLink() {
        try {
            ((ClipboardManager) ThemeApp.instance.getSystemService(ThemeApp.CLIPBOARD_SERVICE)).setPrimaryClip(
                    ClipData.newPlainText("Label", shareText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_copy_link: {
            StatUtil.onEvent("2024", "1111", mPageStatContext.toParams());
            copyShareLink();
            ToastUtil2.showToast(R.string.heytap_share_tip1);
            break;
        }
        case R.id.share_ring_btn: {
            StatUtil.onEvent("2024", "434", mPageStatContext.toParams());
            // This listener does the actual sending; a failure only shows a toast.
            prepareShareImage(new ImageLoadListener() {

                @Override public void onLoadingStarted(String uri) {
                }

                @Override
                public boolean onLoadingComplete(String uri, Bitmap result) {
                    // The picture is found again by path from ringPackage, because
                    // prepareShareImage reports completion with null arguments.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    String defShareExt = "jpg";

                    String shareText = RingShareActivity.this.shareText;
                    String shareImgUri = "";
                    Uri imgURI = null;
                    String imgFilePath = ThemePaths.getSharePicPath(ringPackage);
                    // An empty path sends text only. A path whose file is missing leaves the type
                    // unset and imgURI null.
                    if (StringUtil2.isEmpty(imgFilePath)) {
                        shareIntent.setType("text/plain");
                    } else {
                        File imgFile = new File(imgFilePath);
                        if (imgFile.exists() && imgFile.isFile()) {
                            // The MIME type comes from the jpg extension, with image/jpeg used
                            // when the lookup gives nothing.
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(defShareExt);
                            if (TextUtils.isEmpty(mimeType)) {
                                shareIntent.setType("image/jpeg");
                            } else {
                                shareIntent.setType(mimeType);
                            }
                            Cursor cursor = null;
                            ContentResolver cr = getContentResolver();
                            if (null != cr) {
                                // Reuse the media store entry of the image, or register the file
                                try {
                                    // Looks the file up by its _data column. A hit becomes the
                                    // content URI plus a separator and the row id; for example, id
                                    // 42 gives EXTERNAL_CONTENT_URI/42.
                                    cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                            "_data = ?", new String[]{imgFilePath}, null);
                                    if (null != cursor && cursor.moveToFirst()) {
                                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                        imgURI = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + String.valueOf(
                                                id));
                                    } else {
                                        // A miss inserts a new row holding only the file path and
                                        // uses the URI that insert returns.
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Images.Media.DATA, imgFilePath);
                                        imgURI = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    }
                                } catch (Exception e) {
                                    // A failed query or insert is logged and leaves imgURI null;
                                    // the finally block closes the cursor either way.
                                    LogUtil2.w("RingShareActivity", "shareMsg e = " + e);
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                    }
                    // The text extra is attached even when imgURI is null.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imgURI);
                    shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                    // The chooser title is shareImgUri, which stays an empty string.
                    Intent choiceIntent = Intent.createChooser(shareIntent, shareImgUri);
                    choiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    choiceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The chooser starts only when some activity resolves the send intent itself.
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(choiceIntent);
                    }
                    return false;
                }

                @Override public boolean onLoadingFailed(String uri, Exception e) {
                    ToastUtil2.showToast(R.string.generate_share_picture_failed);
                    return false;
                }
            });
            break;
        }
        case R.id.share_ring_back: {
            finish();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Image-loader processor that turns the fetched bitmap into the share picture inside
     * prepareShareImage's task.
     */
    private static final class ShareImageProcessor extends BitmapProcessor  {
        private String ringPackage;
        private String ringName;
        private String ringDesc;
        private String ringUrl;

        private ShareImageProcessor(String ringPackage, String ringName, String ringDesc, String ringUrl) {
            this.ringPackage = ringPackage;
            this.ringName = ringName;
            this.ringDesc = ringDesc;
            this.ringUrl = ringUrl;
        }

        @Override
        public Bitmap process(Bitmap bmp) {
            try {
                return BitmapBlurUtil.createShareBitmap(bmp, ringName, ringDesc, ringUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
