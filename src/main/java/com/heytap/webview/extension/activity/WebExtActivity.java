/*
 * Hosts web extension fragments in one container and picks each fragment from the intent, either
 * by an explicit name or by a registered style with a "default" fallback. mStack mirrors the added
 * fragments as tags in push order. It is saved in onSaveInstanceState and restored in onCreate so
 * the tags still match after recreation. The launching intent adds its fragment without a back
 * stack entry, while each later intent from onNewIntent adds one. A back press first asks the top
 * fragment to go back itself, and only when it declines are the top tag and the fragment manager's
 * back stack popped.
 */
package com.heytap.webview.extension.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.heytap.webview.extension.R;
import com.heytap.webview.extension.fragment.WebExtFragment;

import java.util.ArrayList;

public class WebExtActivity extends AppCompatActivity {

    private FragmentManager mFragmentManager;
    /**
     * Tags of added fragments, oldest first; the last one names the fragment that back handling
     * asks first.
     */
    private ArrayList<String> mStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        initWindowAndDecor();
        setContentView(R.layout.activity_webext_layout);
        // Only a fresh start reads the launch intent; after recreation the fragment manager
        // restores the fragments and only the tag list is read back.
        if (savedInstanceState == null) {
            mStack = new ArrayList<>();
            processIntent(getIntent(), false);
        } else {
            mStack = savedInstanceState.getStringArrayList("webext_tag_stack");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStack = null;
        mFragmentManager = null;
    }

    private void initWindowAndDecor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Lets the content lay out behind the status bar, which is made transparent on API 21 and
        // above.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    void processIntent(Intent i, boolean addToStack) {
        // An IllegalStateException thrown while reading the intent or committing the transaction
        // is swallowed, so that intent then shows no new fragment.
        try {
            String fragmentName = i.getStringExtra("webext_fragment");
            // A non-empty "webext_fragment" extra takes precedence over "webext_style".
            if (!TextUtils.isEmpty(fragmentName)) {
                startFragmentByName(i, fragmentName, addToStack);
            } else {
                startFragmentByStyle(i, addToStack);
            }
        } catch (IllegalStateException ignore) { }
    }

    /**
     * 根据Fragment名称启动Fragment
     */
    private void startFragmentByName(Intent i, String fragmentName, boolean addToStack) {
        Uri uri = i.getParcelableExtra("webext_uri");
        Bundle bundle = i.getBundleExtra("webext_ext_bundle");
        BaseStyleFragment webExtFragment = (BaseStyleFragment) new WebExtFragment.Builder()
                .setUri(uri)
                .addBundle(bundle)
                .build(this, fragmentName);
        pushFragment(i, webExtFragment, addToStack);
    }

    /**
     * 根据样式启动Fragment
     */
    private void startFragmentByStyle(Intent i, boolean addToStack) {
        String style = i.getStringExtra("webext_style");
        Class fragmentClz = StyleFragmentRegister.INSTANCE.getFragment(style);
        // A style with no registered fragment, including a missing extra, falls back to the
        // fragment registered as "default".
        if (fragmentClz == null) {
            fragmentClz = StyleFragmentRegister.INSTANCE.getFragment("default");
        }
        Uri uri = i.getParcelableExtra("webext_uri");
        Bundle bundle = i.getBundleExtra("webext_ext_bundle");

        BaseStyleFragment webExtFragment = (BaseStyleFragment) new WebExtFragment.Builder()
                .setUri(uri)
                .addBundle(bundle)
                .build(this, fragmentClz);
        pushFragment(i, webExtFragment, addToStack);
    }

    private String generateTag(BaseStyleFragment fragment) {
        // The tag is the fragment's toString, so each fragment needs a distinct string for
        // findFragmentByTag to return the right one.
        return fragment.toString();
    }

    private void pushFragment(Intent i, BaseStyleFragment fragment, boolean addToStack) {
        String tag = generateTag(fragment);
        // The first fragment has no back stack entry, so a back stack pop never removes it;
        // popBack finishes the activity once its tag is the last one removed.
        if (addToStack) {
            mFragmentManager.beginTransaction().add(R.id.webext_activity_decor, fragment, tag).addToBackStack(null).commit();
        } else {
            mFragmentManager.beginTransaction().add(R.id.webext_activity_decor, fragment, tag).commit();
        }
        // commit runs later, so the tag can be recorded before the fragment manager has added the
        // fragment it names.
        mStack.add(tag);
    }

    void popBack() {
        // Example: with tags [A, B], popBack removes B and pops the back stack, leaving A; calling
        // it again removes A, the list is empty and the activity finishes.
        popTag();
        if (mStack.size() == 0) {
            finish();
        } else {
            mFragmentManager.popBackStack();
        }
    }

    String topTag() {
        if (mStack.isEmpty()) {
            return null;
        }
        // An empty stack yields null, which getFragment turns into a null fragment.
        return mStack.get(mStack.size() - 1);
    }

    private void popTag() {
        if (mStack.isEmpty()) {
            return;
        }
        mStack.remove(mStack.size() - 1);

    }

    private BaseStyleFragment getFragment(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return (BaseStyleFragment) mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("webext_tag_stack", mStack);
    }

    @Override
    public void onBackPressed() {
        BaseStyleFragment fragment = getFragment(topTag());
        // A missing top fragment counts as not handling back.
        boolean goBackFlag = fragment == null ? false : fragment.goBack();
        if (!goBackFlag) {
            // The tag is dropped before the default back handling, which pops the back stack entry
            // or finishes the activity when none is left.
            popTag();
            super.onBackPressed();
        }
    }
}
