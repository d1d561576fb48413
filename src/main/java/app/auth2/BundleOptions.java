/*
 * Wraps a Bundle and compares instances by their contents rather than by identity. hashCode sums a
 * hash of each key with its value, so key iteration order does not change the result.
 */
package app.auth2;

import android.os.Bundle;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.H_2;

import java.util.Arrays;
import java.util.Set;

public final class BundleOptions implements e_2 {
    public static final BundleOptions EMPTY = new BundleOptions(new Bundle());
    public final Bundle bundle;

    public BundleOptions(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BundleOptions)) {
            return false;
        }
        Bundle bundle1 = ((BundleOptions) obj).bundle;
        Bundle bundle2 = this.bundle;
        // A null bundle equals only another null bundle.
        if (bundle2 == null || bundle1 == null) {
            return bundle2 == bundle1;
        }
        // Equal sizes plus containsAll make the key sets identical; for example {a, b} against {a,
        // c} passes the size check but fails containsAll.
        if (bundle2.size() != bundle1.size()) {
            return false;
        }
        Set<String> keySet = bundle2.keySet();
        if (!keySet.containsAll(bundle1.keySet())) {
            return false;
        }
        for (String str : keySet) {
            if (!H_2.j(bundle2.get(str), bundle1.get(str))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        if (this.bundle != null) {
            for (String str : this.bundle.keySet()) {
                // Addition is order-independent, so two bundles with the same pairs hash alike
                // whatever order their keySet returns.
                hash += Arrays.hashCode(new Object[]{str, this.bundle.get(str)});
            }
        }
        return hash;
    }
}
