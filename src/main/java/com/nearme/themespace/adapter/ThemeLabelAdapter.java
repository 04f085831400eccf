/*
 * Shows up to four theme labels as toggle buttons and keeps a bit mask of which known labels are
 * selected. Each of the four localized label strings maps to one bit (lock 1, icon 2, wallpaper 4,
 * others 8). Every label starts selected, and the resulting mask is saved as initialFlags. The
 * listener is told once from the constructor with userTouched false, and again after every click
 * with userTouched true. Each click flips the per-position state in selectedStates and restyles
 * the clicked view directly, without a full refresh.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.ui.CustomTextView;
import com.nearme.themespace.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UI 上展示theme具有的 label, 用户如果有选中操作，留存flag到调用者
 */
public final class ThemeLabelAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The capacity matches the four labels this adapter keeps at most.
     */
    private final List<String> labels = new ArrayList<String>(4);
    /**
     * This is the OR of the bits for the recognised labels that are currently selected.
     */
    private int selectionFlags;
    /**
     * This array is parallel to labels, indexed by position. It stays null when the constructor
     * receives a null list.
     */
    private boolean[] selectedStates;
    private final Context context;
    private final LayoutInflater inflater;
    private final OnSelectionChangeListener listener;
    /**
     * Snapshot of selectionFlags right after construction, passed to the listener with every
     * change so it can compare the current mask with the start.
     */
    private int initialFlags;

    public ThemeLabelAdapter(Context context, List<String> labels, OnSelectionChangeListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        if (labels != null) {
            // Only the first four labels are kept; a list of six shows just its first four.
            this.labels.addAll(labels.size() > 4 ? labels.subList(0, 4) : labels);
            this.selectedStates = new boolean[this.labels.size()];
            Arrays.fill(this.selectedStates, true);
            // Because every state starts true, each recognised label sets its bit. For example,
            // lock and wallpaper labels give 1 | 4 = 5.
            applyInitialSelection();
            initialFlags = selectionFlags;
            if (this.listener != null) {
                // The first notification reports the starting mask with userTouched false, so the
                // caller can tell it apart from a user action.
                this.listener.onSelectionChanged(selectionFlags, initialFlags, false);
            }
        }
    }

    private void applyInitialSelection() {
        for (String label : labels) {
            // Empty labels are skipped here. Labels matching none of the four strings are still
            // shown but never change the mask.
            if (StringUtils2.isNotEmpty(label)) {
                updateSelectionFlag(context, label, true);
            }
        }
    }

    @Override
    public int getCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < labels.size() ? labels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so the tag and click
        // listener below are set fresh each time.
        CustomTextView tv = (CustomTextView)inflater.inflate(R.layout.theme_label_item_layout, parent, false);
        String name = (String) getItem(position);
        tv.setText(name);
        tv.setOnClickListener(this);
        // onClick reads this position tag to index selectedStates.
        tv.setTag(position);
        // Each newly built view shows its stored state; selectionFlags is not changed here.
        if (selectedStates[position]) {
            styleLabel(context, tv, name);
        } else {
            // The deselected look here is the same one that onClick applies when a label is turned
            // off.
            tv.setTextColor(context.getResources().getColor(R.color.C13));
            tv.setBackground(context.getResources().getDrawable(R.drawable.button_disable));
        }
        return tv;
    }

    @Override
    public void onClick(View view) {
        TextView tv = (TextView) view;
        int index = (Integer) tv.getTag();

        // Toggles the stored state and restyles only the clicked view, with no
        // notifyDataSetChanged.
        if (selectedStates[index]) {
            selectedStates[index] = false;
            tv.setTextColor(context.getResources().getColor(R.color.C13));
            tv.setBackground(context.getResources().getDrawable(R.drawable.button_disable));
        } else {
            selectedStates[index] = true;
            styleLabel(context, tv, tv.getText().toString());
        }

        // The flag is found from the view's text, so the bit changes only if the text equals one
        // of the four label strings.
        updateSelectionFlag(context, tv.getText().toString(), selectedStates[index]);

        if (listener != null) {
            // For example, with an initial mask of 5, deselecting wallpaper makes the mask 1, and
            // the listener receives (1, 5, true).
            listener.onSelectionChanged(selectionFlags, initialFlags, true);
        }
    }

    /**
     * UI 样式控制
     */
    private void styleLabel(Context context, TextView textView, String label) {
        // Labels that match none of the four strings keep the colours from the inflated layout.
        if (!TextUtils.isEmpty(label)) {
            if (label.equals(context.getString(R.string.apply_split_lock))) {
                textView.setTextColor(this.context.getResources().getColor(R.color.themesplit_text_color_lock));
                textView.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.theme_label_lock_selector));
            } else if (label.equals(context.getString(R.string.apply_split_icon))) {
                textView.setTextColor(this.context.getResources().getColor(R.color.themesplit_text_color_icon));
                textView.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.theme_label_icon_selector));
            } else if (label.equals(context.getString(R.string.apply_split_wallpaper))) {
                textView.setTextColor(this.context.getResources().getColor(R.color.themesplit_text_color_wallpaper));
                textView.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.theme_label_wallpaper_selector));
            } else if (label.equals(context.getString(R.string.apply_split_others))) {
                textView.setTextColor(this.context.getResources().getColor(R.color.themesplit_text_color_others));
                textView.setBackground(this.context.getResources()
                        .getDrawable(R.drawable.theme_label_others_selector));
            }
        }
    }

    /**
     * apply module flag 更新
     */
    private void updateSelectionFlag(Context context, String label, boolean isSelected) {
        // Lock maps to bit 1, icon to 2, wallpaper to 4 and others to 8. These are distinct bits,
        // so any combination fits in one int.
        if (!TextUtils.isEmpty(label)) {
            if (label.equals(context.getString(R.string.apply_split_lock))) {
                setFlag(1, isSelected);
            } else if (label.equals(context.getString(R.string.apply_split_icon))) {
                setFlag(2, isSelected);
            } else if (label.equals(context.getString(R.string.apply_split_wallpaper))) {
                setFlag(4, isSelected);
            } else if (label.equals(context.getString(R.string.apply_split_others))) {
                setFlag(8, isSelected);
            }
        }
    }

    /**
     * Setting ORs the bit in, and clearing ANDs with its complement. For example, 7 with bit 2
     * cleared gives 7 & ~2 = 5. Repeating the same call leaves the mask unchanged.
     */
    private void setFlag(int moduleConst, boolean isSelected) {
        if (isSelected) {
            selectionFlags |= moduleConst;
        } else {
            selectionFlags &= (~moduleConst);
        }
    }

    /**
     * 选中flag发生变化时通知调用者
     */
    public interface OnSelectionChangeListener {
        public void onSelectionChanged(int selectionFlags, int initialFlags, boolean userTouched);
    }
}
