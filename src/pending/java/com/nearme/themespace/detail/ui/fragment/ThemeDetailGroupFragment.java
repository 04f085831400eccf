/*
 * Builds a horizontally paged theme detail screen whose first page shows the product it was opened
 * with and whose later pages show recommended resources fetched ten at a time. onViewCreated seeds
 * the view model's group with a placeholder event, builds the argument bundle for the first child
 * page and attaches a ViewPager2 adapter. A page-change callback tells the outgoing and incoming
 * child fragments about selection, reports exposure stats for pages after the first, and asks for
 * more recommendations once the user settles at or past the last requested item. The view model's
 * LiveData delivers grouped items, which are converted into bundles and passed to the adapter's
 * addNewItemsAndNotify.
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

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.statistics.StatBuilder;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.data.RequestRecommendedParamsWrapper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.ui.adapter.ThemeDetailFragmentPagerAdapter;
import com.nearme.themespace.detail.viewmodel.BaseDetailGroupViewModel;
import com.nearme.themespace.detail.viewmodel.ThemeDetailGroupViewModel;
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

public class ThemeDetailGroupFragment extends BaseDetailGroupFragment {
	private static final String TAG = "ThemeDetailGroupFragment";

	private ViewPager2 pageViewPager;

	@Override
	protected final BaseDetailGroupViewModel createViewModel() {
		// ViewModelProviders.of(this) scopes the view model to this fragment, so its resource
		// group outlives view recreation.
		return ViewModelProviders.of(this).get(ThemeDetailGroupViewModel.class);
	}

	@Override
	protected final int getPageType() {
		return 0;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The placeholder event has masterId -1 and index 0, and stands for the product opened
		// first, ahead of any recommended items.
		ResourceGroupInfo resourceGroupInfo = ((ThemeDetailGroupViewModel) viewModel).getResourceGroupInfo();
		ProductDetailResponseDto wrapperResponseDto = new ProductDetailResponseDto();
		PublishProductItemDto itemDto = new PublishProductItemDto();
		itemDto.setMasterId(-1L);
		wrapperResponseDto.setProduct(itemDto);
		DetailDataEvent wrapperEvent = new DetailDataEvent(0,
				wrapperResponseDto);
		// Adding only when the group is empty keeps a recreated view from stacking a second
		// placeholder onto items the view model already holds.
		if (resourceGroupInfo.getItems().size() == 0) {
			// 只有当ResourceGroupInfo里面没有内容时，我们才添加一个空item
			resourceGroupInfo.getItems().add(0, wrapperEvent);
		} else {
			LogUtil2.warn(TAG, "onViewCreated, item in position 0 has already existed");
		}

		RequestDetailParamsWrapper wrapper = new RequestDetailParamsWrapper(detailParams.getBundle());
		// Third-party launches keep the bundle's parameters as passed; in-app launches overwrite
		// them from productInfo and the current account token.
		if (!wrapper.getIsFromThirdPart()) {
			// The first page gets its own StatContext built from this fragment's, rather than this
			// fragment's object.
			StatContext newStatContext = new StatContext(this.statContext);
			wrapper.setMasterId(productInfo.getMasterId())
					.setResourceName(productInfo.name)
					.setModuleId(productInfo.getModuleId())
					.setPosition(productInfo.getPosition())
					.setToken(AccountManager.getInstance().getUserToken())
					.setIndex(0).setType(
							productInfo.appType)
					.setStatContext(newStatContext)
					.setIsNeedShowSweepNoticeMask(recommendsAvailable);
			if (recommendsEnabled) {
				wrapper.setIsRelateItem(true);
			}
		}

		Bundle args = new Bundle();
		args.putParcelable("key_detail_params", wrapper);
		args.putParcelable("product_info", productInfo);

		// At startup the adapter holds just the first page; recommended pages arrive later through
		// the LiveData observer.
		List<Bundle> argsList = new ArrayList<>(1);
		argsList.add(args);

		pagerAdapter = new ThemeDetailFragmentPagerAdapter(this, argsList);
		pagerAdapter.setRefreshCallback(this);

		pageViewPager = view.findViewById(R.id.view_pagers);
		pageViewPager.setOffscreenPageLimit(1);
		pageViewPager.setOverScrollMode(ViewPager2.OVER_SCROLL_NEVER);
		// The inner RecyclerView draws the over-scroll glow itself, so it is switched off there
		// too; the instanceof check skips any other child type.
		View firstChild = pageViewPager.getChildAt(0);
		if (firstChild instanceof RecyclerView) {
			firstChild.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		pageViewPager.setAdapter(pagerAdapter);
		pageViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// An offset of zero while the user is dragging means the pager cannot move
				// further, so an edge hint is shown; past the first page it is shown only if the
				// current page has loaded.
				if (positionOffset <= 0.0f && recommendsEnabled && isReady) {
					if (position == 0) {
						ToastUtil2.showToast(R.string.detail_scroll_reach_right_eadge);
					} else if (isCurrentLoaded()) {
						ToastUtil2.showToast(R.string.detail_scroll_reach_left_eadge);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Re-selecting the current page is ignored so child fragments are not unselected
				// and reselected, and exposure is not reported twice.
				if (position == currentPosition) {
					LogUtil2.warn(TAG, "onPageSelected, position " + position + " repeatedly");
					return;
				}
				int lastPosition = currentPosition;
				currentPosition = position;
				LogUtil2.debug(TAG, "onPageSelected, lastPosition = " + lastPosition + ", current position = " + currentPosition);

				// A negative currentPosition, logged as -1, means no page had been selected yet,
				// so there is nothing to unselect.
				if (lastPosition >= 0) {
					ThemeDetailChildFragment lastFragment = pagerAdapter.getFragmentAt(lastPosition);
					if (lastFragment != null) {
						lastFragment.onPageUnselected(lastPosition);
					} else {
						LogUtil2.warn(TAG, "onPageSelected, lastPosition = " + lastPosition + ", lastFragment null");
					}
				} else {
					LogUtil2.warn(TAG, "onPageSelected, lastPosition -1");
				}

				ProductDetailResponseDto responseDto = null;
				// findResource can return null, in which case the child page is selected with a
				// null response.
				DetailDataEvent detailDataEvent = ((ThemeDetailGroupViewModel) viewModel).findResource(position);
				if (detailDataEvent != null) {
					responseDto = detailDataEvent.getResponseDto();
				}

				ThemeDetailChildFragment currentFragment = pagerAdapter.getFragmentAt(position);
				if (currentFragment != null) {
					currentFragment.onPageSelected(position, responseDto);
				} else {
					LogUtil2.warn(TAG, "onPageSelected, position = " + position + ", fragment null");
				}

				// 埋点，推荐的资源才有曝光
				if (position > 0 && responseDto != null) {
					PublishProductItemDto itemDto = responseDto.getProduct();
					HashMap<String, String> params = null;
					long relativePid = ((ThemeDetailGroupViewModel) viewModel).getMasterId();
					int relativeCardId = ((ThemeDetailGroupViewModel) viewModel).getStat();
					if (itemDto != null) {
						// A product missing its algorithm takes it from the child page's stat
						// context and keeps it on the dto, so the report below carries it.
						if (TextUtils.isEmpty(itemDto.getRecommendedAlgorithm()) && pagerAdapter != null) {
							BaseDetailChildFragment fragment = pagerAdapter.getFragmentAt(position);
							String algorithm = "";
							if (fragment != null) {
								algorithm = fragment.getDetailStatContext().pageInfo.recommendedAlgorithm;
							}
							if (!TextUtils.isEmpty(algorithm)) {
								itemDto.setRecommendedAlgorithm(algorithm);
							}
						}

						if (LogUtil2.DEBUG) {
							LogUtil2.debug("exp.ThemeDetail",
									"detailExposure getName:" + itemDto.getName() + ", masterId:" + itemDto
											.getMasterId() + ", cardId:" + relativeCardId + ", index " + position);
						}

						String pageId = statContext.mCurPage.moduleId;
						// A negative card id is reported as 0.
						if (relativeCardId < 0) {
							relativeCardId = 0;
						}

						int index = position;

						if (null == params) {
							params = new HashMap<>();
						}

						// Each pre_* key is added only when the current page supplies a value,
						// leaving absent keys out of the report.
						if (statContext.mCurPage.pageId != null) {
							StatBuilder.putValue(params, "pre_page_id", statContext.mCurPage.pageId);
						}

						if (statContext.mCurPage.cardId != null) {
							StatBuilder.putValue(params, "pre_card_id", statContext.mCurPage.cardId);
						}

						if (statContext.mCurPage.cardCode != null) {
							StatBuilder.putValue(params, "pre_card_code", statContext.mCurPage.cardCode);
						}

						if (statContext.mCurPage.cardPos != null) {
							StatBuilder.putValue(params, "pre_card_pos", statContext.mCurPage.cardPos);
						}

						if (relativePid > 0) {
							StatBuilder.putValue(params, "relative_pid", String.valueOf(relativePid));
						}

						if (statContext.mSrc.r_ent_id != null) {
							params.put("r_ent_id", statContext.mSrc.r_ent_id);
						}

						StatBuilder.putValue(params, "index", String.valueOf(index));

						// The page id comes from the current page's moduleId, and index is the
						// pager position, for example 3 for the third recommended page.
						StatUtil.report(StatBuilder.buildProductStat(itemDto, pageId, "9016",
								relativeCardId, 0, 0, 0, null, null, params));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// isReady is true only while the user is dragging, which limits the edge toasts in
				// onPageScrolled to user drags; every other state clears it.
				if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
					isReady = true;
					return;
				}
				if (state == ViewPager2.SCROLL_STATE_IDLE) {
					// With 10 items requested, resting at position 9 leaves nextCount 1 and
					// fetches nothing, while resting at position 10 gives 0 and requests the next
					// batch.
					int nextCount = ((ThemeDetailGroupViewModel) viewModel).getRequestedSize() - currentPosition;
					if (nextCount <= 0 && recommendsEnabled) {
						requestRecommends();
					}
				}
				isReady = false;
			}
		});
		// Called once the adapter is attached so the pager lays out the first page.
		pagerAdapter.notifyDataSetChanged();

		((ThemeDetailGroupViewModel) viewModel).getLiveData().observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(final Object o) {
				final ResourceGroupInfo resourceGroupInfo = (ResourceGroupInfo) o;
				// A null or empty group still refreshes the adapter before returning.
				if (resourceGroupInfo == null || resourceGroupInfo.getItems().isEmpty()) {
					LogUtil2.warn(TAG, "resourceGroupInfo null or empty");
					pagerAdapter.notifyDataSetChanged();
					return;
				}

				final List<DetailDataEvent> items = resourceGroupInfo.getItems();
				if (items == null || items.isEmpty()) {
					LogUtil2.warn(TAG, "addNewGroupItemsAndNotify, items are null or empty");
					return;
				}
				LogUtil2.debug(TAG, "addNewGroupItemsAndNotify, size = " + items.size());

				String userToken = AccountManager.getInstance().getUserToken();
				final int size = items.size();
				List<Bundle> argsList = new ArrayList<>();
				// Items whose response has no product are skipped, so argsList can end up shorter
				// than items; each item's response dto is assumed non-null.
				for (int i = 0; i < size; i++) {
					DetailDataEvent item = items.get(i);
					PublishProductItemDto itemDto = item.getResponseDto().getProduct();
					if (itemDto == null) {
						LogUtil2.warn(TAG,
								"addNewGroupItemsAndNotify, itemDto == null, index = " + item.getIndex());
						continue;
					}

					// Each page gets a fresh StatContext carrying its own recommended algorithm,
					// so pages do not share algorithm values.
					StatContext newStatContext = new StatContext(statContext);
					newStatContext.mCurPage.recommendedAlgorithm = itemDto.getRecommendedAlgorithm();
					RequestDetailParamsWrapper params = new RequestDetailParamsWrapper();
					params.setMasterId(itemDto.getMasterId())
							.setResourceName(itemDto.getName())
							.setModuleId(productInfo.getModuleId())
							.setPosition(productInfo.getPosition())
							.setToken(userToken)
							.setType(productInfo.appType)
							.setIndex(item.getIndex())
							.setStatContext(newStatContext)
							.setAlgorithmRecommendStatCardId(String.valueOf((((ThemeDetailGroupViewModel) viewModel).getStat())));

					Bundle args = new Bundle();
					args.putParcelable("key_detail_params", params);
					args.putParcelable("product_info",
							ProductDetailsInfo.getProductDetailsInfo(itemDto));
					argsList.add(args);
				}

				// Resource names are collected only in debuggable builds, for logging.
				if (AppUtil.isDebuggable(ThemeApp.sAppContext)) {
					List<String> resNames = new ArrayList<>();
					for (int i = 0; i < size; i++) {
						DetailDataEvent item = items.get(i);
						PublishProductItemDto itemDto = item.getResponseDto().getProduct();
						if (itemDto == null) {
							LogUtil2.warn(TAG,
									"addNewGroupItemsAndNotify, itemDto == null, index = " + item.getIndex());
							continue;
						}
						resNames.add(itemDto.getName());
					}

					LogUtil2.debug(TAG, "addNewGroupItemsAndNotify, size = " + argsList.size() + ", resNames = " + resNames);
				}
				// All bundles built from the current group are handed to the adapter in item
				// order.
				pagerAdapter.addNewItemsAndNotify(argsList);
			}
		});
		// The first recommendation batch is requested right away; later batches come from
		// onPageScrollStateChanged.
		if (recommendsEnabled) {
			requestRecommends();
		} else {
			LogUtil2.warn(TAG, "requestRecommends disabled");
		}
	}

	/**
	 * Requests ten recommendations related to the opened product, starting at the view model's
	 * current offset; results arrive through the LiveData observer set up in onViewCreated.
	 */
	private void requestRecommends() {
		LogUtil2.debug(TAG, "requestRecommends, start = " + ((ThemeDetailGroupViewModel) viewModel).getOffset());
		RequestRecommendedParamsWrapper wrapperParams = new RequestRecommendedParamsWrapper()
				.setMasterId(productInfo.getMasterId())
				.setType(productInfo.appType)
				.setStart(((ThemeDetailGroupViewModel) viewModel).getOffset())
				.setSize(10);
		((ThemeDetailGroupViewModel) viewModel).requestRecommended(wrapperParams);
	}
}
