/*
 * Reports whether a card is currently active.
 */
package com.nearme.themespace.cards;

public interface CardToggle {
    boolean isActive();
}
