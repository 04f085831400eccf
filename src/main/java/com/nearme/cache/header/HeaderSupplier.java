/*
 * Supplies a map of header names to values on each call.
 */
package com.nearme.cache.header;

import java.util.Map;

public interface HeaderSupplier {

    Map<String, String> get();

}
