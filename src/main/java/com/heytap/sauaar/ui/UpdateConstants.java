/*
 * Empty final class with no constants or members declared.
 */
package com.heytap.sauaar.ui;

public final class UpdateConstants
{
}
