/*
 * Shows wallpaper previews in a RecyclerView, followed by one empty trailing item. The adapter
 * keeps its own list, which grows through addItems. When it is built from a FragmentActivity, it
 * also watches the details LiveData of WPDetailInfoViewModel and swaps in each update whose
 * masterId matches a held item. Bound preview views are registered with the
 * WallpaperProductListeners helper and unregistered when recycled, and clicks are passed on with
 * the view's index to PreviewItemClickListener.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.ui.WallpaperPreviewItemView;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.wallpaper.preview.WallpaperLayoutConfig;
import com.nearme.themespace.wallpaper.preview.WallpaperProductListeners;
import com.nearme.themespace.wallpaper.request.WPDetailInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class WPHeaderPreviewAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    private final List<ProductDetailsInfo> items;
    private PreviewItemClickListener itemClickListener;

    /**
     * Both sizes are read once, when the adapter is constructed.
     */
    private final int itemHeight = WallpaperLayoutConfig.previewHeight;
    private final int itemWidth = WallpaperLayoutConfig.previewWidth;

    private Context context;
    private WallpaperProductListeners previewHelper;


    public WPHeaderPreviewAdapter(Context context, List<ProductDetailsInfo> items,
                                  WallpaperProductListeners previewHelper) {
        this.context = context;
        // A new list is used so that the later add and set calls never change the caller's list.
        this.items = new ArrayList<>();
        this.previewHelper = previewHelper;

        addItems(items);
        // Only a FragmentActivity context gets live updates; the activity is the lifecycle owner,
        // so observation ends when it is destroyed.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            ViewModelProviders.of(activity)
                    .get(WPDetailInfoViewModel.class)
                    .getDetailsLiveData()
                    .observe(activity, detailsInfo -> updateItem(detailsInfo));
        }
    }

    private void updateItem(ProductDetailsInfo detailsInfo) {
        if (null == detailsInfo) {
            return;
        }

        ProductDetailsInfo temp;
        // The loop does not stop at the first hit: every held entry with a matching masterId is
        // replaced and redrawn, and null entries are skipped.
        for (int index = 0; index < items.size(); index++) {
            temp = items.get(index);
            if (temp != null && temp.masterId == detailsInfo.masterId) {
                synchronized (items) {
                    items.set(index, detailsInfo);
                }
                notifyItemChanged(index);
            }
        }
    }

    public final void setItemClickListener(PreviewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only preview views get this listener; the trailing item never does. Without a listener,
        // clicks are ignored.
        if (v instanceof WallpaperPreviewItemView && itemClickListener != null) {
            WallpaperPreviewItemView previewItemView = (WallpaperPreviewItemView) v;
            itemClickListener.onPreviewItemClick(
                    previewItemView.getIndex(), previewItemView);
        }
    }

    @Override
    public int getItemCount() {
        // one extra trailing placeholder item
        return items.size() + 1;
    }

    /**
     * This count leaves out the trailing item, so it gives the number of real data positions.
     */
    public final int getRealItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing position gets type -1 and all others get the default type; for example,
        // with 3 items, position 3 is the trailing one.
        if (position == items.size()) {
            return -1;
        }

        return super.getItemViewType(position);
    }

    public final ProductDetailsInfo getItem(int position) {
        // Returns null for the trailing position or any out-of-range index; for example, with 3
        // items, getItem(3) is null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public final void addItems(List<ProductDetailsInfo> newItems) {
        // Null or empty input only logs a message, and both the list and the notifications stay
        // unchanged.
        if (newItems == null || newItems.isEmpty()) {
            LogUtil2.log("wp_dt", "addNewItemsAndNotify fail, newItems null or empty");
            return;
        }

        int orignSize = items.size();
        items.addAll(newItems);
        // An empty list gets a full refresh; otherwise the range is reported from the old size, so
        // with 4 held and 2 added, the call is notifyItemRangeChanged(4, 2).
        if (orignSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(orignSize, newItems.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // The trailing item is a bare FrameLayout, so its holder's previewItemView stays null.
            return new PreviewItemViewHolder(new FrameLayout(context));
        } else {
            WallpaperPreviewItemView itemView = new WallpaperPreviewItemView(context);
            return new PreviewItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreviewItemViewHolder viewHolder = (PreviewItemViewHolder) holder;

        // The trailing item takes footerWidth and the preview height, and it skips the click and
        // helper registration that previews get.
        if (getItemViewType(position) == -1) {
            viewHolder.itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(WallpaperLayoutConfig.footerWidth, itemHeight));
            return;
        }

        ProductDetailsInfo item = items.get(position);
        // Existing params are reused and resized in place, and new ones are made only when the
        // view has none yet.
        ViewGroup.LayoutParams params = viewHolder.previewItemView.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        } else {
            params.height = itemHeight;
            params.width = itemWidth;
        }
        viewHolder.previewItemView.setLayoutParams(params);
        // The pivot sits at the bottom centre, so the scaling below shrinks a preview toward its
        // bottom edge.
        viewHolder.previewItemView.setPivotY(WallpaperLayoutConfig.previewHeight);
        viewHolder.previewItemView.setPivotX(WallpaperLayoutConfig.previewWidth / 2f);

        // Every item except the first is drawn at 0.9425 of its size; for example, a preview
        // height of 400 px shows as about 377 px.
        if (position != 0) {
            viewHolder.previewItemView.setScaleX(0.9425f);
            viewHolder.previewItemView.setScaleY(0.9425f);
        }

        viewHolder.previewItemView.bindProduct(position, item);

        viewHolder.previewItemView.setOnClickListener(this);

        // This registration is paired with the removal in onViewRecycled, so a view is registered
        // only while it is bound.
        previewHelper.addListener(viewHolder.previewItemView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        PreviewItemViewHolder viewHolder = (PreviewItemViewHolder) holder;
        // The null check skips the trailing item, whose holder has no preview view.
        if (viewHolder.previewItemView != null) {
            previewHelper.removeListener(viewHolder.previewItemView);
        }
        super.onViewRecycled(viewHolder);
    }

    /**
     * previewItemView is set only when the item view is a WallpaperPreviewItemView.
     */
    static final class PreviewItemViewHolder extends RecyclerView.ViewHolder {
        public WallpaperPreviewItemView previewItemView;

        public PreviewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof WallpaperPreviewItemView) {
                previewItemView = (WallpaperPreviewItemView)itemView;
            }
        }
    }


    public interface PreviewItemClickListener {
        void onPreviewItemClick(int index, WallpaperPreviewItemView itemView);
    }
}
