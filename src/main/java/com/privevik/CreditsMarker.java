/*
 * Marker interface with no members.
 */
package com.privevik;

public interface CreditsMarker {

}
