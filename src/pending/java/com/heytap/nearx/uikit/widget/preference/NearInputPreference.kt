/*
 * A preference row that holds an editable text value. A single NearEditText is built in the
 * constructor and moved into whichever row gets bound, and its focus listener ties the field to
 * the stored value. With ellipsize on, content keeps the full text while the field may show a copy
 * cut to its width with an ellipsis. Gaining focus puts the full text back; losing focus offers
 * the edited text to the change listener, then persists it or rolls it back, and cuts it again.
 * TruncateRunnable makes the first cut after a bind, and the clear button's visibility follows
 * focus and emptiness.
 */
package com.heytap.nearx.uikit.widget.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearEditText

import java.util.Locale

@SuppressLint("RestrictedApi")
open class NearInputPreference constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : NearPreference(context, attrs, defStyleAttr) {

    /**
     * Created once in init and shared across binds; onBindViewHolder reparents it, so it outlives
     * any single row view.
     */
    private val editText: NearEditText

    /**
     * True when the XML sets android:title; it decides the text size, the layout direction and
     * whether the clear button can ever show.
     */
    private val hasTitle: Boolean

    /**
     * Taken from button1 of the latest bound row; null before the first bind or when that row has
     * no such ImageView.
     */
    private var clearButton: ImageView? = null
    /**
     * Created lazily on the first focus change, added on focus gain and removed on loss, so edits
     * update content only while the field has focus.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Remembers focus across rebinds so that onBindViewHolder can restore it on the shared field.
     */
    private var focused: Boolean = false

    /**
     * True while the field shows a cut copy ending in the ellipsis rather than the full content;
     * set by TruncateRunnable and by the focus-loss path.
     */
    internal var truncated: Boolean = false

    /**
     * Read from nxEllipsize with a default of true; forced to false on bind for password fields.
     */
    internal var ellipsize: Boolean = false
    /**
     * The full value when ellipsize is on; the field's text may be a shortened copy of it.
     */
    private var content: CharSequence? = null
    /**
     * The value held when the field last gained focus, used to roll back a rejected edit or to let
     * setContentText detect a change.
     */
    private var committedContent: CharSequence? = null
    private var hint: CharSequence? = null

    constructor(context: Context, attrs: AttributeSet?) : this(
            context, attrs, R.attr.nxInputPreferenceStyle
    )

    init {
        editText = NearEditText(context, attrs)
        editText.setHintEnabled(true)
        editText.getUiAndHintUtil().setHintAnimationEnabled(false)
        editText.getUiAndHintUtil().setBoxBackgroundMode(0)

        val paint = Paint()
        paint.setColor(0xFFFFFF)
        paint.setStrokeWidth(0.0f)
        val focusPaint = Paint()
        focusPaint.setColor(0xFFFFFF)
        focusPaint.setStrokeWidth(0.0f)
        editText.getUiAndHintUtil().setLinePaint(paint)
        editText.getUiAndHintUtil().setFocusedLinePaint(focusPaint)
        // onBindViewHolder searches the container for android.R.id.input to tell whether this
        // field is already in place.
        editText.id = android.R.id.input
        editText.setDetachPending()
        editText.setSingleLine(true)

        // no top padding, bottom padding reduced by 10dp
        val left = editText.getPaddingLeft()
        val right: Int = editText.getPaddingRight()
        val bottom: Int = editText.getPaddingBottom()
        val extra: Float = 10f
        // The dp amount is converted with the display density, so 10dp is 30 px at density 3, and
        // the result is truncated to an Int.
        editText.setPadding(left, 0, right,
                (bottom - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        extra,
                        editText.getResources().getDisplayMetrics()
                )).toInt())

        // nxContent and nxHint may be absent, which leaves content and hint null.
        val inputAttrs = context.obtainStyledAttributes(attrs, R.styleable.NXColorInputPreference, defStyleAttr, 0)
        content = inputAttrs.getText(R.styleable.NXColorInputPreference_nxContent)
        hint = inputAttrs.getText(R.styleable.NXColorInputPreference_nxHint)
        ellipsize = inputAttrs.getBoolean(R.styleable.NXColorInputPreference_nxEllipsize, true)

        inputAttrs.recycle()

        val textViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.NXTextView, defStyleAttr, 0)
        // The select-all runs once, selectAllDelay ms after construction, not on every focus gain.
        if (textViewAttrs.getBoolean(R.styleable.NXTextView_android_selectAllOnFocus, false)) {
            editText.postDelayed(object : Runnable {
                override fun run() {
                    editText.selectAll()
                }
            }, selectAllDelay.toLong())
        }
        textViewAttrs.recycle()
        val preferenceAttrs = context.obtainStyledAttributes(attrs, R.styleable.NXPreference, defStyleAttr, 0)
        // Only the presence of a title is kept; its text is not used here.
        hasTitle = preferenceAttrs.getText(R.styleable.NXPreference_android_title) != null
        preferenceAttrs.recycle()

        editText.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
        val isRTL: Boolean = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        // The field direction is the opposite of the locale's when there is a title. In an English
        // locale, hasTitle true and isRTL false give RTL; without a title the same locale gives
        // LTR.
        editText.setLayoutDirection(if (hasTitle != isRTL)
            View.LAYOUT_DIRECTION_RTL
        else
            View.LAYOUT_DIRECTION_LTR)
    }

    fun getEditText(): NearEditText {
        return editText
    }

    /**
     * With ellipsize on, the field may hold a cut copy, so the full value comes from content;
     * otherwise the field's own text is the value.
     */
    private fun getTextValue(): CharSequence? {
        return if (!ellipsize) {
            editText.text
        } else {
            content
        }
    }

    /**
     * Without ellipsize, only the field and content change: nothing is persisted and no one is
     * notified. With it, the field is left alone and the value is persisted. The UI refreshes on a
     * change, and dependents are told only when blocking flips, e.g. going from "" to "abc"
     * unblocks them.
     */
    fun setContentText(text: CharSequence?) {
        if (!ellipsize) {
            editText.setText(text)
            content = text
            return
        }

        val changed: Boolean = !TextUtils.equals(content, text)
        if (changed) {
            notifyChanged()
        }
        // Blocking must be read before content changes, because shouldDisableDependents reads
        // content through getTextValue.
        val wasBlocking: Boolean = shouldDisableDependents()
        content = text
        // Null text is not persisted, so the previously stored string stays.
        if (text != null) {
            persistString(content.toString())
        }
        val isBlocking: Boolean = shouldDisableDependents()
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking)
        }
    }

    override fun onGetDefaultValue(array: TypedArray, index: Int): Any? {
        return array.getString(index)
    }

    /**
     * Returns early when no nxContent was given, so a persisted or default value is applied only
     * if the XML supplied content. The current content also serves as the fallback for the
     * persisted lookup.
     */
    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        val text: String = if (restoreValue) {
            getPersistedString(content.toString())
        } else {
            defaultValue as String
        }
        setContentText(text)
    }

    /**
     * Dependents are disabled while the value is empty, or whenever the base rule says so.
     */
    override fun shouldDisableDependents(): Boolean {
        return TextUtils.isEmpty(getTextValue()) || super.shouldDisableDependents()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // A bound row may hold a field from its own layout or this preference's field from an
        // earlier bind. A View can have only one parent, so the field is detached from its old
        // parent and the container is emptied before it is added.
        val inputContainer: View? = holder.findViewById(R.id.edittext_container)
        if (inputContainer is ViewGroup) {
            val oldEditText: EditText? = inputContainer.findViewById(android.R.id.input)
            if (editText != oldEditText) {
                val parent: ViewGroup? = editText.getParent() as? ViewGroup
                parent?.removeView(editText)

                inputContainer.removeAllViews()
                inputContainer.addView(editText,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // Everything below runs only when the row has a button1 ImageView; otherwise the field
        // gets no focus listener on this bind.
        clearButton = holder.findViewById(android.R.id.button1) as? ImageView
        if (clearButton != null) {
            // With a title, the field is a compact 14sp, 20dp-tall line and the clear button never
            // shows. Without one, the field takes the title's text size in pixels and the button
            // gets the clear handler.
            if (hasTitle) {
                clearButton!!.setVisibility(View.GONE)
                editText.setTextSize(14f)
                editText.getUiAndHintUtil().updateTextSize()
                editText.setHeight(
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                20f,
                                editText.getResources().getDisplayMetrics()
                        ).toInt())
            } else {
                clearButton!!.setVisibility(View.INVISIBLE)
                val titleView: TextView = holder.findViewById(android.R.id.title) as TextView
                val textSize: Float = titleView.getTextSize()
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                editText.getUiAndHintUtil().updateTextSize()
                clearButton?.setOnClickListener(
                        ClearClickListener(
                                clearButton!!,
                                this@NearInputPreference,
                                holder
                        )
                )
            }

            // Password text is never cut, because the field then holds the real value that
            // getTextValue returns.
            if (editText.getTransformationMethod() is PasswordTransformationMethod) {
                ellipsize = false
            }

            // The cut is posted, so it runs after this bind returns and measures against the
            // field's width at that time.
            val text: CharSequence? = getTextValue()
            if (!TextUtils.isEmpty(text)) {
                editText.post(
                        TruncateRunnable(
                                text,
                                this@NearInputPreference,
                                holder
                        )
                )
            }

            val hint: CharSequence? = hint
            if (!TextUtils.isEmpty(hint)) {
                editText.setTopHint(hint)
            }

            // Restores the focus state that the listener recorded on earlier binds.
            if (focused) {
                editText.requestFocus()
            } else {
                editText.clearFocus()
            }
            editText.setEnabled(isEnabled())
            // Each bind replaces the listener on the shared field, so the latest bind's holder and
            // clear button drive this logic.
            editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    val text = v as EditText
                    focused = hasFocus

                    if (textWatcher == null) {
                        textWatcher = TextChangeWatcher()
                    }

                    val content: CharSequence? = this@NearInputPreference.content
                    if (hasFocus) {
                        // committedContent is recorded on every focus gain, before any edit.
                        committedContent = content
                        // The field holds the cut copy, so the full value is put back before
                        // editing. If the whole cut copy was selected,
                        // everything is selected again.
                        if (truncated) {
                            val selectionStart = editText.getSelectionStart()
                            val selectionEnd = editText.getSelectionEnd()
                            // A full selection means the selection runs from 0 to the end of the
                            // cut text, and it also requires non-null content.
                            val fullSelection =
                                    if (content != null && selectionStart == 0 && selectionEnd == text.length()) {
                                        true
                                    } else {
                                        false
                                    }
                            text.setText(this@NearInputPreference.content)
                            if (fullSelection) {
                                text.selectAll()
                            }
                        }
                        // From here on, each edit updates content through TextChangeWatcher.
                        text.addTextChangedListener(textWatcher)
                    } else {
                        text.removeTextChangedListener(textWatcher)

                        // The value is saved only if the change listener accepts it; a rejected
                        // value gives way to the one the field held when it took focus.
                        if (callChangeListener(this@NearInputPreference.content) && ellipsize) {
                            this@NearInputPreference.content = committedContent
                            setContentText(content)
                        } else if (ellipsize) {
                            // On rejection, both the field and content return to the value held at
                            // focus gain.
                            this@NearInputPreference.content = committedContent
                            text.setText(committedContent)
                        }

                        if (this@NearInputPreference.content != null) {
                            // The usable width is the view width minus the compound padding on
                            // both sides. breakText counts how many leading characters fit in it,
                            // measuring forward.
                            val maxWidth =
                                    editText.getWidth() - editText.getCompoundPaddingLeft() - editText.getCompoundPaddingRight()
                            val contentString: String = this@NearInputPreference.content.toString()
                            val breakCount: Int = text.getPaint()
                                    .breakText(contentString, true, maxWidth.toFloat(), null)
                            // If 12 of 20 characters fit, the first 11 are kept and the ellipsis
                            // is added. When the break falls on a character that isXmlChar flags,
                            // two characters are dropped instead of one. coerceAtLeast keeps the
                            // end index from going negative when almost nothing fits.
                            if (breakCount != contentString.length && ellipsize) {
                                if (isXmlChar(contentString[breakCount])) {
                                    text.setText(contentString.substring(0, (breakCount - 2).coerceAtLeast(0)) + ellipsis)
                                } else {
                                    text.setText(
                                            contentString.substring(
                                                    0,
                                                    (breakCount - 1).coerceAtLeast(0)
                                            ) + ellipsis
                                    )
                                }
                                truncated = true
                            } else {
                                truncated = false
                            }
                        }
                    }
                    // Runs on both gain and loss, using content as it stands after the steps
                    // above.
                    updateClearButton(
                            hasFocus,
                            TextUtils.isEmpty(this@NearInputPreference.content)
                    )
                }
            })
        }
    }

    /**
     * With a title the button stays GONE. Otherwise it shows only while the field is focused and
     * non-empty, and INVISIBLE keeps its space.
     */
    private fun updateClearButton(hasFocus: Boolean, isEmpty: Boolean) {
        clearButton?.let {
            if (hasTitle) {
                it.setVisibility(View.GONE)
            } else {
                if (hasFocus && !isEmpty) {
                    it.setVisibility(View.VISIBLE)
                } else {
                    it.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    /**
     * Persistent preferences reload from storage, so only non-persistent ones save content here;
     * null content leaves mText null.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        if (isPersistent()) {
            // No need to save instance state since it's persistent

            return superState
        }
        val myState = SavedState(superState)
        if (content != null) {
            myState.mText = content.toString()
        }
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only an exact SavedState is unpacked; any other state goes straight to the base class.
        if (state == null || state.javaClass != SavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState

            super.onRestoreInstanceState(state)
            return
        }
        val myState = state as SavedState?
        super.onRestoreInstanceState(myState?.getSuperState())
        // Restored text goes through setContentText, so with ellipsize it is persisted and
        // listeners are told, as with any other set.
        setContentText(myState?.mText)
    }

    /**
     * Tapping the row moves focus into the field before the normal click handling, which starts
     * the focus-gain path above.
     */
    override fun onClick() {
        editText.requestFocus()
        super.onClick()
    }

    /**
     * Carries content across state saving for non-persistent preferences. mText is written after
     * the base state and read back in the same order.
     */
    private class SavedState : Preference.BaseSavedState {
        internal var mText: String? = null

        companion object CREATOR :
                Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        constructor(source: Parcel) : super(source) {
            mText = source.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(mText)
        }

        constructor(superState: Parcelable) : super(superState)
    }

    private inner class TextChangeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Text containing the ellipsis string is taken to be the cut display copy and is not
            // copied into content, so the full value survives. Without ellipsize, content is not
            // updated here at all.
            if (!s.toString().contains(ellipsis) && ellipsize) {
                content = s.toString()
            }
            // The button is refreshed as if focused, since this watcher is attached only while the
            // field has focus.
            updateClearButton(true, TextUtils.isEmpty(content))
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the select-all-on-focus option selects the field's text.
         */
        private var selectAllDelay: Int = 100

        /**
         * Appended to cut text; it is also the marker TextChangeWatcher uses to spot a cut copy.
         */
        internal var ellipsis = "..."

        /**
         * True when [c] lies outside the legal XML character ranges, e.g. a surrogate half.
         */
        internal fun isXmlChar(c: Char): Boolean {
            // NUL, tab, line feed and carriage return give false. Other control characters below
            // space, surrogate halves, U+FFFE and U+FFFF give true.
            return (c != 0.toChar()
                    && c != 9.toChar()
                    && c != 10.toChar()
                    && c != 13.toChar()
                    && (c < ' ' || c > '\uD7FF')
                    && (c < '\uE000' || c > '\uFFFD')
                    && (c.code < 65536 || c.code > 1114111))
        }
    }
}
