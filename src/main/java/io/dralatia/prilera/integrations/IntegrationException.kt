/*
 * Exception with an optional message and cause, both passed to Exception.
 */
package io.dralatia.prilera.integrations

class IntegrationException(override val message: String? = null, override val cause: Throwable? = null) :
        Exception(message, cause)
