/*
 * Binds a list of comment records to rows showing user name, publish time, device name, a pinned
 * marker, the comment text and an optional reply. getView reuses a recycled row when one is given,
 * reaches its child views through a holder and fills them from the record's getters.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.model.ResourceMeta;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.util.DateTimeUtils2;

import java.util.List;

public final class CommentAdapter2 extends BaseAdapter {

    private Context context;
    private List<ResourceMeta> comments;
    private LayoutInflater inflater;

    public CommentAdapter2(Context context, List<ResourceMeta> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a position past its end yields no view instead of an exception.
        if (this.comments == null || position >= this.comments.size()) return null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.comment_item_layout, parent, false);
        }
        // The holder is read from the row's plain tag. When none is there, one is built by looking
        // up each child view.
        CommentViewHolder holder = (CommentViewHolder)view.getTag();
        if (holder == null) {
            holder = new CommentViewHolder();
            holder.userNameView = (CustomTextView)view.findViewById(R.id.user_name);
            holder.publishTimeView = (CustomTextView)view.findViewById(R.id.publish_time);
            holder.mobileView = (CustomTextView)view.findViewById(R.id.moble_name);
            holder.topView = (TextView) view.findViewById(R.id.is_top);
            holder.contentView = (TextView)view.findViewById(R.id.comment_content);
            holder.replyLayout = (LinearLayout)view.findViewById(R.id.reply);
        }
        ResourceMeta comment = this.comments.get(position);
        // The reply box shows only when getMd5 holds non-empty text, which becomes the reply body.
        // Both branches set visibility because a recycled row may still carry the previous
        // comment's state.
        if (comment.getMd5() == null || comment.getMd5().equals("")) {
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            holder.replyLayout.setVisibility(View.VISIBLE);
            TextView replyContendView = (TextView)view.findViewById(R.id.reply_content);
            replyContendView.setText(comment.getMd5());
        }
        holder.userNameView.setText(comment.getName());
        // getSize is passed to DateTimeUtils2.formatDateAndTime as the publish time, and
        // getThumbnailUrl fills the device name view.
        holder.publishTimeView.setText(DateTimeUtils2.formatDateAndTime(context, comment.getSize()));
        holder.mobileView.setText(comment.getThumbnailUrl());
        // isEnabled decides whether the pinned marker shows; it is set either way so recycled rows
        // stay correct.
        if (comment.isEnabled()) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        // The comment body goes through CommentActivity.formatCommentText before display.
        holder.contentView.setText(CommentActivity.formatCommentText(comment.getUrl()));
        return view;
    }

    private static final class CommentViewHolder {
        private CustomTextView userNameView;
        private CustomTextView publishTimeView;
        private CustomTextView mobileView;
        private TextView topView; 
        private TextView contentView;
        private LinearLayout replyLayout;
    }

}
