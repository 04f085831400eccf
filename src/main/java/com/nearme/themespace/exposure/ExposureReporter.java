/*
 * Drives exposure reporting for one ListView. The constructor wraps the list in a
 * CardExposureSource whose data source, when called, walks the child views currently attached and
 * collects each one's ExposureData, then passes the result through an optional ItemFilter. The
 * public methods only forward the source or its type to the ExposureManager singleton, which does
 * the scheduling, cancelling and flushing.
 */
package com.nearme.themespace.exposure;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.exposure.provider.ItemFilter;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.TSpaceLog;

import java.util.ArrayList;
import java.util.List;

public final class ExposureReporter {
    private ListView listView;
    private ExposureSource loader;

    public ExposureReporter(int type, String pageKey, String moduleKey, ListView listView, ItemFilter filter) {
        this.listView = listView;
        this.loader = new CardExposureSource(type, pageKey, moduleKey, new CardDataSource() {
            @Override
            public List<ExposureData> getCardList() {
                ArrayList<ExposureData> cardList = new ArrayList<>();

                long ts = System.currentTimeMillis();

                // Any exception while reading the children is printed and swallowed; the cards
                // collected before it are still returned.
                try {
                    if ("11025".equals(moduleKey)) {   // 模块 11025 直接从 ArtTopicView 取曝光信息
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View view = listView.getChildAt(i);
                            // Children of other view types are skipped, as are art topic views
                            // that return null.
                            if (view instanceof ArtTopicView) {
                                ExposureData info = ((ArtTopicView) view).getExposureInfo();
                                if (info != null) {
                                    cardList.add(info);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            int position = i;
                            View view = listView.getChildAt(position);
                            if (view != null) {
                                // Other modules find the card through the view tag stored under
                                // R.id.tag_card; views without a BaseCard tag, or whose card
                                // returns null, add nothing.
                                Object item = view.getTag(R.id.tag_card);
                                if (item instanceof BaseCard) {
                                    ExposureData info = ((BaseCard) item).getExtraInfo();
                                    if (info != null) {
                                        cardList.add(info);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Debug builds log how long the walk took and whether it ran on the main thread.
                if (TSpaceLog.DEBUG) {
                    long te = System.currentTimeMillis();
                    boolean isInMainThread = Looper.myLooper() == Looper.getMainLooper();
                    TSpaceLog.logDebug("CardAdapter", "ExposureUtil::getExposureInfo isInMainThread = " + isInMainThread + " time cost = " + (te - ts));
                }

                return cardList;
            }

            @Override
            public List<ExposureData> filterCards(List<ExposureData> cardList) {
                // With no filter the same list instance is returned unchanged.
                if (filter == null) {
                    return cardList;
                }
                return filter.filter(cardList);
            }
        });
    }

    /**
     * 开始并执行上报
     */
    public void start() {
        // Each call schedules the source again, and a pending run of the same type is replaced, so
        // restart behaves exactly like start.
        ExposureManager.getInstance().schedule(loader);
    }

    /**
     * 终止接下来的上报
     */
    public void schedule() {
        // Only the pending run for this type is cancelled; records already queued stay in
        // ExposureQueue until a flush.
        ExposureManager.getInstance().cancel(loader.type);
    }

    /**
     * 终止接下来的上报，并上报已缓存的记录
     */
    public void cancel() {
        ExposureManager.getInstance().cancelAndFlush(loader.type);
    }

    /**
     * 重新开始上报
     */
    public void restart() {
        start();
    }
}
