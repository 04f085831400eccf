/*
 * NearInputPreference attaches this to its clear button only when the row has no title. INVISIBLE,
 * not GONE, keeps the button's space, so the field does not shift.
 */
package com.heytap.nearx.uikit.widget.preference

import android.view.View
import android.widget.ImageView

import androidx.preference.PreferenceViewHolder

/**
 * Clears the input, focuses it and hides the clear button.
 */
internal class ClearClickListener(
        private val imageView: ImageView,
        private val preference: NearInputPreference,
        private val holder: PreferenceViewHolder
) :
        View.OnClickListener {

    override fun onClick(v: View) {
        preference.getEditText().setText("")
        preference.getEditText().requestFocus()
        imageView.setVisibility(View.INVISIBLE)
    }
}
