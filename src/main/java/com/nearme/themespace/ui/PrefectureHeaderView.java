/*
 * Shows a header with an optional image, a description and up to two underlined links, filled from
 * one of two response types. The constructor inflates one of two layouts depending on the
 * transparent status bar flag, and only the non-transparent layout's image view is looked up and
 * loaded. Each setData call sets the text at once but defers the description's alignment until the
 * next layout pass, when the view's width is known. It also stores each link's URL and app name
 * for onClick. When the image loads, ImageLoadListener measures its greyness and switches the
 * status bar text mode to match.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.base.LoadCallback;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.util.GreyCalculator;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.theme.domain.dto.response.ListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.oaps.jump.JumpHelper;

import java.util.HashMap;

public class PrefectureHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private TextView descriptionView;
    private TextView linkOneView;
    private TextView linkTwoView;
    private ImageView imageView;
    private String linkOneUrl;
    private String linkTwoUrl;
    private String linkOneAppName;
    private String linkTwoAppName;
    /**
     * Never null, because the constructor substitutes an empty StatParams; openLink forwards it to
     * the web view page.
     */
    private final StatParams pageStatContext;


    public PrefectureHeaderView(Context context, StatParams pageStatContext) {
        super(context);
        this.context = context;
        if (pageStatContext == null) {
            this.pageStatContext = new StatParams();
        } else {
            this.pageStatContext = pageStatContext;
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // In the transparent case imageView stays null; both setData overloads skip the image load
        // under the same flag.
        if (ThemeApp.sTransparentStatusBar) {
            inflater.inflate(R.layout.prefecture_header_view_layout_new, this);
        } else {
            inflater.inflate(R.layout.prefecture_header_view_layout, this);
            imageView = findViewById(R.id.prefecture_image_view);
        }

        descriptionView = findViewById(R.id.prefecture_description);
        linkOneView = findViewById(R.id.link_one_name);
        linkTwoView = findViewById(R.id.link_two_name);
        linkOneView.setOnClickListener(this);
        linkTwoView.setOnClickListener(this);

    }

    /**
     * A null response is logged and leaves the header as it was. This overload differs from the
     * ListResponseDto one only in its image options.
     */
    public void setData(final ProductListResponseDto response) {
        if (response == null) {
            TSpaceLog.logToFile("PrefectureHeaderView", "setData response is null");
            return;
}
        if (!ThemeApp.sTransparentStatusBar) {
            LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.color.color_bg_grid_theme).setUrlOriginal(true)
                    .setRecyclable().setLoadListener(new ImageLoadListener(imageView)).build();
            ImageLoaderHelper.loadAndShowImage(UrlUtil.getImageUrl(response.getPic()), imageView, options);
        }

        final TextPaint textPaint = descriptionView.getPaint();
        // The listener runs once: after the next layout it compares the text's one-line width with
        // the view's width, then removes itself. For example, 250 px of text in a 300 px view is
        // centred, while 350 px of text, or any text containing a newline, is aligned to the
        // start. An empty description leaves the gravity unchanged.
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    String description = response.getDesc();
                    if (TextUtils.isEmpty(description)) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int viewWidth = descriptionView.getWidth();
                    int textWidth = (int) Layout.getDesiredWidth(description, 0,
                            description.length(), textPaint);
                    if (textWidth > viewWidth || description.contains("\n")) {
                        descriptionView.setGravity(Gravity.START);
                    } else {
                        descriptionView.setGravity(Gravity.CENTER);
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        // Set after the listener is registered, so the alignment check runs on the layout that
        // this text triggers.
        descriptionView.setText(response.getDesc());

        final String linkNameOne = response.getLinkOneName();
        // Stored because onClick reads these later to decide how to open each link.
        linkOneUrl = response.getLinkOneUrl();
        linkOneAppName = response.getLinkOneAppName();
        final String linkNameTwo = response.getLinkTwoName();
        linkTwoUrl = response.getLinkTwoUrl();
        linkTwoAppName = response.getLinkTwoAppName();
        // Each name is wrapped in u tags and parsed as HTML so it shows underlined; any markup in
        // the name itself is parsed as well.
        linkOneView.setText(Html.fromHtml("<u>" + linkNameOne + "</u>"));
        linkTwoView.setText(Html.fromHtml("<u>" + linkNameTwo + "</u>"));
        // A link is hidden when its name or URL is missing, and shown again when a later call
        // supplies both.
        if (StringUtil.isEmpty(linkNameOne) || StringUtil.isEmpty(linkOneUrl)) {
            linkOneView.setVisibility(View.GONE);
        } else {
            linkOneView.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(linkNameTwo) || StringUtil.isEmpty(linkTwoUrl)) {
            linkTwoView.setVisibility(View.GONE);
        } else {
            linkTwoView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Follows the same steps as the ProductListResponseDto overload, with a different placeholder
     * colour and no further image options.
     */
    public void setData(final ListResponseDto response) {
        if (response == null) {
            TSpaceLog.logToFile("PrefectureHeaderView", "setData response is null");
            return;
        }
        if (!ThemeApp.sTransparentStatusBar) {
            LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setDefaultImageResId(R.color.resource_image_default_background_color)
                    .setLoadListener(new ImageLoadListener(imageView)).build();
            ImageLoaderHelper.loadAndShowImage(UrlUtil.getImageUrl(response.getPic()), imageView, options);
        }

        final TextPaint textPaint = descriptionView.getPaint();
        // The same one-shot alignment check as in the other overload.
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    String description = response.getDesc();
                    if (TextUtils.isEmpty(description)) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    int viewWidth = descriptionView.getWidth();
                    int textWidth = (int) Layout.getDesiredWidth(description, 0,
                            description.length(), textPaint);
                    if (textWidth > viewWidth || description.contains("\n")) {
                        descriptionView.setGravity(Gravity.START);
                    } else {
                        descriptionView.setGravity(Gravity.CENTER);
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        descriptionView.setText(response.getDesc());

        final String linkNameOne = response.getLinkOneName();
        linkOneUrl = response.getLinkOneUrl();
        linkOneAppName = response.getLinkOneAppName();
        final String linkNameTwo = response.getLinkTwoName();
        linkTwoUrl = response.getLinkTwoUrl();
        linkTwoAppName = response.getLinkTwoAppName();
        linkOneView.setText(Html.fromHtml("<u>" + linkNameOne + "</u>"));
        linkTwoView.setText(Html.fromHtml("<u>" + linkNameTwo + "</u>"));
        // As in the other overload, a link shows only when both its name and its URL are present.
        if (StringUtil.isEmpty(linkNameOne) || StringUtil.isEmpty(linkOneUrl)) {
            linkOneView.setVisibility(View.GONE);
        } else {
            linkOneView.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isEmpty(linkNameTwo) || StringUtil.isEmpty(linkTwoUrl)) {
            linkTwoView.setVisibility(View.GONE);
        } else {
            linkTwoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts WebViewActivity from the context given at construction, passing the URL under "url"
     * and the page stat params under "page_stat_context".
     */
    private void openLink(String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        new HashMap<>();
        intent.putExtra("page_stat_context", pageStatContext);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // An app name of "weburl", in any case, opens the in-app web view. Anything else tries
        // OapsJumper.jump, then JumpHelper, and shows a toast naming the app when neither
        // handles it.
        if (v.getId() == R.id.link_one_name) {
            if ("weburl".equalsIgnoreCase(linkOneAppName)) {
                openLink(linkOneUrl);
            } else {
                // OapsJumper receives a fresh empty StatParams here, not pageStatContext.
                boolean isCompatible = OapsJumper.jump(context, linkOneUrl, new StatParams());
                if (!isCompatible) {
                    JumpHelper jumpHelper = new JumpHelper(context.getApplicationContext());
                    // JumpHelper is built on the application context and tried only for a
                    // non-empty URL. A successful jump returns before the toast, and an empty URL
                    // goes straight to the toast.
                    if (!TextUtils.isEmpty(linkOneUrl) && jumpHelper.jump(linkOneUrl)) {
                        return;
                    }
                    ToastUtil2.show(linkOneAppName + context.getString(R.string.link_version_not_support));
                }
            }
        } else if (v.getId() == R.id.link_two_name) {
            if ("weburl".equalsIgnoreCase(linkTwoAppName)) {
                openLink(linkTwoUrl);
            } else {
                // Same fallback order as for the first link.
                boolean isCompatible = OapsJumper.jump(context, linkTwoUrl, new StatParams());
                if (!isCompatible) {
                    JumpHelper jumpHelper = new JumpHelper(context.getApplicationContext());
                    if (!TextUtils.isEmpty(linkTwoUrl) && jumpHelper.jump(linkTwoUrl)) {
                        return;
                    }
                    ToastUtil2
                            .show(linkTwoAppName + context.getString(R.string.link_version_not_support));
                }
            }
        }
    }

    /**
     * Picks the status bar text mode from the loaded image. Its callbacks are final, so subclasses
     * change behaviour only through setStatusBarMode and the bitmap-only onBitmapLoaded hook.
     */
    public static class ImageLoadListener implements LoadCallback {
        private View view;

        public ImageLoadListener(View view) {
            this.view = view;
        }

        @Override
        public final boolean onLoadFailed(String uri, Exception e) {
            return false;
        }

        @Override
        public final boolean onBitmapLoaded(String uri, Bitmap bitmap) {
            if (view != null) {
                double greyValue = GreyCalculator.calculateGrayScale(bitmap, bitmap.getWidth(),
                        StatusBarUtil.getStatusBarHeight(ThemeApp.appContext));
                int model;
                if (greyValue < 152) {
                    model = 1;
                } else {
                    model = 0;
                }
                setStatusBarMode(view.getContext(), model);
            }
            return onBitmapLoaded(bitmap);
        }

        /**
         * Overridable seam; by default it forwards to StatusBarUtil with the view's context.
         */
        protected void setStatusBarMode(Context context, int model) {
            StatusBarUtil.setStatusBarTextMode(context, model);
        }

        /**
         * Hook for subclasses that want the loaded bitmap after the status bar mode has been set.
         */
        protected boolean onBitmapLoaded(Bitmap bitmap) {
            return false;
        }

        @Override
        public final void onFinish() {
        }
    }
}
