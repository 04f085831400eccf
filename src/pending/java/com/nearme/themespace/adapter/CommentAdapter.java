package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.model.CommentInfo;
import com.nearme.themespace.util.DateTimeUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.SystemUtility;

import java.util.List;

/**
 * Binds one comment per row: user, time, device model, pinned marker, content and an optional
 * reply block.
 */
public class CommentAdapter extends BaseAdapter {
    private List<CommentInfo> mCommentList;
    private LayoutInflater mInflater;
    private Context mContext;

    
    
    public CommentAdapter(Context context, List<CommentInfo> list) {
        mContext = context;
        mCommentList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Needs a non-null list, although getView also checks for null.
        return mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View view = convertView;
        // Positions past the end of the list, or a null list, yield a null view.
        if (mCommentList != null && position < mCommentList.size()) {
            if (view == null) {
                view = mInflater.inflate(R.layout.comment_item_layout, parentView, false);
            }

            // When the view carries no holder in its tag, the child views are looked up afresh for
            // this call.
            ViewHolder commentViewHolder = (ViewHolder) view.getTag();
            if (commentViewHolder == null) {
                commentViewHolder = new ViewHolder();
                commentViewHolder.userNameView = (TextView) view.findViewById(R.id.user_name);
                commentViewHolder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
                commentViewHolder.mobleNameView = (TextView) view.findViewById(R.id.moble_name);
                commentViewHolder.isTopView = (TextView) view.findViewById(R.id.is_top);
                commentViewHolder.commentContentView = (TextView) view.findViewById(R.id.comment_content);
                commentViewHolder.replyView = (LinearLayout) view.findViewById(R.id.reply);
            }

            CommentInfo comment = (CommentInfo) mCommentList.get(position);
            // A null or empty reply hides the reply block. Both branches set visibility so a
            // recycled row does not show an earlier reply.
            if (comment.getReplyContent() != null && !comment.getReplyContent().equals("")) {
            	commentViewHolder.replyView.setVisibility(View.VISIBLE);
            	// The reply text view is looked up on each bind rather than held in the
            	// ViewHolder.
            	TextView replyContentView = ((TextView)(view.findViewById(R.id.reply_content)));
            	replyContentView.setText(comment.getReplyContent());
            } else {
            	commentViewHolder.replyView.setVisibility(View.GONE);
            }
            
            commentViewHolder.userNameView.setText(comment.getUserName());
            commentViewHolder.publishTimeView.setText(DateTimeUtils.getSimpleDateSubStr(comment.getCreateTime()));
            String brand = SystemUtility.getProductBrand(mContext);
            // The device model is shown only when the product brand equals this exact literal.
            // Otherwise it is cleared for recycled rows.
            if (brand != null && brand.equals("OPPO")) {
                commentViewHolder.mobleNameView.setText(comment.getMobleName());
            }else{
                commentViewHolder.mobleNameView.setText("");
            }

            // Both branches set visibility so a recycled row does not keep a previous pinned
            // marker.
            if (comment.isTop()) {
                commentViewHolder.isTopView.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.isTopView.setVisibility(View.GONE);
            }

            // Content passes through StringUtils.replaceBlank before display.
            commentViewHolder.commentContentView.setText(StringUtils.replaceBlank(comment.getContent()));

        } else {
            view = null;
        }

        return view;
    }

    private class ViewHolder {
        public TextView userNameView;
        public TextView publishTimeView;
        public TextView mobleNameView;
        public TextView isTopView;
        public TextView commentContentView;
        public LinearLayout replyView;
    }

}
