/*
 * Appends a fetched page of products to a RankListView on its handler's thread unless the view is
 * destroyed, refreshing the adapter, the footer and the empty state. It then advances the offset
 * by the page size and clears the loading flag.
 */
package com.nearme.themespace.ui;

import java.util.List;

final class AddProductsTask implements Runnable {
	final RankListView view;
	final List products;

	AddProductsTask(RankListView rankListView, List list) {
		view = rankListView;
		products = list;
	}

	public final void run() {
		if (!view.destroyed) {
			view.handler.post(new Runnable() {
			
				public final void run() {
					view.productList.addAll(products);
					view.adapter.notifyDataSetChanged();
					if (view.productList.size() >= view.total) {
						view.footerView.showOverState();
					}
					view.contentView.showList();
					if (view.productList.size() == 0) {
						view.contentView.setNoContentState(2);
					}
					view.offset = view.offset + products.size();
					view.loading.set(false);
				}
			});

		}
	}
}
