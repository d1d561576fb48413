package app.repository

/**
 * The list store handed to AlarmActionWorker. The worker only holds it: acknowledging an alarm
 * reaches the alarm rows through it (see app.alarm's acknowledgeAlarm).
 */
interface ListService
