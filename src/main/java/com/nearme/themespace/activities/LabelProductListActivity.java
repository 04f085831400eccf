/*
 * Opens a product list for one label. createFragment reads the keyword, label id and product type
 * from the launching intent into fields, and initFragmentArgs copies those fields into the
 * fragment's argument bundle. onCreate uses the keyword as the window title. initFragmentArgs and
 * the title both rely on createFragment having already stored the fields; if it has not, they see
 * null, 0 and 0.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.themespace.fragments.LabelProductListFragment;
import com.nearme.themespace.util.TSpaceLog;

public class LabelProductListActivity extends SinglePagerCardActivity {
    private String keyWord;
    private int productType;
    private long labelId;

    @Override
    protected final Fragment createFragment(String tag) {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        keyWord = intent.getStringExtra("label_key_word");
        labelId = intent.getLongExtra("label_id", -1L);
        // No fragment is created, and null is returned, when there is no intent, when the keyword
        // is null or empty, or when the label id extra is missing. Because -1 is the default that
        // marks a missing id, a real id of -1 is also rejected.
        if (TextUtils.isEmpty(keyWord) || labelId == -1L) {
            TSpaceLog.logToFile(
                    "LabelProductListActivity",
                    "Label work is empty, tag is " + keyWord + ",tagId is " + labelId);
            return null;
        }
        productType = intent.getIntExtra("label_product_type", 0);
        return new LabelProductListFragment();
    }

    @Override
    protected final void initFragmentArgs(Bundle args) {
        super.initFragmentArgs(args);
        if (args != null) {
            args.putString("label_key_word", keyWord);
            args.putInt("label_product_type", productType);
            args.putLong("label_id", labelId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(keyWord);
    }
}
