/*
 * Checked exception that carries an optional message and cause in its own fields, which getMessage
 * and getCause return; the no-argument form leaves both null.
 */
package com.prilera.integrations;

public final class IntegrationException extends Exception {
    public final String message;
    public final Throwable cause;

    public IntegrationException() {
        this(null, null);
    }

    public IntegrationException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return cause;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
