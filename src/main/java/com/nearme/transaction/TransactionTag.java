package com.nearme.transaction;

/**
 * An owner (screen, view model, request) whose transactions are cancelled by its tag.
 */
public interface TransactionTag extends ITagable {
}
