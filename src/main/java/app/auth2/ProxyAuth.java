/*
 * Defines the static i_2 named "Auth.PROXY_API", and creates a zzbt during class initialization
 * without keeping it.
 */
package app.auth2;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.internal.auth.zzbt;

public abstract class ProxyAuth {
    public static final i_2 API = new i_2("Auth.PROXY_API", new B3.b_2(8), new h_2());

    static {
        new zzbt();
    }
}
