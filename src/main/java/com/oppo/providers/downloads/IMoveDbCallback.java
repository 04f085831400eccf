/*
 * Hooks around a download database move; end() is also called when no move is needed.
 */
package com.oppo.providers.downloads;

public interface IMoveDbCallback {
	void start();
	void end();
}
