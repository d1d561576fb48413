/*
 * Gathers string values whose names mark them as log tags, bundle and preference keys, message
 * fragments, a SQL statement and a format pattern. The class has no methods, and each field stands
 * alone. The fields are static but not final, so they are not compile-time constants. Reads fetch
 * the current field value at run time, and the first access initializes the class. Any assignment
 * to a field changes what every later read in the process sees.
 */
package androidx.fragment.app.constants;

public class MiscConstants {
    public static String exifIfdPointerTag = "ExifIFDPointer" ;
    /**
     * The leading and trailing spaces let this sit between two concatenated values, so "a" +
     * exitResourceMessage + "b" gives "a and exit resource b".
     */
    public static String exitResourceMessage = " and exit resource " ;
    /**
     * Starts with a comma and ends with a space, so appending a value gives text such as ",
     * Relative: 12".
     */
    public static String relativeText = ", Relative: " ;
    public static String pramericaName = "pramerica" ;
    public static String inputKey = "input" ;
    public static String attemptNumberKey = "attemptNumber" ;
    public static String sessionsDatastoreName = "sessions-datastore" ;
    public static String missingFilterParamMessage = "Missing param for filter. event, param" ;
    /**
     * The statement has no existence guard. In SQLite, running it on a table that already has this
     * column fails with a duplicate column error, so it can succeed only once per database.
     */
    public static String addExperimentIdsSql = "ALTER TABLE events ADD COLUMN experiment_ids_encrypted_blob BLOB" ;
    public static String startText = "Start " ;
    public static String invalidServiceConnectionMessage = "Invalid service connection: " ;
    public static String aesGcmKeyType = "type.googleapis.com/google.crypto.tink.AesGcmKey" ;
    public static String categoryResourceIdColumn = "category_resource_id" ;
    public static String closeParenQuoteText = "')" ;
    public static String collapsedStatesKey = "collapsedStates" ;
    public static String httpsScheme = "https" ;
    /**
     * This is a standard TLS cipher suite name in the form Java's JSSE accepts, for example in
     * SSLSocket.setEnabledCipherSuites. That call throws IllegalArgumentException for a name the
     * platform does not support.
     */
    public static String tlsDheRsaCipherSuite = "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256" ;
    public static String letterL = "l" ;
    public static String copyOfCallName = "copyOf(...)" ;
    public static String collectionDisabledType = "COLLECTION_DISABLED" ;
    public static String pathSuffix = ".path" ;
    /**
     * Ends with a colon and a space so that an exception message can be appended directly.
     */
    public static String dataTransportErrorMessage = "Error logging Session Start event to DataTransport: " ;
    public static String encoderKey = "encoder" ;
    /**
     * Begins with a space and has no terminator, so it reads as a middle fragment: a field name
     * goes before it and the list of known names goes after it.
     */
    public static String unknownFieldMessage = " not found. Known fields are " ;
    public static String isEnabledKey = "is_enabled" ;
    public static String listShowLoggedItemsColumn = "list_is_show_logged_items" ;
    public static String credentialNullMessage = "credential cannot be null" ;
    public static String checkFailedMessage = "Check failed." ;
    public static String currentStateKey = "currentState" ;
    public static String frSloSuffix = "_fr_slo" ;
    public static String extraHashtagsKey = "EXTRA_HASHTAGS" ;
    public static String oauthAuthorizePath = "oauth/authorize" ;
    public static String oauthVerifierKey = "oauth_verifier" ;
    public static String malformedCredentialsMessage = "The request contains malformed or mismatching credentials." ;
    public static String federatedIdKey = "federatedId" ;
    public static String getMethod = "GET" ;
    public static String moveToInboxAction = "actionMoveToInbox" ;
    public static String afternoonTimeKey = "afternoonTime" ;
    public static String microsoftSignInTokenKey = "Microsoft:sign-in-token" ;
    public static String stateParam = "$state" ;
    public static String registeredKeyMessage = "registered key has null appId and no request appId is provided" ;
    public static String deviceKey = "device" ;
    public static String listTotalTasksColumn = "list_total_tasks" ;
    public static String notificationDelegateErrorMessage = "error retrieving notification delegate for package " ;
    public static String phoneskyUnsignedMessage = "Phonesky package is not signed -- possibly self-built package. Could not verify." ;
    public static String dekParametersMessage = ", dekParametersForNewKeys: " ;
    public static String noResponseCodeMessage = "Did not receive a HTTP Response Code" ;
    public static String uploadBlacklistInternalKey = "measurement.upload.blacklist_internal" ;
    public static String firebaseMessagingTag = "FirebaseMessaging" ;
    public static String glideModuleMissingMessage = "Failed to find GeneratedAppGlideModule. You should include an annotationProcessor compile dependency on com.github.bumptech.glide:compiler in your application and a @GlideModule annotated AppGlideModule implementation or LibraryGlideModules will be silently ignored" ;
    public static String upperType = "UPPER" ;
    public static String hashText = "#" ;
    public static String crashlyticsTag = "FirebaseCrashlytics" ;
    /**
     * The value takes exactly one argument through String.format. String.format(redirectFormat,
     * "x") gives "Following redirect to: x", and calling it with no argument throws
     * MissingFormatArgumentException.
     */
    public static String redirectFormat = "Following redirect to: %s" ;
}
