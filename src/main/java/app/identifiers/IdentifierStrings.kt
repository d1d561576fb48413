/*
 * Gathers compile-time String constants in one stateless singleton with no methods, no mutable
 * state and no required order of use. Every member is a const val, so Kotlin copies its text into
 * each place that reads it at compile time. Editing a value here changes callers only once they
 * are recompiled.
 */
package app.identifiers

object IdentifierStrings {
    const val wimaxName: String = "WIMAX"

    const val paneTitleKey: String = "androidx.view.accessibility.AccessibilityNodeInfoCompat.PANE_TITLE_KEY"

    const val sourceRangeError: String = "source is out of range of [0, 5] (too high)"

    const val actionKey: String = "action"

    const val commaSeparator: String = ", "

    const val nullTokenMessage: String = "Null token"

    /**
     * Starts with a closing bracket, so it reads correctly only after text that opened one: "[" +
     * 2 + "], exact scale factor: " + 1.5 gives "[2], exact scale factor: 1.5".
     */
    const val exactScaleFactorInfix: String = "], exact scale factor: "

    const val internalFieldName: String = "zzl"

    const val caseSensitiveKey: String = "case_sensitive"

    const val mfaPendingCredentialKey: String = "mfaPendingCredential"

    const val viewHolderTwoPrefix: String = " \n View Holder 2:"

    /**
     * Single character; if passed as a file mode, as to RandomAccessFile, "r" opens the file
     * read-only and any write throws IOException.
     */
    const val readMode: String = "r"

    const val invalidClaimsMessage: String = "Invalid claims"

    const val accountNameKey: String = "accountName"

    /**
     * Standard MIME type for bodies written as key=value pairs joined by & and percent-encoded,
     * such as a=1&b=2.
     */
    const val formUrlEncodedType: String = "application/x-www-form-urlencoded"

    const val getValuesLabel: String = "<get-values>(...)"

    const val toSeparator: String = " to "

    const val tagPickerLayoutName: String = "layout/tag_picker_view_item_0"

    const val twoResultSuffix: String = "2_result"

    const val resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"

    const val aesGcmParamsError: String = "192 bit AES GCM Parameters are not valid"

    const val triggerTimeoutKey: String = "trigger_timeout"

    const val measurementInitMessage: String = "App measurement initialized, version"

    const val semicolonCommaSeparator: String = ",;"

    const val mResumedInfix: String = " mResumed="

    const val contentTypeKey: String = "contentType"

    const val noConstraintsWarning: String = "WARNING NO CONSTRAINTS for view "

    const val tokenSuffix: String = " token"

    const val invalidPrefix: String = "Invalid: "

    const val membershipRepeatTypeName: String = "com.prilera.model.type.MembershipRepeatType"

    const val errorLabel: String = "error"

    const val googlePlayServicesPackage: String = "com.google.android.gms"

    const val emptyString: String = ""

    const val getDownloadUrlLabel: String = "getDownloadUrl(...)"

    const val rodeoName: String = "rodeo"
}
