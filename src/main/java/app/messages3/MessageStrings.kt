/*
 * Collects compile-time String constants, mostly keys, names and message fragments, in a stateless
 * singleton with no methods and no call order to respect. Because each value is a const val, its
 * text is inlined where it is read, and duplicate texts here stay independent constants.
 */
package app.messages3

object MessageStrings {
    const val evName: String = "ev"

    const val dishName: String = "dish"

    const val orangeName: String = "orange"

    const val floatTypeName: String = "FLOAT"

    const val valueKey: String = "value"

    const val priceAmountMicrosKey: String = "priceAmountMicros"

    const val authErrorCode: String = "AUTH_ERROR"

    const val firstSessionIdKey: String = "firstSessionId"

    const val tablesKey: String = "tables"

    const val jsonFormat: String = "json"

    const val emptyText: String = ""

    /**
     * Same text as the thrown-from-get suffix in LookupStrings but a separate constant, so editing
     * one leaves the other unchanged.
     */
    const val thrownFromGetMessage: String = " thrown from get()]"

    const val uploadScheduledMessage: String = "Upload scheduled in approximately ms"

    const val constraintSetName: String = "ConstraintSet"

    const val localBroadcastManagerName: String = "LocalBroadcastManager"

    const val eventIdKey: String = "event-id"

    const val dailyEventsCountKey: String = "daily_events_count"

    const val dashSeparator: String = "-"

    const val playStorePackage: String = "com.android.vending"

    const val responseCodeKey: String = "RESPONSE_CODE"

    const val playcoreVersionCodeKey: String = "playcore_version_code"

    const val invalidSelectedTypePrefix: String = "Invalid selected type -> "

    const val alarmParentColorKey: String = "alarm_parent_color"

    const val listPreferenceName: String = "ListPreference"

    const val entryKey: String = "entry"

    const val jmpName: String = "jmp"

    const val savedInstanceStateKey: String = "savedInstanceState"

    /**
     * The \$ escape keeps this as the literal seven characters $values instead of a template.
     */
    const val dollarValues: String = "\$values"

    const val sizeInDpPrefix: String = "Size(sizeInDp="

    const val maxicodeName: String = "MAXICODE"

    const val epSuffix: String = "_ep"

    /**
     * Android feature name for PackageManager.hasSystemFeature, which returns true only on devices
     * that declare that feature.
     */
    const val televisionFeature: String = "android.hardware.type.television"

    const val conditionalPropertyWarning: String = "Conditional property not cleared since app measurement is disabled"

    const val activityRecreatorName: String = "ActivityRecreator"

    const val eventsKey: String = "events"

    const val outputPrefixTypeError: String = "Unable to parse OutputPrefixType: "

    const val widthName: String = "Width"

    const val firebaseRemoteConfigName: String = "FirebaseRemoteConfig"

    const val blankText: String = ""

    const val ignoringSharedElementsMessage: String = "Ignoring shared elements transition "

    const val closeParen: String = ")"

    /**
     * Same wording Kotlin's requireNotNull and checkNotNull use when no lazy message is supplied.
     */
    const val requiredValueMessage: String = "Required value was null."

    /**
     * The escape pair stands for one backslash character, so this value has length 1.
     */
    const val backslash: String = "\\"

    const val eventKey: String = "event"

    const val fbMobileSearchEvent: String = "fb_mobile_search"

    const val appOpsServiceError: String = "context.getSystemService(Context.APP_OPS_SERVICE) is null"

    const val crashlyticsBuildIdKey: String = "com.crashlytics.android.build_id"

    const val formatLabel: String = "format(...)"

    /**
     * Needs text on both sides: "Append" + this + 7 gives "Append with loadKey 7", while the
     * REFRESH prefix in LookupStrings already carries its own leading words.
     */
    const val withLoadKeySuffix: String = " with loadKey "

    const val shortClassName: String = "U1.g"

    const val intervalDurationKey: String = "interval_duration"

    const val hdrThumbnailMessage: String = "Applying HDR 180 deg thumbnail correction"

    const val fieldPrefix: String = "Field '"

    const val fc2WeightKey: String = "fc2.weight"

    const val updatePositionGroupName: String = "UpdatePositionGroup"

    /**
     * Matches Kotlin's wording for casting null to a non-null type, here a MutableMap from
     * KClass<*> to Any.
     */
    const val mutableMapCastMessage: String = "null cannot be cast to non-null type kotlin.collections.MutableMap<kotlin.reflect.KClass<*>, kotlin.Any>"
}
