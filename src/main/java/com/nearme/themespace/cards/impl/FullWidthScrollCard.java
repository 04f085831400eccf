/*
 * Reuses ThreeWallpaperCard unchanged except that showRank returns true.
 */
package com.nearme.themespace.cards.impl;

public class FullWidthScrollCard extends ThreeWallpaperCard {
	@Override
	protected final boolean showRank() {
		return true;
	}
}
