// Stands in for the maker's player engine (com.nearme.player), which is not served: state checks.
package com.nearme.player.util;

public final class Assertions {
    private Assertions() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
