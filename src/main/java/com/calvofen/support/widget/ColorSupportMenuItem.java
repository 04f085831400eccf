/*
 * Made only through Builder, whose setters turn resource ids into text and a drawable at the time
 * each setter is called. build copies the three values into an item that cannot change afterwards.
 * Any value never set stays null, and the menu view skips a null listener.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a ColorSupportMenuView: an icon over a title, and the listener told its position
 * when it is clicked.
 */
public class ColorSupportMenuItem {

    private final CharSequence text;
    private final Drawable icon;
    private final OnColorMenuItemClickListener listener;

    private ColorSupportMenuItem(Builder builder) {
        this.text = builder.text;
        this.icon = builder.icon;
        this.listener = builder.listener;
    }

    public final CharSequence getText() {
        return text;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final OnColorMenuItemClickListener getOnItemClickListener() {
        return listener;
    }

    public interface OnColorMenuItemClickListener {
        void onColorMenuItemClick(int position);
    }

    public static class Builder {
        private final Context context;
        private CharSequence text;
        private Drawable icon;
        private OnColorMenuItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setText(int textId) {
            // The string is resolved at once; the built item keeps only the text, not the Context.
            this.text = context.getString(textId);
            return this;
        }

        public final Builder setIcon(int iconId) {
            // Loaded without a theme; an id that does not exist makes Resources throw
            // NotFoundException here.
            this.icon = context.getResources().getDrawable(iconId);
            return this;
        }

        public final Builder setOnItemClickListener(OnColorMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public final ColorSupportMenuItem build() {
            return new ColorSupportMenuItem(this);
        }
    }
}
