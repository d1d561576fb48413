/*
 * Holds another group of compile-time String constants in a stateless singleton with no methods or
 * shared state. Every member is a const val, so its text is fixed at compile time and inlined
 * wherever it is read.
 */
package retrofit2.MfFz

object SXpjdvmBnU {
    const val AJiNhMBYoKfa: String = "priority"

    const val AghS: String = "INT32_LIST_PACKED"

    /**
     * Ends with an open parenthesis, so a caller completes it with a code and ")"; appending "-2"
     * and ")" gives a message ending in (-2).
     */
    const val BSAMYiTNnGScl: String = "Standard Integrity API error ("

    const val CBUvSbayQD: String = "parcel"

    const val EduqefMkmiDt: String = "package_name"

    const val EqHKWpwdAfUCuPF: String = "Parsed "

    const val FiPCoDMuiAKFtpg: String = "iinet"

    const val GCTYeOGYDuZKVG: String = "null cannot be cast to non-null type com.kizitonwose.calendarview.ui.CalendarLayoutManager"

    const val GfTbmrSy: String = "bbt"

    const val HqrCZpow: String = "Activity paused, time"

    const val HrUGjg: String = " bytes"

    const val JEDWaSazMPP: String = "Failed to close user metadata file."

    const val LDJguWZbBIJHJcx: String = "Action bar must be in overlay mode (Window.FEATURE_OVERLAY_ACTION_BAR) to enable hide on content scroll"

    /**
     * The backslash escapes the dollar sign, so the value holds a literal $ between the outer
     * class name and Builder, the form Class.forName expects for a nested class.
     */
    const val OGKZc: String = "com.android.billingclient.api.SkuDetailsParams\$Builder"

    const val QQG: String = "boolean"

    const val SjqXiRBcoZnFhiI: String = "ASSUME_XCHACHA20POLY1305"

    const val TYv: String = "SHA512"

    const val UduaqtdJBSB: String = "task_deadline_date"

    const val VLBddpBKNRw: String = "inboxViewAs"

    const val VMkrLufuVhWs: String = "null cannot be cast to non-null type androidx.appcompat.app.AppCompatActivity"

    const val VjSSKLatKbgeJt: String = ", errorType: "

    const val XoLXl: String = "Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead"

    const val XqhQC: String = "b"

    const val aApbLUclb: String = "YOUR_API_KEY"

    const val aHAVduWrJCyBcx: String = "There was a problem writing to the Crashlytics log."

    const val bXqBZJBxuy: String = "S"

    const val cjkHSzYUNbSN: String = "LoginMethodHandler"

    const val iRMHRSXKA: String = "com.google.protobuf.UnknownFieldSetSchema"

    const val iUxsujklZR: String = "  Total Transformed Bitmaps: "

    const val juvYcfcwwuUIKc: String = "..."

    const val kbVelvkKsu: String = "backEvent"

    const val kglE: String = "org.eclipse.jetty.alpn.ALPN\$Provider"

    /**
     * Standard charset name that every Java platform must support, so Charset.forName with it does
     * not throw.
     */
    const val rKJXNnPILC: String = "US-ASCII"

    const val rlSdGbjLDGSKk: String = "layout/whats_new_page1_fragment_0"

    const val sKm: String = "DASHBOARD"

    const val ucjWYOCKVcjhPPl: String = "CANCELLED"

    const val vGFnBumePT: String = "Version marker missing from extras"

    /**
     * Complete SQL statement; running it a second time on the same table fails because the column
     * already exists.
     */
    const val vNNuZ: String = "ALTER TABLE consent_settings ADD COLUMN storage_consent_at_bundling TEXT;"
}
