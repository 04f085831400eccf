/*
 * Drives a ViewPager2 of font detail pages: page 0 shows the product this screen was opened with,
 * and later pages show recommended products fetched ten at a time. onViewCreated puts a
 * placeholder event at index 0 of the view model's resource list and builds the argument bundle
 * for page 0. It then installs the adapter and a page-change callback, and observes the view
 * model's LiveData so that new DetailDataEvents become argument bundles for the adapter. The
 * callback keeps currentPosition up to date and tells the old and new child fragments. It also
 * reports an exposure for recommended pages and asks for more recommendations when a scroll
 * settles at or past the requested count. isReady is shared between the callback methods and is
 * true only while a drag is under way.
 */
package com.nearme.themespace.detail.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.stats.StatBuilder;
import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.data.RequestRecommendedParamsWrapper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.detail.ui.adapter.FontDetailFragmentPagerAdapter;
import com.nearme.themespace.detail.viewmodel.BaseDetailGroupViewModel;
import com.nearme.themespace.detail.viewmodel.FontDetailGroupViewModel;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontDetailGroupFragment extends BaseDetailGroupFragment {
    /**
     * Set in onViewCreated and used only there; its adapter is the base class's pagerAdapter.
     */
    private ViewPager2 viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 构造一个 index = 0 的占位空页面。之后，服务器下发的数据会被插入到 index >= 1 的位置。
        ResourceGroupInfo resources = ((FontDetailGroupViewModel) viewModel).getResources();
        // The placeholder response carries a product with masterId -1 and event index 0. This
        // holds slot 0 of the event list for the page built from pagerDataList below, so the event
        // indices stay in step with pager positions.
        ProductDetailResponseDto detailResDto = new ProductDetailResponseDto();
        PublishProductItemDto localItem = new PublishProductItemDto();
        localItem.setMasterId(-1L);
        detailResDto.setProduct(localItem);
        DetailDataEvent event = new DetailDataEvent(0, detailResDto);
        /* add set with index 0 */
        if (resources.getItems().size() == 0) {
            resources.getItems().add(0, event);
        } else {
            LogUtil2.warn("FontDetailGroupFragment", "onViewCreated, item in position 0 has already existed");
        }

        // 默认 index = 0 的页面使用传入的详情参数进行加载。
        RequestDetailParamsWrapper paramsWrapper = new RequestDetailParamsWrapper(mDetailParams.getBundle());

        // Page 0 gets a new StatContext built from statContext rather than statContext itself.
        StatContext context = new StatContext(statContext);

        // Two different flags are used here: mRecommendsAvailable decides the sweep notice mask,
        // and mRecommendsEnabled decides the relate-item flag below.
        paramsWrapper.setMasterId(productInfo.getMasterId())
                .setResourceName(productInfo.name)
                .setModuleId(productInfo.getModuleId())
                .setPosition(productInfo.getPosition())
                .setToken(AccountManager.getInstance().getUserToken())
                .setIndex(0)
                .setType(productInfo.appType)
                .setStatContext(context)
                .setIsNeedShowSweepNoticeMask(mRecommendsAvailable);

        if (mRecommendsEnabled) {
            paramsWrapper.setIsRelateItem(true);
        }

        // Each page's arguments travel as a Bundle with the wrapper under key_detail_params and
        // the product under product_info. The bundles built for recommendations in the observer
        // use the same two keys.
        Bundle paramsWrapperExBundle = new Bundle();
        paramsWrapperExBundle.putParcelable("key_detail_params", paramsWrapper);
        paramsWrapperExBundle.putParcelable("product_info", productInfo);

        List<Bundle> pagerDataList = new ArrayList<>(1);
        /* add set with index 0 */
        pagerDataList.add(paramsWrapperExBundle);

        // The adapter starts with exactly one page. Recommended pages are appended later through
        // addNewItemsAndNotify.
        pagerAdapter = new FontDetailFragmentPagerAdapter(this, pagerDataList);
        pagerAdapter.setRefreshCallback(this);

        viewPager = view.findViewById(R.id.view_pagers);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);  /* 去掉过度滚动的阴影 */
        // ViewPager2 scrolls through an inner RecyclerView held as its first child, so overscroll
        // has to be turned off there as well for the glow to go away.
        View childRecyclerView = viewPager.getChildAt(0);
        if (childRecyclerView instanceof RecyclerView) {
            childRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of zero while a drag is under way means the drag has not left the
                // current page. On page 0 the first edge toast shows; on any later page the other
                // toast shows only once isCurrentLoaded() holds.
                if (positionOffset <= 0 && mRecommendsEnabled && isReady) {
                    if (position == 0) {
                        // 已经滑到最右侧
                        ToastUtil2.showShortToast(R.string.detail_scroll_reach_right_eadge);
                    } else {
                        if (isCurrentLoaded()) {
                            // 已经滑到最左侧
                            ToastUtil2.showShortToast(R.string.detail_scroll_reach_left_eadge);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A repeated selection of the same page would deliver onPageUnselected and
                // onPageSelected twice to the same child, so it returns early.
                if (position == currentPosition) {
                    LogUtil2.warn("FontDetailGroupFragment", "onPageSelected, position " + position + " repeatedly");
                    return;
                }

                final int lastPosition = currentPosition;
                currentPosition = position;
                LogUtil2.info("FontDetailGroupFragment", "onPageSelected, lastPosition = " + lastPosition
                        + ", current position = " + currentPosition);

                // 回调给最后一次选中的 Fragment
                if (lastPosition >= 0) {
                    FontDetailChildFragment lastFragment = pagerAdapter.getFragmentAt(lastPosition);
                    if (lastFragment != null) {
                        lastFragment.onPageUnselected(lastPosition);
                    } else {
                        LogUtil2.warn("FontDetailGroupFragment", "onPageSelected, lastPosition = " + lastPosition
                                + ", lastFragment null");
                    }
                } else {
                    LogUtil2.warn("FontDetailGroupFragment", "onPageSelected, lastPosition -1");
                }

                // Index 0 的页面是原先的详情页；若 index > 0，则是推荐接口返回的数据。
                ProductDetailResponseDto detailResDtoLater = null;
                // findResource can return null; the child is then told about the selection with a
                // null response.
                DetailDataEvent event = ((FontDetailGroupViewModel) viewModel).findResource(position);
                if (event != null) {
                    detailResDtoLater = event.getResponseDto();
                }

                // 设置当前选中的 Fragment
                FontDetailChildFragment childFragment = pagerAdapter.getFragmentAt(position);
                if (childFragment != null) {
                    childFragment.onPageSelected(position, detailResDtoLater);
                } else {
                    LogUtil2.warn("FontDetailGroupFragment", "onPageSelected, position = " + position + ", fragment null");
                }

                // 上报详情页的曝光，只管 index >= 1 的情况。
                if (position > 0 && detailResDtoLater != null) {
                    PublishProductItemDto productItemDto = detailResDtoLater.getProduct();
                    long relative_pid = ((FontDetailGroupViewModel) viewModel).getMasterId();
                    int cardId = ((FontDetailGroupViewModel) viewModel).getStat();

                    if (productItemDto != null) {
                        String MODULE_RECOMMEND_ALGORITHM = productItemDto.getRecommendedAlgorithm();
                        // When the product carries no recommendation algorithm, it is filled in
                        // from the child page's stat context so that the exposure includes it. An
                        // empty result from the child leaves the product unchanged.
                        if (TextUtils.isEmpty(MODULE_RECOMMEND_ALGORITHM) && pagerAdapter != null) {
                            BaseDetailChildFragment childFragment1 = pagerAdapter.getFragmentAt(position);
                            String algorithmFromFragment = childFragment1 != null ?
                                    childFragment1.getDetailStatContext().pageInfo.recommendedAlgorithm : "";

                            if (!TextUtils.isEmpty(algorithmFromFragment)) {
                                productItemDto.setRecommendedAlgorithm(algorithmFromFragment);
                            }
                        }

                        if (LogUtil2.isDebug) {
                            LogUtil2.info("exp.FontDetail", "detailExposure getName:" + productItemDto.getName()
                                    + ", masterId:" + productItemDto.getMasterId()
                                    + ", cardId:" + cardId
                                    + ", index " + position);
                        }

                        String moduleId = statContext.mCurPage.moduleId;
                        // A negative card id from the view model is reported as 0; for example, -1
                        // becomes 0.
                        int realCardId = cardId < 0 ? 0 : cardId;
                        Map<String, String> ext = new HashMap<>();
                        // Each pre_* key is added only when the current page has that value, so
                        // absent values leave no key at all.
                        if (statContext.mCurPage.pageId != null) {
                            StatBuilder.putExtra(ext, "pre_page_id", statContext.mCurPage.pageId);
                        }
                        if (statContext.mCurPage.cardId != null) {
                            StatBuilder.putExtra(ext, "pre_card_id", statContext.mCurPage.cardId);
                        }
                        if (statContext.mCurPage.cardCode != null) {
                            StatBuilder.putExtra(ext, "pre_card_code", statContext.mCurPage.cardCode);
                        }
                        if (statContext.mCurPage.cardPos != null) {
                            StatBuilder.putExtra(ext, "pre_card_pos", statContext.mCurPage.cardPos);
                        }
                        // relative_pid is the view model's masterId and is sent only when it is
                        // positive.
                        if (relative_pid > 0) {
                            StatBuilder.putExtra(ext, "relative_pid", String.valueOf(relative_pid));
                        }
                        if (statContext.mSrc.r_ent_id != null) {
                            ext.put("r_ent_id", statContext.mSrc.r_ent_id);
                        }
                        StatBuilder.putExtra(ext, "index", String.valueOf(position));

                        // The module id comes from the group's own statContext, not from the
                        // page's. The extras map ends with the pager index.
                        StatUtil.reportExposure(StatBuilder.buildProductStat(productItemDto, moduleId, "9016", realCardId, 0, 0, 0, null, null, ext));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag sets isReady; any other state clears it after the idle check. This way
                // onPageScrolled shows toasts only during user drags.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isReady = true;
                } else {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        // 到达右端最后一个页面，发送数据请求。
                        int size = ((FontDetailGroupViewModel) viewModel).getRequestedSize();
                        // Example: a requested size of 10 with currentPosition 10 gives 0, so more
                        // recommendations are requested; at position 9 it gives 1, so nothing is
                        // requested.
                        int disSize = size - currentPosition;

                        if (disSize <= 0 && mRecommendsEnabled) {
                            requestRecommends();
                        }
                    }
                    isReady = false;
                }
            }
        });

        // Refreshes the adapter once it is attached so that page 0 is bound.
        pagerAdapter.notifyDataSetChanged();

        ((FontDetailGroupViewModel) viewModel).getLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                ResourceGroupInfo resourceGroupInfo = (ResourceGroupInfo) o;
                // A null or empty list only refreshes the adapter with the pages it already holds.
                if (resourceGroupInfo == null || resourceGroupInfo.getItems().isEmpty()) {
                    LogUtil2.warn("FontDetailGroupFragment", "resourceGroupInfo null or empty");
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    List<DetailDataEvent> items = resourceGroupInfo.getItems();
                    final int size;
                    // 将新增的数据源添加到适配器，并刷新。
                    if (items == null || items.isEmpty()) {
                        LogUtil2.warn("FontDetailGroupFragment", "addNewItemsAndNotify, items is null or empty");
                    } else {
                        LogUtil2.info("FontDetailGroupFragment", "addNewItemsAndNotify, size = " + items.size());
                        // The user token is read once per change and shared by every bundle built
                        // in this pass.
                        final String token = AccountManager.getInstance().getUserToken();
                        size = items.size();
                        PublishProductItemDto itemDto;
                        ArrayList<Bundle> data = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            DetailDataEvent event = items.get(i);
                            itemDto = event.getResponseDto().getProduct();
                            // Events without a product are skipped, so the bundle list can be
                            // shorter than the event list.
                            if (itemDto == null) {
                                LogUtil2.warn("FontDetailGroupFragment", "addNewItemsAndNotify, itemDto == null");
                            } else {
                                // Each page gets its own StatContext built from statContext,
                                // carrying that item's recommendation algorithm.
                                StatContext sc = new StatContext(statContext);
                                sc.mCurPage.recommendedAlgorithm =
                                        itemDto.getRecommendedAlgorithm();

                                // Unlike page 0, these parameters are not built from the incoming
                                // bundle and set no relate-item flag. They take their index from
                                // the event and pass the view model's stat as the algorithm card
                                // id.
                                RequestDetailParamsWrapper detailParamsFor =
                                        new RequestDetailParamsWrapper();
                                detailParamsFor.setMasterId(itemDto.getMasterId())
                                        .setModuleId(productInfo.getModuleId())
                                        .setResourceName(itemDto.getName())
                                        .setPosition(productInfo.getPosition())
                                        .setToken(token)
                                        .setType(productInfo.appType)
                                        .setIndex(event.getIndex())
                                        .setStatContext(sc)
                                        .setAlgorithmRecommendStatCardId(String.valueOf(((FontDetailGroupViewModel) viewModel).getStat()));

                                Bundle paramsWrapperExBundleFor =
                                        new Bundle();
                                paramsWrapperExBundleFor.putParcelable("key_detail_params", detailParamsFor);
                                paramsWrapperExBundleFor.putParcelable("product_info", ProductDetailsInfo.getProductDetailsInfo(itemDto));
                                data.add(paramsWrapperExBundleFor);
                            }
                        }

                        pagerAdapter.addNewItemsAndNotify(data);
                    }
                }
            }
        });

        // 请求数据。
        if (mRecommendsEnabled) {
            // The first batch is requested as soon as the view is built; later batches are
            // requested from onPageScrollStateChanged.
            requestRecommends();
        } else {
            LogUtil2.warn("FontDetailGroupFragment", "requestRecommends disabled");
        }
    }

    private void requestRecommends() {
        // Asks for ten items starting at the view model's current offset, for the same masterId
        // and type as the product this screen was opened with.
        LogUtil2.info("FontDetailGroupFragment", "requestRecommends, start = " + ((FontDetailGroupViewModel)
                viewModel).getOffset());
        RequestRecommendedParamsWrapper recommendedParams = new RequestRecommendedParamsWrapper()
                .setMasterId(productInfo.getMasterId())
                .setType(productInfo.appType)
                .setStart(((FontDetailGroupViewModel) viewModel).getOffset())
                .setSize(10);
        ((FontDetailGroupViewModel) viewModel).requestRecommended(recommendedParams);
    }

    // ======================================================================================================
    @Override
    protected final int getPageType() {
        return 4;
    }

    @Override
    protected final BaseDetailGroupViewModel createViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so its resource list
        // outlives view recreation. This is why the placeholder check in onViewCreated is needed.
        return ViewModelProviders.of(this).get(FontDetailGroupViewModel.class);
    }
}
