package com.nearme.transaction;

import com.nearme.host.Tagged;

/**
 * Something whose tag marks the transactions started for it, so they can be cancelled together.
 */
public interface ITagable extends Tagged {
}
