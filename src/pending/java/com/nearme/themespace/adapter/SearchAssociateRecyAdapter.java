/*
 * Lists search suggestions for a typed keyword. It highlights the first case-insensitive match of
 * the keyword in each suggestion and shows up to two label tags. setData must supply the
 * SuggestListDto, keyword and StatContext before binding. Clicks on the row, its text or either
 * tag go through the ViewHolder to a SearchItemClickListener, with the current adapter position
 * and the whole list. initExposure creates an ExposureHelper for the RecyclerView and
 * refreshExposure asks it to recheck, while buildSuggestItemInfo wraps one suggestion into a
 * CardStatInfo.
 */
package com.nearme.themespace.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.exposure.CardStatInfo;
import com.nearme.themespace.exposure.ExposureHelper;
import com.nearme.themespace.exposure.callback.ExposureListener;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.DensityUtil2;
import com.oppo.cdo.card.theme.dto.SuggestItem;
import com.oppo.cdo.card.theme.dto.SuggestLabel;
import com.oppo.cdo.card.theme.dto.SuggestListDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAssociateRecyAdapter extends RecyclerView.Adapter {
    /**
     * Becomes null after clearData, and getItemCount then returns 0. When set, getItems() is used
     * without a null check, so it must return a list.
     */
    private SuggestListDto suggestList;
    /**
     * Used on every bind for matching, so it must be non-null whenever suggestList is set.
     */
    private String keyword;
    private SearchItemClickListener listener;
    private StatContext statContext;
    private ExposureHelper exposureHelper;

    public SearchAssociateRecyAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.search_preview_item_layout, parent, false);
        // The holder receives the adapter's current listener.
        return new ViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int postion) {
        ViewHolder holder = (ViewHolder) viewholder;
        if (suggestList != null) {
            List<SuggestItem> mSuggestItems = suggestList.getItems();
            SuggestItem dto = mSuggestItems.get(postion);
            // These tags let other code read back the item, this adapter and the list position
            // from the row view.
            holder.lineLayout.setTag(R.id.tag_card_dto, dto);
            holder.lineLayout.setTag(R.id.tag_holder, this);
            holder.lineLayout.setTag(R.id.tag_pos_in_listview, postion);

            String suggesWord = mSuggestItems.get(postion).getSuggestWord();
            CharSequence builder = suggesWord;
            // For example, the suggestion "Dark Theme" with the keyword "theme" gives "dark
            // theme".indexOf("theme") = 5 and end = 10, so only "Theme" is colored. Only the first
            // occurrence is highlighted, and no match leaves the plain string.
            int start = suggesWord.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
            if (start != -1){
                SpannableStringBuilder ssb = new SpannableStringBuilder(suggesWord);
                ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeApp.instance.getResources().getColor(R.color.version63_main_color_tone));
                int end = start + keyword.length();
                ssb.setSpan(fcs,start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder = ssb;
            }

            holder.titleView.setText(builder);

            List<SuggestLabel> labels = mSuggestItems.get(postion).getLables();
            // A null label list hides both tag views.
            if (labels != null) {
                // One label is shown only if its action param is non-empty, aligned to the parent
                // end. Two labels are shown only if the second label's action param is non-empty.
                // Any other case hides both tags, including three labels.
                if (labels.size() == 1 && !TextUtils.isEmpty(labels.get(0).getActionParam())) {
                    holder.tag1View.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams)holder.tag1View.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
                    holder.tag2View.setVisibility(View.GONE);
                    holder.tag1View.setText(labels.get(0).getLabelName());
                } else if (labels.size() == 2 && !TextUtils.isEmpty(labels.get(1).getActionParam())) {
                    int height = DensityUtil2.dip2px(24.0);
                    // Fresh params 24dp tall place tag1 just before tag2, centered vertically.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                    layoutParams.addRule(RelativeLayout.START_OF, R.id.search_associate_tag2);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.tag1View.setLayoutParams(layoutParams);
                    holder.tag1View.setVisibility(View.VISIBLE);
                    holder.tag2View.setVisibility(View.VISIBLE);
                    holder.tag1View.setText(labels.get(0).getLabelName());
                    holder.tag2View.setText(labels.get(1).getLabelName());
                } else {
                    holder.tag1View.setVisibility(View.GONE);
                    holder.tag2View.setVisibility(View.GONE);
                }
            } else {
                holder.tag1View.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * handleClick reads this field at click time, so a new listener also reaches holders created
     * earlier.
     */
    public final void setItemClickListener(SearchItemClickListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    public int getItemCount() {
        if (suggestList == null) return 0;
        return suggestList.getItems().size();
    }

    public final void setData(SuggestListDto suggestListDto, String keyword, StatContext statContext) {
        this.suggestList = suggestListDto;
        this.keyword = keyword;
        this.statContext = statContext;
    }

    public final void clearData() {
        this.suggestList = null;
    }

    /**
     * Returns null for a null dto. Otherwise it returns a CardStatInfo with zero ids and one
     * ExposureItemInfo2 built from dto, pos, the stored statContext and the keyword. suggestList
     * must be non-null because getItems() is called on it.
     */
    public final CardStatInfo buildSuggestItemInfo(SuggestItem dto, int pos) {
        if (dto == null) {
            return null;
        }

        CardStatInfo info = new CardStatInfo(0, 0, 0);
        info.itemInfos = new ArrayList<>();
        suggestList.getItems();
        StatContext statContext1 = statContext;
        CardStatInfo.ExposureItemInfo2 itemInfo = new CardStatInfo.ExposureItemInfo2((SuggestItem) dto, pos, statContext1, keyword);
        info.itemInfos.add(itemInfo);
        return info;
    }

    /**
     * Uses the statContext parameter, not the field. A null statContext leaves any earlier helper
     * in place, and none is created if there was none.
     */
    public final void initExposure(StatContext statContext, final int pageId, ExposureListener listener, RecyclerView recyclerView) {
        if (statContext != null) {
            exposureHelper = new ExposureHelper(pageId, statContext.mSrc.r_ent_id, "60", "6005", null,
                    recyclerView, listener);
        }
    }

    public final ExposureHelper getExposure() {
        return this.exposureHelper;
    }

    /**
     * Does nothing until initExposure has created a helper.
     */
    public final void refreshExposure() {
        if (exposureHelper != null) {
            exposureHelper.checkExposure();
        }
    }

    /**
     * Each callback receives the row's itemView, not the tapped child, along with the adapter
     * position and the full suggestion list.
     */
    public interface SearchItemClickListener {
        void onItemClick(View view, int pos, SuggestListDto suggestItemDtoList);
        void onTagOneClick(View view, int pos, SuggestListDto suggestItemDtoList);
        void onTagTwoClick(View view, int pos, SuggestListDto suggestItemDtoList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView tag1View;
        TextView tag2View;
        RelativeLayout lineLayout;

        public ViewHolder(@NonNull View itemView, SearchItemClickListener clickListener) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.search_associate_text);
            tag1View = (TextView) itemView.findViewById(R.id.search_associate_tag1);
            tag2View = (TextView) itemView.findViewById(R.id.search_associate_tag2);
            lineLayout = (RelativeLayout) itemView.findViewById(R.id.recy_line);
            // This writes the adapter's listener field, not a holder field, using the value
            // onCreateViewHolder read from that same field.
            listener = clickListener;
            titleView.setOnClickListener(this);
            tag1View.setOnClickListener(this);
            tag2View.setOnClickListener(this);
            lineLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            handleClick(this, view);
        }

        /**
         * Clicks are dropped when no listener is set or when the holder has no adapter position.
         * Both the text and the row map to onItemClick.
         */
        private final void handleClick(ViewHolder holder, View view) {
            if (null == holder.getOuter().listener) {
                return;
            }
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = view.getId();
            switch (id) {
                case R.id.search_associate_text:
                case R.id.recy_line:
                    holder.getOuter().listener.onItemClick(holder.itemView, position, holder.getOuter().suggestList);
                    break;
                case R.id.search_associate_tag1:
                    holder.getOuter().listener.onTagOneClick(holder.itemView,position, holder.getOuter().suggestList);
                    break;
                case R.id.search_associate_tag2:
                    holder.getOuter().listener.onTagTwoClick(holder.itemView,position, holder.getOuter().suggestList);
                    break;
                default:
                    break;
            }
        }

        private SearchAssociateRecyAdapter getOuter() {
            return SearchAssociateRecyAdapter.this;
        }
    }
}
