/*
 * Options value holding an enabled flag and an account name, copied once from a builder's b and c
 * fields. DEFAULT is built from a builder whose b is set to FALSE.
 */
package app.auth2;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.H_2;

import java.util.Arrays;

import app.dispatch2.r;

public final class AccountOptions implements e_2 {
    public static final AccountOptions DEFAULT;
    public final boolean enabled;
    public final String accountName;

    static {
        r builder = new r(23, false);
        builder.b = Boolean.FALSE;
        DEFAULT = new AccountOptions(builder);
    }

    public AccountOptions(r builder) {
        // The unboxing cast throws NullPointerException if builder.b was never set.
        boolean enabled = (Boolean) builder.b;
        String name = (String) builder.c;
        this.enabled = enabled;
        this.accountName = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AccountOptions)) {
            return false;
        }
        AccountOptions accountOptions = (AccountOptions) obj;
        return H_2.j(null, null) && this.enabled == accountOptions.enabled && H_2.j(this.accountName, accountOptions.accountName);
    }

    @Override
    public final int hashCode() {
        // Hashes the same null slot and two fields that equals compares, so equal instances get
        // equal hashes.
        return Arrays.hashCode(new Object[]{null, Boolean.valueOf(this.enabled), this.accountName});
    }
}
