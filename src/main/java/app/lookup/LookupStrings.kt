/*
 * Keeps a mixed set of compile-time String constants in a stateless singleton that holds no
 * mutable state and needs no call order. Names, keys, message fragments and an SQL fragment sit
 * side by side here. Any lookup that uses one of them as a key matches only that exact,
 * case-sensitive text, so editing a value changes what is matched.
 */
package app.lookup

object LookupStrings {
    const val byteStringName: String = "BYTE_STRING"

    const val localDateTimeSerializerName: String = "LocalDateTimeAsStringSerializer"

    const val dexFileName: String = "classes.dex"

    const val internalErrorMessage: String = "An internal error has occurred."

    const val jobSchedulerSuffix: String = " executed on JobScheduler"

    const val sha1Algorithm: String = "SHA-1"

    const val nextScheduleOverrideKey: String = "next_schedule_time_override_generation"

    const val accessTokenKey: String = "access_token"

    const val sanofiName: String = "sanofi"

    const val copyOfLabel: String = "copyOf(...)"

    const val requireContextLabel: String = "requireContext(...)"

    const val unitName: String = "unit"

    const val noPermissionsPrefix: String = "No permissions were requested for "

    const val numberTooLargePrefix: String = "Number string too large: "

    const val refreshLoadKeyPrefix: String = "Start REFRESH with loadKey "

    const val invalidIconMessage: String = "Invalid icon"

    const val notFragmentSuffix: String = " is not associated with a Fragment."

    const val colonSeparator: String = ": "

    const val tagsUnsupportedMessage: String = "Tags are currently unsupported"

    const val continuationCompleteMessage: String = "This continuation is already complete"

    /**
     * The backslashes stop Kotlin from reading $A as a string template, so the stored text is
     * exactly the four characters $A$:.
     */
    const val dollarAPrefix: String = "\$A\$:"

    /**
     * This statement is incomplete and ends in an open IN list: a caller must append the ids and a
     * closing parenthesis, so appending "1, 2" and ")" gives ...IN (1, 2).
     */
    const val deleteHeadingSql: String = "DELETE FROM heading WHERE heading_list_id IN ("

    const val unknownTypeMessage: String = "Unknown type"

    const val persistEventErrorPrefix: String = "Could not persist event for session "

    /**
     * Holds one %s placeholder: String.format(requestIntegrityTokenFormat, "abc") yields
     * "requestIntegrityToken(abc)", while formatting with no argument throws
     * MissingFormatArgumentException.
     */
    const val requestIntegrityTokenFormat: String = "requestIntegrityToken(%s)"

    const val autoRetrievalInfoKey: String = "autoRetrievalInfo"

    /**
     * Closes one quote and opens another, so it sits between a name and a value: "Field '" +
     * "mode" + this + "x" + "'" gives Field 'mode' has unrecognized value 'x'.
     */
    const val unrecognizedValueInfix: String = "' has unrecognized value '"

    const val thisLabel: String = "<this>"

    const val unexpectedProtocolPrefix: String = "Unexpected protocol: "

    const val experimentStartTimeKey: String = "experimentStartTime"

    const val attributionAllowlistKey: String = "measurement.rb.attribution.app_allowlist"

    const val commaNewlineSeparator: String = ",\n"

    const val schemeSeparator: String = "://"

    const val stringTypeName: String = "string"

    const val rootViewKey: String = "rootView"

    const val componentIdKey: String = "component_id"

    const val variantIdKey: String = "variantId"

    const val xyCoordinateSeparator: String = ", y: "

    /**
     * The escaped dollar keeps this as the literal six characters this$2 rather than a template.
     */
    const val thisOuterLabel: String = "this\$2"

    /**
     * This is an ordinary quoted string, so \n becomes a real line break followed by spaces and a
     * | kept as text; no margin trimming is applied.
     */
    const val loadErrorFormat: String = "LoadResult.Error(\n                    |   throwable: "

    const val alarmName: String = "alarm"

    const val appBarLayoutCastMessage: String = "null cannot be cast to non-null type com.google.android.material.appbar.AppBarLayout.LayoutParams"

    const val builderName: String = "builder"

    const val schedulerKeepAliveKey: String = "kotlinx.coroutines.scheduler.keep.alive.sec"

    const val rootName: String = "root"

    const val thrownFromGetSuffix: String = " thrown from get()]"

    const val notificationManagerCastMessage: String = "null cannot be cast to non-null type android.app.NotificationManager"

    const val displayCutoutPrefix: String = "DisplayCutoutCompat{"

    const val sinkName: String = "sink"

    const val recyclerOnLayoutTrace: String = "RV OnLayout"

    const val stringTypeConstant: String = "STRING"
}
