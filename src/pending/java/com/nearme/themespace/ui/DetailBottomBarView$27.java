/*
 * Click handler bound to one price; it forwards the price captured at construction to
 * DetailBottomBarView.onPriceSelected.
 */
package com.nearme.themespace.ui;

import android.view.View;

final class DetailBottomBarView$27 implements View.OnClickListener {
    final DetailBottomBarView bottomBarView;
    final double price;

    DetailBottomBarView$27(DetailBottomBarView view, double v) {
        this.bottomBarView = view;
        this.price = v;
    }

    @Override
    public final void onClick(View v) {
        DetailBottomBarView.onPriceSelected(bottomBarView, this.price);
    }
}
