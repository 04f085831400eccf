/*
 * Wraps a list of data items with an optional single header view and an optional single footer
 * view for a RecyclerView, and maps adapter positions to data positions. The header sits at
 * adapter position 0 with view type Integer.MAX_VALUE, and the footer sits at the last position
 * with type Integer.MIN_VALUE. A type of -1 produces an empty-card holder, and every other type is
 * delegated to subclasses through getDataViewType and createItemViewHolder. Each holder passes
 * through BaseViewHolder, which converts its layout params for a StaggeredGridLayoutManager and
 * picks full or half span.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.themespace.R;
import com.nearme.themespace.util.LogUtil2;

import java.util.List;

public abstract class CustomRecycleAdapter<T> extends RecyclerView.Adapter {

    protected final LayoutInflater inflater;
    /**
     * May stay null; getDataCount and getItem then treat the list as empty.
     */
    protected List<T> dataList;
    protected boolean hasHeader = false;
    protected boolean hasFooter = false;
    protected View headerView;
    protected View footerView;

    public CustomRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null clears the flag, so getItemCount drops by one and getDataPosition stops
     * subtracting one.
     */
    public final void setHeaderView(View headerView) {
        this.hasHeader = headerView != null;
        this.headerView = headerView;
    }

    public final void setFooterView(View footerView) {
        this.hasFooter = footerView != null;
        this.footerView = footerView;
    }

    public final void removeFooterView(){
        this.hasFooter = false;
        this.footerView = null;
    }

    /**
     * Example: with a header, adapter position 3 reads dataList index 2. The header position maps
     * to -1 and returns null. The footer position always maps to dataList.size() and also returns
     * null.
     */
    public final Object getItem(int position) {
        int dataPosition = getDataPosition(position);
        if (dataList == null) {
            return null;
        }
        if (dataPosition < 0 || dataPosition >= dataList.size()) {
            return null;
        } else {
            return dataList.get(dataPosition);
        }
    }

    /**
     * Only the header shifts positions, because the footer always comes after the data.
     */
    public int getDataPosition(int adapterPosition) {
        return hasHeader ? adapterPosition - 1 : adapterPosition;
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        // The header check runs first. With an empty list, a header and a footer, position 0 is
        // the header and position 1 is the footer.
        if (hasHeader && adapterPosition == 0) {
            return Integer.MAX_VALUE;
        } else if (hasFooter && adapterPosition == getItemCount() - 1) {
            return Integer.MIN_VALUE;
        }
        // Receives the raw adapter position, so a subclass that needs the data index must convert
        // it with getDataPosition.
        return getDataViewType(adapterPosition);
    }

    @Override
    public final int getItemCount() {
        // Example: 10 items plus a header and a footer give 12.
        return getDataCount() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public final int getFooterCount() {
        return hasFooter ? 1 : 0;
    }

    public final int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int adapterViewType) {
        LogUtil2.log("CustomRecycleAdapter", "onCreateViewHolder, viewType = "+adapterViewType);
        if (adapterViewType == Integer.MAX_VALUE) {
            return new HeaderHolder(headerView);
        } else if (adapterViewType == Integer.MIN_VALUE) {
            // a footer already attached to a parent cannot be reused, so a fresh one of the same kind is created
            if (footerView.getParent() != null) {
                if (footerView instanceof FooterLoadingView) {
                    // The replacement is stored back into footerView, so later footer holders use
                    // the new instance.
                    footerView = new FooterLoadingView(parent.getContext());
                } else if (footerView instanceof AutoLoadFooter) {
                    footerView = this.inflater.inflate(R.layout.auto_load_foot_layout, null);
                } else {
                    throw new IllegalArgumentException("unsupported footer view type");
                }
            }
            return new FooterHolder(footerView);
        } else if (adapterViewType == -1) {
            View view = this.inflater.inflate(R.layout.empty_card_view, parent, false);
            return new EmptyHolder(view);
        } else {
            return createItemViewHolder(parent, adapterViewType);
        }
    }

    public abstract BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int adapterViewType);

    public abstract int getDataViewType(int dataPosition);

    @Override
    public final long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes when a header is added or the items
        // shift.
        return position;
    }

    /**
     * The staggered cards (CardFactory's 70028 theme, 70029 wallpaper and 70300 multi-banner
     * items) fill one column of the staggered grid; every other view type spans all columns.
     */
    public static boolean isHalfSpanType(int viewType) {
        return viewType == 70028 || viewType == 70029 || viewType == 70300;
    }

    /**
     * Converts the item view's params to StaggeredGridLayoutManager.LayoutParams, keeping the
     * inflated width and height or using WRAP_CONTENT when there are none. Header, footer and
     * empty holders use types MAX_VALUE, MIN_VALUE and -1, which are never half-span, so they
     * always span every column.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams slp = null;
            if (lp != null) {
                slp = new StaggeredGridLayoutManager.LayoutParams(lp);
            } else {
                slp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (isHalfSpanType(viewType)) {
                slp.setFullSpan(false);
            } else {
                slp.setFullSpan(true);
            }
            itemView.setLayoutParams(slp);
        }
    }

    public static class HeaderHolder extends BaseViewHolder {
        public HeaderHolder(View headerView) {
            super(headerView, Integer.MAX_VALUE);
        }
    }

    public static class FooterHolder extends BaseViewHolder {
        public FooterHolder(View footerView) {
            super(footerView, Integer.MIN_VALUE);
        }
    }

    public static class EmptyHolder extends BaseViewHolder {

        public EmptyHolder(View view) {
            super(view, -1);
        }
    }

}
