/*
 * Contract for an ID provider: listener registration, a support check, four string ID getters and
 * shutdown.
 */
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener supplierListener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
