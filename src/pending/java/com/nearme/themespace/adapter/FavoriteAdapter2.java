/*
 * Backs an expandable list of favorited resources split into up to two lists held in a SparseArray
 * under keys 0 and 1. When key 0 is empty, group position 0 maps to key 1, so group positions
 * cover only the non-empty lists. Each child row is a content layout wrapped in a slide view; its
 * menu action sends a cancel-favorite request, and the row's delete callback removes the item from
 * its list, updates counts and reports emptiness through the two listeners. The adapter-wide
 * slidingView field records the one row currently slid, and the operating flag lets only one
 * cancel request run at a time across all rows. The first group's header is a 1-pixel divider,
 * while the other group's header shows otherFavoriteCount, which the host sets and deletes from
 * that group decrement.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvofen.support.widget.ColorSlideView;
import com.calvofen.support.widget.r;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.util.LoginManager;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.domain.dto.theme.response.FavoriteResultResponse;
import com.oppo.cdo.domain.dto.theme.response.PromotionItem;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏 适配器
 *
 */
public final class FavoriteAdapter2 extends BaseExpandableListAdapter {

    /**
     * 上下文
     */
    final Context context;

    // 收藏数
    int otherFavoriteCount;

    /**
     * 记录当前的滑动控件
     */
    ColorSlideView slidingView;
    
    // 数据
    private final SparseArray<List<PromotionItem>> groups;
    
    /**
     * 正在进行收藏/取消收藏操作
     */
    boolean operating = false;
    
    // 数据改变事件监听
    OnSizeChangedListener sizeChangedListener;
    
    // 数据清空事件监听
    OnEmptyListener emptyListener;
    
    /**
     * 是否启用组
     */
    private boolean groupEnabled = false;
    
    /**
     * The groups array is kept by reference. The delete handler removes items from these same
     * lists, so the caller's data shrinks along with the view. Only keys 0 and 1 are counted by
     * getGroupCount.
     */
    public FavoriteAdapter2(Context context, SparseArray<List<PromotionItem>> groups) {
        this.context = context;
        this.groups = groups;
    }
    
    /**
     * Called only from the delete handler, and only for rows of the first group; may stay null, in
     * which case nothing is reported.
     */
    public final void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * Fired after a delete leaves both keyed lists empty; if no listener is set, nothing is
     * reported.
     */
    public final void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
    
    /**
     * 设置收藏数
     * @param count
     */
    public final void setOtherFavoriteCount(int count) {
        // The count is shown in the second group's header and lowered by one for each row deleted
        // outside the first group. It is not derived from the list size, so the host must keep it
        // in step with its own total.
        this.otherFavoriteCount = count;
    }

    /**
     * 关闭滑动控件
     * @return
     */
    public final boolean closeSlideView() {
        // Returns true only when a tracked view exists with a nonzero scroll offset; then a() is
        // called on it and the reference is dropped. A tracked view at offset 0 stays tracked and
        // false is returned, as it is when nothing is tracked.
        boolean closed = false;
        if (null != slidingView) {
            if (slidingView.getSlideViewScrollX() != 0) {
                slidingView.a();
                closed = true;
            }
            if (closed) {
                slidingView = null;
            }
        }
        return closed;
    }   
    
    /**
     * 根据资源状态设置状态文字
     * @param res
     * @param favoriteItem
     * @param clientTypeID
     * @param favoriteHolder
     * @param statusID
     */
    private static void setStatusText(Resources res, PromotionItem favoriteItem, int clientTypeID,
                                      ItemHolder favoriteHolder, int statusID) {
        // If DataLoadServiceLauncher reports the key as either unmarked or marked for this client
        // type, the downloaded text wins over statusID; otherwise statusID's string is shown. Used
        // for the purchased and exchanged cases of priced items.
        if (DataLoadServiceLauncher.isKeyUnmarked(clientTypeID, favoriteItem.getKey())
                || DataLoadServiceLauncher.isKeyMarked(clientTypeID, favoriteItem.getKey())) {
            favoriteHolder.getStatusView().setText(res.getString(R.string.status_downloaded));
        } else {
            favoriteHolder.getStatusView().setText(res.getString(statusID));
        }
    }
    
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when the group is missing or childPosition is past its
        // end; getChildView logs and skips binding in that case.
        Object child = null;
        Object group = getGroup(groupPosition);
        if (null != group) {
            List<PromotionItem> groupList = (List<PromotionItem>) group;
            if (groupList.size() > 0 && childPosition < groupList.size()) {
                child = groupList.get(childPosition);
            }
        }
        return child;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's index within its group, so the same id appears in both groups.
        return childPosition;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        // The positions are copied into finals because the delete callback created below captures
        // them; they are fixed at bind time, so the callback acts on whatever sits at that index
        // when it runs.
        final int groupPos = groupPosition;
        final int childPos = childPosition;
        ThemeLog.logDebug("FavoriteAdapter", "getChildView, groupPosition = " + groupPosition + 
                ", childPosition = " + childPosition + ", convertView = " + convertView);
        
        // first close the previous slideView
        closeSlideView();
        RelativeLayout contentView = null;
        ColorSlideView cacheView = null;
        // A recycled view keeps its content only while its tag is false. The cancel success path
        // sets the tag to true, so such a view leaves contentView null and the whole row, slide
        // view included, is built anew below.
        if (null != convertView) {
            cacheView = (ColorSlideView) convertView;
            // Delete is disabled on every bind, for both reused and recycled-but-deleted rows; new
            // rows disable it separately below.
            cacheView.setDeleteEnable(false);
            Boolean isDeleted = (Boolean) cacheView.getTag();
            if (!isDeleted) {
                contentView = (RelativeLayout) cacheView.getContentView();
            }
        }
        ItemHolder favoriteHolder = null;
        // Fresh path: inflate the row, store an ItemHolder as its tag, and wrap it in a new slide
        // view whose tag starts as false to mark it not deleted.
        if (null == contentView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = (RelativeLayout) inflater.inflate(R.layout.favorite_item_view_layout, parent, false);
            
            favoriteHolder = new ItemHolder(contentView);
            contentView.setTag(favoriteHolder);
            
            ColorSlideView slideView =new ColorSlideView(context);
            slideView.setDeleteEnable(false);
            slideView.a(new r(
                            context.getApplicationContext(), context.getApplicationContext().getResources().getDrawable(R.drawable.color_slide_view_delete)));
            slideView.setContentView(contentView);
            cacheView = slideView;
            cacheView.setTag(false);
            // The slide listener keeps the single slidingView field in step with whichever row
            // reports sliding.
            slideView.setOnSlideListener(new com.calvofen.support.widget.ColorSlideView.b_2() {
                
                @Override
                public final void a(View slideView, int slideScrollX) {
                    // When a different row reports sliding, the previously tracked row gets a()
                    // and is forgotten, so at most one row is tracked.
                    if (null != slidingView && slidingView != slideView) {
                        // 关闭之前的slidingView
                        slidingView.a();
                        slidingView = null;
                    }
                    // 更新当前的slidingView
                    if (slideScrollX == 2
                            || slideScrollX == 1) {
                        // Values 1 or 2 make this row the tracked one and 0 clears tracking; any
                        // other value leaves the field unchanged.
                        slidingView = (ColorSlideView) slideView;
                    } else if (slideScrollX == 0) {
                        slidingView = null;
                    }
                }
            });
        } else {
            // Reuse path: the holder was stored as the content view's tag when the row was first
            // built.
            favoriteHolder = (ItemHolder) contentView.getTag();
        }
        
        View dividerView = (View) favoriteHolder.getDividerView();
        // True for the group's last child and drives both the divider and the group style.
        // Example: a group of 3 children with childPos 2 gives 2 == 3 - 1, so the divider is
        // hidden.
        boolean shouldHideLine = ((childPos == (getChildrenCount(groupPos) - 1)));
        
        boolean hasFirstGroup = hasFirstGroup();
        // Style 2 goes only to the last row of the first group, when that group exists at position
        // 0; every other row, including the last row of the second group, gets style 1.
        if (hasFirstGroup && groupPos == 0 && shouldHideLine) {
            cacheView.setGroupStyle(2);
        } else {
            cacheView.setGroupStyle(1);
        }
        
        if (shouldHideLine) {
            // 需要隐藏分割线
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        ThemeLog.logDebug("FavoriteAdapter", "bindView, groupPosition = " + groupPosition + ", childPosition = " + childPosition);
        // vh is read back from the content view's tag, so on both paths it is the same holder as
        // favoriteHolder.
        ItemHolder vh = (ItemHolder) ((RelativeLayout) cacheView.getContentView()).getTag();
        
        final PromotionItem localInfo = (PromotionItem) getChild(groupPosition, childPosition);
        if (null == localInfo) {
            Log.w("FavoriteAdapter", "bindView, localInfo == null, " + "groupPosition = "
                    + groupPosition + ", childPosition = " + childPosition);
        } else {
            if (null != localInfo && null != vh) {
                Resources res = context.getResources();
                // These resets run on every bind because a recycled holder may still carry
                // disabled views or a visible promotion label from the item it showed before.
                vh.setArrowEnable(true);
                vh.getPromotionView().setVisibility(View.GONE);
                vh.setItemEnabled(true);
                
                // Bind resource name
                vh.getNameView().setText(localInfo.getName());
                
                // Bind resource type
                ImageView iconView = vh.getIconView();
                // The icon is chosen by client resource type; only 0, 1, 2, 4 and 7 set one, and
                // any other value leaves the icon the recycled view last showed.
                int typeInt = ThemePaths.toClientResType(localInfo.getType());
                switch (typeInt) {
                    case 0:
                        iconView.setImageResource(R.drawable.download_icon_theme);
                        break;
                    case 1:
                        iconView.setImageResource(R.drawable.download_icon_wallpaper);
                        break;

                    case 2:
                        iconView.setImageResource(R.drawable.download_icon_lock);
                        break;

                    case 4:
                        iconView.setImageResource(R.drawable.download_icon_font);
                        break;

                    case 7:
                        vh.getIconView().setImageResource(R.drawable.download_icon_ring);
                        break;
                    default:
                        break;
                }

                // Bind resource label
                if (StringUtils2.isNotEmpty(localInfo.getLabel())) {
                    vh.getLabelView().setVisibility(View.VISIBLE);
                } else {
                    vh.getLabelView().setVisibility(View.GONE);
                }
                
                // Bind resource status
                int status = localInfo.getStatus();
                // Statuses 3 and 2 disable the row and are checked before any price logic, so they
                // override the text even for free items.
                if (3 == status) {
                    vh.setItemEnabled(false);
                    vh.getStatusView().setText(res.getString(R.string.current_system_not_supported));
                } else if (2 == status) {
                    vh.setItemEnabled(false);
                    vh.getStatusView().setText(res.getString(R.string.off_shelf_repairing));
                } else {
                    int clientTypeID = ThemePaths.toClientResType(localInfo.getType());
                    // Free items (price zero or below) show only whether the key is recorded
                    // locally; the status switch below applies to priced items only.
                    if (localInfo.getPrice() <= 0.0) {
                        if (DataLoadServiceLauncher.isKeyUnmarked(clientTypeID, localInfo.getKey())
                                || DataLoadServiceLauncher.isKeyMarked(clientTypeID, localInfo.getKey())) {
                            vh.getStatusView().setText(res.getString(R.string.status_downloaded));
                            vh.getPromotionView().setVisibility(View.GONE);
                        } else {
                            vh.getStatusView().setText(res.getString(R.string.not_exist_on_local));
                        }
                    } else {
                        // For priced items, status 1 and 4 go through setStatusText so a local
                        // copy shows as downloaded, status 0 compares newPrice with price, and any
                        // other status shows newPrice followed by the coin string.
                        switch (status) {
                            case 1:
                                // 已购买状态
                                setStatusText(res, localInfo, clientTypeID, vh, R.string.favorite_state_purchased);
                                break;
                            // Status 0: newPrice at or below zero shows the free text and free
                            // label; a newPrice between zero and price, such as 3 against 5, shows
                            // the new price with the coin string and the discount label; otherwise
                            // the new price is shown with no label.
                            case 0:
                                // 免费状态
                                if (localInfo.getNewPrice() <= 0.0) {
                                    vh.getStatusView().setText(res.getString(R.string.free));
                                    vh.getPromotionView().setVisibility(View.VISIBLE);
                                    vh.getPromotionView().setText(res.getString(R.string.favorite_state_free));
                                } else if (localInfo.getNewPrice() < localInfo.getPrice()) {                  // 折扣状态
                                    vh.getStatusView().setText(localInfo.getNewPrice() + res.getString(R.string.coin));
                                    vh.getPromotionView().setVisibility(View.VISIBLE);
                                    vh.getPromotionView().setText(res.getString(R.string.favorite_state_discount));
                                } else {                                                        // 非折扣状态
                                    vh.getStatusView().setText(localInfo.getNewPrice() + res.getString(R.string.coin));
                                }
                                break;
                            case 4:
                                // 积分兑换状态
                                setStatusText(res, localInfo, clientTypeID, vh, R.string.favorite_state_exchanged);
                                break;
                            default:
                                vh.getStatusView().setText(localInfo.getNewPrice() + res.getString(R.string.coin));
                                break;
                        }
                    }
                }
            }
            // The bound item is stored under its own tag key so it does not clash with the deleted
            // flag held in the default tag.
            final ColorSlideView slideView = cacheView;
            cacheView.setTag(R.id.favorite_adapter_item_info_tag, localInfo);
            // Both click listeners are replaced on every bind, so a recycled view's callbacks
            // always refer to the item and positions bound last.
            cacheView.setOnSlideMenuItemClickListener(new ColorSlideView.c() {
                @Override
                public final void a() {
                    // Allows one cancel request at a time across all rows. The flag is cleared on
                    // the 4, other result, null and onProgress paths. Result 2 leaves it set for the delete
                    // handler below to clear.
                    if (!operating) {
                        final PromotionItem favoriteInfo = localInfo;
                        
                        if (null != favoriteInfo && null != slideView) {
                            // 非网络情况不允许收藏
                            if (!NetworkUtil2.hasConnectedNetwork(context)) {
                                ToastUtil2.showToast(R.string.has_no_network);
                            } else {
                                // The flag is set only once a request is about to be sent; the
                                // no-network path shows a toast and leaves it false, so the user
                                // can retry at once.
                                operating = true;
                                
                                // 取消收藏
                                ThemeRequestHelper mRequestHelper = new ThemeRequestHelper(context.getApplicationContext());
                                // false selects cancel rather than add; the item id is narrowed to
                                // int for the request.
                                mRequestHelper.requestFavoriteOperation(false // 取消收藏
                                        , LoginManager.getToken(context
                                        .getApplicationContext()), (int) favoriteInfo.getId(), favoriteInfo.getType(), new TaskCallback() {

                                            @Override
                                            public final void onResult(Object result) {
                                                // A non-null result is cast to
                                                // FavoriteResultResponse without a type check; a
                                                // null result takes the failure branch.
                                                if (null != result) {
                                                    FavoriteResultResponse response = (FavoriteResultResponse) result;
                                                    if (response.getResult() == 2) {
                                                        // 取消收藏成功
                                                        ToastUtil2.showToast(R.string.favorite_cancel_success);
                                                        
                                                        // 删除列表项
                                                        slideView.a(slideView);
                                                        
                                                        // 设置tag，避免重复处理
                                                        slideView.setTag(true);

                                                        // 重置正在显示的slidingView
                                                        slidingView = null;
                                                        
                                                        // 上报数据
                                                        if (null != favoriteInfo) {
                                                            // The stat map carries fixed module and page ids
                                                            // plus the client type and name of the removed
                                                            // resource.
                                                            HashMap<String, String> map = new HashMap<String, String>();
                                                            map.put("module_id", "50");
                                                            map.put("page_id", "5003");
                                                            map.put("type", ThemePaths.toClientResType(favoriteInfo.getType()) + "");
                                                            map.put("res_name", favoriteInfo.getName());
                                                            map.put("value", "2");
                                                            StatUtils.onStat(context, "2024"
                                                                    , "433", map
                                                                    , 2);
                                                        }
                                                    } else if (response.getResult() == 4) {
                                                        // 当前未登录，跳转到登录界面
                                                        LoginManager.reSignin(context, null);
                                                        
                                                        // 恢复操作状态
                                                        operating = false;
                                                    } else {
                                                        // 取消收藏失败
                                                        slideView.a();
                                                        // Any result code other than 2 or 4 calls a() on the
                                                        // row, shows the failure toast and frees the flag.
                                                        ToastUtil2.showToast(R.string.cancel_favorite_failed);
                                                        operating = false;
                                                    }
                                                } else {
                                                    // 取消收藏失败
                                                    slideView.a();
                                                    ToastUtil2.showToast(R.string.cancel_favorite_failed);
                                                    
                                                    // 恢复操作状态
                                                    operating = false;
                                                }
                                            }

                                            @Override
                                            public final void onProgress(int progress) {
                                                // A progress callback is handled as a failure: the
                                                // row gets a(), the failure toast shows, a stat
                                                // event with value -4 is sent and the flag is freed.
                                                slideView.a();
                                                ToastUtil2.showToast(R.string.cancel_favorite_failed);
                                                
                                                // 上报取消收藏结果
                                                StatUtils.onEventWithValue(context, "cancel_favorite_result", -4);
                                                operating = false;
                                            }
                                        });
                            }
                        } else {
                            // Reached only when the item or view is null; no request is sent and
                            // the flag is left false.
                            ThemeLog.logDebug("FavoriteAdapter", "processFavoriteOperation, Do not process favorite operation, "
                                    + "favoriteItem = " + favoriteInfo + ", slideView = " + slideView);
                        }
                    }
                }
            });
            cacheView.setOnDeleteItemClickListener(new ColorSlideView.a_2() {
                @Override
                public final void a() {
                    // The group is looked up again through getGroup at call time, so the position
                    // mapping reflects whether key 0 is empty at that moment, not at bind time.
                    Object group = getGroup(groupPos);
                    if (null != group) {
                        List<PromotionItem> groupList = (List<PromotionItem>) group;
                        boolean hasFirstGroup = hasFirstGroup();
                        // A delete in the first group reports a size offset by 3, computed before
                        // removal: a list of 4 items reports 3 + 4 - 1 = 6. Deletes elsewhere
                        // lower otherFavoriteCount instead, which the second header shows.
                        if (groupPos == 0 && hasFirstGroup) {
                            // 通知数量变化
                            if (sizeChangedListener != null) {
                                sizeChangedListener.onSizeChanged(3 + groupList.size() - 1);
                            }
                        } else {
                            // 第二组的收藏数减1
                            otherFavoriteCount--;
                        }
                        
                        // The index is checked before removal, but the counts above change whether
                        // or not an item is removed.
                        if (childPos < groupList.size()) {
                            groupList.remove(childPos);
                        }
                        // Refreshes the list, then hasFirstGroup and hasSecondGroup read the lists
                        // directly to decide whether to report that both are empty.
                        notifyDataSetChanged();
                        
                        // 如果两个组都为空，则要显示提示页面
                        if (!hasFirstGroup() && !hasSecondGroup() && emptyListener != null) {
                            emptyListener.onEmpty();
                        }
                        
                        // 恢复操作状态
                        operating = false;
                    }
                }
            });
        }

        // The returned view is always the slide view wrapper, never the bare content layout.
        return cacheView;
    }

    /**
     * 构建条目视图的ViewHolder
     */
    private static final class ItemHolder {
        
        private final ImageView iconView;

        private final TextView nameView;

        private final TextView labelView;

        private final TextView statusView;

        private final ImageView arrowView;

        private final TextView promotionView;
        
        private final ImageView dividerView;

        /**
         * All row subviews are looked up once here, so binding a recycled row does no view
         * lookups.
         */
        ItemHolder(final View view) {
            iconView = (ImageView) view.findViewById(R.id.favorite_type_icon);
            nameView = (TextView) view.findViewById(R.id.favorite_name_view);
            labelView = (TextView) view.findViewById(R.id.favorite_name_label_view);
            statusView = (TextView) view.findViewById(R.id.favorite_status_tip);
            arrowView = (ImageView) view.findViewById(R.id.next_img_icon);
            promotionView = (TextView) view.findViewById(R.id.favorite_promotion_label_view);
            dividerView = (ImageView) view.findViewById(R.id.favorite_divider);
        }

        /**
         * @return iconView
         */
        public final ImageView getIconView() {
            return iconView;
        }

        /**
         * @return nameView
         */
        public final TextView getNameView() {
            return nameView;
        }

        /**
         * @return labelView
         */
        public final TextView getLabelView() {
            return labelView;
        }

        /**
         * @return statusView
         */
        public final TextView getStatusView() {
            return statusView;
        }

        /**
         * @return promotionView
         */
        public final TextView getPromotionView() {
            return promotionView;
        }

        /**
         * Only these five views follow the enabled state; the promotion label and divider are left
         * as they are.
         */
        public void setItemEnabled(boolean enabled) {
            iconView.setEnabled(enabled);
            nameView.setEnabled(enabled);
            labelView.setEnabled(enabled);
            statusView.setEnabled(enabled);
            arrowView.setEnabled(enabled);
        }

        public void setArrowEnable(boolean enable) {
            // Reset to enabled on every bind; setItemEnabled may then disable it again for status
            // 2 or 3.
            arrowView.setEnabled(enable);
        }
          /**
           * Returns the divider typed as View; getChildView casts it back to View and toggles its
           * visibility.
           */
          public View getDividerView() {
              return dividerView;
          }

    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Object group = getGroup(groupPosition);
        // A missing group counts as zero children.
        return group == null ? 0 : ((List) group).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Position 0 maps to key 1 when key 0 is missing or empty; otherwise the position is the
        // key. Example: key 0 empty and key 1 holding 5 items gives getGroupCount 1, and
        // getGroup(0) returns key 1's list.
        int groupPos = groupPosition;
        Object group = null;
        if (groups != null) {
            if (groupPosition == 0 && !hasFirstGroup()) {
                groupPos = 1;
            }
            group = groups.get(groupPos);
        }
        return group;
    }

    @Override
    public final int getGroupCount() {
        // Counts only the non-empty lists under keys 0 and 1, so the result is 0, 1 or 2.
        int groupCount = 0;
        if (groups != null) {
            // 组一
            List ob = this.groups.get(0);
            if (ob != null && ob.size() > 0) {
                groupCount++;
            }
            // 组二
            ob = this.groups.get(1);
            if (ob != null && ob.size() > 0) {
                groupCount++;
            }
        }
        return groupCount;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final int getGroupTypeCount() {
        // Two header view types; getGroupType picks which one each header uses.
        return 2;
    }
    
    /**
     * 判断是否有第一组
     * @return
     */
    final boolean hasFirstGroup() {
        boolean hasFirst = false;
        if (groups != null) {
            if (groups.size() > 0) {
                // groups.get(0) returns null when key 0 is absent, which counts as no first group.
                List ob = groups.get(0);
                if (ob != null && ob.size() > 0) {
                    hasFirst = true;
                }
            }
        }
        return hasFirst;
    }
    
    /**
     * 判断是否有第二组
     * @return
     */
    final boolean hasSecondGroup() {
        boolean hasSecond = false;
        if (groups != null) {
            if (groups.size() > 0) {
                // Same test for key 1; a missing or empty list means no second group.
                List ob = groups.get(1);
                if (ob != null && ob.size() > 0) {
                    hasSecond = true;
                }
            }
        }
        return hasSecond;
    }
    
    @Override
    public final int getGroupType(int groupPosition) {
        // Type 1 marks the second group's header: position 1 when both groups exist, position 0
        // when only the second exists. Without groupEnabled, every header is type 0.
        int type = 0;
        if (groupEnabled && hasSecondGroup()) {
            if (hasFirstGroup()) {
                if (groupPosition == 1) {
                    type = 1;
                }
            } else {
                if (groupPosition == 0) {
                    type = 1;
                }
            }
        }
        return type;
    }
    

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View convertedView = convertView;
        
        // The first group's header is a new 1-pixel, disabled TextView on every call, and
        // convertView is ignored for it.
        if (groupPosition == 0 && hasFirstGroup()) {
            convertedView = new TextView(context);
            ((TextView) convertedView).setHeight(1);
            ((TextView) convertedView).setBackgroundResource(R.drawable.color_listitem_backgroud_middle);
            convertedView.setEnabled(false);
        } else {                            
            // The other header reuses convertView only when it is a LinearLayout, so a 1-pixel
            // TextView passed in is not reused for it.
            if (convertedView == null || (!(convertedView instanceof LinearLayout))) {
                convertedView = LayoutInflater.from(context)
                        .inflate(R.layout.download_item_group_view_layout, parent, false);
            }
            TextView groupTextView = (TextView) convertedView.findViewById(R.id.group_item_title);
            // The count is formatted with the default locale's grouping, so 1234 becomes "1,234"
            // in an English locale.
            groupTextView.setText(context.getResources().getString(
                    R.string.my_other_favorite,
                    NumberFormat.getInstance().format(otherFavoriteCount)));
            convertedView.setVisibility(View.VISIBLE);
            convertedView.setClickable(false);
        }
        return convertedView;
    }

    @Override
    public final boolean hasStableIds() {
        // Reports stable ids while getChildId returns the child's index within its group.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, including rows disabled for status 2 or 3.
        return true;
    }

    /**
     * 设置是否启用组
     * @param enabled
     */
    public final void setGroupEnabled(boolean enabled) {
        // Read only by getGroupType; it has no effect on group counts or header views.
        this.groupEnabled = enabled;
    }

    /**
     * 数据项改变监听
     */
    public interface OnSizeChangedListener {
        
        /**
         * 数据改变
         * @param changedSize 改变的数量
         */
        void onSizeChanged(int changedSize);
        
    }

    /**
     * 数据清空监听
     */
    public interface OnEmptyListener {
        
       /**
        * 数据清空
        */
        void onEmpty();
        
    }
    
}
