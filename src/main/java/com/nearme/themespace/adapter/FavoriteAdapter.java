/*
 * Feeds an expandable list of favorite products from a SparseArray where key 0 holds promotion
 * items and key 1 holds the other favorites, and shows each child as a slide view whose menu item
 * cancels the favorite on the server. Group 0 maps to the promotion list when it has items and
 * otherwise to the key-1 list, and every count, lookup and header choice goes through that
 * mapping. A successful cancel starts the slide view's delete animation and leaves the cancel flag
 * set. delete(), run from the slide view's delete callback, then removes the item, updates the
 * counters and listeners, and clears that flag. Only one slide view is tracked as open at a time,
 * and it is closed whenever a child view is requested or another row slides.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorSlideMenuItem;
import com.calvofen.support.widget.ColorSlideView;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.protocol.ProductStatusProtocol;
import com.nearme.themespace.protocol.response.FavoriteListResponseProtocol;
import com.nearme.themespace.protocol.response.OperationResponseProtocol;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.Displaymanager;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class FavoriteAdapter extends BaseExpandableListAdapter {
    // 取消收藏操作标记，避免取消收藏连续操作
    private boolean isFavoriteCanceling = false;

    // 数据列表
    private final SparseArray<List<FavoriteListResponseProtocol.FavoriteProductItem>> mDataList;

    private static final String TAG = "FavoriteAdapter";

    private final Context mContext; // 运行本程序的上下文

    private OnDeleteAllCommonFavoritesListener mDeleteAllCommonFavoritesListener; // 删除所有普通收藏时的回调函数

    private OnPromotionListSizeChangedListener mPromotionListSizeChangedListener; // 优惠组有变化的回调函数

    // 当前所有滑动view中处于偏移状态的view
    private ColorSlideView mLastSlideViewWithStatusOn;

    /**
     * Shown in the header of the non-promotion group, and lowered by one for each deletion outside
     * the promotion group.
     */
    private int mOtherFavoriteTotal; // 其他收藏数目


    /**
     * The array is kept by reference, so delete() removes items from the caller's own lists.
     */
    public FavoriteAdapter(Context context, SparseArray<List<FavoriteListResponseProtocol.FavoriteProductItem>> dataList) {
        mContext = context;
        this.mDataList = dataList;
    }


    /**
     * Fills a new or recycled slide view for one child and registers both listeners again each
     * time, so the callbacks use this item and these positions rather than those of the row the
     * view showed before. If the position has no item, the view keeps its old content and
     * listeners.
     */
    private void bindView(final ColorSlideView slideView, final int groupPosition, final int childPosition) {
        LogUtils.DMLogD(TAG, "bindView, groupPosition = " + groupPosition + ", childPosition = " + childPosition);
        // The ViewHolder sits on the content layout, not on the slide view, whose plain tag holds
        // the Boolean deleted marker.
        ViewHolder viewHolder = (ViewHolder) ((RelativeLayout) slideView.getContentView()).getTag();

        final FavoriteListResponseProtocol.FavoriteProductItem favoriteItem = (FavoriteListResponseProtocol.FavoriteProductItem) getChild(groupPosition, childPosition);
        if (favoriteItem == null) {
            Log.w(TAG, "bindView, localInfo == null, groupPosition = " + groupPosition + ", childPosition = " + childPosition);
            return;
        }
        setFavoriteState(favoriteItem, viewHolder);

        // Stored under a keyed tag so it does not overwrite the Boolean deleted marker in the
        // slide view's plain tag.
        slideView.setTag(R.id.favorite_adapter_item_info_tag, favoriteItem);
        // 向左拖出之后，点击“取消收藏”按钮触发的事件监听
        slideView.setOnSlideMenuItemClickListener(new ColorSlideView.OnSlideMenuItemClickListener() {
            @Override
            public void onSlideMenuItemClick(ColorSlideMenuItem menuItem, int index) {
                // A cancel is in flight or its removal has not run yet, so further taps on any row
                // are ignored until the flag is cleared.
                if (isFavoriteCanceling) {
                    return;
                }
                cancelFavoriteOperation(slideView, favoriteItem, groupPosition, childPosition);
            }
        });

        // 删除操作监听
        slideView.setOnDeleteItemClickListener(new ColorSlideView.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick() {
                // Uses the group and child positions captured when this view was bound.
                delete(groupPosition, childPosition);
            }
        });
    }


    /**
     * 取消收藏操作
     */
    private void cancelFavoriteOperation(final ColorSlideView slideView, final FavoriteListResponseProtocol.FavoriteProductItem favoriteItem, final int groupPosition, final int childPosition) {
        if ((favoriteItem == null) || (slideView == null)) {
            LogUtils.DMLogD(TAG, "processFavoriteOperation, Do not process favorite operation, favoriteItem = " + favoriteItem + ", slideView = " + slideView);
            return;
        }
        // 如果没有网络连接，则提示网络已断开
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            ToastUtil.showToast(R.string.has_no_network);
            return;
        }

        // Set before the request so taps during the round trip are ignored; the failure paths
        // below clear it, while success leaves it set for delete() to clear.
        isFavoriteCanceling = true;

        doStatisticEvent(mContext, "slide_view_cancel_favorite_click", favoriteItem, 0);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(mContext.getApplicationContext());
        // Sends an unfavorite request (first argument false) with the current account token, the
        // item's master id cast to int and its resource type; the callback below handles the
        // reply.
        httpRequestHelper.processFavoriteOperation(false, AccountUtils.getToken(mContext.getApplicationContext()), (int) favoriteItem.getMasterId(), favoriteItem.getResourceType(), new ServerClient.ExcuteFinish() {
            @Override
            public void finish(Object ts) {
                if (ts != null) {
                    OperationResponseProtocol.OperationResponse response = (OperationResponseProtocol.OperationResponse) ts;
                    // Only result code 2 counts as success; any other code, a null reply or
                    // onFailed shrinks the row back and shows the failure toast.
                    if (response.getResult() == 2) { // 取消收藏成功
                        ToastUtil.showToast(R.string.favorite_cancel_success);
                        slideView.startDeleteAnimation(slideView);
                        // A view marked TRUE is never reused by getChildView, which builds a fresh
                        // slide view instead.
                        slideView.setTag(Boolean.TRUE); // 标记对应的view对象是否曾经执行过删除逻辑

                        // The row is going away, so clearSlideView must no longer treat it as the
                        // open row.
                        mLastSlideViewWithStatusOn = null;

                        // 取消收藏操作，统计数据
                        doStatisticEvent(mContext, "cancel_favorite_result", favoriteItem, 2);

                    } else {
                        slideView.shrink();
                        ToastUtil.showToast(R.string.cancel_favorite_failed);
                        isFavoriteCanceling = false;
                    }
                } else {
                    slideView.shrink();
                    ToastUtil.showToast(R.string.cancel_favorite_failed);
                    isFavoriteCanceling = false;
                }
            }

            @Override
            public void onFailed(int errorCode) {
                slideView.shrink();
                ToastUtil.showToast(R.string.cancel_favorite_failed);

                //取消收藏操作，统计数据
                StatisticEventUtils.onEvent(mContext, "cancel_favorite_result", -4);
                isFavoriteCanceling = false;
            }
        });

    }


    /**
     * 删除节点聚合和子节点
     */
    private void delete(int groupPosition, int childPosition) {
        // Resolved through getGroup, so group 0 means the promotion list only while that list has
        // items.
        List<FavoriteListResponseProtocol.FavoriteProductItem> favoriteItems = (List<FavoriteListResponseProtocol.FavoriteProductItem>) (getGroup(groupPosition));
        if (favoriteItems != null) {
            // Read before the removal, so group 0 is still known to be the promotion group.
            boolean hasPromotionProductList = hasPromotionProducts();
            if (groupPosition == 0 && hasPromotionProductList) {
                if (mPromotionListSizeChangedListener != null && favoriteItems != null) {
                    // Reports the promotion count left after this removal plus 3: with 5 promotion
                    // items, deleting one reports 4 + 3 = 7.
                    mPromotionListSizeChangedListener.onSizeChanged((favoriteItems.size() - 1) + 3);
                }
            } else {
                --mOtherFavoriteTotal; // 表头总的{ 数目 } 减1
            }

            // The removal is skipped when the captured position is past the end of the list.
            if (childPosition < favoriteItems.size()) {
                favoriteItems.remove(childPosition);
            }
            // Group count, group mapping and headers are recomputed from here on; if the promotion
            // list just became empty, the key-1 list becomes group 0.
            notifyDataSetChanged();

            // Fires only when, after this removal, both the promotion and the key-1 lists are empty.
            if (!hasPromotionProducts() && !hasCommonFavoriteProducts() && mDeleteAllCommonFavoritesListener != null) {
                mDeleteAllCommonFavoritesListener.onDeleteAllCommonFavorites();
            }
            // Ends the lock set in cancelFavoriteOperation so the next cancel can start.
            isFavoriteCanceling = false;
        }
    }


    /**
     * 产品统计
     *
     * @param context, 程序运行上下文
     * @param key,     统计Key
     * @param item,    FavoriteProductItem实体
     * @param param,   上行参数
     */
    private void doStatisticEvent(Context context, String key, FavoriteListResponseProtocol.FavoriteProductItem item, int param) {
        // A null item sends no event at all.
        if (item != null) {
            HashMap<String, String> requestParams = new HashMap<String, String>();
            // The server resource type number is converted to the client type, the same conversion
            // setFavoriteState and setTypeIcon use.
            requestParams.put(NearmeStatisticInfo.TYPE, ThemePaths.toClientResType(item.getResourceType().getNumber()) + "");
            requestParams.put(NearmeStatisticInfo.NAME, item.getProductName());
            requestParams.put(NearmeStatisticInfo.STATUS, param + "");

            StatisticEventUtils.onKVEvent(context, key, requestParams);
        }
    }


    /**
     * 是否有普通收藏作品
     */
    private boolean hasCommonFavoriteProducts() {
        // A null or empty array counts as having no items; otherwise only the key-1 list is
        // checked.
        if (mDataList == null || mDataList.size() <= 0) {
            return false;
        }

        List<FavoriteListResponseProtocol.FavoriteProductItem> commonFavoriteItemList = mDataList.get(1);
        return (commonFavoriteItemList != null) && (commonFavoriteItemList.size() > 0);
    }

    /**
     * 是否有优惠商品
     */
    private boolean hasPromotionProducts() {
        if (mDataList == null || mDataList.size() <= 0) {
            return false;
        }

        // Key 0 holds the promotion items; a null or empty list there makes group 0 fall back to
        // the key-1 list.
        List<FavoriteListResponseProtocol.FavoriteProductItem> promotionFavoriteItemList = mDataList.get(0);
        return (promotionFavoriteItemList != null) && (promotionFavoriteItemList.size() > 0);
    }


    /**
     * 将偏移的滑动view复原
     *
     * @param animate
     */
    public boolean clearSlideView(boolean animate) {
        // The reference is dropped only when the tracked view was really scrolled open. If it was
        // already closed, the reference is kept and false is returned, so callers can tell whether
        // anything was closed.
        if (mLastSlideViewWithStatusOn != null && resetSlideView(mLastSlideViewWithStatusOn, animate)) {
            mLastSlideViewWithStatusOn = null;
            return true;
        }

        return false;
    }


    /**
     * 将偏移的滑动view复原
     *
     * @param slideView
     * @param animate
     */
    private boolean resetSlideView(ColorSlideView slideView, boolean animate) {
        // A scroll offset of 0 means the menu is already closed, so nothing is done and false is
        // returned.
        if (slideView != null && slideView.getSlideViewScrollX() != 0) {
            if (animate) { // 是否执行关闭时的动画
                slideView.shrink();
            } else {
                // Without animation, the content snaps back at once by zeroing the scroll offset.
                slideView.setSlideViewScrollX(0);
            }
            return true;
        }

        return false;
    }


    /**
     * 获得子节点绑定的数据对象
     *
     * @param groupPosition, 聚合的位置
     * @param childPosition, 子结点的位置
     * @return, 当前节点绑定的目标对象
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<FavoriteListResponseProtocol.FavoriteProductItem> favoriteItemList = (List<FavoriteListResponseProtocol.FavoriteProductItem>) (getGroup(groupPosition));
        if (favoriteItemList == null) {
            return null;
        }

        // Returns null for an index at or past the end, for example childPosition 3 on a list of 3
        // items.
        return ((favoriteItemList != null) && (favoriteItemList.size() > 0) && (childPosition < favoriteItemList.size()))
                ? favoriteItemList.get(childPosition) : null;
    }


    /**
     * 获得子节点的Id，和孩子的位置相同
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The ids are positions, which shift when an item is removed, so they are not stable ids.
        return childPosition;
    }


    /**
     * 获得子节点显示的view实体
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LogUtils.DMLogD(TAG, "getChildView, groupPosition = " + groupPosition + ", childPosition = " + childPosition + ", convertView = " + convertView);

        // Closes the tracked open row, with animation, each time any child view is requested.
        clearSlideView(true);

        RelativeLayout contentView = null;
        ColorSlideView slideView = null;
        View target = convertView;
        if (target != null) {
            slideView = ((ColorSlideView) target);
            slideView.setDeleteEnable(false);
            // 查看当前view对象是否已执行删除逻辑(缓存机制原数据感染)

            if (!(Boolean) slideView.getTag()) {
                contentView = (RelativeLayout) slideView.getContentView();
            }
        }
        // contentView is still null when there is no convertView, or when its tag is TRUE after a
        // successful cancel. In both cases a new slide view is built instead of reusing one that
        // ran its delete animation.
        if (contentView == null) {
            // The holder is attached to the content layout, where bindView looks it up.
            contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.favorite_item_view_layout, parent, false);
            contentView.setTag(new ViewHolder(contentView));
            slideView = new ColorSlideView(mContext);
            slideView.setDeleteEnable(false);

            // This single menu item is the cancel action handled by bindView's menu click
            // listener.
            ColorSlideMenuItem slideMenuItem = new ColorSlideMenuItem(mContext, R.string.cancel_favorite);
            slideMenuItem.setBackgroundStyle(0);
            slideView.addItem(slideMenuItem);

            slideView.setContentView(contentView);

            slideView.setTag(Boolean.FALSE); // 标记对应的view对象是否曾经执行过删除逻辑
            // The slide listener is registered once per new view; recycled views keep the one they
            // already have.
            initSlideView(slideView);
        }

        // 数据绑定
        bindView(slideView, groupPosition, childPosition);

        return slideView;
    }


    /**
     * 获得指定分组下，子节点的数目
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<FavoriteListResponseProtocol.FavoriteProductItem> favoriteItemList = (List<FavoriteListResponseProtocol.FavoriteProductItem>) (getGroup(groupPosition));
        // A null group list gives zero children.
        return (favoriteItemList == null) ? 0 : (favoriteItemList.size());
    }


    @Override
    public Object getGroup(int groupPosition) {
        if (mDataList == null) {
            return null;
        }
        // Group 0 picks key 0 when promotion items exist and key 1 otherwise; any other position
        // is used as the key directly, so when both lists are present, group 1 is key 1.
        return mDataList.get((groupPosition == 0) ? (hasPromotionProducts() ? 0 : 1) : (groupPosition));
    }


    /**
     * 获得聚合的节点个数
     */
    @Override
    public int getGroupCount() {
        // Counts only the non-empty lists at keys 0 and 1, giving 0, 1 or 2 groups; other keys in
        // the array are not counted.
        int count = 0;
        if (mDataList != null) {
            List<FavoriteListResponseProtocol.FavoriteProductItem> proFList = mDataList.get(0);
            if (null != proFList && proFList.size() > 0) {
                count++;
            }
            List<FavoriteListResponseProtocol.FavoriteProductItem> norFList = mDataList.get(1);
            if (null != norFList && norFList.size() > 0) {
                count++;
            }
        }
        return count;
    }


    /**
     * 获得指定的聚合Id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View tempView = convertView;
        if (tempView == null) {
            tempView = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_group_view_layout, parent, false);
        }

        TextView title = (TextView) tempView.findViewById(R.id.group_title);
        // The promotion group gets no visible header: the title is shrunk to 1dp, emptied and
        // hidden.
        if (hasPromotionProducts() && groupPosition == 0) {
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = Displaymanager.dpTpPx(1);
                title.setLayoutParams(layoutParams);
            }

            title.setText(null);
            title.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            // The 40dp height is set again because a recycled header may have been shrunk for the
            // promotion group.
            layoutParams.height = Displaymanager.dpTpPx(40);
            title.setLayoutParams(layoutParams);
            // The header shows mOtherFavoriteTotal rather than the list size, that is, the value
            // passed to setOtherFavoriteTotal minus the deletions made since.
            title.setText(mContext.getResources().getString(R.string.my_other_favorite, mOtherFavoriteTotal));
            title.setVisibility(View.VISIBLE);
        }

        tempView.setEnabled(false);

        return tempView;
    }


    /**
     * 当且仅当同一个基础ID总是指涉及相同的基础对象时，才会在此方法进行重载
     */
    public boolean hasStableIds() {
        // Child and group ids are positions that change when an item is removed.
        return false;
    }


    protected void initSlideView(ColorSlideView view) {
        // Keeps at most one row open: when any row reports a slide, a different tracked row is
        // shrunk and forgotten first.
        view.setOnSlideListener(new ColorSlideView.OnSlideListener() {
            @Override
            public void onSlide(View view, int status) {
                if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                    mLastSlideViewWithStatusOn.shrink();
                    mLastSlideViewWithStatusOn = null;
                }

                // Statuses 1 and 2 make this row the tracked open row, and status 0 clears
                // tracking; any other value leaves the reference as the check above left it.
                if (status == 2 || status == 1) {
                    mLastSlideViewWithStatusOn = (ColorSlideView) view;
                } else if (status == 0) {
                    mLastSlideViewWithStatusOn = null;
                }

            }
        });
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 设置删除所有普通收藏作品时的监听
     */
    public void setDeleteAllCommonFavoritesListener(OnDeleteAllCommonFavoritesListener listener) {
        mDeleteAllCommonFavoritesListener = listener;
    }

    /**
     * 设置其他收藏作品的总数
     */
    public void setOtherFavoriteTotal(int otherFavoriteTotal) {
        // The starting count for the non-promotion header; delete() lowers it by one for each
        // removal outside the promotion group.
        this.mOtherFavoriteTotal = otherFavoriteTotal;
    }

    /**
     * 优惠界面回调接口
     */
    public void setPromotionListSizeChangedListener(OnPromotionListSizeChangedListener promotionListSizeChangedListener) {
        mPromotionListSizeChangedListener = promotionListSizeChangedListener;
    }

    /**
     * 优惠列表大小变化回调函数
     */
    public interface OnPromotionListSizeChangedListener {
        /**
         * Receives the value computed in delete(): the remaining promotion items plus 3.
         */
        public void onSizeChanged(int group2Nums);
    }

    public void shrinkLastSlideView() {
        // Shrinks the tracked row but keeps the reference; clearSlideView and the slide listener
        // are what clear it.
        if (mLastSlideViewWithStatusOn != null) {
            mLastSlideViewWithStatusOn.shrink();
        }
    }

    /**
     * 设置收藏作品状态
     *
     * @param item       作品
     * @param viewHolder 作品对应的ViewHolder
     */
    private void setFavoriteState(FavoriteListResponseProtocol.FavoriteProductItem item, ViewHolder viewHolder) {
        // item 及 view
        if (item != null && viewHolder != null) {
            Resources res = mContext.getResources();

            // A holder is reused across rows, so the states this method may change are reset
            // first: the next icon is enabled, the promotion label is hidden and all views are
            // enabled.
            viewHolder.nextImgIcon.setEnabled(true);
            viewHolder.promotionLabelView.setVisibility(View.GONE);
            viewHolder.setEnable(true);
            viewHolder.titleView.setText(item.getProductName());
            setTypeIcon(mContext, item, viewHolder.typeIcon);
            // The suffix label is shown only when the item has a non-empty suffix name.
            if (StringUtils.isNotEmpty(item.getProductSuffixName())) {
                viewHolder.titleLabelView.setVisibility(View.VISIBLE);
                viewHolder.titleLabelView.setText(item.getProductSuffixName());
            } else {
                viewHolder.titleLabelView.setVisibility(View.GONE);
            }

            // 根据status
            ProductStatusProtocol.ProductStatus status = item.getStatus();
            // Unsupported and off-shelf items are greyed out and show a reason instead of any
            // price or download state.
            if (ProductStatusProtocol.ProductStatus.UNFIT == status) {
                viewHolder.setEnable(false);
                viewHolder.tipsView.setText(res.getString(R.string.current_system_not_supported));
            } else if (ProductStatusProtocol.ProductStatus.OFFSHELF == status) {
                viewHolder.setEnable(false);
                viewHolder.tipsView.setText(res.getString(R.string.off_shelf_repairing));
            } else {
                // The client type used by the local download lookups below.
                int type = ThemePaths.toClientResType(item.getResourceType().getNumber());
                // 根据price
                if (item.getPrice() <= 0d) {
                    // 所有免费作品都有这个状态
                    if (StatusCache.isDownloaded(type, item.getPackageName()) || StatusCache.isNeedUpgrade(type, item.getPackageName())) {
                        // A free item shows the downloaded text when its package is present or
                        // needs an upgrade, and the not-local text otherwise.
                        viewHolder.tipsView.setText(res.getString(R.string.status_downloaded));
                        viewHolder.promotionLabelView.setVisibility(View.GONE);
                    } else {
                        viewHolder.tipsView.setText(res.getString(R.string.not_exist_on_local));
                    }
                } else {
                    switch (status) {
                        // 【1】产品收费，【2】非免费资源，【3】并未购买，应该显示优惠或者原价
                        case UNPURCHASED:
                            // For unpurchased paid items, a promotion price of 0 shows the free
                            // text with a free label. A price of 5 with a promotion price of 3
                            // shows the promotion price, the coin unit and a discount label. A
                            // promotion price equal to or above the price is shown without a
                            // label.
                            if (item.getPromotionPrice() <= 0d) {
                                viewHolder.tipsView.setText(res.getString(R.string.free));
                                viewHolder.promotionLabelView.setVisibility(View.VISIBLE);
                                viewHolder.promotionLabelView.setText(res.getString(R.string.favorite_state_free));
                            } else if (item.getPromotionPrice() < item.getPrice()) {
                                viewHolder.tipsView.setText(item.getPromotionPrice() + res.getString(R.string.coin));
                                viewHolder.promotionLabelView.setVisibility(View.VISIBLE);
                                viewHolder.promotionLabelView.setText(res.getString(R.string.favorite_state_discount));
                            } else {
                                viewHolder.tipsView.setText(item.getPromotionPrice() + res.getString(R.string.coin));
                            }
                            break;
                        // 【1】产品收费，【2】非免费资源，【3】已购买，应该显示已购买或者可更新
                        case PURCHASED:
                            // A purchased paid item shows the purchased text unless its package is
                            // already on the device.
                            setDownloadStatus(res, item, type, viewHolder, R.string.favorite_state_purchased);

                            break;
                        // 【1】产品收费，【2】非免费资源，【3】已兑换，应该显示已兑换或者可更新
                        case EXCHANGED:
                            setDownloadStatus(res, item, type, viewHolder, R.string.favorite_state_exchanged);

                            break;
                        default:
                            // Any other status falls back to the promotion price followed by the
                            // coin unit.
                            viewHolder.tipsView.setText(item.getPromotionPrice() + res.getString(R.string.coin));
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置下载状态
     *
     * @param res         系统资源
     * @param item        作品信息
     * @param type        作品类型
     * @param viewHolder  ViewHolder
     * @param statusResId 字符串资源ID
     */
    private void setDownloadStatus(Resources res, FavoriteListResponseProtocol.FavoriteProductItem item, int type, ViewHolder viewHolder, int statusResId) {
        // A downloaded package, or one that needs an upgrade, shows the downloaded text in place
        // of the given status string.
        if (StatusCache.isDownloaded(type, item.getPackageName()) || StatusCache.isNeedUpgrade(type, item.getPackageName())) {
            viewHolder.tipsView.setText(res.getString(R.string.status_downloaded));
        } else {
            viewHolder.tipsView.setText(res.getString(statusResId));
        }
    }

    /**
     * 收藏节点Holder
     */
    private static class ViewHolder {
        private final ImageView typeIcon; // 资源类型图标
        private final TextView promotionLabelView; // 优惠标签
        private final TextView titleView; // 作品标题
        private final TextView titleLabelView; // 名称后缀标签
        private final TextView tipsView; // 作品状态提示
        private final ImageView nextImgIcon; // 下一步图标

        /**
         * Looks up the row's views once for each inflated layout.
         */
        ViewHolder(View item) {
            typeIcon = (ImageView) item.findViewById(R.id.favorite_type_icon);
            titleView = (TextView) item.findViewById(R.id.favorite_name_view);
            titleLabelView = (TextView) item.findViewById(R.id.favorite_name_label_view);
            tipsView = (TextView) item.findViewById(R.id.favorite_status_tip);
            nextImgIcon = (ImageView) item.findViewById(R.id.next_img_icon);
            promotionLabelView = (TextView) item.findViewById(R.id.favorite_promotion_label_view);
        }

        /**
         * 是否开启Holder
         *
         * @param enable 是否使能
         */
        public void setEnable(boolean enable) {
            // The promotion label is not toggled here; setFavoriteState shows or hides it
            // separately.
            typeIcon.setEnabled(enable);
            titleView.setEnabled(enable);
            titleLabelView.setEnabled(enable);
            tipsView.setEnabled(enable);
            nextImgIcon.setEnabled(enable);
        }
    }

    /**
     * 删除所有普通收藏作品列表回调函数
     */
    public interface OnDeleteAllCommonFavoritesListener {
        public void onDeleteAllCommonFavorites();
    }

    /**
     * 设置作品类型图标
     *
     * @param context  Context
     * @param item     作品
     * @param typeIcon 图标对应的imageView
     */
    private void setTypeIcon(Context context, FavoriteListResponseProtocol.FavoriteProductItem item, ImageView typeIcon) {
        // Only client types 0, 1, 2, 4 and 7 set an icon; any other type leaves whatever image the
        // view already held.
        int type = ThemePaths.toClientResType(item.getResourceType().getNumber());

        switch (type) {
            case 0:
                typeIcon.setImageResource(R.drawable.download_icon_theme);
                break;
            case 1:
                typeIcon.setImageResource(R.drawable.download_icon_wallpaper);
                break;
            case 2:
                typeIcon.setImageResource(R.drawable.download_icon_lock);
                break;
            case 4:
                typeIcon.setImageResource(R.drawable.download_icon_font);
                break;
            case 7:
                typeIcon.setImageResource(R.drawable.download_icon_ring);
                break;
            default:
                break;
        }
    }
}
