/*
 * Shows a list of comments using comment_item_layout rows. Each row has the user name, the
 * formatted creation time, a marker for top comments, the content with its newlines compressed by
 * CommentActivity, and a reply block that appears only when a reply exists. The adapter keeps the
 * list exactly as it was passed in, so the caller owns it, and getCount and getView read whatever
 * it holds at the time.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.CommentActivity;
import com.nearme.themespace.model.CommentInfo;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.util.DateUtil;

import java.util.List;

public final class CommentListAdapter extends BaseAdapter {

    // 具体某一条评论内容
    private static final class CommentHolder {
        // 用户名，评论时间，手机型号
        private CustomTextView userName;
        private CustomTextView publishTime;
        private CustomTextView mobileName;
        private TextView topFlag;

        private TextView contentView;
        private LinearLayout replyLayout;
    }

    private Context context;
    private List<CommentInfo> comments;
    private LayoutInflater inflater;

    /**
     * 构造器
     *
     * @param context  上下文
     * @param comments 评论集合
     */
    public CommentListAdapter(Context context, List<CommentInfo> comments) {
        this.context = context;
        // The list is stored by reference, not copied.
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when no list is set or the position is past its end.
        if (comments == null || position >= comments.size()) {
            return null;
        }
        if (convertView == null) {
            // Inflated against the parent with attach set to false, so the ListView adds the row
            // itself.
            convertView = inflater.inflate(R.layout.comment_item_layout, parent, false);
        }
        // The holder is read from the row's tag; when it is absent, each child view is looked up
        // by id.
        CommentHolder holder = (CommentHolder) convertView.getTag();
        if (holder == null) {
            holder = new CommentHolder();
            holder.userName = (CustomTextView) convertView.findViewById(R.id.user_name);
            holder.publishTime = (CustomTextView) convertView.findViewById(R.id.publish_time);
            holder.mobileName = (CustomTextView) convertView.findViewById(R.id.moble_name);
            holder.topFlag = (TextView) convertView.findViewById(R.id.is_top);
            holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply);
        }

        CommentInfo comment = comments.get(position);
        // The reply block is shown only when the reply text is non-null and non-empty. Otherwise
        // it is set to GONE, which also hides a reply left over from the comment a recycled row
        // showed before.
        if (comment.getReplyContent() != null && !comment.getReplyContent().equals("")) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            // The reply text view is found on the row each time instead of through the holder.
            TextView reContentTv = (TextView) convertView.findViewById(R.id.reply_content);
            reContentTv.setText(comment.getReplyContent());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 (Q) and later, this turns off force-dark for the reply block so
                // the system dark mode does not recolor it.
                holder.replyLayout.setForceDarkAllowed(false);
            }
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        holder.userName.setText(comment.getUserName());
        holder.publishTime.setText(DateUtil.formatDate(comment.getCreateTime()));

        // top评论打标
        if (comment.isTop()) {
            // Both branches set visibility because rows are reused, so a marker from an earlier
            // top comment must be cleared explicitly.
            holder.topFlag.setVisibility(View.VISIBLE);
        } else {
            holder.topFlag.setVisibility(View.GONE);
        }

        // 评论内容
        holder.contentView.setText(CommentActivity.compressNewlines(comment.getContent()));

        return convertView;
    }
}
