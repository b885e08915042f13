// Stand-in for the ID SDK's native core, which asks the device's vendor ID service: a Robolectric
// shadow that gives the native members of a bodies. This host has no such service, so nothing is
// supported and every ID stays empty, as a's ID fields start.
package com.bun.miitmdid.c.d;

import com.bun.supplier.SupplierListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(a.class)
public class ShadowIdSupplier {
    @Implementation
    protected void a(SupplierListener supplierListener) {
    }

    @Implementation
    protected boolean a() {
        return false;
    }

    @Implementation
    protected String getAAID() {
        return "";
    }

    @Implementation
    protected String getOAID() {
        return "";
    }

    @Implementation
    protected String getUDID() {
        return "";
    }

    @Implementation
    protected String getVAID() {
        return "";
    }

    @Implementation
    protected boolean isSupported() {
        return false;
    }

    @Implementation
    protected void shutDown() {
    }
}
