/*
 * Combines an abstract kotlinx.serialization decoder base with a set of static helpers. The
 * decoder half sends every element read through the plain read of the same type and uses one
 * instance for nested structures and inline values. Subclasses therefore supply only the integral
 * reads and whatever else they override. The companion object holds lenient message formatting,
 * stream reading, thread-pool sizing, view inflation, Bundle and JSON argument checks, and typed
 * getters and setters over the default shared preferences. Every preference accessor reads the
 * companion's context, so that field must be assigned before any of them runs.
 */
package app.settings

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.agenda.items.DateTimeFormats
import app.agenda.items.DefaultTimes
import app.util2.ThreadNamer
import theme.DarkModeHelper
import checks.ArgumentChecks
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.prilera.PrileraApp
import com.prilera.R
import com.prilera.model.XCategory
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewType
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.temporal.WeekFields
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.settings.PreferencesHelper

/**
 * Acts as its own CompositeDecoder, so element reads, structure decoding and inline decoding all
 * land on this same object. Descriptor and index arguments are ignored throughout, so a subclass
 * sees only the order of calls, not which field is being decoded.
 */
abstract class SettingsHelper : Decoder, CompositeDecoder {

    /**
     * Returning this means nested classes are read from the same source state as their parent, and
     * endStructure is a no-op to match.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    /**
     * Always reporting a non-null mark makes nullable values decode as present.
     */
    @ExperimentalSerializationApi
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Each element read below drops descriptor and index and delegates to the plain read of the
     * same type, so overriding decodeInt alone also changes decodeIntElement.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    /**
     * Boolean, Float, Double, Char, String and enum reads all throw through failUntyped unless a
     * subclass overrides them; only the four integral reads are abstract.
     */
    override fun decodeBoolean(): Boolean = failUntyped()

    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    override fun decodeFloat(): Float = failUntyped()

    override fun decodeDouble(): Double = failUntyped()

    override fun decodeChar(): Char = failUntyped()

    override fun decodeString(): String = failUntyped()

    /**
     * Open so a subclass can throw a different error; the message carries the runtime class.
     */
    open fun failUntyped(): Nothing =
        throw SerializationException("${this::class} can't retrieve untyped values")

    /**
     * Looks up the element's own descriptor and hands it to decodeInline, which by default returns
     * this, so inline values are read with the same methods as everything else.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        decodeString()

    /**
     * previousValue is ignored, so an element seen twice is decoded afresh rather than merged.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    @ExperimentalSerializationApi
    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?,
    ): T? {
        // The early null return needs both a descriptor that is not nullable and a false not-null
        // mark. With the default decodeNotNullMark returning true, this path is reached only if a
        // subclass overrides that method.
        if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            return null
        }
        return decodeSerializableValue(deserializer)
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = failUntyped()

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Layout and scrolling hooks follow; subclasses must implement the abstract ones, while
     * getItemOffset and getOffset default to 0 and onBindView does nothing.
     */
    abstract fun layoutChild(view: View, col: Int, row: Int)

    open fun getItemOffset(view: View): Int {
        return 0
    }

    abstract fun scrollChildBy(child: View, distanceX: Float, distanceY: Float)

    abstract fun computeHorizontal(child: View, currentOffset: Int): Int

    open fun getOffset(): Int {
        return 0
    }

    abstract fun setSpanCount(spanCount: Int)

    abstract fun computeVertical(child: View, currentOffset: Int): Int

    open fun onBindView(itemView: View, position: Int) {}

    abstract fun canDragChild(child: View, direction: Int): Boolean

    companion object {
        @JvmField
        var delegate: SettingsDelegate? = null

        /**
         * Gates trackFeatureUsage; while it is false, throwables passed there are dropped.
         */
        @JvmField
        var debugEnabled = false

        /**
         * Read by every preference accessor below; touching any of them before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: PrileraApp

        @JvmStatic
        fun trackFeatureUsage(e: Throwable?) {
            // Returns before the non-null assertion, so a null throwable is ignored while
            // debugging is off but throws NullPointerException when it is on.
            if (!debugEnabled) {
                return
            }
            // The library's analyzer matches the frames to its features, turns those features
            // off and saves the analysis log.
            ExceptionAnalyzer.execute(e!!)
        }

        /**
         * Fills each "%s" in order with the matching argument and appends leftover arguments in
         * brackets, while extra placeholders stay as literal text. For example, "a %s b %s" with
         * 1, 2, 3 gives "a 1 b 2 [3]", and "x %s %s" with 7 gives "x 7 %s".
         */
        @JvmStatic
        fun formatMessage(template: String, vararg objArr: Any?): String {
            // The spread builds a new array, so the caller's vararg array is not overwritten with
            // the string forms.
            val args = arrayOf<Any?>(*objArr)
            for (index in args.indices) {
                args[index] = toStringNullSafe(args[index])
            }

            // Capacity guesses 16 characters per argument; the builder grows if that is short.
            val builder = StringBuilder(template.length + args.size * 16)
            var templateStart = 0
            var argIndex = 0

            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args[argIndex])
                // Skips the two characters of "%s" so the next search starts after the filled
                // placeholder.
                templateStart = placeholderStart + 2
                argIndex++
            }

            builder.append(template, templateStart, template.length)
            // Arguments without a placeholder are appended in square brackets
            if (argIndex < args.size) {
                builder.append(" [")
                builder.append(args[argIndex])
                for (rest in argIndex + 1 until args.size) {
                    builder.append(", ")
                    builder.append(args[rest])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Never throws for a failing toString. The exception is logged as a warning and replaced
         * by a marker such as "<java.lang.Object@1b6d3586 threw java.lang.IllegalStateException>",
         * built from the class name and the identity hash in hex.
         */
        private fun toStringNullSafe(value: Any?): String {
            return if (value == null) {
                "null"
            } else {
                try {
                    value.toString()
                } catch (exception: Exception) {
                    val className = value.javaClass.getName()
                    val hash = Integer.toHexString(System.identityHashCode(value))
                    // Exact length of class name, '@' and hex hash, so the builder never resizes.
                    val size = className.length + 1 + hash.length
                    val identity = StringBuilder(size).append(className).append('@').append(hash).toString()
                    Logger.getLogger("com.google.common.base.Strings").log(
                        Level.WARNING,
                        "Exception during lenientFormat for $identity",
                        exception
                    )
                    val exceptionClassName: String = exception.javaClass.getName()
                    "<${identity} threw $exceptionClassName>"
                }
            }
        }

        /**
         * Wraps the setting name in backticks and points the reader at setup().
         */
        @JvmStatic
        fun notSetMessage(settingName: String): String {
            return "`${settingName}` is not set. Have you called `setup()`?"
        }

        /**
         * Reads 8192-character chunks until read returns a negative count, then returns everything
         * as one string held in memory. The reader is left open for the caller, and IOException
         * propagates.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFully(reader : Reader) : String {
            val stringWriter = StringWriter()
            val cArr = CharArray(8192)
            var read = reader.read(cArr)
            // A zero-length read keeps the loop going; only a negative count ends it.
            while (read >= 0) {
                stringWriter.write(cArr,0 , read)
                read = reader.read(cArr)
            }
            return stringWriter.toString()
        }

        @JvmStatic
        fun createThreadPool(daemon: Boolean): ExecutorService {
            // Size is processors minus one, capped at 4 and floored at 2. With 8 cores, min(7, 4)
            // = 4; with 2 cores, max(2, min(1, 4)) = 2. The daemon flag is handed to the
            // ThreadNamer thread factory.
            return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), ThreadNamer(daemon))
        }

        @JvmStatic
        fun inflateView(layout: LinearLayout, layoutId: Int): View {
            // Inflates with the parent's context. attachToRoot is false, so the parent only
            // supplies layout params and the caller must add the view itself.
            val inflater = LayoutInflater.from(layout.context)
            return inflater.inflate(layoutId, layout, false)
        }
        @JvmStatic @get:JvmName("getDefaultView")
        val defaultView: ViewType
            get() {
                val types = ViewType.values()
                // The stored value is an enum ordinal, so reordering ViewType constants changes
                // what saved values mean. The try covers only the read, such as a value stored
                // under this key with another type; the indexing happens after it.
                val ordinal: Int = try {
                    PreferencesHelper.getDefaultSharedPreferences(context).getInt("pref_default_view", ViewType.TODAY.ordinal)
                } catch (ex: Exception) {
                    ViewType.TODAY.ordinal
                }
                return types.get(ordinal)
            }
        @JvmStatic
        fun setDefaultView(defaultView: ViewType) {
            // Writes the ordinal that defaultView indexes with; apply() commits in the background
            // without reporting failure.
            PreferencesHelper.getDefaultSharedPreferences(context).edit().putInt("pref_default_view", defaultView.ordinal).apply()
        }

        @JvmStatic
        fun isAutomaticTheme(): Boolean {
            // Automatic theme stays on until false is stored.
            return PreferencesHelper.getDefaultSharedPreferences(context).getBoolean("pref_automatic_theme", true)
        }

        @get:StyleRes @JvmStatic @get:JvmName("getTranslucentThemeResId")
        val translucentThemeResId: Int
            get() = if (isAutomaticTheme())
                if (DarkModeHelper.isNightMode(context))
                    R.style.Theme_Prilera_Dark_Translucent else
                    R.style.Theme_Prilera_Light_Translucent
            else
                when (PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_theme_translucent", "Theme_Prilera_Light_Translucent")) {
                    "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
                    "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                    "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                    else -> R.style.Theme_Prilera_Light
                }

        @JvmStatic
        fun getThemeResId(): Int {
            // Same selection as translucentThemeResId, but automatic mode returns non-translucent
            // styles, and the separate key maps a missing value to the plain light style.
            if (isAutomaticTheme()) {
                return if (DarkModeHelper.isNightMode(context)) R.style.Theme_Prilera_Dark else R.style.Theme_Prilera_Light
            }
            return when (PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_theme", "Theme_Prilera_Light")) {
                "Theme_Prilera_Dark" -> R.style.Theme_Prilera_Dark
                "Theme_Prilera_Light_Translucent" -> R.style.Theme_Prilera_Light_Translucent
                "Theme_Prilera_Dark_Translucent" -> R.style.Theme_Prilera_Dark_Translucent
                else -> R.style.Theme_Prilera_Light
            }
        }

        @JvmStatic
        fun getThemeResIdForType(themeType: ThemeType?): Int {
            // A null type defers to the stored translucent choice. Each ThemeType constant is
            // fixed to a translucent style, and a new constant must be added to this when.
            return when (themeType) {
                null -> SettingsHelper.translucentThemeResId
                ThemeType.LIGHT -> R.style.Theme_Prilera_Light_Translucent
                ThemeType.DARK -> R.style.Theme_Prilera_Dark_Translucent
            }
        }
        @get:StringRes @JvmStatic @get:JvmName("getDateFormatResId")
        val dateFormatResId: Int
            get() = when (dateFormat) {
                DateFormatType.DD_MM_YYYY -> R.string.dateFormat_DD_MM_YYYY
                DateFormatType.MM_DD_YYYY -> R.string.dateFormat_MM_DD_YYYY
                DateFormatType.YYYY_MM_DD -> R.string.dateFormat_YYYY_MM_DD
            }
        @JvmStatic @get:JvmName("getDateFormat")
        val dateFormat: DateFormatType
            get() {
                return try {
                    // Stored values are enum constant names: "YYYY_MM_DD" yields YYYY_MM_DD, while
                    // an unknown name makes valueOf throw and the catch returns DD_MM_YYYY.
                    // Renaming a constant resets saved choices.
                    DateFormatType.valueOf(PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_date_format", "DD_MM_YYYY")!!)
                } catch (ex: java.lang.Exception) {
                    DateFormatType.DD_MM_YYYY
                }
            }
        @JvmStatic @get:JvmName("getTimeFormat")
        val timeFormat: TimeFormatType
            get() {
                return try {
                    // Same name-based lookup as dateFormat, falling back to T12H on any failure.
                    TimeFormatType.valueOf(PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_time_format", "T12H")!!)
                } catch (ex: Exception) {
                    TimeFormatType.T12H
                }
            }
        @JvmStatic @get:JvmName("getFirstDayOfWeek2")
        val firstDayOfWeek2: DayOfWeek
            get() {
                val weekDays = DayOfWeek.values()
                // The default comes from the device locale's week definition. DayOfWeek ordinals
                // start at 0 for MONDAY, so SUNDAY is stored as 6. Unlike defaultView, neither the
                // read nor the indexing is inside a try.
                val ordinal: Int = PreferencesHelper.getDefaultSharedPreferences(context).getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)
                return weekDays[ordinal]
            }
        @JvmStatic
        fun setFirstDayOfWeek(dayOfWeek: DayOfWeek) {
            // Stores the ordinal that firstDayOfWeek2 reads back.
            PreferencesHelper.getDefaultSharedPreferences(context).edit().putInt("pref_first_day_of_week", dayOfWeek.ordinal).apply()
        }
        @JvmStatic @get:JvmName("getAfternoonTime")
        val afternoonTime: LocalTime
            get() {
                // Times are stored as text produced by DateTimeFormats.formatTime, and a missing
                // key yields the formatted default. The parse is given the same default time.
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_afternoon_time", DateTimeFormats.formatTime(DefaultTimes.noonTime))
                return DateTimeFormats.parseTimeOrDefault(content!!, DefaultTimes.noonTime)
            }
        @JvmStatic
        fun setAfternoonTime(time: LocalTime) {
            // Writes with the formatter whose output the getter parses, so the two must change
            // together.
            PreferencesHelper.getDefaultSharedPreferences(context).edit().putString("pref_afternoon_time", DateTimeFormats.formatTime(time)).apply()
        }
        @JvmStatic @get:JvmName("getEveningTime")
        val eveningTime: LocalTime
            get() {
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_evening_time", DateTimeFormats.formatTime(DefaultTimes.eveningTime))
                return DateTimeFormats.parseTimeOrDefault(content!!, DefaultTimes.eveningTime)
            }
        @JvmStatic
        fun setEveningTime(time: LocalTime) {
            PreferencesHelper.getDefaultSharedPreferences(context).edit().putString("pref_evening_time", DateTimeFormats.formatTime(time)).apply()
        }
        @JvmStatic @get:JvmName("getNightTime")
        val nightTime: LocalTime
            get() {
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_night_time", DateTimeFormats.formatTime(DefaultTimes.nightTime))
                return DateTimeFormats.parseTimeOrDefault(content!!, DefaultTimes.nightTime)
            }
        @JvmStatic @get:JvmName("getAllDayTime")
        val allDayTime: LocalTime
            get() {
                // The all-day slot defaults to DefaultTimes.morningTime, not to the stored morning
                // setting.
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_all_day_time", DateTimeFormats.formatTime(DefaultTimes.morningTime))
                return DateTimeFormats.parseTimeOrDefault(content!!, DefaultTimes.morningTime)
            }
        @JvmStatic @get:JvmName("getMorningTime")
        val morningTime: LocalTime
            get() {
                // The morning slot defaults to DefaultTimes.workStartTime rather than
                // DefaultTimes.morningTime.
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_morning_time", DateTimeFormats.formatTime(DefaultTimes.workStartTime))
                return DateTimeFormats.parseTimeOrDefault(content!!, DefaultTimes.workStartTime)
            }
        @JvmStatic @get:JvmName("getIconCategory")
        val iconCategory: XCategory?
            get() {
                // The value is split at its first colon, so "a:b:c" gives "a" and "b:c". A value
                // without a colon makes indexOf return -1, substring throws, and the catch returns
                // null, as a missing key also does.
                val content = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_icon_category", null)
                if (content != null) {
                    return try {
                        XCategory(content.substring(0, content.indexOf(':')), content.substring(content.indexOf(':') + 1))
                    } catch (e: java.lang.Exception) {
                        null
                    }
                }
                return null
            }
        @get:JvmName("getNotificationSoundUri") @JvmStatic
        val notificationSoundUri: Uri?
            get() {
                // Without media/storage permission, fall back to the system default notification sound
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above all three media permissions must be granted; one missing
                    // is enough to switch to the default URI.
                    val permissions = arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                    var granted = true
                    for (permission in permissions) {
                        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            granted = false
                            break
                        }
                    }
                    if (!granted) {
                        // A failure to resolve the default URI yields null rather than an
                        // exception.
                        return try {
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
                // Below API 33 the storage read permission plays the same role; only one of the
                // two SDK branches runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    var granted = true
                    for (permission in permissions) {
                        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            granted = false
                            break
                        }
                    }
                    if (!granted) {
                        return try {
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        } catch (e: java.lang.Exception) {
                            null
                        }
                    }
                }
                // Reached only with permission granted. A stored string is parsed as the URI,
                // while no stored value uses the device's current notification sound.
                return when (val ringtone = PreferencesHelper.getDefaultSharedPreferences(context).getString("pref_ringtone", null)) {
                    null -> {
                        RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)
                    }
                    else -> try {
                        Uri.parse(ringtone)
                    } catch (ex: Exception) {
                        RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)
                    }
                }
            }
        /**
         * Opens the private shared-preferences file named after the Firebase messaging package.
         */
        @JvmStatic
        fun getFcmPreferences(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext

            // The application context is preferred, with the given context used when it is null.
            return applicationContext?.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                ?: context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getRequiredInt(b: Bundle, key: String): Int {
            // For an absent key, the first lookup gives Int.MIN_VALUE and the second
            // Int.MAX_VALUE, so throwMissing runs. A stored Int.MIN_VALUE comes back from both
            // lookups and passes. A value of another type returns each default and counts as
            // missing.
            val i = b.getInt(key, Int.MIN_VALUE)
            // A stored Int.MIN_VALUE is told apart from a missing key by a second lookup
            if (i == Int.MIN_VALUE && b.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
                ArgumentChecks.throwMissing(key)
            }

            return i
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun getParcelableArrayListCompat(bundle: Bundle, key: String): ArrayList<*> {
            // Elements are typed as Bundle on both paths: through the class token on API 34 and
            // above, and through the type argument of the deprecated call below that.
            val clazz = Bundle::class.java
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) bundle.getParcelableArrayList(
                key,
                clazz
            ) else bundle.getParcelableArrayList<Bundle>(key)
            // throwMissing never returns, which is what lets the nullable list be returned as
            // non-null.
            if (list == null) {
                ArgumentChecks.throwMissing(key)
            }
            return list
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun hasNullValue(bundle: Bundle, key: String): Boolean {
            // True only for a key that is present and mapped to null; an absent key gives false.
            return bundle.containsKey(key) && bundle.get(key) == null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun optStringOrNull(key: String, json: JSONObject?): String? {
            // The non-null assertion throws NullPointerException for a null object. An absent key
            // returns null, and a present one goes through getString, whose JSONException is
            // declared.
            if (json!!.has(key)) {
                return json.getString(key)
            }
            return null
        }
    }
}
