/*
 * Shows a new-user gift pack: the first non-null product group from setData is shown in
 * giftListView, capped at six products, with a title, a total-size label and a select-all
 * checkbox. Per-group checked flags live in checkedStates, which is kept in step with
 * contentViewList and titleList by index, and curIndex (never changed here, so 0) picks the group
 * the header reflects. Item toggles arrive through itemSelectListener, the checkbox toggles the
 * whole group, and both refresh the title through updateTitle. The download-all button gathers the
 * selected products that are not yet stored locally, starts their downloads, reports statistics
 * and finishes the host Activity.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.NewUserPresentActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.exposure.ExposureData;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.brivozo.widget.NearCircleProgressBar;
import com.oppo.cdo.theme.domain.dto.response.ProductListResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * onFinishInflate binds every child view, so setData, updateTitle and onClick must not run before
 * inflation completes.
 */
public class NewUserGiftDownloadView extends LinearLayout implements View.OnClickListener {
    private final List<SelectableGroup> contentViewList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final List<AtomicBoolean> checkedStates = new ArrayList<>();
    private CheckBox selectCheckBox;
    private FontAdapterTextView titleView;
    private CustomTextView titleSizeView;
    NewGiftListShowView giftListView;
    private FontAdapterButton downloadAllButton;
    private int curIndex = 0;
    private int sex;
    private StatParams dataSource;

    private NearCircleProgressBar progressView;
    private ExposureData downloadTask;

    private Handler handler = new Handler();
    private Context context;

    /**
     * Keeps checkedStates in step with single-item toggles reported by the list; a pos outside
     * checkedStates is ignored, and the header checkbox is only mirrored when pos is the current
     * group.
     */
    private NewGiftListShowView.OnItemCheckedListener itemSelectListener = new NewGiftListShowView.OnItemCheckedListener() {
        @Override
        public final void onItemChecked(int pos, boolean checked) {
            if (pos >= 0 && pos < checkedStates.size()) {
                checkedStates.get(pos).set(checked);
                if (curIndex == pos) {
                    selectCheckBox.setChecked(checked);
                }
                updateTitle(pos);
            }
        }
    };

    public NewUserGiftDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * dataSource is forwarded to the list if it is already inflated and is also read by
     * buildDownloadTask, so it should be set before setData for the exposure items to carry it.
     */
    public final void setDataSource(StatParams dataSource) {
        this.dataSource = dataSource;
        if (giftListView != null) {
            giftListView.setSelectionModel(dataSource);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        selectCheckBox = findViewById(R.id.new_gift_select_check_box);
        titleView = findViewById(R.id.new_gift_title);
        selectCheckBox.setOnClickListener(this);
        titleSizeView = findViewById(R.id.new_gift_title_size_view);
        giftListView = findViewById(R.id.new_gift_grid);
        downloadAllButton = findViewById(R.id.new_gift_download_all);
        progressView = findViewById(R.id.new_gift_progress_view);
        downloadAllButton.setOnClickListener(this);
        findViewById(R.id.new_gift_jump).setOnClickListener(this);
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Entries are appended to the existing lists rather than replacing them; every group starts
     * fully checked, and the loop stops after the first non-null group, so at most one group is
     * added per call.
     */
    public void setData(List<ProductListResponseDto> data) {
        if (data != null && data.size() > 0) {
            List contentViewI = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ProductListResponseDto item = data.get(i);
                if (item == null) {
                    continue;
                }
                checkedStates.add(new AtomicBoolean(true));
                titleList.add(item.getName());
                giftListView.setSpacing(i, item.getResType());
                contentViewI.add(giftListView);
                List<PublishProductItemDto> curData = item.getProduct();

                // A group of 9 products is cut to its first 6, and that same trimmed list feeds
                // both the grid and the exposure task.
                if (curData != null && curData.size() > 6) {
                    curData = curData.subList(0, 6);   // 多了不显示
                }
                giftListView.setData2(curData, itemSelectListener, sex);

                // The exposure task is built from the displayed items only and is handed to
                // NewUserPresentActivity below when that is the host context.
                downloadTask = buildDownloadTask(curData);
                contentViewList.add(giftListView);
                // 仅展示第一组有效数据
                break;
            }
            updateTitle(curIndex);

            // The spinner is hidden and the grid fades in from 0.1 to full opacity over 400 ms,
            // being marked visible when the animation ends.
            progressView.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
            animation.setDuration(400L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftListView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            giftListView.startAnimation(animation);
            Context ctx = getContext();
            if (ctx instanceof NewUserPresentActivity) {
                ((NewUserPresentActivity) ctx).setExposureData(downloadTask);

            }
        }
        // Runs even for null or empty data, so the button becomes usable whether or not any group
        // was shown.
        downloadAllButton.setEnabled(true);

    }

    /**
     * Each non-null product becomes one publish item whose position is its index in curData, so a
     * null entry leaves a gap in positions; a null or empty list yields a task with no items.
     */
    private ExposureData buildDownloadTask(List<PublishProductItemDto> curData) {
        ExposureData task = new ExposureData(0, 0, 0);
        task.publishItems = new ArrayList<>();
        if (curData != null && !curData.isEmpty()) {

            for (int i = 0; i < curData.size(); i++) {
                PublishProductItemDto item = curData.get(i);
                if (item != null) {
                    task.publishItems.add(new ExposureData.PublishItem(item, i, "0", dataSource));
                }
            }
        }
        return task;
    }

    /**
     * Does nothing unless index is valid for both lists. The group's total size is multiplied by
     * 1024 before formatting, so a total of 2048 is formatted as 2097152.
     */
    private void updateTitle(int index) {
        if (index >= 0 && index < contentViewList.size() && index < titleList.size()) {
            titleView.setText(titleList.get(index));
            SelectableGroup contentView = contentViewList.get(index);
            long totolSize = contentView.getTotalFileSize();
            long temp = totolSize * 1024;
            setTitleSizeView(temp);
        }
    }

    private void setTitleSizeView(long totalSize) {
        String size = StringUtil.formatFileSize(context, totalSize);
        titleSizeView.setText(size);
    }

    /**
     * The checkbox branch flips the stored state of the current group rather than trusting the
     * checkbox's own state, then selects or deselects all of its items; the jump branch reports a
     * statistic with the sex value and closes the host, which is cast to Activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_gift_select_check_box) {
            if (contentViewList.size() > curIndex) {
                SelectableGroup curView = contentViewList.get(curIndex);
                // If curIndex is within contentViewList but not within checkedStates, this get
                // throws.
                if (checkedStates.get(curIndex).get()) {
                    checkedStates.get(curIndex).set(false);
                    curView.deselectAll();
                    selectCheckBox.setChecked(false);
                } else {
                    checkedStates.get(curIndex).set(true);
                    curView.selectAll();
                    selectCheckBox.setChecked(true);
                }
            } else {
                TSpaceLog.logToFile("NewUserGiftDownloadView", "onClick, mContentViewList.size() <= mCurIndex, error! mCurIndex = " + curIndex);
            }
            updateTitle(curIndex);
        } else if (v.getId() == R.id.new_gift_download_all) {
            downloadAll();
        } else if (v.getId() == R.id.new_gift_jump) {
            Map<String, String> map = new HashMap<>();
            map.put("value", String.valueOf(sex));
            StatisticsUtil2.sendStat(context, "2024", "406", map, 2);
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Without a network a toast is shown and nothing else happens.
     */
    private void downloadAll() {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }
        List<PublishProductItemDto> downloadList = new ArrayList<>();
        for (int i = 0; i < contentViewList.size(); i++) {
            SelectableGroup view = contentViewList.get(i);
            List<PublishProductItemDto> selectList = view.getAllSelectProductList();
            if (selectList != null) {
                for (PublishProductItemDto item : selectList) {
                    // Products already present in ProductCache are skipped, so selecting only
                    // installed items leads to the empty-list toast instead of a download.
                    if (!ProductCache.getInstance().hasLocalResource(item.getMasterId())) {
                        downloadList.add(item);
                    }
                }
            }
        }
        if (downloadList.size() <= 0) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ToastUtil2.showToastResource(R.string.choose_more_resource);
                }
            });
            return;
        }
        // The host Activity is finished right after the downloads are started, and only when at
        // least one product was queued.
        downloadProducts(context, downloadList);
        Context ctx = getContext();
        ((Activity) ctx).finish();
    }

    /**
     * Sends one summary statistic carrying curIndex, the number of products and sex, then for each
     * product builds a ProductDetailsInfo, starts its download and reports a per-item download
     * statistic.
     */
    private void downloadProducts(Context context, List<PublishProductItemDto> downloadList) {

        int downloadCount = downloadList.size();

        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(curIndex));
        map.put("count", String.valueOf(downloadCount));
        map.put("value", String.valueOf(sex));
        StatisticsUtil2.sendStat(getContext(), "2024", "407", map, 2);
        for (int i = 0; i < downloadCount; i++) {
            PublishProductItemDto item = downloadList.get(i);
            ProductDetailsInfo info = ProductDetailsInfo.fromPublishItem(item);
            // The same literals written into the info fields here are repeated as module_id and
            // page_id in moduleStat below.
            info.description = "10";
            info.previewPath = "9001";
            info.purchaseStatus = 3;

            HashMap<String, String> moduleStat = new HashMap<>();
            moduleStat.put("module_id", "10");
            moduleStat.put("page_id", "9001");
            moduleStat.put("r_from", "2");
            moduleStat.put("value", String.valueOf(sex));
            DownloadStarter.startDownload(context, info, item.getAppType(), null, moduleStat);
            StatisticsUtil2.reportDetailDownloadStat(context, "10003", "7000",
                    moduleStat, info, 1);
        }

    }

    /**
     * Lets each group recompute its state, then redraws the title and size for the current group.
     */
    public final void refreshAll() {
        for (SelectableGroup contentView : contentViewList) {
            contentView.refresh();
        }
        updateTitle(curIndex);
    }

    /**
     * A selectable product group: it can select or clear every item, reports the selected products
     * for download and the total size shown in the title.
     */
    public interface SelectableGroup {
        void selectAll();

        void deselectAll();

        void refresh();

        List<PublishProductItemDto> getAllSelectProductList();

        long getTotalFileSize();
    }
}
