package com.nearme.themespace.web;

public final class WebConstants {
    /**
     * Only scheme and host are matched. At least one dot-ended label must come before a listed
     * domain.
     */
    public static final String ALLOW_HOSTS =
            "^http(s)?\\:\\/\\/(\\w+\\.)+(alpha\\.example"
                    + "|bravo\\.example|charlie\\.example"
                    + "|delta\\.example|echo\\.example|foxtrot\\.example"
                    + "|golf\\.example|hotel\\.example|india\\.example|india\\.example|juliet\\.example"
                    + ")$";

}
