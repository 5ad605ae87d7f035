// Stand-in for the MSA device-id SDK 1.0.13's IIdentifierListener (com.bun.supplier).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
