/*
 * Lists product categories in a RecyclerView, one row per ProductCategoryItem with a title and a
 * grid of its sub-categories. onCreateViewHolder stores each holder as its item view's tag, and
 * onBindViewHolder tags the grid and the title with the row's item; the click listeners and
 * collectExposureInfo find the item again only through these tags. A grid tap opens the category
 * resource list at the tapped sub-category, and a title tap opens it at the first sub-category.
 * Both choose the activity from category type 2 to 5, pass the items and a filled StatParams, and
 * log an event; title taps first pass a double-click filter.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.FontCategoryResourceListActivity;
import com.nearme.themespace.activities.RingCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperCategoryResourceListActivity;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.CategoryListItemGridView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class CategoryTagListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself is kept, not a copy; a null list gives zero rows.
     */
    private List<ProductCategoryItem> categoryItems;
    private LayoutInflater inflater;
    /**
     * Base statistics handed to the StatParams constructor on each click, before that click's
     * category fields are set.
     */
    final StatParams statContext;
    /**
     * Written into adInfo.srcTag of every launch's StatParams.
     */
    String srcTag;

    public CategoryTagListAdapter(Context context, StatParams statContext, List<ProductCategoryItem> categoryItems, String srcTag) {
        this.inflater = LayoutInflater.from(context);
        this.statContext = statContext;
        this.categoryItems = categoryItems;
        this.srcTag = srcTag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout attributes on the XML root are not applied as
        // layout params.
        View view = inflater.inflate(R.layout.category_list_item_layout, null);
        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        viewHolder.titleView = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.gridView = (CategoryListItemGridView) view.findViewById(R.id.category_grid);

        viewHolder.titleLayout = view.findViewById(R.id.layout_category_title);
        // collectExposureInfo looks for this holder in the view tag; a row without it is left out
        // of exposure data.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        ProductCategoryItem categoryItem = null;
        // An empty or null list leaves categoryItem null and the row unbound, though getItemCount
        // reports zero rows in both cases anyway.
        if (null != categoryItems && !categoryItems.isEmpty()) {
            categoryItem = categoryItems.get(position);
        }

        if (categoryItem != null) {
            viewHolder.titleView.setText(categoryItems.get(position).getCategoryName());
            // A new grid adapter is built on every bind, and the type passed is always that of the
            // first category in the list, not of this row.
            CategoryGridAdapter gridAdapter = new CategoryGridAdapter(viewHolder.itemView.getContext(), categoryItem, null, categoryItems.get(0).getCategoryType());
            viewHolder.gridView.setAdapter(gridAdapter);
            // gridItemClickListener and collectExposureInfo read this tag back as the row's
            // ProductCategoryItem.
            viewHolder.gridView.setTag(categoryItem);
            gridAdapter.setOnItemClickListener(gridItemClickListener, viewHolder.gridView);
            // openCategoryList reads the item from the clicked view's tag, so the title layout
            // carries it too.
            viewHolder.titleLayout.setTag(categoryItem);
            viewHolder.titleLayout.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Handles a tap on a sub-category cell; position indexes the category's sub-category list
     * directly.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag set in onBindViewHolder; a parent without it does nothing.
            ProductCategoryItem productCategoryItem = (ProductCategoryItem) parent.getTag();

            if (productCategoryItem != null) {
                List<SubCategoryItem> subCategoryItemList =  productCategoryItem.getSubCategoryItems();

                if (subCategoryItemList != null) {

                    SubCategoryItem subCategoryItem =  subCategoryItemList.get(position);
                    if (subCategoryItem != null) {
                        Intent intent = new Intent();

                        // Types 2 to 5 pick the theme, font, wallpaper or ring list screen; any
                        // other type returns here, so nothing starts and no event is logged.
                        switch (productCategoryItem.getCategoryType()) {
                            case 2:
                                intent.setClass(view.getContext(), ThemeCategoryResourceListActivity.class);
                                break;
                            case 3:
                                intent.setClass(view.getContext(), FontCategoryResourceListActivity.class);
                                break;
                            case 4:
                                intent.setClass(view.getContext(), WallpaperCategoryResourceListActivity.class);
                                break;
                            case 5:
                                intent.setClass(view.getContext(), RingCategoryResourceListActivity.class);
                                break;
                            default:
                                return;
                        }

                        intent.putExtra("category_item", productCategoryItem);
                        intent.putExtra("sub_category_item", subCategoryItem);

                        // The new StatParams carries this adapter's srcTag plus the category id
                        // and name, the sub-category id and name, and the product type; for
                        // example, category type 3 gives productType "3".
                        StatParams statContext1 = new StatParams(statContext);
                        statContext1.adInfo.srcTag = srcTag;
                        statContext1.pageInfo.categoryId = String.valueOf(productCategoryItem.getCategoryId());
                        statContext1.pageInfo.categoryName = productCategoryItem.getCategoryName();
                        //增加subCategoryId subCategoryName 字段
                        if (subCategoryItem != null) {
                            statContext1.pageInfo.categorySubId = String.valueOf(subCategoryItem.getId());
                            statContext1.pageInfo.categorySubName = String.valueOf(subCategoryItem.getName());
                        }
                        statContext1.pageInfo.productType = String.valueOf(productCategoryItem.getCategoryType());
                        intent.putExtra("page_stat_context", statContext1);

                        // The event is logged only after startActivity returns, so a launch that
                        // throws logs nothing.
                        view.getContext().startActivity(intent);

                        // Event 441 under 2024 marks a grid item tap; a title tap logs 440 with
                        // the same fields.
                        StatUtil.onEvent("2024", "441", statContext1.toParams());
                    }
                }
            }
        }
    };

    /**
     * One listener instance serves every row's title, since each title view carries its own item
     * tag.
     */
    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    @Override
    public int getItemViewType(int position) {
        // A single view type covers all rows.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (categoryItems == null) {
            return 0;
        }
        return categoryItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with the row when items are inserted or removed.
        return position;
    }

    /**
     * Appends one ExposureData per visible row whose grid carries a ProductCategoryItem. A null
     * results list does nothing, and an exception stops the scan but keeps entries already added.
     */
    public final void collectExposureInfo(List<ExposureData> results, RecyclerView recyclerView) {
        if (results == null) {
            return;
        }

        // Start time for the debug-only timing log at the end.
        long startTime = System.currentTimeMillis();

        try {
            // The bound reaches childCount itself; getChildAt returns null there, and the null
            // check skips it.
            for (int i = 0; i <= recyclerView.getChildCount(); i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView == null) {
                    continue;
                }
                if (itemView.getTag() instanceof CategoryViewHolder) {
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) itemView.getTag();
                    Object object = categoryViewHolder.gridView.getTag();
                    if (object instanceof ProductCategoryItem) {
                        ProductCategoryItem item = (ProductCategoryItem) object;
                        // The item is found by reference, not equals. With no match the row
                        // reports position 0, and with several matches the last one wins.
                        int itemPosition = 0;
                        for (int j = 0; j < categoryItems.size(); j++) {
                            if (categoryItems.get(j) == item) {
                                itemPosition = j;
                            }
                        }

                        ExposureData exposureData = new ExposureData(
                                0, 0, itemPosition);
                        // 已曝光的元素总数，取RecyclerView的Child数目与数据条目数的较小值
                        int exposeCount = Math.min(recyclerView.getChildCount(), categoryItems.size());

                        exposureData.categories = new ArrayList<ExposureData.CategoryItem>();
                        // Every entry holds this row's item and differs only in the index k, which
                        // runs from 0 to exposeCount minus one.
                        for (int k = 0; k < exposeCount; k++) {
                            ExposureData.CategoryItem categoryItem = new ExposureData.CategoryItem(item, k,
                                    statContext);
                            exposureData.categories.add(categoryItem);
                        }

                        results.add(exposureData);
                    }
                }
            }
        }catch (Exception e) {
           // The failure is only printed, not rethrown, so a caller cannot tell a partial result
           // from a full one.
           e.printStackTrace();
        }

        // Timing is measured on every call but logged only in debug mode, together with whether
        // the call ran on the main thread.
        if (LogUtil2.isDebug) {
            long endTime = System.currentTimeMillis();
            boolean isInMainThread = Looper.myLooper() == Looper.getMainLooper();
            LogUtil2.logD("CardAdapter", "ExposureUtil::getExposureInfo isInMainThread = " + isInMainThread + " time cost = " + (endTime - startTime));
        }
    }

    /**
     * The fields are filled by onCreateViewHolder after construction, not by this constructor.
     */
    static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CategoryListItemGridView gridView;
        private View titleLayout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Handles title taps, keeping the adapter in this$0 so the static openCategoryList can reach
     * statContext and srcTag.
     */
    static final class TitleClickListener
      implements View.OnClickListener
    {
        private static final JoinPoint.StaticPart ajc$tjp_0;
        final CategoryTagListAdapter this$0;

        static {
            Factory factory = new Factory("CategoryTagListAdapter.java", TitleClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nearme.themespace.adapter.CategoryTagListAdapter$TitleClickListener", "android.view.View", "view", "", "void"), 61);
        }

        TitleClickListener(CategoryTagListAdapter adapter) {
            this$0 = adapter;
        }

        /**
         * Runs the double-click filter first, then openCategoryList. Only a detected fast repeat on
         * the clicked view drops the tap. A missing signature, a missing method, no View argument or
         * an error thrown before the list opens still opens it, once.
         */
        @Override
        @Click
        public void onClick(View view) {
            // 防重复点击处理，通过后执行原点击逻辑
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            ClickHelper.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
            // Set just before each openCategoryList call, so the catch block opens the list only
            // when no call has begun; a throw from inside openCategoryList does not open it a
            // second time.
            boolean proceeded = false;
            try {
                MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
                LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
                if (methodSignature == null) {
                    proceeded = true;
                    openCategoryList(this, view);
                    return;
                }
                LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess method:" + methodSignature.getMethod());
                if (methodSignature.getMethod() == null) {
                    proceeded = true;
                    openCategoryList(this, view);
                    return;
                }
                // The View among the join point arguments, here the tapped title; null means no
                // View was found.
                View clickedView = ClickHelper.findClickedView(proceedingJoinPoint.getArgs());
                if (clickedView == null) {
                    LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess unknown type method, so proceed it");
                    proceeded = true;
                    openCategoryList(this, view);
                    return;
                }
                // The filter looks for @Click on the resolved method, which for this onClick is
                // @Click with no values given.
                Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
                if (declaredAnnotations.length != 0) {
                    Click click = null;
                    for (Annotation annotation : declaredAnnotations) {
                        if (annotation.annotationType() == Click.class) {
                            click = (Click) annotation;
                            break;
                        }
                    }
                    // When the annotations hold no @Click, the plain check is used, without a
                    // delay argument.
                    if (click == null) {
                        if (ClickFilter.isFastDoubleClick(clickedView)) {
                            ClickHelper.onFilteredClick(clickedView);
                            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess isDoubleClick return");
                            return;
                        }
                    } else {
                        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess delay: " + click.delay());
                        // except true lets every tap through; otherwise the annotation's delay
                        // sets the window in which a second tap counts as a repeat.
                        if (!click.except() && ClickFilter.isFastDoubleClick(clickedView, click.delay())) {
                            ClickHelper.onFilteredClick(clickedView);
                            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess return except:" + click.except());
                            return;
                        }
                    }
                } else {
                    // A method with no annotations at all falls back to the same plain check.
                    LogUtil2.logD(ClickHelper.getLogTag(), "onTaskProcess annotation.length == 0");
                    if (ClickFilter.isFastDoubleClick(clickedView)) {
                        ClickHelper.onFilteredClick(clickedView);
                        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess isDoubleClick return");
                        return;
                    }
                }
                LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess joinPoint.proceed()");
                proceeded = true;
                openCategoryList(this, view);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                Log.d(ClickHelper.getLogTag(), "clickProcess " + e.getMessage());
                if (!proceeded) {
                    openCategoryList(this, view);
                }
                return;
            }
        }

        /**
         * Opens the list for the tapped title's category at its first sub-category, filling extras
         * and statistics the same way a grid tap does.
         */
        private static final void openCategoryList(TitleClickListener listener, View view) {
            ProductCategoryItem categoryItem =  (ProductCategoryItem) view.getTag();
            if (categoryItem == null) {
                return;
            }

            List<SubCategoryItem> subCategoryItemList =  categoryItem.getSubCategoryItems();
            // A category without sub-categories logs a warning and opens nothing.
            if (subCategoryItemList == null || subCategoryItemList.isEmpty()) {
                LogUtil2.logW("CategoryTagListAdapter", "mCategoryTitleOnClickListener, categoryItem.getSubCategoryItems() is empty!");
                return;
            }

            Intent intent = new Intent();

            // Same type-to-screen mapping as the grid listener; other types return without a
            // launch or an event.
            if (2 == categoryItem.getCategoryType()) {
                intent.setClass(view.getContext(), ThemeCategoryResourceListActivity.class);
            }  else if (3 == categoryItem.getCategoryType()) {
                intent.setClass(view.getContext(), FontCategoryResourceListActivity.class);
            }   else if (4 == categoryItem.getCategoryType()) {
                intent.setClass(view.getContext(), WallpaperCategoryResourceListActivity.class);
            } else if (5 == categoryItem.getCategoryType()) {
                intent.setClass(view.getContext(), RingCategoryResourceListActivity.class);
            } else {
                return;
            }

            // A null first entry still opens the list, only without the sub_category_item extra
            // and the sub-category statistics.
            SubCategoryItem subCategoryItem = subCategoryItemList.get(0);

            intent.putExtra("category_item", categoryItem);
            if (subCategoryItem != null) {
                intent.putExtra("sub_category_item", subCategoryItemList.get(0));
            }

            StatParams statContext = new StatParams(listener.this$0.statContext);
            statContext.adInfo.srcTag = listener.this$0.srcTag;
            statContext.pageInfo.categoryId = String.valueOf(categoryItem.getCategoryId());
            statContext.pageInfo.categoryName = categoryItem.getCategoryName();
            //增加subCategoryId subCategoryName 字段
            if (subCategoryItem != null) {
                statContext.pageInfo.categorySubId = String.valueOf(subCategoryItem.getId());
                statContext.pageInfo.categorySubName = String.valueOf(subCategoryItem.getName());
            }
            statContext.pageInfo.productType = String.valueOf(categoryItem.getCategoryType());
            intent.putExtra("page_stat_context", statContext);

            view.getContext().startActivity(intent);

            // Logged after the launch as event 440 under 2024.
            StatUtil.onEvent("2024", "440", statContext.toParams());
        }
    }
}
