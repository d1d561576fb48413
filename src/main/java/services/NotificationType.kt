package services

/**
 * The kind of store subscription change a play-billing push reports, by its constant name.
 */
enum class NotificationType {
    PURCHASED,
    RENEWED,
    RECOVERED,
    RESTARTED,
    CANCELED,
    EXPIRED,
    REFUNDED,
    REVOKED,
    GRACE_PERIOD,
    ON_HOLD,
}
