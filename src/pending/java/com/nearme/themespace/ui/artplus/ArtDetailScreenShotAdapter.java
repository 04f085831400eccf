/*
 * Feeds a RecyclerView of small rounded thumbnails for a list of art items and tracks which one is
 * selected. Data arrives through replaceProducts or replaceImageUrls. Each bind loads the item's
 * image URL and background colour from its ext data, and draws the selected card with a white
 * background. Each card stores its position as a view tag. onClick carries inlined click-filter
 * logic that drops repeated taps and otherwise calls selectByTag. selectByTag stores the tapped
 * position, reports it to the listener given to bindSelectListener and rebinds every row.
 */
package com.nearme.themespace.ui.artplus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.imageloader.ImageLoadOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.adapter.ArtDetailPager;
import com.nearme.themespace.model.components.color.ColorUtil;
import com.nearme.themespace.ui.cardview.CustomCardView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StringUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class ArtDetailScreenShotAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {
    private Context context;
    private List<ArtProductItemDto> products = new ArrayList<>();
    /**
     * The constructor sets this directly without checking the range. A position outside the list
     * simply leaves no card highlighted.
     */
    private int selectedPosition;
    /**
     * setSelectedPosition stores the old selection here before it changes.
     */
    private int previousPosition = -1;
    private ScreenShotSelectListener selectListener;
    private ViewGroup parentGroup;
    /**
     * 40 dp converted to pixels. It is passed as the requested load width, with 0 for the height.
     */
    private int itemSize;

    public ArtDetailScreenShotAdapter(Context context, int currentPosition) {
        this.context = context;
        this.selectedPosition = currentPosition;
        this.previousPosition = -1;
        this.itemSize = DensityUtil2.dpToPx(40.0);
    }

    /**
     * The group is not used for layout. It is only passed back as the first argument of onSelect.
     */
    public final void bindSelectListener(ScreenShotSelectListener listener, ViewGroup ctx) {
        this.selectListener = listener;
        this.parentGroup = ctx;
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * 根据{@link R.id#tag_pos} 确定当前选中的位置
     *
     * @param view 选中的视图
     */
    private static void selectByTag(ArtDetailScreenShotAdapter self, View view) {
        // Views without an Integer tag are ignored. After the new position is stored, a full
        // rebind clears the old highlight and draws the new one.
        if (view != null && view.getTag(R.id.tag_pos) instanceof Integer) {
            self.selectedPosition = (Integer) view.getTag(R.id.tag_pos);
            if (self.selectListener != null) {
                self.selectListener.onSelect(self.parentGroup, self.selectedPosition);
            }
            self.notifyDataSetChanged();
        }
    }

    /**
     * create rounded background drawable.
     */
    private static GradientDrawable createRoundedBackground(int bgColor) {
        // Serves as the loading placeholder, and as the whole image when an item has no URL.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dpToPx(6.4));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * 更新数据
     */
    public final void replaceProducts(List<ArtProductItemDto> products) {
        // A null list keeps the current data. An empty list clears it.
        if (products != null) {
            this.products.clear();
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新数据
     */
    public final void replaceImageUrls(ArrayList<String> urls, String pkgName) {
        // A null or empty list leaves the current data as it is. Blank URLs are skipped, so
        // positions close up: for ["a", "", "b"] there are two items, and "b" ends up at position
        // 1.
        if (urls != null && urls.size() > 0) {
            List<ArtProductItemDto> dtos = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                if (StringUtil2.isNotEmpty(urls.get(i))) {
                    ArtProductItemDto dto = ArtDetailPager.createItem(urls.get(i), pkgName);
                    dtos.add(dto);
                }
            }
            this.products.clear();
            this.products.addAll(dtos);
            notifyDataSetChanged();
        }
    }


    public final void setSelectedPosition(int selectedPosition) {
        // An unchanged value causes no rebind. Otherwise every row is rebound, because both the
        // old and the new row change colour.
        if (this.selectedPosition != selectedPosition) {
            this.previousPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.art_detail_screenshot_item, parent, false);
        return new ScreenShotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenShotViewHolder mHolder = (ScreenShotViewHolder) holder;
        // Guards against positions outside the current list before reading products.
        if (mHolder != null && mHolder.picView != null
                && mHolder.card != null && position >= 0 && (position < products.size())) {

            // A null item returns early, leaving whatever image and tag a recycled holder already
            // had.
            if (products.get(position) == null) {
                return;
            }
            String url = ExtUtil.getImageUrl(products.get(position).getExt());
            String colorKey = ExtUtil.getBgColor(products.get(position).getExt());
            // The app's art_default_bg_color is passed as the fallback when colorKey cannot be
            // turned into a colour.
            int color = ColorUtil.parseColor(colorKey,
                    ThemeApp.instance.getResources().getColor(R.color.art_default_bg_color));
            if (null != mHolder.picView && StringUtil2.isNotEmpty(url)) {
                // The rounded background in the item colour stays visible until the
                // centre-cropped, rounded image loads.
                ImageLoadHelper.loadImage(url, mHolder.picView,
                        new ImageLoadOptions.Builder().setAnimate(false).setSize(itemSize, 0)
                                .setDefaultDrawable(createRoundedBackground(color)).setCropCenter(true)
                                .setRoundCornerOptions(new RoundCornerOptions.Builder(6.4f).setCorners(RoundCornerOptions.CORNER_ALL).build())
                                .build());
            }else if (null != mHolder.picView){
                mHolder.picView.setImageDrawable(createRoundedBackground(color));
            }

            if (selectedPosition == position) {
                mHolder.card.setCardBackgroundColor(Color.WHITE);
            } else {
                mHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            }

            // selectByTag reads this tag to learn which position was tapped.
            mHolder.card.setTag(R.id.tag_pos, position);
            mHolder.card.setOnClickListener(this);
        }
    }

    /**
     * If the view is null, both fields stay null and onBindViewHolder skips the holder.
     */
    final class ScreenShotViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private CustomCardView card;

        ScreenShotViewHolder(View view) {
            super(view);
            if (view != null) {
                picView = (ImageView) view.findViewById(R.id.pic_iv);
                card = (CustomCardView) view.findViewById(R.id.item);
            }
        }
    }

    // 对此代码进行动态插桩, 属于自动生成的代码
    private static final org.aspectj.lang.JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Builds the description of the onClick execution once per class, so that each click can
        // create a join point from it.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ArtDetailScreenShotAdapter.java",
                ArtDetailScreenShotAdapter.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory
                        .makeMethodSig(
                                "1",
                                "onClick",
                                "com.nearme.themespace.ui.artplus.ArtDetailScreenShotAdapter",
                                "android.view.View",
                                "v", "",
                                "void"), 85);
    }

    @Override
    public void onClick(View v) {
        // The join point is built from this and v and then cast to ProceedingJoinPoint. The cast
        // sits outside the try, so a failure there propagates and no selection happens.
        org.aspectj.lang.JoinPoint pointcut = org.aspectj.runtime.reflect.Factory
                .a(ON_CLICK_JOIN_POINT, this, this, v);
        ClickHelper.aspectOf();
        org.aspectj.lang.ProceedingJoinPoint join = (org.aspectj.lang.ProceedingJoinPoint) pointcut;

        LogUtil2.d(ClickHelper.getTag(),
                "clickProcess:" + join.toShortString());
        Click click = null;
        try {
            org.aspectj.lang.reflect.MethodSignature method = (org.aspectj.lang.reflect.MethodSignature) join.getSignature();
            LogUtil2.d(ClickHelper.getTag(),
                    "clickProcess methodSig:" + method);
            // 若非方法，继续处理
            if (null == method) {
                // Without a method signature, no filtering is possible, and the tap goes straight
                // to selection.
                selectByTag(this, v);
                return;
            }
            LogUtil2.d(ClickHelper.getTag(),
                    "clickProcess method:" + method.getMethod());

            // 若非方法，继续处理
            if (null == method.getMethod()) {
                selectByTag(this, v);
                return;
            }

            // When no View is found among the join point's arguments, the tap is not filtered.
            View view = ClickHelper.getClickView(join.getArgs());
            // 若是未知类型，继续处理
            if (null == view) {
                LogUtil2.d(ClickHelper.getTag(),
                        "clickProcess unknown type method, so proceed it");
                selectByTag(this, v);
                return;
            }

            // @Override is not kept at runtime. So unless other runtime annotations are present,
            // this array is empty and the else branch applies the default double-click check.
            Annotation[] annotations = method.getMethod().getDeclaredAnnotations();
            if (annotations.length != 0) {
                for (Annotation anno : annotations) {
                    if (anno.annotationType() == Click.class) {
                        click = (Click) anno;
                        break;
                    }
                }
                // No Click annotation was found, so the filter's default interval decides whether
                // the tap is a repeat.
                if (null == click) {
                    // 方法中未校验
                    if (ClickFilter.isDoubleClick(view)) {
                        ClickHelper.onRepeatedClick(view);
                        LogUtil2.d(ClickHelper.getTag(),
                                "clickProcess isDoubleClick return");
                        return;
                    }
                } else {
                    LogUtil2.d(ClickHelper.getTag(),
                            "clickProcess delay: " + click.delay());

                    // except set to true skips filtering. Otherwise click.delay is used as the
                    // repeat interval.
                    if (!click.except() && ClickFilter.isDoubleClick(view, click.delay())) {
                        ClickHelper.onRepeatedClick(view);
                        LogUtil2.d(ClickHelper.getTag(),
                                "clickProcess return except:" + click.except());
                        return;
                    }
                }
            } else {
                LogUtil2.d(ClickHelper.getTag(), "onTaskProcess annotation.length == 0");
                if (ClickFilter.isDoubleClick(view)) {
                    ClickHelper.onRepeatedClick(view);
                    LogUtil2.d(ClickHelper.getTag(),
                            "clickProcess isDoubleClick return");
                    return;
                }
            }
            LogUtil2.d(ClickHelper.getTag(),
                    "clickProcess joinPoint.proceed()");
            // Only a tap that passed every filter check reaches the actual selection.
            selectByTag(this, v);
        } catch (Throwable e) {
            // Any failure in the filtering still selects, so an error never swallows the tap.
            e.printStackTrace();
            Log.d(ClickHelper.getTag(), "clickProcess " + e.getMessage());
            selectByTag(this, v);
        }
    }
}
