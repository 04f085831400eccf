package com.nearme.themespace.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nearme.themespace.activities.FontCategoryResourceListActivity;
import com.nearme.themespace.activities.RingCategoryResourceListActivity;
import com.nearme.themespace.activities.ThemeCategoryResourceListActivity;
import com.nearme.themespace.activities.WallpaperCategoryResourceListActivity;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.util.click.ClickFilter;
import com.nearme.themespace.util.click.ClickHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * Title click listener. It reads the ProductCategoryItem tagged on the title view and opens that
 * item's resource list at its first sub-category.
 */
class CategoryTagListAdapter$1
  implements View.OnClickListener
{
    private static final JoinPoint.StaticPart ajc$tjp_0;
    final CategoryTagListAdapter this$0;

    static {
        Factory factory = new Factory("CategoryTagListAdapter.java", CategoryTagListAdapter$1.class);
        // Static description of this onClick, built once for the class and reused on every tap.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nearme.themespace.adapter.CategoryTagListAdapter$1", "android.view.View", "view", "", "void"), 61);
    }

    CategoryTagListAdapter$1(CategoryTagListAdapter adapter) {
        this$0 = adapter;
    }

    /**
     * Runs the double-click filter first, then openCategoryList. Only a detected fast repeat on
     * the clicked view drops the tap. A missing signature, a missing method, no View argument or
     * any thrown error still opens the list.
     */
    @Override
    @Click
    public void onClick(View view) {
        // 防重复点击处理，通过后执行原点击逻辑
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickHelper.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
        LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess:" + proceedingJoinPoint.toShortString());
        try {
            MethodSignature methodSignature = (MethodSignature) proceedingJoinPoint.getSignature();
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess methodSig:".concat(String.valueOf(methodSignature)));
            if (methodSignature == null) {
                openCategoryList(this, view);
                return;
            }
            LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess method:" + methodSignature.getMethod());
            if (methodSignature.getMethod() == null) {
                openCategoryList(this, view);
                return;
            }
            View clickedView = ClickHelper.findClickedView(proceedingJoinPoint.getArgs());
            if (clickedView == null) {
                LogUtil2.logD(ClickHelper.getLogTag(), "clickProcess unknown type method, so proceed it");
                openCategoryList(this, view);
                return;
            }
            Annotation[] declaredAnnotations = methodSignature.getMethod().getDeclaredAnnotations();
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
                    // The Click annotation's delay sets the filter window, and except = true turns
                    // the filter off.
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
            openCategoryList(this, view);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.d(ClickHelper.getLogTag(), "clickProcess " + e.getMessage());
            openCategoryList(this, view);
            return;
        }
    }

    /**
     * Does nothing when the view has no item, the item has no sub-categories, or its type is not 2
     * to 5.
     */
    private static final void openCategoryList(CategoryTagListAdapter$1 listener, View view) {
        ProductCategoryItem categoryItem =  (ProductCategoryItem) view.getTag();
        if (categoryItem == null) {
            return;
        }

        List<SubCategoryItem> subCategoryItemList =  categoryItem.getSubCategoryItems();
        if (subCategoryItemList == null || subCategoryItemList.isEmpty()) {
            LogUtil2.logW("CategoryTagListAdapter", "mCategoryTitleOnClickListener, categoryItem.getSubCategoryItems() is empty!");
            return;
        }

        Intent intent = new Intent();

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

        // Always opens at the first sub-category. A null entry is left out of both the intent and
        // the stat fields.
        SubCategoryItem subCategoryItem = subCategoryItemList.get(0);

        intent.putExtra("category_item", categoryItem);
        if (subCategoryItem != null) {
            intent.putExtra("sub_category_item", subCategoryItemList.get(0));
        }

        StatContext statContext = new StatContext(listener.this$0.statContext);
        statContext.mSrc.srcTag = listener.this$0.srcTag;
        statContext.mCurPage.categoryId = String.valueOf(categoryItem.getCategoryId());
        statContext.mCurPage.categoryName = categoryItem.getCategoryName();
        //增加subCategoryId subCategoryName 字段
        if (subCategoryItem != null) {
            statContext.mCurPage.subCategoryId = String.valueOf(subCategoryItem.getId());
            statContext.mCurPage.subCategoryName = String.valueOf(subCategoryItem.getName());
        }
        statContext.mCurPage.type = String.valueOf(categoryItem.getCategoryType());
        intent.putExtra("page_stat_context", statContext);

        view.getContext().startActivity(intent);

        // Title taps report event 440, while grid taps report 441.
        StatUtil.onEvent("2024", "440", statContext.map());
    }
}
