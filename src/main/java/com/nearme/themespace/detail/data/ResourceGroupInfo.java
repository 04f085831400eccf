package com.nearme.themespace.detail.data;

import android.text.TextUtils;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of a detail group (the pages the user can swipe through), in the order they came.
 */
public class ResourceGroupInfo {

    private final List<DetailDataEvent> items = new ArrayList<>();

    public List<DetailDataEvent> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public void addList(List<DetailDataEvent> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Puts the event in place of the held one of the same index, or adds it when none has it.
     */
    public void addOrUpdate(DetailDataEvent event) {
        if (event == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIndex() == event.getIndex()) {
                items.set(i, event);
                return;
            }
        }
        items.add(event);
    }

    /**
     * Whether one of the held resources is the product of the given package.
     */
    public boolean containsPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (DetailDataEvent event : items) {
            PublishProductItemDto product = event.getResponseDto() == null ? null : event.getResponseDto().getProduct();
            if (product != null && packageName.equals(product.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "ResourceGroupInfo{" + items + "}";
    }

    /**
     * Told when a page of the group has loaded its detail.
     */
    public interface DetailDataListener {
        void onRefresh(DetailDataEvent event);
    }
}
