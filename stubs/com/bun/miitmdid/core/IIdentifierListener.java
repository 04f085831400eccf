// Stand-in for the MSA identifier SDK (com.bun.miitmdid), not served by Maven Central.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
