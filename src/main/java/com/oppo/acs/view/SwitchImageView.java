/*
 * An ImageView used as a two-state switch. The constructor sets the initial state and drawable;
 * each click flips the state, swaps the drawable and passes the new state to an optional listener.
 */
package com.oppo.acs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.ISwitchImageViewListener;

/** ON/OFF switch view that toggles between two drawables on click. */
public class SwitchImageView extends ImageView {
    private Context context;
    private ISwitchImageViewListener switchListener;

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private boolean checked;

    public SwitchImageView(final Context context, final boolean initChecked, final Drawable checkedDrawable,
            final Drawable uncheckedDrawable) {
        super(context);
        this.context = context;
        this.checked = initChecked;
        this.checkedDrawable = checkedDrawable;
        this.uncheckedDrawable = uncheckedDrawable;
        this.setupClick();
    }

    private void setupClick() {
        // Setting the drawable at construction makes the view match initChecked before any click.
        this.setImageDrawable(this.checked ? this.checkedDrawable : this.uncheckedDrawable);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The state flips before the listener runs, so onSwitch receives the new value;
                // for example, it gets true after a click from unchecked.
                SwitchImageView.this.checked = !SwitchImageView.this.checked;
                SwitchImageView.this.setImageDrawable(SwitchImageView.this.checked ? SwitchImageView.this.checkedDrawable
                        : SwitchImageView.this.uncheckedDrawable);
                if (SwitchImageView.this.switchListener != null) {
                    SwitchImageView.this.switchListener.onSwitch(SwitchImageView.this.checked);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setISwitchImageViewListener(final ISwitchImageViewListener switchListener) {
        this.switchListener = switchListener;
    }
}
