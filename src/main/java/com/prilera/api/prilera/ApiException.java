/*
 * Checked exception type whose getMessage always returns null.
 */
package com.prilera.api.prilera;

public final class ApiException extends Exception {

    @Override
    public String getMessage() {
        return null;
    }
}
