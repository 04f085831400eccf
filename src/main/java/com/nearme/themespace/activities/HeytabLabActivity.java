/*
 * Shows a header followed by a fixed list of two rows in a RecyclerView. onCreate names the page
 * for statistics and sets up the toolbar with up navigation. It then builds the ItemData list and
 * hands it to ItemAdapter. The adapter maps position 0 to the header layout and every later
 * position to the ItemData at position - 1. Each bound row stores its ItemData as the view tag and
 * gets the shared itemClickListener, which reads that tag back to decide where to jump.
 * TopOffsetDecoration adds a 10 dp gap above every child, header included.
 */
package com.nearme.themespace.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.NearRecyclerView;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.nearme.themespace.R;
import com.nearme.themespace.ui.FontAdapterButton;
import com.nearme.themespace.ui.ScrollLinearLayoutManager;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HeytabLabActivity extends BaseActivity {

    private NearToolbar toolbar;
    private NearRecyclerView recyclerView;
    /**
     * One listener instance is shared by every row; it needs this activity for the statistics
     * context and the clicked row's tag for the target.
     */
    protected View.OnClickListener itemClickListener = new HeytabLabActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the page-show event at the end of onCreate, which sends mPageStatContext's
        // params.
        mPageStatContext.pageInfo.pageName = "9028";
        this.setContentView(R.layout.activity_heytab_lab);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setIsTitleCenterStyle(true);

        recyclerView = findViewById(R.id.items);

        List<ItemData> mItemList = new ArrayList<>();
        ItemData itemData = null;
        // First row: actionType 1 makes a click also send a statistics event before jumping to its
        // URL, and isMore false selects the normal text colours.
        itemData = new ItemData(R.drawable.shape_heylab_tab_item_normal,
                R.drawable.heytap_lab_normal,
                getString(R.string.heytap_lab_trans_wallpaper),
                getString(R.string.heytap_lab_trans_wallpaper_des),
                "oap://theme/transparent/wallpaper", false, 1);
        mItemList.add(itemData);

        // Second row has a null actionUrl, so tapping it does nothing in performClickAction;
        // isMore true switches title and description to the more-description colour.
        itemData = new ItemData(R.drawable.shape_heylab_tab_item_more,
                R.drawable.heytap_lab_more,
                getString(R.string.heytap_lab_more),
                getString(R.string.heytap_lab_more_des), null, true, 0);
        mItemList.add(itemData);

        ItemAdapter adapter = new ItemAdapter(mItemList);
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // dpToPx(10.0) converts 10 dp to pixels for the gap placed above every item.
        recyclerView.addItemDecoration(new TopOffsetDecoration(DensityUtil2.dpToPx(10.0)));
        recyclerView.setAdapter(adapter);

        getApplicationContext();
        StatUtil.onPageShow(mPageStatContext.toParams());
    }

    /**
     * Not static, because binding uses the activity's getResources and itemClickListener.
     */
    final class ItemAdapter extends RecyclerView.Adapter {

        private List<ItemData> items;

        public ItemAdapter(List<ItemData> items) {
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            // A null list is replaced with an empty one, giving a count of 1 so only the header
            // shows; with the two rows from onCreate the count is 3.
            if (items == null) {
                items = new ArrayList<>();
            }
            // one extra position for the header
            return items.size() + 1;
        }

        @Override
        public final int getItemViewType(int position) {
            // With the two rows from onCreate, position 0 is type 0 (header) and positions 1 and 2
            // are type 1.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.heytab_lab_header, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.heytab_lab_item, parent, false);
            }
            // Header views also get an ItemViewHolder, so the cast in onBindViewHolder always
            // holds; the header itself is never bound.
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemVH = (ItemViewHolder) holder;
            if (position == 0) {
                return;
            }
            // Any exception while binding, such as a missing resource, is swallowed and leaves the
            // row partly bound instead of crashing the list.
            try {
                // position - 1 skips the header: position 1 reads items[0], the first row added in
                // onCreate.
                ItemData itemData = items.get(position - 1);
                itemVH.background.setBackground(getResources().getDrawable(itemData.iconBgRes));
                itemVH.icon.setBackground(getResources().getDrawable(itemData.iconRes));
                itemVH.title.setText(itemData.title);
                itemVH.desc.setText(itemData.desc);
                // performClickAction reads this tag back on click, so every bound row must have it
                // set.
                itemVH.itemView.setTag(itemData);
                ViewHelper.setPressFeedback(itemVH.itemView, itemVH.itemView);
                itemVH.itemView.setOnClickListener(itemClickListener);
                // Colours are set in both branches because a recycled holder may still carry the
                // other row's colours.
                if(itemData.isMore){
                    itemVH.title.setTextColor(getResources().getColor(R.color.color_heytab_lab_item_more_desc));
                    itemVH.desc.setTextColor(getResources().getColor(R.color.color_heytab_lab_item_more_desc));
                }else{
                    itemVH.title.setTextColor(getResources().getColor(R.color.color_heytab_lab));
                    itemVH.desc.setTextColor(getResources().getColor(R.color.color_heytab_lab_item_desc));
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

    /**
     * Static, so holders keep no reference to the activity; the four row views are looked up once
     * per inflated view.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public FontAdapterButton background;
        public ImageView icon;
        public TextView title;
        public TextView desc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            background = (FontAdapterButton) itemView.findViewById(R.id.item_bg);
            icon = (ImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
            desc = (TextView) itemView.findViewById(R.id.item_des);
        }

    }

    /**
     * Gives every child, header included, the same top offset and no other inset.
     */
    static final class TopOffsetDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public TopOffsetDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                         @NonNull RecyclerView.State state) {
            outRect.top = offset;
        }
    }

    /**
     * Describes one row; actionUrl may be null, and actionType 1 is the only value
     * performClickAction treats specially.
     */
    static final class ItemData {
        public int iconBgRes;
        public int iconRes;
        public String title;
        public String desc;
        public boolean isMore;
        public String actionUrl;
        public int actionType;

        /**
         * The parameter order puts actionUrl before isMore and actionType, unlike the field order
         * above.
         */
        ItemData(int iconBgRes, int iconRes, String title, String desc, String actionUrl, boolean isMore, int actionType) {
            this.iconBgRes = iconBgRes;
            this.iconRes = iconRes;
            this.title = title;
            this.desc = desc;
            this.isMore = isMore;
            this.actionUrl = actionUrl;
            this.actionType = actionType;
        }
    }
}
