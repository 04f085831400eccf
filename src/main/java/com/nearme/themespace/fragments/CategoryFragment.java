/*
 * Shows a server-defined page of categories, each with its sub-categories, as one nested
 * RecyclerView placed as a header of the inherited list view. The base class calls requestPage to
 * fetch the page at the address from the fragment arguments. The listener from createLoadTask
 * turns the answer into category items through parseCategories and buildCategoryItem. The first
 * non-empty answer builds the adapter, the header list, an exposure tracker and the list's scroll
 * listener, and these share the adapter and exposureTracker fields. Empty or failed answers show a
 * blank page wired to emptyPageListener.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.UriParams;
import com.nearme.themespace.adapter.CategoryTagListAdapter;
import com.nearme.themespace.exposure.CardDataSource;
import com.nearme.themespace.exposure.CardExposureSource;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.model.ProductCategoryItem;
import com.nearme.themespace.model.SubCategoryItem;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.ui.ActionCallback;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.UrlUtil;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.CategoryCardDto;
import com.oppo.cdo.card.theme.dto.SubCategoryDto;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseProductFragment {
    /**
     * Key handed to the category adapter; it is set to "4" only when the fragment has arguments,
     * and stays null otherwise.
     */
    private String pageKey;
    /**
     * Request address of the category page, read from the "extra.path" argument; its "type" query
     * value also gives each category item its type.
     */
    private String path;
    private List<ProductCategoryItem> categoryItems;
    /**
     * Built together with the adapter on the first successful load; the scroll listener checks it
     * for null before it schedules or cancels exposure.
     */
    CardExposureSource exposureTracker;
    /**
     * Null until the first non-empty answer, and that null check sets the list up once, so later
     * answers leave the categories already shown in place.
     */
    CategoryTagListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            path = args.getString("extra.path");
            pageKey = "4";
        }
    }

    @Override
    protected final ResponseListener createLoadTask(int loadFlag) {
        return new RequestBuilder(this) {
            @Override
            public void onSuccess(Object param) {
                // The answer can arrive after the fragment has left its activity, and without one
                // there is no context to build views in.
                if (getActivity() == null) {
                    return;
                }
                if (param == null) {
                    showBlankPageWithRetry(emptyPageListener, false, R.string.page_view_no_data,
                            BlankButtonPage.ImageType.NO_CONTENT);
                    TSpaceLog.logToFile("CategoryFragment", "getCategory  param == null");
                    return;
                }
                // A wrapper whose cards include no category card with sub-categories yields an
                // empty list, which ends in the same blank page as no cards at all.
                List<ProductCategoryItem> list = parseCategories(param);
                if ((list == null) || (list.size() <= 0)) {
                    showBlankPageWithRetry(emptyPageListener, false, R.string.page_view_no_data,
                            BlankButtonPage.ImageType.NO_CONTENT);
                    return;
                }
                if (adapter == null) {
                    categoryItems = list;
                    adapter = new CategoryTagListAdapter(getActivity(), pageStatContext,
                            categoryItems, pageKey);
                    // The category rows are a list of their own at the head of the page's list.
                    final RecyclerView categoryList = new RecyclerView(getActivity());
                    categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    categoryList.setNestedScrollingEnabled(false);
                    categoryList.setAdapter(adapter);
                    listView.addHeaderView(categoryList);
                    // a list shows its header rows only once it has an adapter (no rows of its own here)
                    listView.setAdapter(null);
                    showContent(true);
                    // The tracker's card source takes whatever the adapter reports for the rows of
                    // categoryList, and filterCards keeps every entry.
                    exposureTracker = new CardExposureSource(getFragmentId(),
                            pageStatContext.pageInfo.moduleName, pageStatContext.pageInfo.pageName, new CardDataSource() {
                        @Override
                        public List<ExposureData> getCardList() {
                            List<ExposureData> exposureList = new ArrayList<>();
                            if (adapter != null) {
                                adapter.collectExposureInfo(exposureList, categoryList);
                            }
                            return exposureList;
                        }

                        @Override
                        public List<ExposureData> filterCards(List<ExposureData> cardList) {
                            return cardList;
                        }
                    });
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (exposureTracker != null) {
                                // While the list moves, pending exposure reports of this tracker's
                                // type are cancelled; once it is idle, a report for this tracker
                                // is scheduled again.
                                switch (scrollState) {
                                case SCROLL_STATE_FLING:
                                case SCROLL_STATE_TOUCH_SCROLL:
                                    ExposureManager.getInstance().cancel(exposureTracker.type);
                                    break;
                                case SCROLL_STATE_IDLE:
                                    ExposureManager.getInstance().schedule(exposureTracker);
                                    break;
                                default:
                                    break;
                                }
                            }
                            // A touch scroll is also reported to the hosting activity, but only
                            // when that activity implements ActionCallback.
                            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                Activity activity = getActivity();
                                if (activity instanceof ActionCallback) {
                                    ((ActionCallback) activity).onTriggered();
                                }
                            }
                            // Every state change still reaches the base class, after the exposure
                            // and activity handling above.
                            CategoryFragment.this.onListScrollStateChanged(view, scrollState);
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            // Only the first visible position is passed on to the base class.
                            onListScrolled(firstVisibleItem);
                        }
                    });
                }
            }

            @Override
            public void onError(int flag) {
                // error code 4 is shown with button flag 0
                final int buttonFlag = (flag == 4) ? 0 : flag;
                // Any other flag is passed on unchanged, so flag 2, for example, is shown as 2.
                showBlankPage(emptyPageListener, buttonFlag);
            }
        };
    }

    /**
     * Returns null when the answer is not a ViewLayerWrapDto or holds no cards. Otherwise it
     * returns one item for each category card with at least one sub-category, in card order. For
     * cards [other card, category with 2 sub-categories, category with none] the list holds one
     * item.
     */
    protected final List<ProductCategoryItem> parseCategories(Object param) {
        if ((param != null) && ((param instanceof ViewLayerWrapDto))) {
            ViewLayerWrapDto wrapDto = (ViewLayerWrapDto) param;
            // Whenever the wrapper has extra values, parsing also calls
            // PopCardDialogFragment.showPopup with its popup page id.
            if (wrapDto.getExt() != null) {
                PopCardDialogFragment.showPopup(getActivity(), wrapDto.extValue(ExtConstants.POPUP_PAGE_ID));
            }

            List<CardDto> cardDtos = wrapDto.getCards();
            if ((cardDtos == null) || (cardDtos.isEmpty())) {
                return null;
            }

            List<ProductCategoryItem> data = new ArrayList<ProductCategoryItem>();
            CategoryCardDto categoryCardDto;
            for (CardDto cardDto : cardDtos) {
                if (cardDto instanceof CategoryCardDto) {
                    categoryCardDto = (CategoryCardDto) cardDto;
                    if ((categoryCardDto.getSubCategories() != null)
                            && (categoryCardDto.getSubCategories().size() > 0)) {
                        data.add(buildCategoryItem(categoryCardDto));
                    }
                }
            }
            return data;
        } else {
            return null;
        }
    }

    /**
     * Maps one category card into the display model; the caller has already checked that
     * getSubCategories is non-empty.
     */
    private ProductCategoryItem buildCategoryItem(CategoryCardDto categoryCardDto) {
        List<SubCategoryItem> subCategoryItems;
        ProductCategoryItem productCategoryItem;
        SubCategoryItem subItem;

        productCategoryItem = new ProductCategoryItem();
        // The type is read from the "type" query of path, not from the card, so every item of one
        // page gets the same type.
        productCategoryItem.setType(UriParams.getQueryInt(Uri.parse(path), "type"));
        productCategoryItem.setName(categoryCardDto.getName());
        productCategoryItem.setId(categoryCardDto.getId());
        // The card picture goes through UrlUtil.getFullUrl, while the sub-category pictures below
        // are stored as given.
        productCategoryItem.setIconUrl(UrlUtil.getFullUrl(categoryCardDto.getPic()));

        subCategoryItems = new ArrayList<SubCategoryItem>();
        for (SubCategoryDto subCategoryDto : categoryCardDto.getSubCategories()) {
            subItem = new SubCategoryItem();
            subItem.setPageKey(subCategoryDto.getPageKey());
            subItem.setId(subCategoryDto.getId());
            subItem.setName(subCategoryDto.getName());
            subItem.setPicUrl(subCategoryDto.getPic());
            subCategoryItems.add(subItem);
        }
        productCategoryItem.setSubCategories(subCategoryItems);
        return productCategoryItem;
    }

    @Override
    protected final void requestPage(int pageNo, ResponseListener listener) {
        // pageNo is not used, so each call requests the same path.
        HttpRequestHelper.fetchCards(tagProvider, path, listener);
    }

    @Override
    protected final void requestCards(int pageNo, int pageSize, ResponseListener<ViewLayerWrapDto> listener) {
        //NOP
    }


    @Override
    protected final boolean hasHeaderStyle() {
        return false;
    }
}
