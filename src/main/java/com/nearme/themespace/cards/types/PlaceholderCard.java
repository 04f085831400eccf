/*
 * Card that wraps no CardDto and has type 0; only code in the same package can construct it.
 */
package com.nearme.themespace.cards.types;

@SuppressWarnings("UnusedDeclaration")
public final class PlaceholderCard extends BaseCard {

    protected PlaceholderCard() {
        super(null, 0);
    }
}
