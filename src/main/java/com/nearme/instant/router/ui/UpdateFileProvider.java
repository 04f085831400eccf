/*
 * An empty FileProvider subclass; UpdateActivity builds content URIs for downloaded package files
 * through it.
 */
package com.nearme.instant.router.ui;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
