/*
 * Defines the static i_2 named "Auth.GOOGLE_SIGN_IN_API" from a new h_2 and a B3.b_2 built with
 * argument 7.
 */
package app.auth2;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;

public abstract class SignIn {
    public static final i_2 API;

    static {
        h_2 clientKey = new h_2();
        B3.b_2 clientBuilder = new B3.b_2(7);
        // Reading the proxy API initializes ProxyAuth first.
        i_2 proxyApi = ProxyAuth.API;
        API = new i_2("Auth.GOOGLE_SIGN_IN_API", clientBuilder, clientKey);
    }
}
