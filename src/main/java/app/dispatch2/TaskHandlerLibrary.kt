/*
 * Holds two untyped slots that a constructor fills and tags with a kind, and offers unrelated
 * operations that each cast those slots to fixed types: view-holder animation records, rollout
 * parsing, load callbacks, a dependency query, disk-cache key digests, a day-of-year filter, a
 * file lock, mapping HTTP results, a counter kept in state, and two task continuations. Only the
 * two HTTP callbacks branch on kind, so a caller must match each method to the constructor that
 * fills its slots with the types it casts to. The constructor taking 12 pairs with the record
 * methods, 10 with computeDigest, 11 with shouldSkip, the string constructor with lockFile, the
 * database constructor with getDependentWorkIds, the reCAPTCHA constructor with the Task
 * continuation, and the Int fallback with emit. Only computeDigest and the Task continuation take
 * locks.
 */
package app.dispatch2

import animator.ItemHolderInfo
import apiresult.ApiResult
import apiresult.ErrorResult
import apiresult.FailureResult
import apiresult.ResultCall
import apiresult.SuccessResult
import binders.DayBinder
import cache.LruCache
import app.calendar.DateTimeCalendarView
import calendar.DayViewHolder
import calendar.CalendarDay
import calendarmodel.DayPosition
import callables.TaskCallable
import closeables.Closeables
import collection.IndexedMap
import collection.LongKeyedArray
import collection.Markers
import config.ConfigCacheClient
import config.ConfigContainer
import containers.ViewContainer
import core.Empty
import core.ValuePair
import crashsettings.SettingsRequest
import db.Database
import db.Query
import dbutil.QueryUtils
import digest.DigestHolder
import engine.SourceGenerator
import executors.WorkerGroup
import factories.ObjectFactory
import factory.Pools
import files.SettingsCache
import firebase.AppInstance
import flow.MutableState
import flow.StateFlows
import flowadapters.FlowAdapter
import fonts.FontLoader
import handlers.CallbackRunnable
import handlers.RecaptchaHelper
import http.Call
import http.Callback
import http.CallResponse
import http.ExecutorCallAdapter
import key.Key
import listeners.Listener
import mapping.KeyMapping
import markers.ColorMarker
import metrics.CalendarMetrics
import model.LoadData
import parsing.SettingsParser
import pool.Handle
import pool.Pool
import recur.InstanceFilter
import recur.Part
import recur.RecurrenceRule
import rollouts.RolloutAssignmentBuilder
import rollouts.RolloutsState
import settings.SettingsController
import util.Hex
import widget.InfoRecord
import widget.StyledAttributes
import widget.ViewHolder
import android.app.Application
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.gms.common.internal.H_2
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbu
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.prilera.api.EndpointError
import com.prilera.model.XDateTime
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.net.ConnectException
import java.nio.channels.FileChannel
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import com.prilera.R

/**
 * Members that stood in TaskHandler and that no caller of the program uses: library code merged
 * into it (RecyclerView's ViewInfoStore records, Firebase Remote Config's rollouts parsing and
 * fetch callbacks, WorkManager's dependency query, Glide's disk-cache key digests, lib-recur's
 * year-day filter, a file lock, Retrofit's executor callback and a result call adapter that the
 * program's endpoints do not register, reCAPTCHA and Firebase Auth continuations, a state-flow
 * counter). Kept here, out of the build, as the first commit wrote it; TaskHandler keeps the
 * calendar day binder of DateTimeCalendarView.
 */
class TaskHandlerLibrary : com.bumptech.glide.load.data.d_2<Any?>,
    InstanceFilter, Callback, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {

    /**
     * Set once by each constructor; only handleResponse and handleFailure read it, and they branch
     * on 13 to hand the call to an executor instead of mapping it.
     */
    @JvmField
    val kind: Int

    /**
     * First untyped slot; its type depends on the constructor, and each method casts it to the
     * type it expects.
     */
    @JvmField
    var arg0: Any? = null

    /**
     * Second untyped slot, filled alongside arg0; lockFile is the only method that writes it after
     * construction, keeping its open FileChannel here.
     */
    @JvmField
    var arg1: Any? = null

    /**
     * Pairs a listener in arg0 with a Handler bound to the main looper, so work posted through
     * arg1 runs on the UI thread whichever thread built this object.
     */
    constructor(dispatcher: Listener?) {
        this.kind = 4
        this.arg1 = Handler(Looper.getMainLooper())
        this.arg0 = dispatcher
    }

    /**
     * Keeps only the handle, in arg1; arg0 stays null.
     */
    constructor(connection: Handle?) {
        this.kind = 16
        this.arg1 = connection
    }

    /**
     * Feeds getDependentWorkIds, which casts arg0 back to the database; arg1 gets a
     * StatementAdapter over the same database, built with 0.
     */
    constructor(db: WorkDatabase_Impl?) {
        this.kind = 0
        this.arg0 = db
        this.arg1 = StatementAdapter(db, 0)
    }

    /**
     * Builds the slot pair for kinds 10, 12, 21 and 23; every other value, including the kinds
     * other constructors set, falls through to the counter state that emit reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                // Kind 10 serves computeDigest: a cache of computed keys in arg0, and in arg1 a
                // pool from Pools.create(10, ObjectFactory(11)) from which computeDigest takes
                // DigestHolder instances.
                arg0 = LruCache(1000L)
                arg1 = Pools.create(10, ObjectFactory(11))
            }

            12 -> {
                // Kind 12 serves the view-holder record methods: arg0 maps each holder to its
                // InfoRecord, and arg1 holds holders under long keys, which remove2 scans.
                arg0 = IndexedMap(0)
                arg1 = LongKeyedArray()
            }

            21 -> {
                val mapping = KeyMapping.DEFAULT
                arg0 = SparseIntArray()
                arg1 = mapping
            }

            23 -> {
                // Choreographer.getInstance needs a thread with a Looper, so kind 23 must be built
                // on such a thread; arg1 keeps that thread's looper.
                arg0 = Choreographer.getInstance()
                arg1 = Looper.myLooper()
            }

            else -> {
                // The counter starts at Int.MIN_VALUE with no value; emit raises it by one on each
                // call, so the first emitted pair carries Int.MIN_VALUE + 1.
                val initial = StateFlows.mutable(ValuePair(Int.MIN_VALUE, null))
                arg0 = initial
                arg1 = FlowAdapter(initial as MutableState, 1)
            }
        }
    }

    /**
     * Feeds the Task continuation then(task): the tenant id, possibly null, goes in arg0 and is
     * used both in messages and as the key under which the client task is stored.
     */
    constructor(helper: RecaptchaHelper, tenantId: String?) {
        this.kind = 19
        this.arg0 = tenantId
        this.arg1 = helper
    }

    /**
     * Only names the lock file, e.g. "data" becomes "data.lck"; nothing is opened until lockFile,
     * and arg1 stays null until then.
     */
    constructor(reference: String) {
        this.kind = 14
        this.arg0 = "$reference.lck"
    }

    constructor(context: Context?) {
        this.kind = 20
        this.arg0 = context
        this.arg1 = null
    }

    /**
     * Feeds shouldSkip: the rule's BYYEARDAY values become an IntArray in arg0, and the calendar
     * metrics that turn a packed day into a day-of-year go in arg1.
     */
    constructor(rule: RecurrenceRule, metrics: CalendarMetrics?) {
        this.kind = 11
        this.arg1 = metrics
        this.arg0 = IntArrays.toIntArray(rule.getByPart(Part.BYYEARDAY))
    }

    /**
     * Copies both lists into parallel arrays of the first list's size, so the second list must be
     * at least that long and hold Float values, or the copy throws; extra entries in it are
     * ignored.
     */
    constructor(intervals: ArrayList<*>, mapping: ArrayList<*>) {
        this.kind = 9
        val size = intervals.size
        this.arg0 = IntArray(size)
        this.arg1 = FloatArray(size)
        for (i in 0 until size) {
            (this.arg0 as IntArray)[i] = intervals[i] as Int
            (this.arg1 as FloatArray)[i] = mapping[i] as Float
        }
    }

    /**
     * Two entries, with fractions 0 and 1 matching start and end.
     */
    constructor(start: Int, end: Int) {
        this.kind = 9
        this.arg0 = intArrayOf(start, end)
        this.arg1 = floatArrayOf(0f, 1f)
    }

    /**
     * Three entries at even fractions: start at 0, mid at 0.5 and end at 1, kept in the same order
     * as the values in arg0.
     */
    constructor(start: Int, mid: Int, end: Int) {
        this.kind = 9
        this.arg0 = intArrayOf(start, mid, end)
        this.arg1 = floatArrayOf(0f, 0.5f, 1f)
    }

    /**
     * Records the post-layout info for a holder in the kind 12 map, taking a pooled record on
     * first use, and sets bit 8, which takeInfo reads as POST.
     */
    fun setPostInfo(holder: ViewHolder, info: ItemHolderInfo?) {
        val records = arg0 as IndexedMap
        var record = records.get(holder) as InfoRecord?
        if (record == null) {
            record = InfoRecord.obtain()
            records.put(holder, record)
        }
        // Setting 8 leaves other bits alone, so a record that already had PRE (4) ends with 12 and
        // both stay available to takeInfo.
        record!!.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Builds one assignment per entry of rolloutsMetadata, each tied to the response's
     * templateVersion. arg0 and arg1 must be ConfigCacheClient instances, read as the active and
     * the defaults containers in that order. A key missing from a container only moves the lookup
     * on, but any other JSONException while reading an entry aborts the whole parse as
     * FirebaseRemoteConfigClientException, so no partial state is returned.
     */
    @Throws(FirebaseRemoteConfigClientException::class)
    fun parseRollouts(responseBody: ConfigContainer): RolloutsState {
        val rolloutsJson = responseBody.rolloutsMetadata
        val templateVersion: Long = responseBody.templateVersion
        val rolloutAssignments = HashSet<Any?>()
        var i = 0
        while (i < rolloutsJson.length()) {
            try {
                val metadata = rolloutsJson.getJSONObject(i)
                val rolloutId = metadata.getString("rolloutId")
                val affectedKeysJson = metadata.getJSONArray("affectedParameterKeys")
                // Only the first key counts; extra keys are logged here and otherwise dropped.
                if (affectedKeysJson.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys." +
                                    "Only the first key will be included in RolloutsState. " +
                                    "rolloutId: %s, affectedParameterKeys: %s", rolloutId, affectedKeysJson
                        )
                    )
                }
                // An empty array yields the empty string as key, which then goes through the same
                // lookups.
                val parameterKey = affectedKeysJson.optString(0, "")
                var parameterValue: String? = null
                // Lookup order is active container, then defaults, then the empty string. E.g. a
                // key present only in the defaults takes the default value; a key in neither gets
                // "".
                val active = (arg0 as ConfigCacheClient).getContainer()
                if (active != null) {
                    try {
                        parameterValue = active.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        // Swallow and fall back on default value.
                    }
                }
                if (parameterValue == null) {
                    val defaults = (arg1 as ConfigCacheClient).getContainer()
                    if (defaults != null) {
                        try {
                            parameterValue = defaults.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                            // Swallow and fall back on empty string as value.
                        }
                    }
                    if (parameterValue == null) {
                        parameterValue = ""
                    }
                }
                val builder = RolloutAssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = metadata.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                builder.setFlags = builder.setFlags or 1
                rolloutAssignments.add(builder.build())
            } catch (ex: JSONException) {
                // Reached for errors such as a missing rolloutId or variantId, since org.json's
                // getString throws when the name is absent.
                throw FirebaseRemoteConfigClientException(
                    "Exception parsing rollouts metadata to create RolloutsState.", ex
                )
            }
            i++
        }
        // Assignments are gathered in a HashSet, so the order of the result does not follow the
        // metadata order.
        return RolloutsState(rolloutAssignments)
    }

    /**
     * Failure callback for one load: it forwards the error only when the generator's current
     * loadData is the very instance in arg0, so a callback from a load the generator has since
     * replaced does nothing. The generator's callback receives the original key, the exception,
     * the fetcher and fetcher.d().
     */
    override fun c(e: Exception) {
        var dataGenerator = this.arg1 as SourceGenerator
        var currentFetch = this.arg0 as LoadData
        val generatorFactory = dataGenerator.loadData
        if (generatorFactory == null || generatorFactory !== currentFetch) return
        dataGenerator = this.arg1 as SourceGenerator
        currentFetch = this.arg0 as LoadData
        val callback = dataGenerator.callback
        val tag = dataGenerator.originalKey
        val fetcher = currentFetch.fetcher
        callback.onDataFetcherFailed(tag, e, fetcher, fetcher.d())
    }

    /**
     * Returns the ids of work specs whose dependency row names id as prerequisite, in cursor
     * order; an id with no dependents gives an empty list. arg0 must be the WorkDatabase_Impl from
     * the database constructor.
     */
    fun getDependentWorkIds(id: String?): ArrayList<String?> {
        val query = Query.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        // Index 1 matches the single ? in the query, as SQL parameter indexes start at 1.
        query.bindString(1, id)
        val database: Database = arg0 as WorkDatabase_Impl
        database.beforeQuery()
        val cursor = QueryUtils.query(database, query)
        try {
            val ids = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0))
            }
            return ids
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Maps a key to a hex string of its disk-cache digest, memoised in the LruCache in arg0. The
     * cache lock is held only around get and put, not while hashing, so two threads missing the
     * same key may both compute it. The digest holder comes from the pool in arg1 and goes back in
     * the finally block once acquired.
     */
    fun computeDigest(key: Key): String {
        var safeKey: String?
        synchronized(this.arg0 as LruCache) {
            safeKey = (arg0 as LruCache).get(key) as String?
        }
        if (safeKey == null) {
            val pool = arg1 as Pool
            val digestHolder = pool.acquire() as DigestHolder
            try {
                key.updateDiskCacheKey(digestHolder.messageDigest)
                val bytes = digestHolder.messageDigest.digest()
                val hexChars = Hex.buffer
                // Encode the digest as lowercase hex into the shared buffer.
                synchronized(hexChars) {
                    for (index in bytes.indices) {
                        val value = bytes[index].toInt()
                        val offset = index * 2
                        val digits = Hex.digits
                        // Each byte becomes two characters, high nibble first. E.g. byte -85
                        // (0xAB): (value and 0xff) ushr 4 is 10 and value and 0xf is 11, so
                        // digits[10] goes at offset and digits[11] at offset + 1; the 0xff mask
                        // keeps the sign bits of a negative byte out of the shift.
                        hexChars[offset] = digits[(value and 0xff) ushr 4]
                        hexChars[offset + 1] = digits[value and 0xf]
                    }
                    safeKey = String(hexChars)
                }
            } finally {
                pool.release(digestHolder)
            }
        }
        // The value is put again even when it came from the cache.
        synchronized(this.arg0 as LruCache) {
            (arg0 as LruCache).put(key, safeKey)
            return safeKey!!
        }
    }

    /**
     * Success callback for the same load as c, with the same identity check against stale loads. A
     * non-null result whose source the disk cache strategy accepts, as asked with fetcher.d(), is
     * parked in dataToCache and the generator asks to be rescheduled with 2; anything else,
     * including a null result, goes straight to onDataFetcherReady with the source key and the
     * original key.
     */
    override fun f(result: Any?) {
        var dataGenerator = this.arg1 as SourceGenerator
        var currentFetch = this.arg0 as LoadData
        val generatorFactory = dataGenerator.loadData
        if (generatorFactory == null || generatorFactory !== currentFetch) return
        dataGenerator = this.arg1 as SourceGenerator
        currentFetch = this.arg0 as LoadData
        val diskCache = dataGenerator.helper.diskCacheStrategy
        if (result != null && diskCache.isDataCacheable(currentFetch.fetcher.d())) {
            dataGenerator.dataToCache = result
            dataGenerator.callback.reschedule(2)
        } else {
            val callback = dataGenerator.callback
            val key = currentFetch.sourceKey
            val fetcher = currentFetch.fetcher
            callback.onDataFetcherReady(key, result, fetcher, fetcher.d(), dataGenerator.originalKey)
        }
    }

    /**
     * Returns true when the day packed in tileIndex is to be left out; getDaysPerYear and
     * getDayOfYear are fed the parts that c_2.C, c_2.r and c_2.f take from tileIndex.
     */
    override fun shouldSkip(tileIndex: Long): Boolean {
        val column = com.bumptech.glide.c_2.C(tileIndex)
        val grid2d = arg1 as CalendarMetrics
        val arraySize: Int = grid2d.getDaysPerYear(column)
        val minHeight: Int =
            grid2d.getDayOfYear(column, com.bumptech.glide.c_2.r(tileIndex), com.bumptech.glide.c_2.f(tileIndex))
        // linearSearch returns a negative value for an absent entry, so a skip needs both forms
        // absent, while the last clause skips out-of-range days even when they are listed.
        val min = arg0 as IntArray
        // A day matches if its day-of-year, or its day-of-year minus the days in that year, is
        // listed. With 365 days, day 300 matches either 300 or -66. A day-of-year beyond the year
        // length is always skipped.
        return IntArrays.linearSearch(min, minHeight) < 0 && IntArrays.linearSearch(
            min,
            minHeight - arraySize - 1
        ) < 0 || minHeight > arraySize
    }

    /**
     * Opens the file named in arg0, creating its parent folders, and takes an exclusive lock on
     * its channel, waiting until the lock is granted; the open channel stays in arg1. While arg1
     * is set, further calls return at once. On any failure the channel is closed and arg1 cleared,
     * so a later call starts over, and the error surfaces as IllegalStateException.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val property = arg0 as String
        if (arg1 as FileChannel? == null) {
            try {
                val file = File(property)
                val fileParent = file.parentFile
                fileParent?.mkdirs()
                // FileOutputStream creates or truncates the file before the lock is taken.
                val channel = FileOutputStream(file).channel
                arg1 = channel
                channel?.lock()
            } catch (e: Throwable) {
                (arg1 as FileChannel?)?.close()
                arg1 = null
                throw IllegalStateException("Unable to lock file: '$property'.", e)
            }
        }
    }

    /**
     * Takes the PRE (4) or POST (8) info from a holder's record and clears that bit; null means no
     * record or the bit was not set. Once neither bit remains, the record leaves the map and goes
     * back to InfoRecord.pool. E.g. flags 12 taken with 8 leave 4 and the record stays; a later
     * call with 4 leaves 0 and recycles it. Bits outside 12, such as 1, do not keep a record
     * alive.
     */
    fun takeInfo(key: ViewHolder, flag: Int): ItemHolderInfo? {
        val index = (arg0 as IndexedMap).indexOfKey(key)
        if (index >= 0) {
            val record = (arg0 as IndexedMap).valueAt(index) as InfoRecord?
            if (record != null) {
                val infoFlags = record.flags
                if ((infoFlags and flag) != 0) {
                    val newFlags = infoFlags and flag.inv()
                    record.flags = newFlags
                    val result: ItemHolderInfo?

                    if (flag == 4) {
                        result = record.preInfo
                    } else if (flag == 8) {
                        result = record.postInfo
                    } else {
                        throw IllegalArgumentException("Must provide flag PRE or POST")
                    }

                    // Neither PRE nor POST info remains, so recycle the record
                    if ((newFlags and 12) == 0) {
                        (arg0 as IndexedMap).removeAt(index)
                        // Fields are wiped before release so a reused pooled record carries no
                        // holder info.
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        InfoRecord.pool.release(record)
                    }

                    return result
                }
            }
        }

        // Failed to find the requested state
        return null
    }

    /**
     * Clears only bit 1 of the holder's record; the record stays in the map even if its flags drop
     * to 0, and an unknown holder is ignored.
     */
    fun clearFlag(key: ViewHolder) {
        val record = (arg0 as IndexedMap).get(key) as InfoRecord?
        if (record == null) {
            return
        }
        record.flags = record.flags and 1.inv()
    }

    /**
     * Kind 13 only reposts the response onto the adapter's callback executor through
     * CallbackRunnable with tag 7, aimed at the callback in arg0. Any other kind maps the response
     * to an ApiResult and passes it to arg1 as a successful CallResponse, so the receiving
     * callback gets errors inside the result rather than through its failure path.
     */
    override fun handleResponse(call: Call, response: CallResponse) {
        when (kind) {
            13 -> {
                val executor = (this.arg1 as ExecutorCallAdapter).callbackExecutor
                val callback = this.arg0 as Callback
                executor.execute(CallbackRunnable(this, callback, response, 7))
                return
            }

            else -> {}
        }
        val resultCall = this.arg0 as ResultCall
        val successType = resultCall.successType
        val errorConverter = resultCall.errorConverter
        val successBody = response.body
        val rawResponse = response.raw
        val code = rawResponse.code
        val errorBody = response.errorBody
        val result: ApiResult
        // When rawResponse.w holds, a body gives SuccessResult; a missing body is accepted only
        // when the call expects Empty and then yields SuccessResult(Empty.INSTANCE); otherwise an
        // ErrorResult with the HTTP code, "Bad Request" and the current time is built.
        if (rawResponse.w) {
            if (successBody != null) {
                result = SuccessResult(successBody)
            } else if (successType.equals(Empty::class.java)) {
                result = SuccessResult(Empty.INSTANCE)
            } else {
                val message = "Received empty response from the service. Expected: $successType"
                val now = LocalDateTime.now()
                result = ErrorResult(EndpointError(code, "Bad Request", message, now))
            }
        } else {
            // Unsuccessful response: parse the error body
            result = try {
                // A missing error body throws at !! and, like a converter failure or a result of
                // another type, becomes FailureResult.
                ErrorResult(errorConverter.convert(errorBody!!) as EndpointError)
            } catch (ex: Exception) {
                FailureResult(ex)
            }
        }
        (this.arg1 as Callback).handleResponse(resultCall, CallResponse.success(result))
    }

    /**
     * Drops a holder from both kind 12 containers and recycles its record. The scan runs from the
     * last index down and stops at the first holder matched by identity; that slot is marked
     * DELETED and garbage is set instead of shifting entries, and a slot already marked is left as
     * it is.
     */
    fun remove2(key: ViewHolder?) {
        val parent = arg1 as LongKeyedArray
        for (index in parent.size() - 1 downTo 0) {
            if (key === parent.valueAt(index)) {
                val values = parent.values
                if (values[index] !== Markers.DELETED) {
                    values[index] = Markers.DELETED
                    parent.garbage = true
                }
                break
            }
        }
        // Recycling happens only when a record was mapped to the holder.
        val info = (arg0 as IndexedMap).remove(key) as InfoRecord?
        if (info != null) {
            info.flags = 0
            info.preInfo = null
            info.postInfo = null
            InfoRecord.pool.release(info)
        }
    }

    /**
     * Replaces the state with a pair whose counter is one above the previous one, so emitting the
     * same value twice still gives two pairs that differ. E.g. from (Int.MIN_VALUE, null),
     * emit("a") gives (Int.MIN_VALUE + 1, "a"). The counter wraps past Int.MAX_VALUE.
     */
    fun emit(value: Any?) {
        val curr = arg0 as MutableState
        val prev = curr.currentValue() as ValuePair
        curr.updateState(null, ValuePair((prev.first as Number).toInt() + 1, value))
    }

    /**
     * Kind 13 reposts the throwable onto the callback executor with tag 8. Otherwise the throwable
     * becomes an ApiResult delivered to arg1 as a successful CallResponse, as in handleResponse.
     */
    override fun handleFailure(call: Call, t: Throwable) {
        when (kind) {
            13 -> {
                val executor = (this.arg1 as ExecutorCallAdapter).callbackExecutor
                val callback = this.arg0 as Callback
                executor.execute(CallbackRunnable(this, callback, t, 8))
                return
            }

            else -> {}
        }

        val resultCall = this.arg0 as ResultCall
        val errorConverter = resultCall.errorConverter
        val error: ApiResult
        // ConnectException is a kind of IOException, so it must be tested first; swapped, it would
        // get the generic IOException result instead of the fixed connection message.
        when (t) {
            is ConnectException -> error = FailureResult(Exception("Failed to connect to Planora servers"))

            is IOException -> {
                error = FailureResult(t)
            }

            is HttpException -> {
                val httpResponse = t.response
                var httpError: EndpointError? = null
                val errorBody = httpResponse?.errorBody
                // With no response the status code falls back to 520.
                val statusCode = if (httpResponse != null) httpResponse.raw.code else 520
                // A contentLength of -1, meaning unknown, still counts as a body and is converted.
                if (errorBody != null && errorBody.contentLength() != 0L) {
                    try {
                        httpError = errorConverter.convert(errorBody) as EndpointError?
                    } catch (ex: Exception) {
                        // A body the converter rejects is read as text and sent as the message of
                        // a "Bad Request" ErrorResult, ending the call here.
                        val message = errorBody.string()
                        val now = LocalDateTime.now()
                        val bodyError = EndpointError(statusCode, "Bad Request", message, now)
                        (this.arg1 as Callback).handleResponse(resultCall, CallResponse.success(ErrorResult(bodyError)))
                        return
                    }
                }

                // A converter that returns null, or a missing or empty body, leaves the
                // HttpException wrapped as FailureResult.
                error = if (httpError != null) ErrorResult(httpError) else FailureResult(t)
            }

            else -> {
                error = FailureResult(t)
            }
        }
        (this.arg1 as Callback).handleResponse(resultCall, CallResponse.success(error))
    }

    /**
     * Turns a tenant's reCAPTCHA config lookup into a client task. A failed lookup becomes a
     * failed task carrying its message in zzbu. The site key from zza() is rejected when zzac.zzc
     * accepts it; otherwise the list that zzt.zza('/').zza yields for it must have exactly four
     * entries, of which the fourth is used. A valid key starts Recaptcha.fetchTaskClient on the
     * app's Application, and that task is both stored and returned.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val previousException = task.exception
            H_2.g(previousException)
            val message = previousException!!.message
            H_2.g(message)
            return Tasks.forException<Any?>(zzbu(message))
        }
        val result = task.result as zzahs
        val recaptchaSiteKey = result.zza()
        if (zzac.zzc(recaptchaSiteKey)) {
            return Tasks.forException<Any?>(
                zzbu("No Recaptcha Enterprise siteKey configured for tenant/project " + arg0 as String?)
            )
        }
        val recaptchaSiteKeySegments: List<String> = zzt.zza('/').zza(recaptchaSiteKey as CharSequence)
        // Any count other than four leaves siteKey null, which the isEmpty check below turns into
        // an "Invalid siteKey format" failure.
        val siteKey = if (recaptchaSiteKeySegments.size != 4) {
            null
        } else {
            // Site key is the fourth segment.
            recaptchaSiteKeySegments[3]
        }
        if (TextUtils.isEmpty(siteKey)) {
            return Tasks.forException<Any?>(Exception("Invalid siteKey format $recaptchaSiteKey"))
        }
        if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + arg0 as String?)
        }
        val helper = this.arg1 as RecaptchaHelper
        val firebaseApp = helper.app as AppInstance
        firebaseApp.checkNotDeleted()
        val application = firebaseApp.applicationContext as Application
        val client: Task<RecaptchaTasksClient> = Recaptcha.fetchTaskClient(application, siteKey!!)
        val lockedHelper = this.arg1 as RecaptchaHelper
        // Under the helper's lock the last config and this tenant's client task are saved
        // together, so readers holding the same lock see them as a pair; a later call for the same
        // tenant replaces the stored task, and a null tenantId is a valid HashMap key.
        val tenantId = arg0 as String?
        synchronized(lockedHelper.lock) {
            lockedHelper.lastConfig = result
            (lockedHelper.clientTasks as HashMap<Any?, Any?>)[tenantId] = client
            return client
        }
    }

    /**
     * Fetches settings JSON on the worker executor through TaskCallable(this, 3) and blocks the
     * calling thread on get() until it is done; an exception there escapes the continuation. A
     * null JSON changes nothing. Otherwise the parsed settings are cached to file, the instance id
     * is saved, and the controller's settings reference and pending task are updated.
     */
    override fun then(result: Any?): Task<Any?> {
        val controller = arg1 as SettingsController
        val settingsJson = (arg0 as WorkerGroup).worker.executor.submit(TaskCallable(this, 3)).get() as JSONObject?
        var writer: FileWriter? = null
        if (settingsJson != null) {
            val settings = (controller.settingsJsonParser as SettingsParser).parse(settingsJson)
            val cache = controller.cachedSettingsIo as SettingsCache
            val expiresAt = settings.expiresAtMillis
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is added to the fetched JSON itself, so both the cached file and the
                // later log line include it.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cache.file as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                Closeables.closeOrLog(writer, "Failed to close settings writer.")
            }
            SettingsController.logSettings("Loaded settings: ", settingsJson)
            val instanceId = (controller.settingsRequest as SettingsRequest).instanceId
            val editor = (controller.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (controller.settings as AtomicReference<Any?>).set(settings)
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        // The settings reference is set before the pending task completes, so code woken by that
        // task finds the new settings; trySetResult leaves an already finished task untouched, and
        // this continuation itself always ends in a success with null.
        return Tasks.forResult<Any?>(null)
    }
}
