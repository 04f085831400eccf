/*
 * Shows one theme's detail page inside the shared detail framework. It turns detail and bottom-bar
 * responses into success or numeric failure codes for the base class, and picks the bottom bar
 * type. When opened from another app on first creation, it installs the given theme zip as a
 * BaseTransaction. The result is then posted to the main thread, where the installed product is
 * matched in the cache by its local path and the header, previews and bottom bar are filled from
 * detail info stored in the database. It also listens to the bottom bar so the header learns when
 * a theme is applied.
 */
package com.nearme.themespace.detail.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.heytap.themestore.ThemeStoreUtil;
import com.nearme.themespace.BottomBarHolder;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.db.ProductDbHelper;
import com.nearme.themespace.detail.data.DetailResponse;
import com.nearme.themespace.detail.data.DetailResult;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildBottomViewModel;
import com.nearme.themespace.detail.viewmodel.BaseDetailChildViewModel;
import com.nearme.themespace.detail.viewmodel.ThemeDetailChildBottomViewModel;
import com.nearme.themespace.detail.viewmodel.ThemeDetailChildViewModel;
import com.nearme.themespace.model.DetailInfo;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeResourceUtils;
import com.nearme.themespace.util.DeviceUtil3;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.transaction.BaseTransaction;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

import java.io.File;
import java.util.List;

public class ThemeDetailChildFragment extends BaseDetailChildFragment {

    @Override
    protected final void onDetailResponse(Object response) {
        // With no response or no DTO, the failure code depends only on network availability: 8
        // when offline and 4 otherwise.
        DetailResponse detailResponse = (DetailResponse) response;
        ProductDetailResponseDto responseDto = detailResponse != null ? detailResponse.getResponseDto() : null;

        if (detailResponse == null || responseDto == null) {
            if (!NetworkUtil2.isNetworkAvailable(getContext())) {
                onDetailResponseFailed(8);
            } else {
                onDetailResponseFailed(4);
            }
            return;
        }

        // A nonzero error code from the response is passed on unchanged.
        int errorCode = detailResponse.getErrorCode();
        if (errorCode != 0) {
            onDetailResponseFailed(errorCode);
            return;
        }

        // Product status 2 becomes failure 11 and status 3 becomes failure 10; any other status is
        // treated as success.
        int status = responseDto.getProductStatus();
        if (status == 2) {
            LogUtil2.warn("ThemeDetailChildFragment", "onDetailResponseSuccess, OFFSHELF");
            onDetailResponseFailed(11);
            return;
        } else if (status == 3) {
            LogUtil2.warn("ThemeDetailChildFragment", "onDetailResponseSuccess, UNFIT");
            onDetailResponseFailed(10);
            return;
        }
        onDetailResponseSuccess(responseDto);
    }

    @Override
    protected final void onDetailFailed(Object response) {
        // Handles the bottom-bar result. A missing result or missing data gives 8, a nonzero error
        // code is passed on, and otherwise the data goes to onBottomResponseSuccess.
        DetailResult detailResult = (DetailResult) response;
        if (detailResult == null || detailResult.getData() == null) {
            onBottomResponseFailed(8);
            return;
        }

        int errorCode = detailResult.getErrorCode();
        if (errorCode != 0) {
            onBottomResponseFailed(errorCode);
            return;
        }
        onBottomResponseSuccess(detailResult.getData());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //从三方应用拉起时，进行主题的安装
        if (isFromThirdPart && savedInstanceState == null) {
            if (requestParams == null) {
                LogUtil2.warn("ThemeDetailChildFragment", "installAndSetViewsWhenFromThirdPart fail, params null");
            } else {
                final String themeZipPath = requestParams.getThemeZipPath();
                if (TextUtils.isEmpty(themeZipPath)) {
                    LogUtil2.warn("ThemeDetailChildFragment", "installAndSetViewsWhenFromThirdPart fail, lack of filepath");
                } else if (!new File(themeZipPath).exists()) {
                    LogUtil2.warn("ThemeDetailChildFragment", "installAndSetViewsWhenFromThirdPart fail, theme zip file not exists, path = " + themeZipPath);
                } else {
                    BaseTransaction transaction = new BaseTransaction() {
                        @Override
                        protected Object onTask() {
                            Bundle data = new Bundle();
                            data.putBoolean("key_is_replaced", true);
                            data.putBoolean("key_is_from_third_part", true);
                            // The install runs inside onTask, and all view changes are posted to
                            // mainHandler with the result.
                            final int result = ThemeInstaller.getInstance().install(themeZipPath, data);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If the fragment is no longer resumed when the result
                                    // arrives, the result is dropped and the views are left as
                                    // they were.
                                    if (isResumed()) {
                                        recyclerView.setVisibility(View.GONE);
                                        bottomView.setVisibility(View.GONE);
                                        loadingView.setVisibility(View.GONE);
                                        LocalProductInfo matchedInfo = null;
                                        // Result mapping: -102 and -105 show their own toasts.
                                        // -101, -103 and -104 go to InstallResultHandler
                                        // unchanged, and any other negative value is handed over
                                        // as -13; for example, -110 is reported as -13. Zero or
                                        // more continues as a success.
                                        if (result == -102) {
                                            ToastUtil2.showToast(R.string.theme_installing);
                                            return;
                                        } else if (result < 0) {
                                            if (result == -105) {
                                                ToastUtil2.showToast(R.string.old_resource_error);
                                                return;
                                            }
                                            if (result != -101
                                                    && result != -103
                                                    && result != -104) {
                                                ThemeStoreUtil.InstallResultHandler.handle(getActivity(), -13, null);
                                                return;
                                            }
                                            ThemeStoreUtil.InstallResultHandler.handle(getActivity(), result, null);
                                            return;
                                        }
                                        List<LocalProductInfo> infoList =
                                                ProductCache.getInstance().getAll();
                                        // No break, so if several cached products share the zip
                                        // path, the last match wins.
                                        for (LocalProductInfo info : infoList) {
                                            if (info.localPath != null && info.localPath.equals(themeZipPath)) {
                                                matchedInfo = info;
                                            }
                                        }
                                        if (matchedInfo == null) {
                                            LogUtil2.warn("ThemeDetailChildFragment", "selectMatchedCachedInfo, no localProductInfo matched the themeFilePath (" + themeZipPath + ")");
                                        }
                                        // Without a cached product for the installed zip, the page
                                        // cannot be filled, so it shows an error toast and stops
                                        // with the views still hidden.
                                        if (matchedInfo == null) {
                                            ToastUtil2.showToast(R.string.resource_error);
                                            return;
                                        }
                                        // The installed product replaces productInfo, so the
                                        // database lookup, getBottomType and the header all see
                                        // its packageName and masterId.
                                        productInfo = matchedInfo;
                                        DetailInfo dbDetailInfo = ProductDbHelper.queryDetailInfo(ThemeApp.instance, productInfo.packageName, productInfo.masterId);
                                        // Only with stored detail info are the previews, bottom
                                        // bar and header bound and the list and bottom views shown
                                        // again. Otherwise an error toast is shown and the views
                                        // stay hidden.
                                        if (dbDetailInfo != null) {
                                            detailInfo = dbDetailInfo;
                                            List<String> previewUrlList = detailInfo.getPreviewUrls();
                                            loadPreviewContent(previewUrlList);
                                            updateTitlePreview(previewUrlList);
                                            bottomBarHolder.bindProduct(productInfo, getBottomType(), null);
                                            headerContent.setThemeSplit(productInfo.packageName);
                                            headerContent.setTitleInfo(detailInfo, productInfo.name, isFromOnline);
                                            headerContent.setProductInfo(productInfo, productStatus, detailStat);
                                            headerContent.setDetailContent(detailType, detailInfo, isFromOnline);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            bottomView.setVisibility(View.VISIBLE);
                                            loadingView.setVisibility(View.GONE);
                                            blankPage.setVisibility(View.GONE);
                                        } else {
                                            LogUtil2.warn("ThemeDetailChildFragment", "getDataFromThirdPart detailInfo == null");
                                            ToastUtil2.showToast(R.string.resource_error);
                                        }
                                    }
                                }
                            });
                            return null;
                        }
                        @Override
                        public int compareTo(Object another) {
                            return 0;
                        }
                    };
                    transaction.setTag(transactionTag.getTag());
                    transaction.execute();
                }
            }
        }
        // The base setup runs after the install has been scheduled, so the posted result can
        // override the views the base class shows.
        super.onViewCreated(view, savedInstanceState);
        if (bottomBarHolder != null) {
            // The header is told about an applied theme only for a non-null info with appType 0
            // and downloadStatus 256, and only when headerContent exists.
            bottomBarHolder.setProductInfoListener(new BottomBarHolder.ProductInfoListener() {
                @Override
                public void onProductInfoChanged(LocalProductInfo info) {
                    if (info == null) {
                        return;
                    }
                    if (info.appType == 0
                            && 256 == info.downloadStatus
                            && headerContent != null) {
                        headerContent.onThemeApplied(info.packageName, bottomBarHolder);
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    protected final BaseDetailChildBottomViewModel createBottomViewModel() {
        return ViewModelProviders.of(this).get(ThemeDetailChildBottomViewModel.class);
    }

    @Override
    protected final int getDetailType() {
        return 0;
    }

    @Override
    public final int getBottomType() {
        // Online products always use bottom type 0. Local products use 2 for a restore-default
        // theme and 1 otherwise, and this can also hide the header's comment item as a side
        // effect, so headerContent must exist for local products.
        if (isFromOnline) {
            return 0;
        }
        //这里是判断恢复默认主题的逻辑
        if (productInfo != null && ThemeResourceUtils.isRestoreDefaultTheme(productInfo.localPath)) {
            headerContent.setCommentItemVisible(false);
            // The default name is filled in only when localPath is exactly "Defult_Theme" and the
            // stored name is empty. Export builds use a different string resource.
            if (detailInfo != null && "Defult_Theme".equals(productInfo.localPath) && TextUtils.isEmpty(detailInfo.getName())) {
                DetailInfo detailInfo1 = detailInfo;
                DeviceUtil3.getInstance();
                detailInfo1.setName(DeviceUtil3.isExportVersion() ? getString(R.string.default_theme_name_exp) : getString(R.string.default_theme_name));
            }
            return 2;
        } else if (productInfo != null) {
            // Preset themes keep bottom type 1 but also hide the comment item.
            if (ThemeResourceUtils.isPresetTheme(productInfo)) {
                headerContent.setCommentItemVisible(false);
            }
        }
        return 1;
    }

    @Override
    @NonNull
    protected final BaseDetailChildViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ThemeDetailChildViewModel.class);
    }

}
