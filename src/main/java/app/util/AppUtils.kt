/*
 * Standalone helpers for channel and flow plumbing, string and byte formatting, time-of-day checks
 * against caller-supplied boundaries, theme attribute lookup, input-method extras, and a
 * trace-enabled check. The trace check uses reflection on older Android releases. Apart from the
 * cached reflection objects, the functions share no state. The time checks each read the clock
 * themselves.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.datastore.preferences.protobuf.ByteString
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import app.ui.listeners2.FieldTextWatcher
import androidx.room.coroutines.createFlow
import com.prilera.database.Database
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Locale
import java.util.concurrent.CancellationException

fun ReceiveChannel<*>.cancelChannel(cause: Throwable?) {
  // A CancellationException cause is reused as is. Any other cause, including null, becomes the
  // cause of a new CancellationException, so the channel is still cancelled.
  val exception =
      cause as? CancellationException
          ?: CancellationException("Channel was consumed, consumer had failed").apply {
            initCause(cause)
          }
  cancel(exception)
}

fun String.truncateToLimit(): String {
  // Keeps at most 127 characters: a 200-character string becomes its first 127, and a
  // 127-character string is returned unchanged.
  return if (length <= 127) this else substring(0, 127)
}

fun String.capitalize(): String {
  // Only the first character changes, and only when it is lowercase, using the default locale. An
  // empty string stays empty.
  return replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
  }
}

fun <T : Any> T?.requireNonNullResult() {
  if (this == null) {
    throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}

fun checkToIndex(toIndex: Int, size: Int) {
  if (toIndex > size) {
    throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
  }
}

fun createQueryFlow(
    db: Database,
    vararg tables: String,
    block: (Any?) -> Any?,
): Flow<Any?> {
  // Room conflates the table invalidations, so a slow collector skips intermediate table changes
  // instead of queuing them; block runs on a connection outside a transaction.
  return createFlow(db, false, arrayOf(*tables), block)
}

fun <T> CoroutineScope.collectToChannel(input: Channel<T>): Channel<T> {
  // The conflated output keeps only the newest item, so a slow reader sees the latest value and
  // skips older ones.
  val output = Channel<T>(Channel.CONFLATED)
  launch {
    for (item in input) {
      output.send(item)
    }
    output.close()
  }
  return output
}

fun ByteString.escapeBytes(): String {
  val builder = StringBuilder(size())
  for (i in 0 until size()) {
    // toInt sign-extends, so bytes above 0x7f arrive negative. The octal branch masks the top
    // digit with 0x3, so 0xFF (-1 here) becomes \377.
    val b = byteAt(i).toInt()
    when (b) {
      0x07 -> builder.append("\\a")
      '\b'.toInt() -> builder.append("\\b")
      '\t'.toInt() -> builder.append("\\t")
      '\n'.toInt() -> builder.append("\\n")
      0x0b -> builder.append("\\v")
      '\u000C'.toInt() -> builder.append("\\f")
      '\r'.toInt() -> builder.append("\\r")
      '\"'.toInt() -> builder.append("\\\"")
      '\''.toInt() -> builder.append("\\\'")
      '\\'.toInt() -> builder.append("\\\\")
      else -> {
        // Only ASCII characters between 0x20 (space) and 0x7e (tilde) are printable
        if (b >= 0x20 && b <= 0x7e) {
          builder.append(b.toChar())
        } else {
          // Three-digit octal escape
          builder.append('\\')
          // Each digit takes three bits, from high to low: byte 0x01 gives \001 and 0x1B gives
          // \033.
          builder.append((((b ushr 6) and 0x3) + '0'.code).toChar())
          builder.append((((b ushr 3) and 0x7) + '0'.code).toChar())
          builder.append((((b ushr 0) and 0x7) + '0'.code).toChar())
        }
      }
    }
  }
  return builder.toString()
}

fun get_firebase_performance_url(projectId: String, appId: String): String {
  return "https://console.firebase.google.com/project/$projectId/performance/app/android:$appId"
}

fun isPast(
    time: XDateTime,
    morningDone: LocalTime,
    afternoonDone: LocalTime,
    eveningDone: LocalTime,
): Boolean {
  // With an exact time, the item is past only after that moment. With a flexible time, it is past
  // once the matching boundary on its date is reached: MORNING on today's date with morningDone at
  // 12:00 is not past at 11:00 but is past at 12:00. Any other flexible value is past only from
  // the day after its date.
  val now = LocalDateTime.now()
  if (time.time != null) {
    if (now <= time.date.atTime(time.time)) return false
  } else {
    when (time.flexibleTime) {
      FlexibleTimeType.MORNING ->
          if (now < time.date.atTime(morningDone)) {
            return false
          }
      FlexibleTimeType.AFTERNOON ->
          if (now < time.date.atTime(afternoonDone)) {
            return false
          }
      FlexibleTimeType.EVENING ->
          if (now < time.date.atTime(eveningDone)) {
            return false
          }
      FlexibleTimeType.NIGHT ->
          if (now < time.date.atTime(LocalTime.MAX)) {
            return false
          }
      else ->
          if (now.toLocalDate() <= time.date) {
            return false
          }
    }
  }
  return true
}

fun isInMorning(
    time: XDateTime,
    morningDone: LocalTime,
): Boolean {
  // Each slot check requires today's date. An exact time must fall in the half-open range from
  // midnight to morningDone; without one, the flexible value must be MORNING.
  return LocalDate.now() == time.date &&
      ((time.time != null && time.time >= LocalTime.MIN && time.time < morningDone) ||
          (time.time == null && time.flexibleTime === FlexibleTimeType.MORNING))
}

fun isInAfternoon(
    time: XDateTime,
    morningDone: LocalTime,
    afternoonDone: LocalTime,
): Boolean {
  return LocalDate.now() == time.date &&
      ((time.time != null && time.time >= morningDone && time.time < afternoonDone) ||
          (time.time == null && time.flexibleTime === FlexibleTimeType.AFTERNOON))
}

fun isInEvening(
    time: XDateTime,
    afternoonDone: LocalTime,
    eveningDone: LocalTime,
): Boolean {
  return LocalDate.now() == time.date &&
      ((time.time != null && time.time >= afternoonDone && time.time < eveningDone) ||
          (time.time == null && time.flexibleTime === FlexibleTimeType.EVENING))
}

fun isInNight(
    time: XDateTime,
    eveningDone: LocalTime,
): Boolean {
  return LocalDate.now() == time.date &&
      ((time.time != null && time.time >= eveningDone && time.time <= LocalTime.MAX) ||
          (time.time == null && time.flexibleTime === FlexibleTimeType.NIGHT))
}

fun Fragment.launchWithActivity(block: suspend () -> Unit) {
  // The block runs in the activity's lifecycle scope, so it can outlive this fragment and is
  // cancelled only when the activity's lifecycle is destroyed.
  requireActivity().lifecycleScope.launch { block() }
}

fun EditText.textChanges(): Channel<CharSequence?> {
  // The unlimited buffer lets the watcher queue every change without waiting for the reader.
  val output = Channel<CharSequence?>(Channel.UNLIMITED)
  addTextChangedListener(FieldTextWatcher(output, 7))
  return output
}

fun Context.resolveThemeAttribute(@AttrRes attrRes: Int): TypedValue? {
  val outValue = TypedValue()
  // resolveRefs is true, so references are followed to the final value. Null means the theme has
  // no value for the attribute.
  return if (theme.resolveAttribute(attrRes, outValue, true)) {
    outValue
  } else {
    null
  }
}

fun Context.resolveThemeBoolean(@AttrRes attrRes: Int, defaultValue: Boolean): Boolean {
  val resolved = resolveThemeAttribute(attrRes)
  return if (resolved != null && resolved.type == TypedValue.TYPE_INT_BOOLEAN) {
    resolved.data != 0
  } else {
    defaultValue
  }
}

fun requireThemeAttribute(
    @AttrRes attrRes: Int,
    context: Context,
    callerName: String,
): TypedValue {
  val resolved = context.resolveThemeAttribute(attrRes)
  if (resolved == null) {
    val message =
        String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
            callerName,
            context.resources.getResourceName(attrRes))
    throw IllegalArgumentException(message)
  }
  return resolved
}

fun EditorInfo.setSurroundingText(
    surroundingText: CharSequence?,
    selectionHead: Int,
    selectionEnd: Int,
) {
  if (extras == null) {
    extras = Bundle()
  }
  // The keys carry EditorInfoCompat's names, so readers using that class find the surrounding text
  // and selection here.
  extras.putCharSequence(
      "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
      if (surroundingText != null) SpannableStringBuilder(surroundingText) else null,
  )
  extras.putInt(
      "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
      selectionHead,
  )
  extras.putInt(
      "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
      selectionEnd,
  )
}

// Reflection-based trace state for API levels below 29
var traceTagApp = 0L
var traceBeginMethod: Method? = null
var traceEndMethod: Method? = null
var isTagEnabledMethod: Method? = null

fun Trace_isEnabled(): Boolean {
  // From API 29 the public Trace.isEnabled is used. Older releases call isTagEnabled, found by
  // reflection, with the app trace tag.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    return Trace.isEnabled()
  } else {
    try {
      // If getField succeeds but getMethod throws, isTagEnabledMethod stays null and the lookup
      // runs again on the next call.
      if (isTagEnabledMethod == null) {
        traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
        isTagEnabledMethod =
            Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
      }
      return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
    } catch (exception: Exception) {
      handleListenableFutureReferenceCountingManagerErrorInternal("isTagEnabled", exception)
      // This line is reached only when the handler did not rethrow, so reflection failures read as
      // tracing being disabled.
      return false
    }
  }
}

fun handleListenableFutureReferenceCountingManagerErrorInternal(
    methodName: String,
    exception: Exception?,
) {
  // An exception thrown inside the invoked method is rethrown: a RuntimeException cause as is, and
  // any other cause wrapped in a RuntimeException. All other exceptions are only logged at verbose
  // level.
  if (exception is InvocationTargetException) {
    val cause = exception.cause
    if (cause is RuntimeException) {
      throw cause
    }
    throw RuntimeException(cause)
  }
  Log.v("Trace", "Unable to call $methodName via reflection", exception)
}
