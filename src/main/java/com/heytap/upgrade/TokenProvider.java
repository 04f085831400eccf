package com.heytap.upgrade;

/**
 * Gives the token an upgrade check sends when none was set.
 */
public interface TokenProvider {
    String getToken();
}
