/*
 * Search bar view that inflates a layout holding a back icon, a query field, a clear button and a
 * clickable search area, and forwards typing and search requests to a
 * SearchActivity.SearchQueryListener set through setOnQueryTextListener. Every user edit passes
 * through the text watcher, which refreshes the button state and reports the new text. setQuery
 * detaches that watcher, so text set from code is not reported back as typing. search submits the
 * typed text, or falls back to the hint when the field is empty. Until a listener is set, changes
 * and submits are dropped.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.SearchActivity;
import com.nearme.themespace.util.StringUtil;

public class SearchCustomView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Clickable search area; its enabled state follows whether there is text or a hint that search
     * could submit.
     */
    public View searchLayout;

    /**
     * Shown only while the field holds text; tapping it empties the field and reopens the
     * keyboard.
     */
    public View clearButton;

    public EditText queryEditText;

    public LinearLayout backgroundLayout;
    
    public View backButton;

    // 监听
    private SearchActivity.SearchQueryListener queryListener;

    private SearchView.OnCloseListener closeButtonListener;

    /**
     * Only afterTextChanged does work. It runs for typing and for setText, but not during
     * setQuery, which removes this watcher around its own setText.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtil.isEmpty(queryEditText.getText().toString())) {
                getContext();
            }

            updateClearButton();
            Editable text = queryEditText.getText();

            if (text != null) {
                if (queryListener != null)
                    queryListener.onQueryTextChange(text.toString());
            }

        }

    };

    public SearchCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true places the layout's children under this view, so the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.title_search_custom_view, this, true);

        searchLayout = findViewById(R.id.ll_search);
        clearButton = findViewById(R.id.search_clear);
        queryEditText = (EditText) findViewById(R.id.et_search);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_bg);
        backButton = findViewById(R.id.iv_actionbar_back_icon);
        // This view is the click listener for all four children and the touch listener for the
        // field; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        queryEditText.setOnClickListener(this);
        queryEditText.addTextChangedListener(textWatcher);
        queryEditText.setOnTouchListener(this);
        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                // Every other action is consumed too, because this handler always returns true.
                switch (i) {
                    // The keyboard's search key submits with keyFrom "10", while a tap on the
                    // search area uses "9", so the listener can tell the two triggers apart.
                    case EditorInfo.IME_ACTION_SEARCH:
                        getContext();

                        // 发起搜查
                        search("10");
                        break;
                }
                return true;
            }
        });
        // Initial refresh so the search area and clear button match an empty field and any hint
        // set in the layout.
        updateClearButton();
    }

    /**
     * Submits the typed text when there is any. Otherwise a non-empty hint is copied into the
     * field and submitted instead; with both text and hint empty, nothing happens. Example: an
     * empty field with hint "wallpaper" ends up showing "wallpaper" and submits it with the given
     * keyFrom.
     */
    public final void search(String keyFrom) {

        Editable editable = queryEditText.getText();

        if (editable != null && editable.length() > 0) {

            if (queryListener != null) {
                queryListener.submitSearch(editable.toString(), keyFrom);
            }
        } else {
            // 即显示搜索文字为空
            CharSequence hint = queryEditText.getHint();
            if (hint != null && hint.length() > 0) {

                String searchStr = hint.toString();
                // setQuery keeps the watcher detached, so filling in the hint fires no
                // onQueryTextChange ahead of the submit.
                setQuery(searchStr);
                if (queryListener != null) {
                    queryListener.submitSearch(searchStr, keyFrom);
                }
            }

        }
    }

    /**
     * There are three states. Text enables the search area and shows the clear button. A hint
     * alone enables the area and hides the button. Neither disables the area.
     */
    public final void updateClearButton() {// 更新那个搜索箭头的显示

        if (!TextUtils.isEmpty(queryEditText.getText())) {
            searchLayout.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(queryEditText.getHint())) {
            searchLayout.setEnabled(true);
            clearButton.setVisibility(View.GONE);
        } else {
            searchLayout.setEnabled(false);
            clearButton.setVisibility(View.GONE);
        }
    }

    public void setOnQueryTextListener(SearchActivity.SearchQueryListener listener) {
        queryListener = listener;
    }

    public void setOnClickCloseButtonListener(SearchView.OnCloseListener listener) {
        closeButtonListener = listener;
    }

    public void setQueryHint(String key) {
        // A null key becomes an empty hint. The button state is not refreshed here; it picks up
        // the new hint on the next updateClearButton call.
        queryEditText.setHint(key != null ? key.trim() : "");
    }

    /**
     * The watcher is removed around setText so no change is reported; the button state and cursor
     * are then updated by hand.
     */
    public final void setQuery(String key) {
        queryEditText.removeTextChangedListener(textWatcher);
        queryEditText.setText(key);
        queryEditText.addTextChangedListener(textWatcher);
        updateClearButton();
        moveCursorToEnd(queryEditText);
    }

    public String getQueryHint() {
        CharSequence hint = queryEditText.getHint();
        return hint != null ? hint.toString() : "";
    }

    public String getQuery() {
        CharSequence query = queryEditText.getText();
        return query != null ? query.toString() : "";
    }

    /*
     * 收起键盘
     */
    public final void hideKeyboard() {
        if (queryEditText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void showKeyboard() {
        if (queryEditText == null) {
            return;
        }
        queryEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Any exception from showSoftInput is caught and printed, not rethrown.
        try {
            imm.showSoftInput(queryEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the query field loses focus; the superclass implementation is not called.
     */
    @Override
    public void clearFocus() {
        queryEditText.clearFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_search) {
            // 发起搜查
            getContext();

            search("9");
        } else if (id == R.id.search_clear) { // clear 清除搜索框中的内容。
            getContext();

            // setText leaves the watcher attached, so the listener receives the empty query before
            // the keyboard is shown again.
            setText("");
            showKeyboard();
        } else if (id == R.id.et_search) {
            queryEditText.setFocusable(true);
            queryEditText.setFocusableInTouchMode(true);
        } else if (id == R.id.iv_actionbar_back_icon) {
            // The keyboard is hidden first, and the back press is posted 100 ms later on the main
            // looper. It only runs if the context is an Activity.
            hideKeyboard();

            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 退出搜索首页
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }, 100);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_search) {
            queryEditText.setFocusableInTouchMode(true);
            showKeyboard();
        }
        // Returning false lets the EditText still handle the touch itself, placing the cursor and
        // raising the click.
        return false;
    }

    /**
     * Puts the cursor after the last character; null views and empty text are left untouched.
     */
    private static void moveCursorToEnd(TextView view) {
        if (view == null) {
            return;
        }
        CharSequence text = view.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setCursor(view, text.length());
    }

    /**
     * Only Spannable text gets a selection. An index past the end only prints a stack trace and
     * leaves the cursor where it was.
     */
    private static void setCursor(TextView view, int index) {
        if (view == null) {
            return;
        }
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            if (index <= text.length()) {
                Selection.setSelection(spannable, index);
                return;
            }
            try {
                throw new Exception("the cursor of EditText is indexOutOfBoundException!!!!!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike setQuery, the watcher stays attached here, so the listener is told about the new
     * text.
     */
    public void setText(String txt) {
        queryEditText.setText(txt);
        updateClearButton();
        moveCursorToEnd(queryEditText);
    }
}
