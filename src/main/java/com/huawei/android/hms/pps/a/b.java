/*
 * An IInterface with two methods, one returning a String and one a boolean. The nested a_2
 * implements both, plus asBinder, as native methods, so their logic lives outside Java.
 */
package com.huawei.android.hms.pps.a;

import android.os.IBinder;
import android.os.IInterface;

public interface b extends IInterface {
    String a();

    boolean b();

    abstract class a {
        public static final class a_2 implements b {
            @Override
            public final native String a();

            @Override
            public final native IBinder asBinder();

            @Override
            public final native boolean b();
        }
    }
}
