/*
 * Carries no fields or behaviour and has only a public no-argument constructor.
 */
package com.oppo.oaps.host.params;

public class EmptyParams {
	public EmptyParams() {
	}
}
