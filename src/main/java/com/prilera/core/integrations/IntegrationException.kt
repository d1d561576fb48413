/*
 * Exception type for integration failures, carrying an optional message and cause.
 */
package com.prilera.core.integrations

class IntegrationException(override val message: String? = null, override val cause: Throwable? = null) : Exception(message, cause)
