// Stand-in for the MSA device-id SDK 1.0.13's IdSupplier (com.bun.supplier).
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
