/*
 * Font-specific child page of the detail pager: it turns detail and bottom-bar responses into
 * success or numbered failure calls, supplies font view models and reports detail type 4.
 * onDetailError unwraps a DetailResult and falls through to onDetailResponse when its error code
 * is zero. The bottom type depends on whether the item came from online and whether
 * FontDataLoadService reports the font as loaded.
 */
package com.nearme.themespace.detail.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.detail.data.DetailResponse;
import com.nearme.themespace.detail.data.DetailResult;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildBottomViewModel;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildViewModel;
import com.nearme.themespace.detail.viewmodel.FontDetailChildBottomViewModel;
import com.nearme.themespace.detail.viewmodel.FontDetailChildViewModel;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

public class FontDetailChildFragment extends BaseDetailChildFragment {

    /**
     * 处理详情请求的结果
     */
    @Override
    protected final void onDetailResponse(Object data) {
        DetailResponse response = (DetailResponse) data;
        ProductDetailResponseDto result = response != null ? response.getResponseDto() : null;
        // 添加数据判空
        if (response == null || result == null) {
            // A null response or body maps to failure 8 without a connected network and to 4 with
            // one.
            if (!NetworkUtil2.hasConnectedNetwork(getContext())) {
                onDetailResponseFailed(8);
            } else {
                onDetailResponseFailed(4);
            }
            return;
        }

        // A nonzero server error code is passed on unchanged, before the product status is
        // examined.
        if (response.getErrorCode() != 0) {
            onDetailResponseFailed(response.getErrorCode());
            return;
        }

        int productStatus = result.getProductStatus();
        if (productStatus == 2) {
            // 资源已下架
            LogUtil2.info("ThemeDetailChildFragment", "onDetailResponseSuccess, OFFSHELF");
            onDetailResponseFailed(11);
            return;
        }
        if (productStatus == 3) {
            // 资源与当前设备不匹配
            LogUtil2.info("ThemeDetailChildFragment", "onDetailResponseSuccess, UNFIT");
            onDetailResponseFailed(10);
            return;
        }
        onDetailResponseSuccess(result);
    }

    /**
     * 请求失败时更新bottom部分
     */
    @Override
    protected final void onDetailError(Object data) {
        DetailResult result = (DetailResult) data;
        // A missing result or payload fails the bottom part with 8; a nonzero code is passed
        // through; otherwise the payload goes through the normal detail path.
        if (result == null || result.getData() == null) {
            onBottomResponseFailed(8);
        } else if (result.getErrorCode() != 0) {
            onBottomResponseFailed(result.getErrorCode());
        } else {
            onDetailResponse(result.getData());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 创建底部的ViewModel
     *
     * @return 返回一个字体专用的 {@link FontDetailChildBottomViewModel} 视图模型
     * @see FontDetailChildBottomViewModel
     */
    @NonNull
    @Override
    protected final BaseDetailChildBottomViewModel createBottomViewModel() {
        // Scoped to this fragment, so each child page gets its own instance, which survives
        // configuration changes.
        return ViewModelProviders.of(this).get(FontDetailChildBottomViewModel.class);
    }

    /**
     * 获取底部范围的类型,表示进行网络请求，或者进行本地获取
     *
     * @return 0 在线， 1 可能线上数据，可能本地数据，2 本地
     */
    @Override
    public final int getBottomType() {
        // For an item that is not online and is a loaded local font, this call also hides the
        // comment item in headerContent, so calling it changes the header.
        if (isFromOnline) {
            return 0;
        } else {
            if (productInfo != null && FontDataLoadService.isFontLoaded(ThemeApp.instance, productInfo.packageName)) {
                // 如果不是线上类型的数据，且为字体本地已安装数据，那么评论显示屏蔽
                headerContent.setCommentItemVisible(false);
                return 2;
            } else {
                return 1;
            }
        }
    }

    @NonNull
    @Override
    protected final BaseDetailChildViewModel createViewModel() {
        // Fragment-scoped like the bottom view model, giving each page its own font detail view
        // model.
        return ViewModelProviders.of(this).get(FontDetailChildViewModel.class);
    }

    @Override
    protected final int getDetailType() {
        return 4;
    }
}
