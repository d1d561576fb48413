/*
 * Data class holding a session id, a timestamp and a map of extra keys.
 */
package events

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<*, *>,
)
