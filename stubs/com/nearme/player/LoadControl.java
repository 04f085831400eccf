// Stands in for the maker's player engine (com.nearme.player), which is not served: the buffering policy a player is built with.
package com.nearme.player;

public final class LoadControl {
}
