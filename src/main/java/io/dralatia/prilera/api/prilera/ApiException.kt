/*
 * Exception that carries only a message and exposes it through the overriding message property.
 */
package io.dralatia.prilera.api.prilera

class ApiException(override val message: String) : Exception(message)
