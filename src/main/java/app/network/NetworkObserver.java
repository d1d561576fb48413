/*
 * Declares observe, which takes an o_2 spec and a c_2 listener.
 */
package app.network;

import app.network.c_2;
import app.dispatch2.o_2;

public interface NetworkObserver {
    void observe(o_2 spec, c_2 listener);
}
