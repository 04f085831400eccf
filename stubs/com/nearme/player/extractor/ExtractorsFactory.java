// Stands in for the maker's player engine (com.nearme.player), which is not served: the container extractors a source reads with.
package com.nearme.player.extractor;

public final class ExtractorsFactory {
}
