/*
 * Holds string values whose names mark them as log tags, intent extra keys, a content URI, type
 * names, message fragments and one SQL statement. The class has no methods, and each static,
 * non-final field is read on its own.
 */
package app.messages;

public class MessageConstants {
    /**
     * Holds the same text as MiscConstants.firebaseMessagingTag, but it is a separate field.
     */
    public static String firebaseMessagingTag = "FirebaseMessaging" ;
    public static String paymentInfoAvailableType = "PAYMENT_INFO_AVAILABLE" ;
    public static String providerIdKey = "providerId" ;
    public static String gservicesPrefixUri = "content://com.google.android.gsf.gservices/prefix" ;
    /**
     * Spaces on both sides let it join an expected value and an actual value, giving text such as
     * "3 but found 5".
     */
    public static String butFoundMessage = " but found " ;
    public static String adPersonalizationMessage = "Turning off ad personalization due to account type" ;
    public static String pidKey = "pid" ;
    public static String parseEventFilesMessage = "Could not parse event files for session " ;
    public static String groupName = "group" ;
    public static String readErrorMessage = "read error" ;
    public static String endOfInputMessage = "End of input" ;
    public static String baseAddressKey = "baseAddress" ;
    public static String healthMonitorStartEvent = "health_monitor:start" ;
    public static String messagesKey = "messages" ;
    public static String nameColumn = "name" ;
    public static String dispatcherKey = "dispatcher" ;
    public static String rstStreamType = "RST_STREAM" ;
    public static String recaptchaActivityName = "RecaptchaActivity" ;
    /**
     * Four spaces, so repeating it n times gives an indent of 4n columns, for example 8 spaces at
     * depth 2.
     */
    public static String indentText = "    " ;
    public static String getCurrentLocationAction = "get_current_location" ;
    public static String signInFailedMessage = "Sign in error -> Failed" ;
    /**
     * Holds the same text as ConfigConstants.closeBraceText.
     */
    public static String closeBraceToken = "}" ;
    public static String byteStringPrefix = "<ByteString@" ;
    public static String uiTreeSentMessage = "Successfully send UI component tree to server" ;
    public static String inAppBillingServiceName = "com.android.vending.billing.IInAppBillingService" ;
    public static String dbName = "db" ;
    public static String stringKey = "string" ;
    public static String aes128GcmType = "AES_128_GCM" ;
    public static String currentBundleCountKey = "current_bundle_count" ;
    public static String customTabsSessionIdExtra = "android.support.customtabs.extra.SESSION_ID" ;
    public static String allStateKey = "allstate" ;
    public static String dataKey = "data" ;
    public static String installSuccessResult = "RESULT_INSTALL_SUCCESS" ;
    public static String eventFiltersKey = "event_filters" ;
    public static String lenientFormatMessage = "Exception during lenientFormat for " ;
    public static String ranOffEndMessage = "Ran off end of other: 0, " ;
    public static String bindingKey = "binding" ;
    public static String logKey = "log" ;
    public static String casaKey = "casa" ;
    public static String nowCallName = "now(...)" ;
    public static String openParenText = "(" ;
    public static String apiKeyExtra = "com.google.firebase.auth.KEY_API_KEY" ;
    public static String nullStatusMessage = "Null status" ;
    /**
     * Holds the same text as ConfigConstants.requireContextCallName.
     */
    public static String requireContextName = "requireContext(...)" ;
    public static String backwardType = "BACKWARD" ;
    public static String primaryPrimitivesMessage = "you cannot set two primary primitives" ;
    /**
     * The single placeholder takes the list id. If the id matches no row, the statement deletes
     * nothing and raises no error.
     */
    public static String deleteListSql = "DELETE FROM list WHERE list_id = ?" ;
}
