package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Fields and methods keep their names because the native code looks them up by name.
public class a implements InnerIdSupplier {
    private Context a;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private SupplierListener f;

    public a(Context context) {
        this.a = context;
    }

    static native Context access$4600(a supplier);

    static native String access$6200(a supplier, String value);

    static native void access$6900(a supplier);

    private native void b();

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
