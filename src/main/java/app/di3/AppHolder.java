/*
 * Holds the PrileraApp passed to its constructor in one final, public field.
 */
package app.di3;

import com.prilera.PrileraApp;

public final class AppHolder {
    public final PrileraApp app;

    public AppHolder(PrileraApp prileraApp) {
        this.app = prileraApp;
    }
}
