/*
 * Adds an abstract submit overload that carries extra search context to SearchView's query
 * listener.
 */
package com.nearme.themespace.search;

import androidx.appcompat.widget.SearchView;

public abstract class CustomOnQueryTextListener  implements SearchView.OnQueryTextListener {

    public abstract boolean onQueryTextSubmit(String firstWords, String lastWords, boolean flag, String from, int position);

}
