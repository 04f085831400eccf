/*
 * Shows detail preview images from a list of URLs, each in a BorderClickableImageView sized by
 * preview type. setPreviewUrls replaces the URLs, picks the image size from previewType, preloads
 * network images when a network is available, and refreshes the list. onBindViewHolder then loads
 * each URL with rounded corners and the current placeholder, through the fragment while one is
 * held. Taps pass a double-click check and reach the PreviewClickListener with the row position
 * stored in a view tag. A ThemeFontDetailColorManager switches the placeholder, and release drops
 * the fragment, pending handler work and the colour listener.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.ui.BorderClickableImageView;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class DetailPreviewAdapter extends RecyclerView.Adapter implements View.OnClickListener, ThemeFontDetailColorManager.ColorChangeListener {

    /**
     * Describes this class's onClick(View); onClick builds its join point from it on each tap.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    private Context context;
    /**
     * Never null here, since setPreviewUrls refills it in place instead of replacing it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Thumbnail size used for previewType 0; the fontPreview sizes are used for type 4.
     */
    private int thumbHeight;
    private int thumbWidth;
    private int fontPreviewHeight;
    private int fontPreviewWidth;
    /**
     * Size applied to new holders and to image requests; only setPreviewUrls sets it, and it is
     * zero until then.
     */
    private int previewHeight;
    private int previewWidth;
    /**
     * One cache key shared by every non-http preview.
     */
    private final String localPreviewKey;
    private boolean useLocalImage;
    private Handler handler = new Handler();
    private PreviewClickListener itemClickListener = null;
    /**
     * Placeholder for the next binds; onColorsChanged switches it.
     */
    private int placeholderRes = R.drawable.preview_pic_holder;

    private int previewType;
    private ThemeFontDetailColorManager colorManager;
    private Fragment fragment;

    static {
        Factory factory = new Factory("DetailPreviewAdapter.java", DetailPreviewAdapter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nearme.themespace.adapter.DetailPreviewAdapter", "android.view.View", "v", "", "void"), 197);
    }

    public DetailPreviewAdapter(Context context, int previewType, Fragment fragment) {
        this.context = context;
        this.previewType = previewType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        thumbWidth = resources.getDimensionPixelOffset(R.dimen.online_detail_preview_item_width);
        // ScreenUtil is initialised when its screen sizes are not yet set, before the display
        // sizes are read below.
        if (ScreenUtil.screenWidth <= 0 || ScreenUtil.screenHeight <= 0) {
            ScreenUtil.init(context.getApplicationContext());
        }
        // Keeps the display's aspect ratio: a thumbWidth of 300 px on a 1080 x 2400 display gives
        // 300 x 2400 / 1080 = 666.67, truncated to 666.
        thumbHeight = (int) (thumbWidth * ((float) ScreenUtil.displayHeight / ScreenUtil.displayWidth));

        fontPreviewHeight = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
        fontPreviewWidth = resources.getDimensionPixelOffset(R.dimen.font_detail_single_preview_width);
        // Built from the version code of the named package and the device tag, so the key changes
        // when either of them changes.
        localPreviewKey = ApkUtil.getVersionCode(ThemeApp.instance, "com.coloros.wallpapers") + "-" + DeviceUtil2.getDeviceTag(ThemeApp.instance);

        this.fragment = fragment;
    }

    public final void setColorManager(ThemeFontDetailColorManager colorManager) {
        // A null manager is ignored and the current one kept; a manager that is set keeps this
        // adapter as a listener until release.
        if (colorManager == null){
            return;
        }
        this.colorManager = colorManager;
        colorManager.addListener(this);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the item keeps the layout params from its
        // XML.
        return new PreviewViewHolder(this.inflater.inflate(R.layout.detail_preview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder viewHolder = (PreviewViewHolder)holder;
        if (viewHolder.previewImage == null) {
            return;
        }

        String url = this.imageUrls.get(position);
        // dispatchItemClick reports this position tag, so a tap on a recycled view gives the row
        // it was last bound to.
        viewHolder.previewImage.setTag(R.id.tag_pos, position);
        ImageOptions.Builder ownbuilder;
        // Only URLs beginning with http use the disk cache; anything else, such as a local path,
        // loads with disk caching off under localPreviewKey.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http")))
        {
            ownbuilder = new ImageOptions.Builder()
                    .placeholder(placeholderRes)
                    .roundCorner(new RoundCornerOptions.Builder(12.0f).cornerFlags(15).build())
                    .size(previewWidth, previewHeight)
                    .preload(false);
        }
        else
        {
            ownbuilder = new ImageOptions.Builder()
                    .placeholder(placeholderRes)
                    .roundCorner(new RoundCornerOptions.Builder(12.0f).cornerFlags(15).build())
                    .size(previewWidth, previewHeight)
                    .preload(false)
                    .diskCache(false);

            // The loader decodes a local file itself, local images included.
            ownbuilder.cacheKey(this.localPreviewKey);
        }
        ImageOptions options = ownbuilder.build();
        // With a fragment the load goes through it; after release the plain call is used.
        if(fragment != null) {
            ImageLoadHelper.loadImage(fragment, url, viewHolder.previewImage, options);
        } else {
            ImageLoadHelper.loadImage(url, viewHolder.previewImage, options);
        }
    }

    @Override
    public int getItemCount() {
        if (this.imageUrls != null) {
            return this.imageUrls.size();
        }
        return 0;
    }

    /**
     * A null list leaves the data, the sizes and the shown list untouched.
     */
    public final void setPreviewUrls(List<String> urls) {
        if (urls != null) {
            this.imageUrls.clear();
            this.imageUrls.addAll(urls);
            // Type 4 uses the font preview size and type 0 the thumbnail size; other types keep
            // whatever size was already set.
            if (previewType == 4) {
                previewWidth = fontPreviewWidth;
                previewHeight = fontPreviewHeight;
            } else if (previewType == 0) {
                previewWidth = thumbWidth;
                previewHeight = thumbHeight;
            }
            // 对图片提前加载
            ArrayList<String> ensureLoadList = this.imageUrls;
            // Preloading runs only with a network, and only for http or https URLs; local entries
            // are left to the bind.
            boolean networkAvailable = NetworkUtil2.isNetworkAvailable(context);
            if (networkAvailable) {
                for (int i = 0; i < ensureLoadList.size(); i ++) {
                    String url = ensureLoadList.get(i);
                    if (URLUtil.isNetworkUrl(url)) {
                        // 类型4的预览图不做圆角，其他预览图为圆角
                        float radius = previewType == 4 ? 0 : 12;
                        ImageOptions options = new ImageOptions.Builder()
                                .preload(true)
                                .roundCorner(new RoundCornerOptions.Builder(radius).cornerFlags(15).build())
                                .build();
                        // 提前加载对应图片
                        ImageLoadHelper.preloadImage(context, url, options);
                    }
                }
            }
            // Existing holders keep the width and height they were built with; only their images
            // are bound again.
            notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so its constructor can read the adapter's current previewWidth and
     * previewHeight and register the adapter as the click listener.
     */
    final class PreviewViewHolder extends RecyclerView.ViewHolder{
        BorderClickableImageView previewImage;

        PreviewViewHolder(View itemView) {
            super(itemView);
            BorderClickableImageView previewImage = itemView.findViewById(R.id.pregallery_item_image);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
            layoutParams.width = previewWidth;
            layoutParams.height = previewHeight;
            previewImage.setLayoutParams(layoutParams);
            // Every image shares the adapter's onClick, which tells rows apart by the tag_pos tag.
            previewImage.setOnClickListener(DetailPreviewAdapter.this);
            this.previewImage = previewImage;
        }
    }

    @Override
    @Click(except = true)
    public void onClick(View view) {
        // 防重复点击处理，通过后执行原点击逻辑
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickHelper.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        boolean proceeded = false;
        try {
            MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                proceeded = true;
                dispatchItemClick(this, view);
                return;
            }
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                proceeded = true;
                dispatchItemClick(this, view);
                return;
            }
            View clickedView = ClickHelper.findClickedView(proceedingJoinPoint.getArgs());
            if (clickedView == null) {
                LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess unknown type method, so proceed it");
                proceeded = true;
                dispatchItemClick(this, view);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
            // The tapped view is filtered only when no @Click is found, or when @Click has except
            // false, in which case its delay sets the window.
            if (declaredAnnotations.length != 0) {
                Click click = null;
                for (Annotation annotation : declaredAnnotations) {
                    if (annotation.annotationType() == Click.class) {
                        click = (Click) annotation;
                        break;
                    }
                }
                if (click == null) {
                    if (ClickFilter.isFastDoubleClick(clickedView)) {
                        ClickHelper.onFilteredClick(clickedView);
                        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess delay: " + click.delay());
                    if (!click.except() && ClickFilter.isFastDoubleClick(clickedView, click.delay())) {
                        ClickHelper.onFilteredClick(clickedView);
                        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.logD(ClickHelper.getLogTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isFastDoubleClick(clickedView)) {
                    ClickHelper.onFilteredClick(clickedView);
                    LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess joinPoint.proceed()");
            proceeded = true;
            dispatchItemClick(this, view);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getLogTag(), "clickProcess " + e.getMessage());
            if (!proceeded) {
                dispatchItemClick(this, view);
            }
            return;
        }
    }

    /**
     * Reports the tapped view and its tag_pos position, and drops the tap when no listener is set.
     * The tag must already be set by onBindViewHolder, because unboxing a missing tag throws.
     */
    private final static void dispatchItemClick(DetailPreviewAdapter adapter,View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, (Integer) view.getTag(R.id.tag_pos));
        }
    }

    /**
     * Passing null stops tap delivery.
     */
    public final void setItemClickListener(PreviewClickListener listener) {
        itemClickListener = listener;
    }


    public final void setUseLocalImage(boolean useLocalImage) {
        this.useLocalImage = useLocalImage;
    }

    /**
     * Only the placeholder for later binds changes; rows already shown keep theirs, since no
     * refresh is requested.
     */
    @Override
    public final void onColorsChanged() {
        if (colorManager != null && colorManager.style == ThemeFontDetailColorManager.Style.CUSTOM) {
            placeholderRes = R.drawable.preview_pic_custom_holder;
        } else {
            placeholderRes = R.drawable.preview_pic_holder;
        }
    }

    /**
     * For use when the owner goes away: it clears the fragment used for loads, removes pending
     * handler messages and unregisters from the colour manager.
     */
    public final void release() {
        fragment = null;
        handler.removeCallbacksAndMessages(null);
        if (colorManager != null) {
            colorManager.removeListener(this);
        }
    }

    /**
     * Receives the tapped view and the adapter position recorded at bind time.
     */
    public interface PreviewClickListener {
        void onItemClick(View view, int position);
    }
}
