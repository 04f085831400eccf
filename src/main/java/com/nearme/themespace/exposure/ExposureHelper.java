package com.nearme.themespace.exposure;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.cards.BaseCard;
import com.nearme.themespace.exposure.listener.ExposureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The exposures of a card list in a RecyclerView, as {@link ExposureReporter} does for a
 * ListView: the cards on screen (each under R.id.tag_card) and what the listener adds are
 * reported through ExposureManager under the helper's type.
 */
public final class ExposureHelper {
    private final RecyclerView recyclerView;
    private final ExposureListener listener;
    private final CardExposureSource source;

    /**
     * The extra params go into every record, with r_ent_id when one is given.
     */
    public ExposureHelper(int type, String rEntId, String moduleId, String pageId,
                          Map<String, String> extraParams, RecyclerView recyclerView,
                          ExposureListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.source = new CardExposureSource(type, moduleId, pageId, new CardDataSource() {
            @Override
            public List<ExposureData> getCardList() {
                return collect();
            }

            @Override
            public List<ExposureData> filterCards(List<ExposureData> cards) {
                return cards;
            }
        });
        if (extraParams != null) {
            source.extraParams.putAll(extraParams);
        }
        if (!TextUtils.isEmpty(rEntId)) {
            source.extraParams.put("r_ent_id", rEntId);
        }
    }

    private List<ExposureData> collect() {
        List<ExposureData> list = new ArrayList<>();
        if (recyclerView != null) {
            // Only the attached children, that is what is on screen now.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                Object card = child == null ? null : child.getTag(R.id.tag_card);
                if (card instanceof BaseCard) {
                    ExposureData data = ((BaseCard) card).getExtraInfo();
                    if (data != null) {
                        list.add(data);
                    }
                }
            }
        }
        if (listener != null) {
            List<ExposureData> extra = listener.getExtraExposures();
            if (extra != null) {
                list.addAll(extra);
            }
        }
        return list;
    }

    /** Reports what is on screen once the source's delay has passed, replacing a pending check. */
    public void doExposureCheck() {
        ExposureManager.getInstance().schedule(source);
    }

    public void checkExposure() {
        doExposureCheck();
    }

    public void sendExposure() {
        doExposureCheck();
    }

    public void cancelExposureCheck() {
        ExposureManager.getInstance().cancel(source.type);
    }

    /** Drops the pending check and reports the records already collected. */
    public void flush() {
        ExposureManager.getInstance().cancelAndFlush(source.type);
    }

    public void onResume() {
        doExposureCheck();
    }

    public void onPause() {
        flush();
    }

    public void onDestroy() {
        cancelExposureCheck();
    }
}
