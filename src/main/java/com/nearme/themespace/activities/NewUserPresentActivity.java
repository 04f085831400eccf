/*
 * Shows a welcome screen with two gift choices for a new user and, once a choice is made, loads
 * the matching gift products into a download view. The choice's index (0 or 1) drives the network
 * request, the download view and a statistics event. A failed or empty response, or the skip
 * control, finishes the activity. Exposure reporting goes through a CardExposureSource whose card
 * list is the single loadedProducts entry; it is scheduled only while the activity is resumed, and
 * a pending flag covers data that arrives while it is not. Data-change notifications from
 * BaseDataLoadService refresh the download view between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.nearme.themespace.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.CardDataSource;
import com.nearme.themespace.exposure.CardExposureSource;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.exposure.ExposureManager;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.RequestBuilder;
import com.nearme.themespace.services.BaseDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.NewUserGiftDownloadView;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.ListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新用户福利页面
 */
public class NewUserPresentActivity extends BaseActivity implements View.OnClickListener, BaseDataLoadService.DataChangedListener {
    /**
     * The welcome panel, which slides out and is set GONE once a choice is made.
     */
    private RelativeLayout welcomeView;
    private NewUserGiftDownloadView downloadView;
    private CardExposureSource giftRequest;
    /**
     * Set before super.onResume and cleared in onPause and onDestroy; setExposureData reads it to
     * decide between scheduling now and deferring.
     */
    private boolean isResumed;
    /**
     * True when exposure data arrived while the activity was not resumed, so that the next
     * onResume schedules it.
     */
    private boolean pendingShow;

    /**
     * The single exposure entry the card data source reports; null means an empty card list.
     */
    ExposureData loadedProducts;

    @Override
    protected void initStateContext(StatParams stateContext) {
        super.initStateContext(stateContext);
        // These names also label the exposure source built in onCreate and reach the download view
        // through the stat context.
        mPageStatContext.pageInfo.moduleName = "10";
        mPageStatContext.pageInfo.pageName = "9001";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded as soon as the page is created, before any choice or network result.
        PreferenceUtil.markNewGiftActivityDisplayed(this);
        // 隐藏导航栏
        if (StatusBarUtil.hasNavigationBar(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.new_user_present_activity_layout);
        welcomeView = findViewById(R.id.new_user_gift_welcome_view);
        findViewById(R.id.gentleman_gift).setOnClickListener(this);
        findViewById(R.id.lady_gift).setOnClickListener(this);
        findViewById(R.id.jump).setOnClickListener(this);
        downloadView = findViewById(R.id.new_user_gift_download_view);
        downloadView.setDataSource(mPageStatContext);

        // Keyed by this activity's hashCode. getCardList returns a fresh list holding
        // loadedProducts when it is set and an empty list otherwise, and filterCards passes every
        // card through unchanged.
        giftRequest = new CardExposureSource(hashCode(), mPageStatContext.pageInfo.moduleName,
                mPageStatContext.pageInfo.pageName, new CardDataSource() {
            @Override
            public List<ExposureData> getCardList() {
                List<ExposureData> exposureDataList = new ArrayList<>();
                if (loadedProducts != null) {
                    exposureDataList.add(loadedProducts);
                }
                return exposureDataList;
            }

            @Override
            public List<ExposureData> filterCards(List<ExposureData> cardList) {
                return cardList;
            }
        });

        // 中文环境显示图片，其他语言显示文字
        boolean isChinese = "zh".equals(Locale.getDefault().getLanguage());
        if (isChinese) {
            findViewById(R.id.gentleman_name_img).setVisibility(View.VISIBLE);
            findViewById(R.id.lady_name_img).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.gentleman_text).setVisibility(View.VISIBLE);
            findViewById(R.id.lady_text).setVisibility(View.VISIBLE);
        }

        // Paired with unregisterDataChangedListener in onDestroy, which uses the same false flag.
        BaseDataLoadService.registerDataChangedListener(this, false);
    }

    @Override
    protected void doStatistic() {
        Map<String, String> pageStateStatMap = new HashMap<>();
        pageStateStatMap.put("module_id", "10");
        pageStateStatMap.put("page_id", "9001");
        StatisticsUtil2.reportPageEnter(getApplicationContext(), pageStateStatMap);
    }

    /**
     * If the activity is resumed, schedules exposure right away and clears the pending flag;
     * otherwise it keeps the data and sets pendingShow so that onResume schedules it. A null
     * giftRequest skips scheduling, but the flag still updates.
     */
    public final void setExposureData(ExposureData dataList) {
        loadedProducts = dataList;
        if (isResumed) {
            if (giftRequest != null) {
                ExposureManager.getInstance().schedule(giftRequest);
            }
            pendingShow = false;
        } else {
            pendingShow = true;
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so any setExposureData call from this point on schedules
        // immediately.
        isResumed = true;
        super.onResume();
        // Deferred data gets a first schedule, and then scheduleAgain runs on every resume,
        // including the first. The pending flag is cleared either way.
        if (pendingShow && giftRequest != null) {
            ExposureManager.getInstance().schedule(giftRequest);
        }
        if (giftRequest != null) {
            ExposureManager.getInstance().scheduleAgain(giftRequest);
        }
        pendingShow = false;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
        if (giftRequest != null) {
            // Exposure work for this source's type is cancelled and flushed whenever the page
            // leaves the foreground.
            ExposureManager.getInstance().cancelAndFlush(giftRequest.type);
        }
    }

    @Override
    protected void onDestroy() {
        isResumed = false;
        BaseDataLoadService.unregisterDataChangedListener(this, false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gentleman_gift: {
                // The index passed here is also the stat "value": 0 for the gentleman_gift view
                // and 1 for lady_gift.
                requestGifts(0);
                Map<String, String> map = new HashMap<>();
                map.put("value", "0");
                // 点击男生/女生
                StatisticsUtil2.sendStat(NewUserPresentActivity.this, "2024",
                        "404", map, 2);
                break;
            }
            case R.id.lady_gift: {
                requestGifts(1);
                Map<String, String> map = new HashMap<>();
                map.put("value", "1");
                StatisticsUtil2.sendStat(NewUserPresentActivity.this, "2024",
                        "404", map, 2);
                break;
            }
            case R.id.jump:
                // 点击“跳过”
                StatisticsUtil2.sendStat(NewUserPresentActivity.this, "2024",
                        "405", null, 2);
                // Skipping only closes the page; no gift request is made.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With no network, only a toast is shown and the welcome panel stays. Otherwise the panels
     * animate at once, before the response arrives, and the result decides the outcome. A response
     * with at least one product shows the download view with its list, while an empty response or
     * any error code finishes the activity.
     */
    private void requestGifts(int sex) {
        if (!NetworkUtil2.isNetworkAvailable(NewUserPresentActivity.this)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }
        playExitAnimation();
        downloadView.setSex(sex);
        HttpRequestHelper.fetchNewMobileGift(this, sex, new RequestBuilder(this) {
            @Override
            public void onSuccess(Object data) {
                if (hasProducts(data)) {
                    ListResponseDto giftProducts = (ListResponseDto) data;
                    downloadView.setVisibility(View.VISIBLE);
                    downloadView.setData(giftProducts.getList());
                } else {
                    finish();
                }
            }

            @Override
            public void onError(int i) {
                finish();
            }
        });
    }

    private void playExitAnimation() {
        // The welcome panel slides from its place to one screen width left while the download view
        // slides in from one screen width right, both over 600 ms. Because fillAfter is false,
        // each returns to its layout position afterwards, so the welcome panel is set GONE when
        // the incoming slide ends to keep it from reappearing.
        TranslateAnimation animation = new TranslateAnimation(0, -PhoneParamsUtils.screenWidth, 0, 0);
        animation.setFillAfter(false);
        animation.setDuration(600);
        welcomeView.startAnimation(animation);
        TranslateAnimation animation1 = new TranslateAnimation(PhoneParamsUtils.screenWidth, 0, 0, 0);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                welcomeView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation1.setFillAfter(false);
        animation1.setDuration(600);
        downloadView.startAnimation(animation1);
    }

    @Override
    public final void onDataChanged() {
        // Skips the refresh once the activity is finishing.
        if (!isFinishing()) {
            downloadView.refreshAll();
        }
    }

    /**
     * True only for a ListResponseDto whose list has at least one entry with a non-empty product
     * list. Null or other types, a null or empty list, or entries whose product lists are all null
     * or empty give false. For example, entries with 0 and then 2 products return true at the
     * second entry.
     */
    static boolean hasProducts(final Object data) {
        if (data instanceof ListResponseDto) {
            List<ProductListResponseDto> downloadProducts = ((ListResponseDto) data).getList();
            if (downloadProducts == null || downloadProducts.isEmpty()) {
                return false;
            } else {
                for (ProductListResponseDto dto : downloadProducts) {
                    List<PublishProductItemDto> products = dto.getProduct();
                    if (products != null && !products.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
