/*
 * Implements several unrelated callback interfaces in one class, with flagIndex choosing the
 * branch where the behaviour differs. getFlagValue returns a value per index, and the media
 * methods choose how a descriptor becomes a data source. Logging maps java.util.logging levels
 * onto Android log priorities. The companion keeps one shared instance per flag index and runs a
 * timeout queue: a sentinel head node with a list sorted by due time. scheduleTimeout inserts
 * nodes into that list and wakes the watchdog, and takeNextTimeout waits for and removes due
 * nodes, both working on TimeoutNode's shared head, lock and condition.
 */
package app.util3

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.cache.CacheKey
import app.common.Component
import app.coroutines.ContextKey
import app.diskcache.FileDiskCache
import app.events.EventLogger
import app.measurement.FlagDefinitions
import app.measurement.FlagSupplier
import app.media.VideoSourceInitializer
import app.modules.ModuleSelection
import app.modules.ModuleVersionPolicy
import app.modules.ModuleVersions
import app.preference.SummaryProvider
import app.timeout.TimeoutNode
import app.timeout.WatchdogThread
import app.writer.CacheWriter
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzqa
import com.google.android.gms.internal.measurement.zzrk
import com.prilera.R
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.logging.Level

class ConfigFlag(
    val flagIndex: Int
) : FileDiskCache, VideoSourceInitializer, ModuleVersionPolicy, Component,
    EventLogger, SummaryProvider, ContextKey, FlagSupplier {

    // Most flags read the definitions list first so that its class is initialized.
    override fun getFlagValue(): Any = when (flagIndex) {
        19 -> zzpi.zzb()
        20 -> zzqa.zza()
        21 -> {
            FlagDefinitions.definitions
            zzrk.zza()
        }
        22 -> {
            FlagDefinitions.definitions
            zzpc.zzl()
        }
        23 -> {
            FlagDefinitions.definitions
            // The toInt conversions in this branch and the branches for 24 and 28 make the
            // returned Any hold an Int.
            zzpc.zzao().toInt()
        }
        24 -> {
            FlagDefinitions.definitions
            zzpc.zzr().toInt()
        }
        25 -> {
            FlagDefinitions.definitions
            zzpc.zzM()
        }
        26 -> {
            FlagDefinitions.definitions
            zzpc.zzA()
        }
        27 -> {
            FlagDefinitions.definitions
            zzpc.zzL()
        }
        28 -> {
            FlagDefinitions.definitions
            zzpc.zzO().toInt()
        }
        else -> {
            FlagDefinitions.definitions
            zzpc.zzQ()
        }
    }

    override fun log(level: Level?, s: String?) {
        // A null level is not OFF, so it reaches level!! and throws, as does a null message.
        if (level === Level.OFF) return
        val priority = toAndroidLogPriority(level!!)
        Log.println(priority, "EventBus", s!!)
    }

    override fun logWithThrowable(level: Level?, s: String?, throwable: Throwable?) {
        if (level === Level.OFF) return
        val priority = toAndroidLogPriority(level!!)
        // Log.getStackTraceString returns an empty string for a null throwable, so the message is
        // still printed with a trailing newline.
        Log.println(
            priority,
            "EventBus",
            s + "\n" + Log.getStackTraceString(throwable)
        )
    }

    override fun provideSummary(preference: Preference?): CharSequence? {
        // Any other Preference type throws ClassCastException here. TextUtils.isEmpty treats null
        // text as empty, so unset text also shows the error string.
        val preference = preference as EditTextPreference
        return if (TextUtils.isEmpty(preference.text))
            preference.context.getString(R.string.float_errorGeneric)
        else
            preference.text
    }

    override fun setExtractorSource(
        mediaExtractor: MediaExtractor?,
        obj: Any?
    ) {
        when (flagIndex) {
            // An AssetFileDescriptor may point into a larger file, so its start offset and length
            // limit reading to that range. The other branch uses the whole descriptor, and a
            // descriptor of the wrong type fails the cast.
            15 -> {
                val afd = obj as AssetFileDescriptor
                mediaExtractor!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            else -> mediaExtractor!!.setDataSource((obj as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun setRetrieverSource(
        mediaMetadataRetriever: MediaMetadataRetriever?,
        obj: Any?
    ) {
        when (flagIndex) {
            15 -> {
                val afd = obj as AssetFileDescriptor
                mediaMetadataRetriever!!.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
            }
            else -> mediaMetadataRetriever!!.setDataSource((obj as ParcelFileDescriptor).fileDescriptor)
        }
    }

    /**
     * No file is resolved for any key.
     */
    override fun resolveFile(key: CacheKey?): File? {
        return null
    }

    override fun onFinished(key: CacheKey?, writer: CacheWriter?) {
    }

    companion object {
        /**
         * Both shared slots start null and are not assigned in this class.
         */
        var defaultFlagA : ConfigFlag? = null
        var defaultFlagB : ConfigFlag? = null
        val flagList22 = ConfigFlag(22)
        val flagBoolean19 = ConfigFlag(19)
        val flagBoolean20 = ConfigFlag(20)
        val flagList21 = ConfigFlag(21)

        val flagInt23 = ConfigFlag(23)
        val flagInt24 = ConfigFlag(24)
        val flagList25 = ConfigFlag(25)
        val flagList26 = ConfigFlag(26)
        val flagList27 = ConfigFlag(27)
        val flagInt28 = ConfigFlag(28)
        val flagList29 = ConfigFlag(29)

        fun takeNextTimeout(): TimeoutNode? {
            // The sentinel head must already exist, since scheduleTimeout creates it. Because
            // awaiting a Condition requires it, callers must hold the lock behind
            // TimeoutNode.condition.
            val node = TimeoutNode.head!!

            // Get the soonest node, or sleep if there are none.
            val minNode = node.next
            if (minNode == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                val head = TimeoutNode.head!!
                // Returning the sentinel head instead of a queued node lets the caller tell idle
                // expiry from a real timeout. A null return means the caller woke early or a node
                // arrived, and should call again.
                return if (head.next == null && System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos) {
                    TimeoutNode.head // The idle timeout elapsed.
                } else null
            }

            // The head of the queue hasn't timed out yet. Await that.
            val waitNanos = minNode.timeoutAt - System.nanoTime()
            if (waitNanos > 0) {
                // Waiting for the soonest node to time out.
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The head of the queue has timed out. Remove it.
            val head = TimeoutNode.head!!
            head.next = minNode.next
            minNode.next = null
            // State 2 marks a node that has been taken off the queue as timed out.
            minNode.state = 2
            return minNode
        }

        fun scheduleTimeout(
            node: TimeoutNode,
            timeoutNanos: Long,
            hasDeadline: Boolean
        ) {
            val lock = TimeoutNode.lock
            // Start the watchdog thread and create the head node when the first timeout is scheduled.
            if (TimeoutNode.head == null) {
                TimeoutNode.head = TimeoutNode()
                WatchdogThread("Okio Watchdog").apply {
                    isDaemon = true
                    start()
                }
            }
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
                // Math.min() is undefined for absolute values, but meaningful for relative ones.
                node.timeoutAt = now + minOf(timeoutNanos, node.deadlineNanoTime() - now)
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = now + timeoutNanos
            } else if (hasDeadline) {
                node.timeoutAt = node.deadlineNanoTime()
            } else {
                // At least one of a timeout or a deadline must apply before a node is scheduled.
                throw AssertionError()
            }
            // Insert the node in sorted order.
            val remainingNanos = node.timeoutAt - now
            var prev = TimeoutNode.head!!
            while (true) {
                val next = prev.next ?: break
                if (remainingNanos < next.timeoutAt - now) break
                prev = next
            }
            node.next = prev.next
            prev.next = node
            if (prev === TimeoutNode.head) {
                // Wake up the watchdog when inserting at the front.
                TimeoutNode.condition.signal()
            }
        }

        /**
         * With the standard level values, FINER (400) maps to VERBOSE, FINE (500) and CONFIG (700)
         * to DEBUG, INFO (800) to INFO, WARNING (900) to WARN and SEVERE (1000) to ERROR.
         */
        fun toAndroidLogPriority(level: Level): Int {
            val value = level.intValue()
            return when {
                value < 800 -> when {
                    value < 500 -> Log.VERBOSE
                    else -> Log.DEBUG
                }
                value < 900 -> Log.INFO
                value < 1000 -> Log.WARN
                else -> Log.ERROR
            }
        }

        fun isMainThread(): Boolean {
            // Threads without a Looper get null from myLooper, so they report false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    // Selects nothing when neither version exists, the local one unless the remote one is newer.
    override fun resolveProviderState(
        context: Context?,
        s: String?,
        versions: ModuleVersions?,
    ): ModuleSelection {
        // A null versions argument throws at versions!!. With local 3 and remote 5 the selection
        // is 1, with equal versions 5 and 5 it is -1, and with both at 0 it is 0.
        val result = ModuleSelection()
        result.localVersion = versions!!.getLocalVersion(context, s)
        result.remoteVersion = versions.getRemoteVersion(context, s, true)
        result.selection = if (result.localVersion == 0 && result.remoteVersion == 0) 0
        else if (result.localVersion >= result.remoteVersion) -1
        else 1
        return result
    }

}
