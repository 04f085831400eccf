package com.nearme.mcs;

/**
 * Empty placeholder class.
 */
public final class ResourceStub {
}
