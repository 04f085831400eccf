/*
 * Edits a string preference in a single-line Theme1EditText that the preference owns and moves
 * into the bound row's container on each bind. mContent keeps the full value. When the field is
 * unfocused and ellipsizing, it may show a shortened copy ending in "...", which the truncated
 * flag records. Gaining focus restores the full text and attaches a watcher that copies edits into
 * mContent. Losing focus asks the change listener, persists the value through setContent and
 * shortens the text again. A clear button appears only in rows without a title, and non-persistent
 * values survive recreation through SavedState.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.internal.widget.ColorEditTextHelper;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;
import com.brivozo.R;
import com.brivozo.preference.NearPreference;

public class Theme1InputPreference extends NearPreference {

    private Theme1EditText mEditText;
    /**
     * mContent is the full value and mHint is set on the field when bound. mCommittedContent is
     * the value captured when focus was gained, and it is put back before setContent runs on blur.
     */
    private CharSequence mContent, mHint, mCommittedContent;
    private boolean ellipsize;
    private Context context;
    private boolean mHasFocus;
    private boolean truncated;
    private boolean mHasTitle;
    private InputTextWatcher mTextWatcher;
    private ImageView mClearButton;
    private View mView;

    public Theme1InputPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorInputPreferenceStyle);
    }

    public Theme1InputPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mEditText = new Theme1EditText(context, attrs);
        mEditText.setId(android.R.id.input);
        mEditText.a();
        mEditText.setSingleLine(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorInputPreference, defStyle, 0);
        mContent = a.getText(R.styleable.ColorInputPreference_colorContent);
        mHint = a.getText(R.styleable.ColorInputPreference_colorHint);
        // Defaults to true. A password transformation on the field turns it off at bind time.
        ellipsize = a.getBoolean(R.styleable.ColorInputPreference_colorEllipsize, true);
        a.recycle();

        TypedArray textViewArray = context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        // When select-all-on-focus is set in the attributes, selectAll is posted 100 ms later
        // rather than called at once.
        if (textViewArray.getBoolean(R.styleable.TextView_android_selectAllOnFocus, false)) {
            mEditText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Theme1InputPreference.this.mEditText.selectAll();
                }
            }, 100);
        }
        textViewArray.recycle();

        TypedArray prefArray = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyle, 0);
        // Only whether XML sets a title is recorded. It decides gravity and style here, and the
        // clear button's visibility when bound.
        mHasTitle = prefArray.getText(R.styleable.Preference_android_title) != null;
        prefArray.recycle();

        if (mHasTitle) {
            mEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ColorEditTextHelper.applyStyle(mEditText, 6);
        } else {
            mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ColorEditTextHelper.applyStyle(mEditText, 5);
        }
    }

    public final void setContent(CharSequence text) {
        // There are two paths. While ellipsizing, or with no field, the value is persisted and
        // change and dependency notifications are sent. Otherwise only the field and mContent are
        // updated and nothing is persisted. A null text is stored in mContent but not persisted.
        if (ellipsize || mEditText == null) {
            if (!TextUtils.equals(mContent, text)) {
                notifyChanged();
            }
            // Dependents are checked before and after the update, so notifyDependencyChange fires
            // only when the answer flips, for example when the value goes from empty to non-empty.
            boolean dependentBefore = shouldDisableDependents();
            mContent = text;

            if (text != null) {
                persistString(text.toString());
            }

            boolean dependentAfter = shouldDisableDependents();
            if (dependentAfter != dependentBefore) {
                notifyDependencyChange(dependentAfter);
            }
        } else {
            mEditText.setText(text);
            mContent = text;
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Runs only when colorContent gave a non-empty value. That value is then the fallback
        // passed to getPersistedString when restoring.
        if (!TextUtils.isEmpty(mContent)) {
            setContent(restoreValue ? getPersistedString(mContent.toString()) : (String) defaultValue);
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // An empty or null value disables dependent preferences.
        return TextUtils.isEmpty(mContent) || super.shouldDisableDependents();
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mView = view;

        ViewGroup container = (ViewGroup) view.findViewById(R.id.edittext_container);
        if (container != null) {
            EditText oldEditText = (EditText) container.findViewById(android.R.id.input);
            // The field is reused across binds. If the container holds a different view, the field
            // is first detached from its old parent, since a view that still has a parent cannot
            // be added elsewhere, and the container's other children are removed.
            if (!mEditText.equals(oldEditText)) {
                ViewParent oldParent = mEditText.getParent();
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeView(mEditText);
                }
                container.removeAllViews();
                container.addView(mEditText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        mClearButton = (ImageView) view.findViewById(android.R.id.button1);
        if (mEditText != null && mClearButton != null) {
            ForceDarkUtil.disableForceDark(mClearButton);
            if (mHasTitle) {
                mClearButton.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the field does not shift
                // when the button appears. The field also copies the title's text size.
                mClearButton.setVisibility(View.INVISIBLE);

                float textSize = ((TextView) view.findViewById(android.R.id.title)).getTextSize();
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                mClearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // While the text watcher is attached, clearing the field also sets
                        // mContent to the empty string.
                        mEditText.setText("");
                        mEditText.requestFocus();
                        mClearButton.setVisibility(View.INVISIBLE);
                    }
                });
            }

            // Don't ellipsize if current transformation method is Password.
            if (mEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                // Otherwise a shortened copy ending in "..." would be written into a masked field
                // and replace what it shows.
                ellipsize = false;
            }

            // Without ellipsizing, the field's current text is used; otherwise the stored full
            // value is used.
            final CharSequence text = !ellipsize && mEditText != null ? mEditText.getText() : mContent;
            if (!TextUtils.isEmpty(text)) {
                // Posted so the width is read after layout. breakWidth is the space left inside
                // the compound padding.
                mEditText.post(new Runnable() {
                    @Override
                    public final void run() {
                        int breakWidth = mEditText.getWidth() - mEditText.getCompoundPaddingLeft() - mEditText.getCompoundPaddingRight();
                        String elideText = text.toString();
                        // breakText returns how many characters fit. For example, 12 characters
                        // with 10 fitting gives breakIndex 10, and the text becomes the first 8 or
                        // 9 characters plus "...", depending on the check below.
                        int breakIndex = mEditText.getPaint().breakText(elideText, true, breakWidth, null);
                        if (breakIndex != elideText.length() && Theme1InputPreference.this.ellipsize) {
                            char charAt = elideText.charAt(breakIndex);
                            // When the character at breakIndex passes this check, two characters
                            // are dropped before the ellipsis; otherwise one is. Math.max keeps
                            // the end index at zero or above for very narrow fields.
                            if (charAt != 0 && charAt != 9 && charAt != 10 && charAt != 13 && (charAt < 32 || charAt > 55295) && ((charAt < 57344 || charAt > 65533) && (charAt < 65536 || charAt > 1114111))) {
                                elideText = elideText.substring(0, Math.max(breakIndex - 2, 0)) + "...";
                            } else {
                                elideText = elideText.substring(0, Math.max(breakIndex - 1, 0)) + "...";
                            }
                            // Tells the focus listener that the field holds a shortened copy,
                            // which must be swapped for mContent when editing starts.
                            truncated = true;
                        } else {
                            truncated = false;
                        }
                        mEditText.setText(elideText);
                    }
                });
            }

            final CharSequence hint = mHint;
            if (!TextUtils.isEmpty(hint)) {
                mEditText.setHint(hint);
            }

            // Restores the focus state kept in mHasFocus, since the row view can be rebound.
            if (mHasFocus) {
                mEditText.requestFocus();
            } else {
                mEditText.clearFocus();
            }
            mEditText.setEnabled(isEnabled());
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean focused) {
                    EditText editText = (EditText) view;

                    mHasFocus = focused;
                    if (mTextWatcher == null) {
                        mTextWatcher = new InputTextWatcher();
                    }
                    // Snapshot of the value before anything in this callback changes mContent. It
                    // is what gets persisted and shortened again on blur.
                    final CharSequence contentCache = mContent;

                    if (focused) {
                        mCommittedContent = mContent;
                        // Only a shortened display is replaced. A select-all made before focus is
                        // applied again to the full text.
                        if (truncated) {
                            int selectionStart = mEditText.getSelectionStart();
                            int selectionEnd = mEditText.getSelectionEnd();
                            boolean isAllSelected = contentCache != null && selectionStart == 0 && selectionEnd == mEditText.getText().length();
                            editText.setText(mContent);
                            if (isAllSelected) {
                                editText.selectAll();
                            }
                        }

                        // The watcher is attached only while focused, so the setText calls that
                        // shorten the text on blur do not reach mContent.
                        editText.addTextChangedListener(mTextWatcher);
                    } else {
                        editText.removeTextChangedListener(mTextWatcher);

                        if (callChangeListener(mContent) && ellipsize) {
                            // mContent is set back to its value at focus time, so setContent sees
                            // the edit as a change and calls notifyChanged before persisting
                            // contentCache.
                            mContent = mCommittedContent;
                            setContent(contentCache);
                        }

                        if (contentCache != null) {
                            int breakWidth = mEditText.getWidth() - mEditText.getCompoundPaddingLeft() - mEditText.getCompoundPaddingRight();
                            String elideText = contentCache.toString();
                            int breakIndex = editText.getPaint().breakText(elideText, true, breakWidth, null);
                            // Same shortening as in the bind step. If the full text fits,
                            // truncated is cleared and the field is left as it is.
                            if (breakIndex != elideText.length() && Theme1InputPreference.this.ellipsize) {
                                char charAt = elideText.charAt(breakIndex);
                                if (charAt != 0 && charAt != 9 && charAt != 10 && charAt != 13 && (charAt < 32 || charAt > 55295) &&
                                        ((charAt < 57344 || charAt > 65533) && (charAt < 65536 || charAt > 1114111))) {
                                    elideText = elideText.substring(0, Math.max(breakIndex - 2, 0)) + "...";
                                } else {
                                    elideText = elideText.substring(0, Math.max(breakIndex - 1, 0)) + "...";
                                }
                                truncated = true;
                                editText.setText(elideText);
                            } else {
                                truncated = false;
                            }
                        }
                    }

                    if (mClearButton != null) {
                        if (mHasTitle) {
                            mClearButton.setVisibility(View.GONE);
                        } else {
                            // Shown only while the field is focused and the value is non-empty.
                            if (focused && !TextUtils.isEmpty(mContent)) {
                                mClearButton.setVisibility(View.VISIBLE);
                            } else {
                                mClearButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value is restored from storage, so only the super state is kept.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        if (mContent != null) {
            myState.content = mContent.toString();
        }

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Requires an exact class match, so any other state, including null, goes straight to
        // super.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setContent(savedState.content);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private static class SavedState extends Preference.BaseSavedState {
        String content;

        public SavedState(Parcel source) {
            super(source);
            this.content = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields must be written in the order the Parcel constructor reads them: super state
            // first, then content.
            super.writeToParcel(dest, flags);
            dest.writeString(content);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            @Override
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public final Object[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private final class InputTextWatcher implements TextWatcher {

        private InputTextWatcher() {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Any text containing "..." leaves mContent unchanged, so the shortened display copy
            // never replaces the stored value. While ellipsize is false, nothing is copied here.
            if (!s.toString().contains("...") && ellipsize) {
                mContent = s.toString();
            }

            if (mClearButton != null) {
                if (mHasTitle) {
                    mClearButton.setVisibility(View.GONE);
                } else {
                    // The clear button follows mContent after each edit, and stays GONE in rows
                    // with a title.
                    if (!TextUtils.isEmpty(mContent)) {
                        mClearButton.setVisibility(View.VISIBLE);
                    } else {
                        mClearButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
