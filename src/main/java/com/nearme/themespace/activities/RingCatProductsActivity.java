/*
 * Opens the product list of one category. createFragment reads the category id string from the
 * intent and builds a RingCatProductsFragment only when the id is present. initFragmentArgs
 * forwards the same id, so it must run after createFragment.
 */
package com.nearme.themespace.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.themespace.fragments.RingCatProductsFragment;

public class RingCatProductsActivity extends SinglePagerCardActivity {
	
	private String categoryId;

	@Override
	protected final Fragment createFragment(String action) {
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getStringExtra("RingCatProductsActivity.category.id");
		} else {
			categoryId = null;
		}
		
        if(categoryId != null){
            return new RingCatProductsFragment();
        }

        return null;
	}
	
	@Override
	protected final void initFragmentArgs(Bundle args) {
		super.initFragmentArgs(args);
		if (args != null) {
			args.putString("RingCatProductsActivity.category.id", categoryId);
		}
	}
}
