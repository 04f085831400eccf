/*
 * Shows one list row with an icon, title, notice text and a red-dot marker, filled from a
 * LocalCardDto. bindData sets the views, builds a stat context from bizManager and attaches a
 * click listener that hands the item type, jump URL and name to handleItemClick. handleItemClick
 * sends a stat event chosen by the item type and then routes to the jump URL. Type "510" waits for
 * a login check instead, and "508" stops when no server id exists. For type "512" it marks the
 * task entrance clicked and clears the red-dot count on every "512" item in the adapter, then
 * refreshes the list. bizManager, stored by bindData, is shared state that the click path needs
 * for stat contexts and adapter access.
 */
package com.nearme.themespace.cards.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.imageloader.ImageOptions;
import com.nearme.themespace.ImageLoadHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.ActionRouter;
import com.nearme.themespace.BrandUtils;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.cards.BizManager;
import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.dto.LocalCardDto;
import com.nearme.themespace.config.TaskConfig;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.task.annotation.Task;
import com.nearme.themespace.task.annotation.TaskCons;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.DeviceUtil3;
import com.nearme.themespace.util.RedDotManager;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;
import java.util.Map;

public class MinePageItemCard extends BaseCard {

    private ImageView iconView;
    private TextView titleView;
    private TextView redDotView;
    private TextView noticeView;
    private View itemView;
    private BizManager bizManager;
    /**
     * Chooses getTitle over getName for rows whose icon comes from a URL; it starts as true.
     */
    private boolean useFirstTitle = true;
    /**
     * Built in createView so every URL icon load shows the same placeholder color while loading.
     */
    private ImageOptions imageOptions;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        // With a null parent, the root's layout_ attributes from the XML are not applied to the
        // inflated view.
        itemView = layoutInflater.inflate(R.layout.local_item_layout, null);
        iconView = itemView.findViewById(R.id.local_icon);
        titleView = itemView.findViewById(R.id.local_title);
        redDotView = itemView.findViewById(R.id.local_red_dot);
        noticeView = itemView.findViewById(R.id.local_notice_text);
        imageOptions = new ImageOptions.Builder().placeholder(R.color.ad_banner_icon_default).setEnabled(true).build();
        return itemView;
    }

    @Override
    public boolean isAcceptable(com.nearme.themespace.cards.types.BaseCard cardDto) {
        if (cardDto == null) {
            return false;
        }
        if (cardDto instanceof LocalCardDto) {
            return true;
        }
        return false;
    }

    @Override
    public void bindData(com.nearme.themespace.cards.types.BaseCard card, BizManager bizManager, Bundle args) {
        // A rejected card leaves the views, the click listener and bizManager as they were.
        if (!isAcceptable(card)) {return;}
        this.bizManager = bizManager;
        final LocalCardDto cardDto = (LocalCardDto) card;
        // A URL icon goes with a text title. A local icon resource goes with a title string
        // resource.
        if (cardDto.hasIconUrl()) {
            ImageLoadHelper.loadImage(cardDto.getIconUrl(), iconView, imageOptions);
            if (useFirstTitle) {
                titleView.setText(cardDto.getTitle());
            } else {
                titleView.setText(cardDto.getName());
            }
        } else {
            iconView.setImageResource(cardDto.getIconResId());
            titleView.setText(cardDto.getTitleRes());
        }

        // Clearing the text as well as hiding it keeps a recycled row from showing an earlier
        // item's notice.
        if (!TextUtils.isEmpty(cardDto.getNoticeText())) {
            noticeView.setText(cardDto.getNoticeText());
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setText("");
            noticeView.setVisibility(View.GONE);
        }

        // Any non-zero count shows the dot, and this method never sets its text.
        if (cardDto.getRedDotCount() != 0) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setText("");
            redDotView.setVisibility(View.GONE);
        }
        // Items with code "80" get one notice text color; all others get the second color.
        if ("80".equals(cardDto.getCode())) {
            noticeView.setTextColor(Color.parseColor("#EA3447"));
        } else {
            noticeView.setTextColor(Color.parseColor("#4D000000"));
        }
        // Built once per bind with posInCard -1, captured by the listener, and replaced along with
        // the listener on the next bind.
        final StatContext statContext = this.bizManager.createStatContext(cardDto.getKey(), cardDto.getCode(), cardDto.getOrgCardPos(), -1, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(cardDto.getItemType(), cardDto.getJumpUrl(), cardDto.getName(), v, statContext);
            }
        });
    }

    /**
     * Items whose type matches no case get no stat event here but are still routed at the end.
     * Only "510" and the empty-server-id branch of "508" leave without reaching that route.
     */
    public void handleItemClick(String source, String jumpUrl, String statName, View v, StatContext statContext) {
        if (v == null) {
            return;
        }
        switch (source) {
            case "80": {
                StatUtil.onEvent("2025", "825", statContext.map());
                break;
            }
            case "511": {
                StatUtil.onEvent("2025", "501", statContext.map());
                break;
            }
            case "510": {
                StatUtil.onEvent("2025", "502", statContext.map());

                // Routing depends on the login result: if logged in it goes to jumpUrl, otherwise
                // a token login starts instead. The return skips the shared route at the end.
                AccountManager.getInstance().checkLogin(itemView.getContext(), new AccountManager.LoginCheckCallback() {
                    @Override
                    public void onLoginChecked(boolean logined) {
                        if (logined) {
                            ActionRouter.route(v.getContext(), jumpUrl, statName, statContext);
                        } else {
                            AccountManager.getInstance().loginWithToken(itemView.getContext(), null);
                        }
                    }
                });
                return;
            }
            case "506": {
                StatUtil.onEvent("2025", "871", statContext.map());
                break;
            }
            case "505": {
                StatUtil.onEvent("2025", "522", statContext.map());
                break;
            }
            case "507": {
                StatUtil.onEvent("2025", "509", statContext.map());
                break;
            }
            case "512": {
                // The flag is set before the red dots are cleared; the click then goes on to the
                // shared route.
                TaskConfig.setTaskEntranceClicked(true);
                onTaskEntranceClick(statContext);
                break;
            }
            case "508": {
                String serverId = DeviceUtil2.getServerId(ThemeApp.instance);
                // Without a server id the user sees a toast. The notice count stays as it was and
                // no navigation happens.
                if (TextUtils.isEmpty(serverId)) {
                    ToastUtil2.showToast(R.string.no_notice_text);
                    return;
                }
                RedDotManager.getInstance().clearNoticeCount();
                StatUtil.onEvent("2025", "512", statContext.map());
                break;
            }
            case "514": {
                StatUtil.onEvent("2025", "1338", statContext.map());
                break;
            }
            case "509": {
                // Special-brand and privileged devices send event "523" with no parameters. Every
                // other device sends "515" with the stat context, and both paths then route.
                if (BrandUtils.isSpecialBrand()) {
                    StatUtil.onEvent("2025", "523", (Map<String, String>) null);
                    break;
                }
                DeviceUtil3.getInstance();
                Context appContext = ThemeApp.instance;
                if (DeviceUtil3.hasPrivilege()) {
                    StatUtil.onEvent("2025", "523", (Map<String, String>) null);
                    break;
                }
                StatUtil.onEvent("2025", "515", statContext.map());
                break;
            }
        }
        // Shared navigation for every case that ends with break or matches no case.
        ActionRouter.route(v.getContext(), jumpUrl, statName, statContext);
    }

    /**
     * The red_dot value is taken from the notice count before any item is changed. The list is
     * refreshed only when bizManager is set and the adapter's list is non-empty, but the stat
     * event is sent in every case.
     */
    static final void clearNoticeAndRefresh(MinePageItemCard card, StatContext statContext) {
        Map<String, String> statMap = statContext.map();
        // For example, a notice count of 3 gives "1" and a count of 0 gives "0".
        statMap.put("red_dot", String.valueOf(RedDotManager.getInstance().getNoticeCount() > 0 ? 1 : 0));
        if (card.bizManager != null) {
            CardAdapter adapter = card.bizManager.getCardAdapter();
            List<com.nearme.themespace.cards.types.BaseCard> dataList = adapter.getDataList();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); ++i) {
                    CardDto dto = dataList.get(i);
                    if (dto instanceof LocalCardDto && "512".equals(((LocalCardDto) dto).getItemType())) {
                        ((LocalCardDto) dataList.get(i)).setRedDotCount(0);
                    }
                }

                // The refresh rebinds the rows, so each zeroed "512" item hides its dot through
                // bindData.
                adapter.notifyDataSetChanged();
            }
        }

        StatUtil.onEvent("2025", "1279", statMap);
    }

    @Task(
            scene = {TaskCons.Scene.TASK_ENTRANCE},
            type = {TaskCons.TaskType.STATUS_REPORT}
    )
    private void onTaskEntranceClick(final StatContext statContext) {
        // Passes this card so the static helper can reach the bizManager stored by the last
        // bindData.
        clearNoticeAndRefresh(this, statContext);
    }
}
