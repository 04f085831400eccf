/*
 * Lists one author's products as paged rows of product cards. onCreate builds the toolbar and
 * list, reads the author name, product type and launch source from the intent, then starts the
 * first load. loadData and requestProductList form the paging loop: an AtomicBoolean stops
 * overlapping requests, loadedCount is the offset of the next page, and isEnd stops further
 * requests. Scrolling to the bottom calls loadData again through loadMoreListener. Each page goes
 * through buildListItems, which cuts the products into row cards that share one item list and
 * links each row's sub-index to the row before it.
 */
package com.nearme.themespace.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cards.CardListAdapter;
import com.nearme.themespace.cards.types.BaseCard;
import com.nearme.themespace.cards.types.PlaceholderCard;
import com.nearme.themespace.cards.types.ProductListCard;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.AutoLoadFooter;
import com.nearme.themespace.ui.ListContentView;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.ItemListCardDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AuthorProductListActivity extends BaseActivity {
	protected ListContentView listContent;
	protected AutoLoadFooter footer;
	CardListAdapter adapter;

	private String authorName;
	private int productType;
	private int loadedCount;
	private Toolbar toolbar;
	private NearAppBarLayout appBarLayout;
	private ViewGroup contentContainer;

	private int listPaddingTop;

	/**
	 * Set just before a request and cleared in every callback branch, so only one page request
	 * runs at a time.
	 */
	protected final AtomicBoolean loading = new AtomicBoolean(false);
	/**
	 * Set at the start of onDestroy so that network callbacks arriving later return without
	 * touching views.
	 */
	protected boolean destroyed = false;
	protected boolean isEnd = false;
	protected final Handler handler = new Handler();

	protected boolean isFromOaps = false;

	@Override
	protected void initStateContext(StatParams params) {
		super.initStateContext(params);
		mPageStatContext.pageInfo.pageName = "9008";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_toolbar_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		contentContainer = (ViewGroup) findViewById(R.id.main_content);
		appBarLayout = (NearAppBarLayout) findViewById(R.id.appBarLayout);

		// 计算 ListView 初始 paddingTop.
		if (toolbar.isTitleCenterStyle()) {
			// The list top padding clears the app bar: 63 dp with a centred title, else 60 dp.
			listPaddingTop = DensityUtil.dpToPx(63.0);
		} else {
			listPaddingTop = DensityUtil.dpToPx(60.0);
		}
		if (ThemeApp.sTransparentStatusBar) {
			// With a transparent status bar the status bar height is added as well, e.g. 180 px of
			// toolbar padding plus a 72 px status bar gives a list top padding of 252 px, and the
			// app bar is pushed down by the same 72 px.
			int padding = StatusBarUtil.getStatusBarHeight(this);
			listPaddingTop += padding;
			appBarLayout.setPadding(0, padding, 0, 0);
		}

		appBarLayout.setBackgroundColor(Color.WHITE);

		this.listContent = (ListContentView) LayoutInflater.from(this)
				.inflate(R.layout.content_list_layout, contentContainer, false);
		contentContainer.addView(this.listContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.listContent.getListView().setPadding(0, listPaddingTop, 0, 0);
		// Without clipping, rows can scroll up into the padded area under the app bar instead of
		// being cut off at the padding edge.
		this.listContent.getListView().setClipToPadding(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.listContent.getListView().setNestedScrollingEnabled(true);
		} else {
			ViewCompat.setNestedScrollingEnabled(this.listContent.getListView(), true);
		}

		Intent intent = this.getIntent();
		this.authorName = intent.getStringExtra("author_name");
		this.productType = intent.getIntExtra("product_type", 0);
		this.isFromOaps = intent.getBooleanExtra("is_from_oaps", false);

		// A null or blank author name finishes the activity at once; the return keeps it from
		// building the adapter or requesting data with no author.
		if (authorName == null || authorName.trim().equals("")) {
			finish();
			return;
		}

		footer = (AutoLoadFooter) LayoutInflater.from(this).inflate(
				R.layout.auto_load_foot_layout, null);

		// The adapter gets a new empty Bundle, not savedInstanceState, so no state saved by an
		// earlier instance reaches it.
		Bundle savedInstanceState1 = new Bundle();
		adapter = new CardListAdapter(this, this.listContent.getListView(),
				savedInstanceState1);
		// The author is stored in the page statistics context before bindLayout so that it is
		// present for the adapter's statistics.
		mPageStatContext.pageInfo.author = authorName;
		adapter.bindLayout(mPageStatContext, this.hashCode(), null);

		this.listContent.setNoNetRefreshListener(noNetRefreshListener);
		this.listContent.setAdapter(adapter);
		listContent.setAutoLoadListener(loadMoreListener).setExtraScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (adapter != null) {
					// Scroll state changes are passed on to the adapter; onScroll does nothing
					// here.
					adapter.handleScrollState(scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// The title is set after the first request has already been sent.
		loadData();
		setTitle(authorName);
	}

	@Override
	public void invertStatusBarColor(Context context) {
		// Same transparent status bar setup as the preview screens, plus a status text colour
		// change through setStatusTextColor.
		if (ThemeApp.sTransparentStatusBar) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
			setStatusTextColor(context, true);
		}
	}
	
	private void loadData() {
		// Returns at once while a request is in flight, so repeated triggers do not fetch the same
		// offset twice.
		if (loading.get()) {
			return;
		}

		// The footer is added only once, and its network state is reset to normal before each
		// request.
		if (listContent.getFooterViewsCount() <= 0) {
			listContent.addListFooter(footer);
		}
		footer.setNetState(true);
		// The full-screen loading view appears only for the first page; later pages show progress
		// in the footer.
		if (adapter.getCount() <= 0) {
			listContent.showLoading();
		}
		loading.set(true);
		requestProductList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.adapter != null) {
			this.adapter.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// destroyed is set before the adapter is torn down so that any callback that runs
		// afterwards finds it set.
		destroyed = true;
		if (this.adapter != null) {
			this.adapter.onDestroy();
		}
		
		
		if(listContent != null) {
			listContent.clearScrollListener();
		}
		// Drops all pending messages on the shared handler.
		handler.removeCallbacksAndMessages(null);
		loading.set(false);
		super.onDestroy();
	}

	@Override
	protected void goToTopPosition() {
		if (listContent != null) {
			listContent.startBlankHelper();
		}
	}

	private void requestProductList() {
		// loadedCount is the paging offset: after pages of 12 and 9 products the next request asks
		// from offset 21. The product type is converted to the server's resource type first.
		HttpRequestHelper.fetchAuthorProducts(this, this.authorName,
				ThemePaths.toServerResType(this.productType), this.loadedCount, new RequestBuilder(this) {

					@Override
					public void onError(int errorCode) {
						if (destroyed) {
							return;
						}
						// With nothing loaded yet the whole page shows the error state for this
						// code; otherwise the loaded cards stay and only the footer shows the
						// network failure so the user can retry.
						if (adapter.getCount() <= 0) {
							listContent.showBlankState(errorCode);
						} else {
							footer.setNetState(false);
						}
						loading.set(false);
					}

					@Override
					public void onSuccess(Object responseDto) {
						if (destroyed) {
							return;
						}

						// A null response is treated like an empty page. When opened from an
						// external jump link it first shows an error toast, opens the main
						// activity on tab "70" with CLEAR_TOP and finishes this screen.
						if (responseDto == null) {
							if (isFromOaps) {
								ToastUtil2.showToastResource(R.string.oaps_jump_error);

								Intent tabIntent = new Intent();
								tabIntent.setClass(AuthorProductListActivity.this, ThemeMainActivity.class);
								tabIntent.putExtra("theme_main_activity_module_tab", "70");
								tabIntent.putExtra("SOURCE", "from_oaps");
								tabIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(tabIntent);

								AuthorProductListActivity.this.finish();
							}

							listContent.showList();
							loading.set(false);
							// No cards at all means the no-content state; otherwise the list is
							// marked as ended and the footer shows no more.
							if (adapter.getCount() <= 0) {
								listContent.setNoContentState(2);
							} else {
								isEnd = true;
								if (listContent.getFooterViewsCount() > 0
										&& footer != null) {
									footer.showNoMore();
								}
							}
							return;
						}

						ProductListResponseDto dto = (ProductListResponseDto) responseDto;
						// The server's end flag counts only when it equals 1.
						isEnd = dto.getIsEnd() == 1;
						// An empty product list ends paging the same way as a null response, even
						// if the server did not flag the end.
						if (dto.getProduct() == null
								|| dto.getProduct().isEmpty()) {
							listContent.showList();
							loading.set(false);
							if (adapter.getCount() <= 0) {
								listContent.setNoContentState(2);
							} else {
								isEnd = true;
								if (listContent.getFooterViewsCount() > 0
										&& footer != null) {
									footer.showNoMore();
								}
							}
							return;
						}
						// The offset grows by the number of products received, before they are
						// turned into cards.
						loadedCount += dto.getProduct().size();
						adapter.addCards(buildListItems(AuthorProductListActivity.this, dto.getProduct()));
						if (isEnd) {
							footer.showNoMore();
						}
						// addCards may still leave the adapter empty, so the count is checked
						// again to choose between no content and the list.
						if (adapter.getCount() <= 0) {
							listContent.setNoContentState(2);
						} else {
							listContent.showList();
						}
						loading.set(false);
					}
				});
	}

	private ListContentView.OnLoadMoreListener loadMoreListener = new ListContentView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Once the end is reached, reaching the bottom again only shows the no-more footer if
			// there are cards and a footer; no request is sent.
			if (isEnd) {
				if (adapter.getCount() > 0
						&& listContent.getFooterViewsCount() > 0
						&& footer != null) {
					footer.showNoMore();
				}
			} else {
				if (!loading.get()) {
					loadData();
				}
			}
		}

	};

	private ListContentView.NoNetRetryListener noNetRefreshListener = new ListContentView.NoNetRetryListener() {

		@Override
		public void onNoNetRetry() {
			loadData();
		}
	};

	@Override
	protected void doStatistic() {
		// The page-enter event carries the author and the numeric product type on top of the page
		// info fields.
		Map<String, String> map = new HashMap<String, String>();
		map.put("author", this.authorName);
		map.put("type", String.valueOf(this.productType));
		StatisticsUtil2.reportPageEnter(getApplicationContext(), mPageStatContext.pageInfo.fillMap(map, false));
	}
	
	/**
	 * Turns one page of products into row cards. The new items are appended to the ItemListCardDto
	 * of the adapter's last card when it has one, otherwise to a new one, so every row built here
	 * shares that item list. If the last card is a ProductListCard, appendItems first fills its
	 * open slots and returns how many items it took, and those are dropped from the page. The rest
	 * is cut into rows of 3, or 2 for product type 4. Example: empty adapter, type 0, 7 items
	 * gives rows of 3, 3 and 1 with sub-indexes 11, 2 and 3. Returns null for a null or empty
	 * page.
	 */
	private static List<BaseCard> buildListItems(AuthorProductListActivity activity, List list) {
		BaseCard lastCard = null;

		if (list != null && list.size() > 0) {
			Object obj = activity.adapter.getItem(activity.adapter.getCount() - 1);
			if (obj instanceof BaseCard) {
				lastCard = (BaseCard) obj;
			}

			ItemListCardDto itemListCardDto = new ItemListCardDto();
			if (lastCard != null) {
				CardDto cardDto = lastCard.getCard();
				if (cardDto instanceof ItemListCardDto) {
					itemListCardDto = (ItemListCardDto) cardDto;
				}
			}

			List items = itemListCardDto.getItems();
			if (items == null) {
				items = new ArrayList();
				itemListCardDto.setItems(items);
			}

			items.addAll(list);

			if (lastCard instanceof ProductListCard) {
				int skip = ((ProductListCard) lastCard).appendItems(list);
				if (skip > 0) {
					// If the previous row took every new item, no new rows are built.
					if (skip >= list.size()) {
						list = new ArrayList();
					} else {
						// The remaining items are copied into a new list, so later subList calls
						// work on a list of their own.
						list = new ArrayList(list.subList(skip, list.size()));
					}
				}
			}

			List<BaseCard> cards = new ArrayList<BaseCard>();
			// column is set inside the switch before from advances by it, so each pass moves one
			// row forward; the last row may be short.
			for (int from = 0, size = 0, column = 0; from < list.size(); from += column) {
				switch (activity.productType) {
				case 0:
					size = 70005;
					column = 3;
					break;
				case 1:
					size = 70006;
					column = 3;
					break;
				case 4:
					size = 70007;
					column = 2;
					break;
				default:
					size = 70005;
					column = 3;
					break;
				}

				ProductListCard card = new ProductListCard(itemListCardDto, size, column);
				// toIndex is capped so that the last row takes only the items that are left, e.g.
				// item 6 alone when 7 items fill rows of 3.
				int toIndex = Math.min(from + column, list.size());
				card.setItems(list.subList(from, toIndex), true);
				// After the first new row, the row just built here becomes the previous card;
				// before that it is the adapter's last card, or null.
				if (cards.size() > 0) {
					lastCard = cards.get(cards.size() - 1);
				}
				// With no previous card the row gets sub-index 4. A following row gets 3 and
				// changes the previous row from 3 to 2 or from 4 to 11; after a PlaceholderCard
				// the row gets 11.
				if (lastCard == null) {
					card.setSubIndex(4);
				} else if (lastCard instanceof ProductListCard) {
					switch (lastCard.getSubIndex()) {
					case 3:
						lastCard.setSubIndex(2);
						card.setSubIndex(3);
						break;
					case 4:
						lastCard.setSubIndex(11);
						card.setSubIndex(3);
						break;
					default:
						card.setSubIndex(3);
						break;
					}
				} else if (lastCard instanceof PlaceholderCard) {
					card.setSubIndex(11);
				}
				cards.add(card);
			}
			return cards;
		}
		return null;
	}
}
