/*
 * Immutable value of four connectivity flags with field-by-field equality, a hash built from all
 * four, and a readable toString.
 */
package app.network;

import app.view2.r;

public final class NetworkState {
    public final boolean connected;
    public final boolean metered;
    public final boolean notRoaming;
    public final boolean validated;

    /**
     * The parameter order differs from the field order: validated comes second and metered third.
     */
    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkState)) {
            return false;
        }
        NetworkState networkState = (NetworkState) other;
        if (this.connected != networkState.connected) {
            return false;
        }
        if (this.validated != networkState.validated) {
            return false;
        }
        if (this.metered != networkState.metered) {
            return false;
        }
        if (this.notRoaming != networkState.notRoaming) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 or 1237; for example, connected true starts the chain at
        // 1231 * 31 = 38161 before r.e folds in validated and metered, and notRoaming is added
        // last.
        return Boolean.hashCode(this.notRoaming) + r.e(r.e(Boolean.hashCode(this.connected) * 31, this.validated, 31), this.metered, 31);
    }

    @Override
    public final String toString() {
        return "NetworkState(isConnected=" + this.connected + ", isValidated=" + this.validated + ", isMetered=" + this.metered + ", isNotRoaming=" + this.notRoaming + ")";
    }
}
