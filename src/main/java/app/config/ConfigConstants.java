/*
 * Holds string values whose names mark them as configuration keys, column names, type names,
 * message fragments and one SQL statement. The class has no methods, and the fields do not depend
 * on each other. Like the other constant holders here, the fields are static and not final, so
 * each read sees the current value rather than a value inlined at compile time.
 */
package app.config;

public class ConfigConstants {

    public static String measurementAttributionUriAuthority = "measurement.rb.attribution.uri_authority" ;
    public static String isInteractedKey = "is_interacted" ;
    public static String alarmKey = "alarm" ;
    public static String themeKey = "theme" ;
    public static String idKey = "id" ;
    public static String crashShieldName = "CrashShield" ;
    /**
     * The separator fragments here and at the next two uses start with ", " and end with "=".
     * Appending a value after the name produces text such as ", averageDownloadSize=42".
     */
    public static String averageDownloadSizeText = ", averageDownloadSize=" ;
    public static String dynamiteLoaderImplClassName = "com.google.android.gms.chimera.container.DynamiteLoaderImpl" ;
    public static String developmentPlatformVersionKey = "developmentPlatformVersion" ;
    public static String serverErrorType = "SERVER_ERROR" ;
    public static String duplicateTaskCompletionMessage = "DuplicateTaskCompletionException can only be created from completed Task." ;
    public static String listDeadlineTimeColumn = "list_deadline_time" ;
    public static String imamatKey = "imamat" ;
    public static String enumType = "ENUM" ;
    public static String emailKey = "email" ;
    /**
     * When values are joined with this separator, "a", "b" and "c" become "a, b, c", with no
     * separator after the last item.
     */
    public static String commaSeparator = ", " ;
    public static String textKey = "text" ;
    public static String extrasKey = "extras" ;
    public static String vuelosKey = "vuelos" ;
    public static String thisReceiverTag = "<this>" ;
    public static String oauthTokenSecretKey = "oauthTokenSecret" ;
    public static String addressSuffix = " address" ;
    public static String grecaptchaSuffix = "_GRECAPTCHA" ;
    public static String downloadJsType = "DOWNLOAD_JS" ;
    public static String alarmParentNameColumn = "alarm_parent_name" ;
    public static String gmsServiceBrokerFailedMessage = "IGmsServiceBroker.getService failed" ;
    public static String payloadEncodingKey = "payload_encoding" ;
    public static String constNameErrorMessage = "Expected string for const name. got " ;
    public static String groupKey = "group" ;
    public static String resultKey = "result" ;
    public static String rolloutMaxEntriesMessage = "Ignored 0 entries when adding rollout assignments. Maximum allowable: " ;
    public static String closeBraceText = "}" ;
    public static String rawValueKey = "rawValue" ;
    /**
     * The text quotes the HTTP status 407 literally, so callers add nothing to it.
     */
    public static String proxyAuthErrorMessage = "Received HTTP_PROXY_AUTH (407) code while not using proxy" ;
    public static String requireContextCallName = "requireContext(...)" ;
    /**
     * Because of IF NOT EXISTS, running the statement again on a database that already has the
     * index does nothing instead of failing. The backticks quote the identifiers for SQLite.
     */
    public static String eventCalendarIndexSql = "CREATE INDEX IF NOT EXISTS `index_event_event_calendar_id` ON `event` (`event_calendar_id`)" ;
    public static String storageOnStopCallbackName = "StorageOnStopCallback" ;
    public static String toStringCallName = "toString(...)" ;
    public static String aesSivParamsPrefix = "AesSiv Parameters (variant: " ;
    public static String embeddedSizeMessage = "CodedInputStream encountered an embedded string or message which claimed to have negative size." ;
    /**
     * Holds the same text as encoderKey in MiscConstants and StorageConstants. These are separate
     * fields, so reassigning one leaves the others unchanged.
     */
    public static String encoderName = "encoder" ;
    public static String glidePrefix = "glide-" ;
    public static String cachedTokenStateKey = "cachedTokenState" ;
    public static String eventTimestampSeparator = ", eventTimestamp=" ;
    public static String isAcknowledgedSeparator = ", isAcknowledged=" ;
    public static String objectKey = "object" ;
    public static String viewKey = "view" ;
}
