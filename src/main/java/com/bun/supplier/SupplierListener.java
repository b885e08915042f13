/*
 * Empty listener type passed to InnerIdSupplier; it declares no callbacks of its own.
 */
package com.bun.supplier;

public interface SupplierListener {
}
