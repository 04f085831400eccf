/*
 * Fills comment rows for a RecyclerView through the hooks of CustomRecycleAdapter.
 * createItemViewHolder inflates a row and caches its child views in a private ViewHolder, and
 * onBindViewHolder copies one CommentInfo into them. The comment list lives in the base class's
 * dataList, and getItem resolves a position to a comment or to a non-comment row, which binding
 * skips. Every comment row reports view type 0, so rows recycle into each other; that is why each
 * optional part is switched both on and off during binding.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.CommentInfo;
import com.nearme.themespace.ui.CustomRecycleAdapter;
import com.nearme.themespace.util.DateTimeUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.SystemUtility;

import java.util.List;

/**
 * Binds one comment per row: user, time, device model, pinned marker, content and an optional
 * reply block. The rows sit in a RecyclerView, with the list's auto-load footer after them.
 */
public class CommentAdapter extends CustomRecycleAdapter<CommentInfo> {
    private Context mContext;

    /**
     * The context is kept for the brand lookup done on every bind. The list goes straight into the
     * inherited dataList field instead of through the super constructor.
     */
    public CommentAdapter(Context context, List<CommentInfo> list) {
        super(context);
        mContext = context;
        dataList = list;
    }

    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int adapterViewType) {
        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView, which adds the view itself.
        View view = inflater.inflate(R.layout.comment_item_layout, parent, false);
        ViewHolder commentViewHolder = new ViewHolder(view, adapterViewType);
        // The child views are looked up once per holder here so binding can reuse them; only the
        // reply text view is still found on each bind.
        commentViewHolder.userNameView = (TextView) view.findViewById(R.id.user_name);
        commentViewHolder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
        commentViewHolder.mobleNameView = (TextView) view.findViewById(R.id.moble_name);
        commentViewHolder.isTopView = (TextView) view.findViewById(R.id.is_top);
        commentViewHolder.commentContentView = (TextView) view.findViewById(R.id.comment_content);
        commentViewHolder.replyView = (LinearLayout) view.findViewById(R.id.reply);
        return commentViewHolder;
    }

    @Override
    public int getDataViewType(int dataPosition) {
        // Every data position gets the same type, so any comment row can be rebound to any other
        // comment.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header and footer rows hold no comment.
        Object item = getItem(position);
        if (holder instanceof ViewHolder && item instanceof CommentInfo) {
            ViewHolder commentViewHolder = (ViewHolder) holder;
            View view = holder.itemView;
            CommentInfo comment = (CommentInfo) item;
            // A null or empty reply hides the block. Setting GONE explicitly keeps a recycled row
            // from showing the reply of the comment it held before.
            if (comment.getReplyContent() != null && !comment.getReplyContent().equals("")) {
            	commentViewHolder.replyView.setVisibility(View.VISIBLE);
            	TextView replyContentView = ((TextView)(view.findViewById(R.id.reply_content)));
            	replyContentView.setText(comment.getReplyContent());
            } else {
            	commentViewHolder.replyView.setVisibility(View.GONE);
            }
            
            commentViewHolder.userNameView.setText(comment.getUserName());
            commentViewHolder.publishTimeView.setText(DateTimeUtils.getSimpleDateSubStr(comment.getCreateTime()));
            // The brand is read on every bind and compared by exact, case-sensitive match. On any
            // other brand, or a null one, the model text is cleared to an empty string so a
            // recycled row drops its old value.
            String brand = SystemUtility.getProductBrand(mContext);
            if (brand != null && brand.equals("OPPO")) {
                commentViewHolder.mobleNameView.setText(comment.getMobleName());
            }else{
                commentViewHolder.mobleNameView.setText("");
            }

            if (comment.isTop()) {
                commentViewHolder.isTopView.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.isTopView.setVisibility(View.GONE);
            }

            // Content passes through StringUtils.replaceBlank before display.
            commentViewHolder.commentContentView.setText(StringUtils.replaceBlank(comment.getContent()));
        }
    }

    private static final class ViewHolder extends BaseViewHolder {
        ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        public TextView userNameView;
        public TextView publishTimeView;
        public TextView mobleNameView;
        public TextView isTopView;
        public TextView commentContentView;
        public LinearLayout replyView;
    }

}
