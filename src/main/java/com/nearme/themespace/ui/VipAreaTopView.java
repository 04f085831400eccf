/*
 * Shows the top block of a VIP page: the account avatar and name, the membership state, a join,
 * renew or login button, and a horizontal row of right cards. A host calls updateView with a
 * VipPageDto. It branches on login state and on whether the user has active membership, fills the
 * text views, and passes the rights to bindRights, which builds the RecyclerView. All clicks go
 * through one onClick: taps on the whole block and on the button send a statistics event from the
 * shared statMap, and taps in the rights area open the VIP portal. The button starts a login for a
 * logged-out user, or passes the click to the listener set through setJoinVipOrRenewListener.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.nearme.host.Tagged;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.adapter.VipRightCardAdapter;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.ViewClickListener;
import com.oppo.cdo.card.theme.dto.vip.RightCardDto;
import com.oppo.cdo.card.theme.dto.vip.VipPageDto;
import com.oppo.cdo.card.theme.dto.vip.VipRightDto;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.AccountInfoResponseDto;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipAreaTopView extends RelativeLayout implements View.OnClickListener{

    /**
     * Returns this view's toString as its tag, so each instance gets its own tag.
     */
    final private Tagged tagProvider =
            new Tagged() {
                @Override
                public final String getTag() {
                    return VipAreaTopView.this.toString();
                }
    };

    private ImageView icon;
    private TextView title;
    private TextView secondTitle;
    private TextView button;
    private TextView tips;
    private ImageView vipIcon;
    private TextView discount;
    private RecyclerView rightList;
    private RelativeLayout secondContainer;
    private LinearLayout titleContainer;
    private RelativeLayout rightContainer;
    /**
     * Receives button clicks only when the user is logged in; onClick calls it directly, so it has
     * to be set before a logged-in user can tap the button.
     */
    private ViewClickListener joinVipOrRenewListener;

    /**
     * Only updateView sets this, to true, when it takes the active-membership branch; no shown
     * code sets it back to false.
     */
    private boolean isVipUser = false;
    /**
     * One map is shared by every statistics send: is_vip_user and is_login are written once at
     * construction, and behavior is overwritten before each send ("0" on creation, "1" for the
     * button, "2" for the whole block).
     */
    private Map<String, String> statMap = new HashMap<>();

    public VipAreaTopView(Context context) {
        this(context, null);
    }

    public VipAreaTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipAreaTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setJoinVipOrRenewListener(ViewClickListener joinVipOrRenewListener) {
        this.joinVipOrRenewListener = joinVipOrRenewListener;
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // view below is this VipAreaTopView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.top_view, this);
        icon =  view.findViewById(R.id.vip_top_icon);
        title = view.findViewById(R.id.vip_top_title);
        secondTitle =  view.findViewById(R.id.vip_top_second_title);
        button = view.findViewById(R.id.vip_top_button);
        tips =  view.findViewById(R.id.vip_top_tips);
        vipIcon =  view.findViewById(R.id.vip_top_vip_icon);
        discount = view.findViewById(R.id.vip_top_discount);
        secondContainer = view.findViewById(R.id.vip_top_second_container);
        titleContainer = view.findViewById(R.id.vip_top_title_container);
        rightList =  view.findViewById(R.id.vip_top_right);
        rightContainer = view.findViewById(R.id.vip_top_right_container);

        // All three listeners point at onClick, which tells the sources apart by view id.
        button.setOnClickListener(this);
        view.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
        // Written once at construction: "1" for a VIP, "2" otherwise, and the same scheme for
        // login below; later login or membership changes don't update these two entries.
        statMap.put("is_vip_user", VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP ? "1" : "2");
        statMap.put("is_login", AccountUtils.isLogin(getContext()) ? "1" : "2");
        statMap.put("behavior", "0");
        // Impression event, sent once per construction with behavior "0".
        StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1068", statMap,2);
    }

    /**
     * Returns false and touches no view when the DTO or its config is null; otherwise it fills the
     * views and returns true, resetting the button text on every call.
     */
    public final boolean updateView(VipPageDto vipPageDto) {
        if (vipPageDto == null || vipPageDto.getConfig() == null) {
            return false;
        }
        VipUserDto userDto = vipPageDto.getUser();
        VipRightDto rightDto = vipPageDto.getRights();

        if (AccountUtils.isLogin(getContext())) {
            secondTitle.setVisibility(View.VISIBLE);
            new HttpRequestHelper(ThemeApp.appContext);
            // The avatar fetch is asynchronous: on success the head portrait is loaded into icon
            // with local_unlogin as the default image, and an error leaves icon as it was.
            HttpRequestHelper.fetchAccountInfo(null, AccountUtils.getToken(getContext()),
                    new ResponseListener() {
                        @Override
                        public void onError(int errorCode) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            if (null != response) {
                                AccountInfoResponseDto responseDto =
                                        (AccountInfoResponseDto) response;
                                String headPortraitUrl = responseDto.getHeadPortraitUrl();
                                LoadImageOptions options = new LoadImageOptions
                                        .LoadImageOptionsBuilder()
                                        .setUrlOriginal(true)
                                        .setDefaultImageResId(R.drawable.local_unlogin)
                                        .setCornerOptions(new CornerOptions
                                                .CornerOptionsBuilder(10.0F)
                                                .setShape(15)
                                                .build())
                                        .build();
                                ImageLoaderHelper.loadAndShowImage(headPortraitUrl,
                                        icon, options);
                            }
                        }
                    });

            // The name comes from the account SDK; when no result is returned, the title keeps its
            // previous text.
            AccountResult accountResult = AccountAgent.getAccountResult(getContext(),
                    ThemePaths.getProtocolVersion());
            if (accountResult != null) {
                String userName = accountResult.getOldUserName();
                title.setText(userName);
            }
            // A user counts as a non-member when there is no user DTO, the vip status is not 1, or
            // the day count is negative; such users see the rights row and the open-VIP button.
            if (userDto == null || userDto.getVipStatus() != 1 || userDto.getVipDays() < 0) {
                if (rightDto != null) {
                    secondTitle.setText(rightDto.getTitle());
                }
                bindRights(rightDto);
                button.setText(R.string.open_vip_immediately);
            } else {
                isVipUser = true;
                button.setText(R.string.Renewal_fee_immediately);

                // End time in epoch milliseconds, shown as a four-digit year, month and day
                // separated by dots.
                long millis = userDto.getEndTime();
                long currentMills = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                String formateStr = format.format(millis);
                LoadImageOptions annualCardOpts = new LoadImageOptions
                        .LoadImageOptionsBuilder()
                        .setUrlOriginal(true).build();
                ImageLoaderHelper.loadAndShowImage(userDto.getVipIcon(), vipIcon,
                        annualCardOpts);

                // saveMoney is divided by 100 for display, so 1250 becomes "12.5"; zero shows the
                // go_use_vip text instead.
                if (vipPageDto.getSaveMoney() == 0) {
                    tips.setText(getContext().getString(R.string.go_use_vip));
                } else {
                    tips.setText(getContext().getString(R.string.save_money,
                            String.valueOf(vipPageDto.getSaveMoney() / 100D)));
                }

                // More than 10 days shows the end date, exactly 0 shows the today text, and 1 to
                // 10 shows the count, so 3 days passes "3" to vip_last_time.
                if (userDto.getVipDays() > 10) {
                    secondTitle.setText(getContext().getString(R.string.maturity, formateStr));
                } else if (userDto.getVipDays() == 0) {
                    secondTitle.setText(getContext().getString(R.string.vip_today));
                } else {
                    secondTitle.setText(getContext().getString(R.string.vip_last_time,
                            String.valueOf(userDto.getVipDays())));
                }
            }
        } else {
            // Logged-out users still see the rights. The second title is hidden until a later
            // logged-in update shows it again.
            title.setText(R.string.not_login);
            button.setText(R.string.login_immediately);
            bindRights(rightDto);
            secondTitle.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Returns without touching the row when the DTO or its list is null or the list is empty, so a
     * row bound by an earlier call stays as it was.
     */
    private void bindRights(VipRightDto vipRightDto) {
        if (vipRightDto == null || vipRightDto.getRights() == null || vipRightDto.getRights().size() <= 0) {
            return;
        }
        discount.setText(vipRightDto.getTitle());
        LayoutParams params = (LayoutParams) secondContainer.getLayoutParams();
        // Changes the margins on the params object secondContainer already holds; the 11dp top and
        // bottom margins take effect when the container is next laid out.
        params.setMargins(0, DensityUtil.dpToPx(11.0d), 0, DensityUtil.dpToPx(11.0d));

        rightList.setVisibility(View.VISIBLE);
        rightList.setHasFixedSize(true);
        // Vertical scrolling is turned off so the horizontal row does not take vertical drags.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rightList.setLayoutManager(layoutManager);
        List<RightCardDto> cardDtos = vipRightDto.getRights();
        // Each bind creates a new adapter, which replaces any earlier one on the list.
        VipRightCardAdapter rightAdapter = new VipRightCardAdapter(cardDtos, true);
        rightList.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new VipRightCardAdapter.OnCardClickListener() {

            @Override
            public void onCardClick() {
                // A card tap reuses the rights container's click, so it goes through onClick and
                // opens the VIP portal.
                rightContainer.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids come from the views registered in init, plus the second container case that shares
        // the portal path.
        switch (v.getId()) {
            case R.id.vip_top_view:
                statMap.put("behavior", "2");
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1068", statMap, 2);
                break;
            case R.id.vip_top_right_container:
            // Both ids open the VIP portal without sending a statistics event.
            case R.id.vip_top_second_container:
                VipManager.getInstance().openVipPortal(getContext());
                break;
            case R.id.vip_top_button:
                // behavior stays "1" in statMap until the next click overwrites it.
                statMap.put("behavior", "1");
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1068",statMap,2);
                if (!AccountUtils.isLogin(getContext())) {   //没有登录就去登录
                    AccountUtils.requestLogin(getContext(), null, true, "25");
                } else {//登录了就进入对应页面
                    joinVipOrRenewListener.onViewClick(v);
                }
                break;
        }
    }
}
