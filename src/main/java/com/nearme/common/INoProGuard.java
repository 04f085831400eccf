/*
 * Empty marker interface; it declares no methods, so implementing it adds no behaviour.
 */
package com.nearme.common;

public interface INoProGuard {
}
