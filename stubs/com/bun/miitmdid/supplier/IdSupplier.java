// Stand-in for the MSA identifier SDK (com.bun.miitmdid), not served by Maven Central.
package com.bun.miitmdid.supplier;

/**
 * The device's advertising identifiers, as the identifier service gives them.
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
