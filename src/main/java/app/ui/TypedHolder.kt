/*
 * Lets one class implement many unrelated callback, factory and listener interfaces, with the
 * integer type fixed at construction deciding which role an instance plays and what object the all
 * field holds. Each method casts all to the type its role needs, so calling a method on an
 * instance built for another role throws ClassCastException. Constructors either wrap an object
 * they are given or create one, such as a consent EnumMap, an encoder list or a loader cache. Some
 * roles chain: buildProto recurses through subtraces by wrapping each one in a new type 9 holder,
 * and checkForeground and endSession both lead into startSession on the same session component.
 */
package app.ui

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.async.PendingContinuation
import app.binding.ViewFinder
import app.coroutine.ClientHolder
import app.coroutine.Result
import app.coroutine.ResultCallback
import app.coroutine.SuccessResult
import app.db.SqlConnection
import app.db.SqlDriver
import app.dbhelper.OpenHelper
import app.dbsupport.Adapter
import app.dispatch.DayViewHolder
import app.dispatch2.DimensionUtils
import app.dispatch2.RepeatPagerViews
import app.encode.DataEncoder
import app.encoder.EncoderEntry
import app.gesture.GestureHandler
import app.gmsservice.ServiceClient
import app.gmsservice.ServiceProxy
import app.http.CancelableFuture
import app.http.HttpCall
import app.http.HttpResponse
import app.http.ResponseCallback
import app.measurement.ConsentStatus
import app.measurement.ConsentType
import app.measurement.MeasurementHost
import app.measurement.MeasurementScope
import app.measurement.SessionComponent
import app.modelload.AssetFetcherSource
import app.modelload.ContentUriLoader
import app.modelload.Loader
import app.modelload.LoaderCache
import app.modelload.LoaderFactory
import app.modelload.MultiLoaderFactory
import app.modelload.ResourceAssetLoader
import app.modelload.UriFetcherSource
import app.perf.PerfTraceInfo
import app.perfcounter.TraceCounter
import app.perfsession.Metric
import app.recur.RecurFilter
import app.recur.RecurPart
import app.recur.RecurRule
import app.recycler.BoundsCallback
import app.recycler.ItemLayoutParams
import app.result.ActivityResultData
import app.result.ActivityResultListener
import app.startup.Group
import app.startup.Handler2

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.base.zaa
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbu
import com.google.firebase.perf.metrics.Trace

import java.io.InputStream
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap

import retrofit2.HttpException

/**
 * Multi-purpose holder: [type] selects the role, [all] holds the wrapped object for that role.
 */
class TypedHolder : ActivityResultListener, com.google.android.gms.common.api.internal.u_2, RecurFilter, LoaderFactory,
    AssetFetcherSource, UriFetcherSource, BoundsCallback, ResponseCallback, SqlDriver, Continuation<Any?, Any?> {

    /**
     * Role selector. onComplete, onError, createLoader and toString branch on it, while the other
     * methods assume the caller picked an instance of the matching role.
     */
    @JvmField
    val type: Int

    /**
     * Role-specific payload, untyped so one field serves every role; it is public and mutable, so
     * anything that replaces it must keep it matching type.
     */
    @JvmField
    var all: Any? = null

    /**
     * Wraps an existing object under an explicit role and does not check that the object fits that
     * role; bind and buildProto create holders this way.
     */
    constructor(all: Any?, type: Int) {
        this.type = type
        this.all = all
    }

    /**
     * Creates the payload itself only for types 6, 12, 20, 25 and 27; any other type leaves all
     * null until a caller assigns it.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            6 -> {
                all = HashMap<Any?, Any?>()
                HashMap<Any?, Any?>()
            }
            12 -> all = LoaderCache(500L)
            20 -> all = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            // Handler2 receives this holder while it is still being built; type is already set at
            // that point, but all is not.
            25 -> all = Handler2(this)
            27 -> all = ArrayList<Any?>()
        }
    }

    /**
     * Keeps the host under role 22, which is the payload isDebugLoggable reads.
     */
    constructor(scope: MeasurementScope, host: MeasurementHost) {
        type = 22
        all = host
    }

    /**
     * Copies the entries into a fresh EnumMap, so later setConsent calls on this holder and
     * changes to the caller's map don't affect each other.
     */
    constructor(map: EnumMap<ConsentType, ConsentStatus>) {
        type = 20
        val map1 = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
        all = map1
        map1.putAll(map)
    }

    /**
     * Keeps the action for then, which runs it once the client task succeeds.
     */
    constructor(t: DayViewHolder, action: RecaptchaAction) {
        type = 28
        all = action
    }

    /**
     * Role 19: createDriver uses this helper's writable database on every call.
     */
    constructor(openHelper: OpenHelper) {
        type = 19
        all = openHelper
    }

    /**
     * Stores the rule's BYSECOND values as an int array, which containsValue searches.
     */
    constructor(rule: RecurRule) {
        type = 10
        all = DimensionUtils.toIntArray(rule.getByPart(RecurPart.BYSECOND))
    }

    /**
     * Passing a null Handler makes the GestureDetector use the constructing thread's looper, so
     * the holder must be created on a thread that has one.
     */
    constructor(context: Context, listener: GestureHandler) {
        type = 24
        all = GestureDetector(context, listener, null)
    }

    /**
     * Subtracts the left margin from what a_2.L returns for the view, so the margin counts as part
     * of the item; the cast fails if the view's params are not ItemLayoutParams.
     */
    override fun getStartOffset(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return androidx.recyclerview.widget.a_2.L(view) - layoutParams.leftMargin
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o1: Any?) {
        // Packs all into the parcel obtained from the service proxy, sends it with code 1 through
        // zad, then completes the task source with a null result; an exception thrown by the send
        // propagates before the task is completed.
        val client: com.google.android.gms.common.internal.f_2 = o as ServiceClient
        val source = o1 as TaskCompletionSource<Any?>
        val service: zaa = client.service as ServiceProxy
        val data = all as com.google.android.gms.common.internal.u_2
        val parcel = service.zaa()
        zac.zac(parcel, data)
        service.zad(1, parcel)
        source.setResult(null)
    }

    /**
     * Passes the result itself only when it is a SuccessResult and null otherwise, but always adds
     * a ResultCallback that wraps the original result.
     */
    fun onResult(result: Result) {
        val client = (all as ClientHolder).client
        (client.task as RepeatPagerViews).execute(if (result is SuccessResult) result else null, ResultCallback(result, 0))
    }

    override fun onActivityResult(o: Any?) {
        val activity = all as ProxyBillingActivityV2
        val result = o as ActivityResultData
        val data = result.data
        // The billing response code is read from the returned intent, which may be null.
        val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a
        val receiver = activity.E
        // The receiver is optional; when present it gets the response code and the intent's
        // extras, or null extras when there is no intent.
        if (receiver != null) {
            receiver.send(responseCode, if (data == null) null else data.extras)
        }
        val resultCode = result.resultCode
        // Anything other than RESULT_OK (-1) together with response code 0 is logged, but no
        // branch stops the activity from finishing below.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " +
                    responseCode
            )
        }
        // Finishes the proxy activity on every path, success or failure.
        activity.finish()
    }

    override fun createDriver(fileName: String): SqlConnection {
        // Every driver wraps the same helper's writable database, whatever fileName is.
        return Adapter((all as OpenHelper).writableDatabase)
    }

    /**
     * Copies name, start time, duration, counters, subtraces, custom attributes and non-null
     * session metrics from the wrapped Trace into a new PerfTraceInfo.
     */
    fun buildProto(): PerfTraceInfo {
        val builder = PerfTraceInfo.newBuilder()
        builder.setName((all as Trace).d)
        builder.setClientStartTimeUs((all as Trace).s.a)
        val trace = all as Trace
        builder.setDurationUs(trace.s.d(trace.t))
        for (value in (all as Trace).e.values) {
            val counter = value as TraceCounter
            // Each counter's count is read once at this moment, so increments made later are not
            // included.
            builder.putCounter(counter.name, counter.count.get())
        }
        val subtraces = (all as Trace).p
        if (!subtraces.isEmpty()) {
            val size = subtraces.size
            var i1 = 0
            while (i1 < size) {
                val o = subtraces[i1]
                i1++
                val subtrace = o as Trace
                // Each subtrace goes through a temporary type 9 holder, so recursion depth equals
                // how deeply the traces nest.
                builder.addSubtrace(TypedHolder(subtrace, 9).buildProto())
            }
        }
        val attributes = (all as Trace).attributes
        // copyOnWrite runs before builder.instance is touched directly, so the builder has its own
        // mutable message and does not change one that was already built.
        builder.copyOnWrite()
        PerfTraceInfo.getMutableCustomAttributes(builder.instance as PerfTraceInfo).putAll(attributes)
        val trace1 = all as Trace
        // Snapshot the non-null sessions while holding the trace's session lock
        val list = synchronized(trace1.o) {
            val list1 = ArrayList<Metric>()
            for (element in trace1.o as List<*>) {
                val session = element as Metric?
                if (session != null) {
                    list1.add(session)
                }
            }
            // Copying under the lock lets buildProtos run after the lock is released, without
            // holding up threads that add sessions.
            Collections.unmodifiableList(list1)
        }
        val sessions = Metric.buildProtos(list)
        // A null result from buildProtos adds no sessions.
        if (sessions != null) {
            val list1 = Arrays.asList(*sessions)
            builder.copyOnWrite()
            PerfTraceInfo.addAllPerfSessions(builder.instance as PerfTraceInfo, list1)
        }
        return builder.build() as PerfTraceInfo
    }

    override fun containsValue(l: Long): Boolean {
        return DimensionUtils.binarySearch(all as IntArray, com.bumptech.glide.c_2.s(l)) < 0
    }

    /**
     * Returns a new asset fetcher for path s on every call; nothing is cached here.
     */
    override fun createFetcher(manager: AssetManager, s: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j(manager, s, 1)
    }

    fun getGroup(i1: Int): Group? {
        return null
    }

    fun getChild(i1: Int): Group? {
        return null
    }

    override fun getPaddingStart(): Int {
        return (all as androidx.recyclerview.widget.a_2).paddingLeft
    }

    /**
     * Type 17 completes its future with the whole response, whether the request succeeded or not.
     * Every other type treats all as a suspended continuation and resumes it with the body on
     * success, or with an HttpException carrying the response otherwise.
     */
    override fun onComplete(call: HttpCall, response: HttpResponse) {
        when (type) {
            17 -> {
                (all as CancelableFuture<Any?>).complete(response)
                return
            }
            else -> {
                val continuation = all as PendingContinuation<Any?>
                if (response.raw.successful) {
                    continuation.resumeWith(kotlin.Result.success(response.body))
                } else {
                    continuation.resumeWith(kotlin.Result.failure(HttpException(response)))
                }
                return
            }
        }
    }

    override fun getEndOffset(): Int {
        val layoutManager = all as androidx.recyclerview.widget.a_2
        // Subtracts the right padding from w to get the end edge that children are laid out
        // against.
        return layoutManager.w - layoutManager.paddingRight
    }

    override fun openUri(uri: Uri): com.bumptech.glide.load.data.e_2 {
        // Returns a new fetcher per call, reading the URI through the stored ContentResolver.
        return com.bumptech.glide.load.data.a_2(all as ContentResolver, uri, 1)
    }

    /**
     * Serializes lookups on this holder and returns the first entry whose data class equals c or
     * is a supertype of it, so list order decides between overlapping entries. For example, with
     * an entry for CharSequence placed before one for String, asking for String returns the
     * CharSequence encoder.
     */
    @Synchronized
    fun getEncoder(c: Class<*>): DataEncoder? {
        val size = (all as ArrayList<*>).size
        for (i1 in 0 until size) {
            val entry = (all as ArrayList<*>)[i1] as EncoderEntry
            if (entry.dataClass.isAssignableFrom(c)) {
                return entry.encoder
            }
        }
        return null
    }

    fun onCommand(i1: Int, i2: Int, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * Type 17 fails its future. Other types resume the continuation with the throwable itself,
     * unlike the failure path in onComplete, which wraps the response in an HttpException.
     */
    override fun onError(call: HttpCall, e: Throwable) {
        when (type) {
            17 -> {
                (all as CancelableFuture<Any?>).completeExceptionally(e)
                return
            }
            else -> {
                (all as PendingContinuation<Any?>).resumeWith(kotlin.Result.failure(e))
                return
            }
        }
    }

    /**
     * Acts only when the stored session has expired at the current wall-clock time. It then marks
     * a new session as pending and, if the process importance is IMPORTANCE_FOREGROUND (100),
     * starts one at once. A background process leaves the flag set, and endSession acts on it
     * later.
     */
    fun checkForeground() {
        val component = all as SessionComponent
        component.checkOnWorkerThread()
        val host = component.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs1 = host.prefs
            MeasurementHost.checkPrefs(prefs1)
            prefs1.startNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val logger = host.logger
                MeasurementHost.checkLogger(logger)
                logger.debugLog.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    override fun createLoader(factory: MultiLoaderFactory): Loader {
        when (type) {
            // Type 11 gets an asset loader that uses this holder as its AssetFetcherSource. Type
            // 13 wraps the stored Resources with the Uri-to-InputStream loader the factory builds.
            // Every other type gets a content URI loader that receives this holder as its
            // UriFetcherSource.
            11 -> return ResourceAssetLoader(0, all as AssetManager, this)
            13 -> return ResourceAssetLoader(all as Resources, factory.build(Uri::class.java, InputStream::class.java))
        }
        return ContentUriLoader(this)
    }

    fun isDebugLoggable(): Boolean {
        val logger = (all as MeasurementHost).logger
        MeasurementHost.checkLogger(logger)
        // Level 3 is Log.DEBUG, so this reports whether debug logging is enabled for the host's
        // log tag.
        return Log.isLoggable(logger.logTag, 3)
    }

    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            // On success it returns the task from running the stored action on the client, so the
            // chain continues with that task's outcome.
            return (task.result as RecaptchaTasksClient).executeTask(all as RecaptchaAction)
        }
        val exception = task.exception
        com.google.android.gms.common.internal.H_2.g(exception)
        // A zzbu failure is logged at INFO (4) and replaced with a task already completed with an
        // empty string, so the caller goes on. Any other failure is passed on as a failed task.
        if (exception is zzbu) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.message)
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any>(exception!!)
    }

    /**
     * For type 20 it writes "1" followed by one status code per ConsentType in declaration order,
     * treating missing entries as UNSET. With two consent types, where only the first is API, the
     * result is "1" + API.code + UNSET.code. Other types use Object.toString.
     */
    override fun toString(): String {
        if (type != 20) {
            return super.toString()
        }
        val sb = StringBuilder("1")
        for (consentType in ConsentType.values()) {
            val status = (all as EnumMap<*, *>)[consentType] as ConsentStatus? ?: ConsentStatus.UNSET
            sb.append(status.code)
        }
        return sb.toString()
    }

    override fun getChildAt(i1: Int): View? {
        return (all as androidx.recyclerview.widget.a_2).F(i1)
    }

    override fun getEndMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        // Adds the right margin to what a_2.O returns for the view, the counterpart of
        // getStartOffset.
        return androidx.recyclerview.widget.a_2.O(view) + layoutParams.rightMargin
    }

    /**
     * Records activity at time l. If the session has expired by l, it first sets the pending flag
     * and resets engagement tracking. Then any pending flag, whether set now or earlier by
     * checkForeground, starts a session at l.
     */
    fun endSession(l: Long) {
        val component = all as SessionComponent
        component.checkOnWorkerThread()
        component.checkInitialized()
        val host = component.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        if (prefs.isSessionExpired(l)) {
            MeasurementHost.checkPrefs(prefs)
            prefs.startNewSession.set(true)
            host.engagementTracker.reset()
        }
        MeasurementHost.checkPrefs(prefs)
        // lastActivityTime is updated even when no session starts.
        prefs.lastActivityTime.set(l)
        if (prefs.startNewSession.get()) {
            startSession(l)
        }
    }

    /**
     * Maps numeric codes to statuses: both -20 and 0 give API, and an unlisted code such as 10 is
     * stored as UNSET instead of being rejected. all must be the EnumMap from a type 20
     * constructor.
     */
    @Suppress("UNCHECKED_CAST")
    fun setConsentFromCode(consentType: ConsentType, code: Int) {
        val status = when (code) {
            -30 -> ConsentStatus.TCF
            -20 -> ConsentStatus.API
            -10 -> ConsentStatus.MANIFEST
            0 -> ConsentStatus.API
            30 -> ConsentStatus.INITIALIZATION
            else -> ConsentStatus.UNSET
        }
        (all as EnumMap<ConsentType, ConsentStatus>).put(consentType, status)
    }

    /**
     * Does nothing while the host is disabled, and the pending flag stays as it was.
     */
    fun startSession(l: Long) {
        val component = all as SessionComponent
        component.checkOnWorkerThread()
        val host = component.host as MeasurementHost
        if (host.isEnabled()) {
            val prefs = host.prefs
            MeasurementHost.checkPrefs(prefs)
            prefs.lastActivityTime.set(l)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.logger
            MeasurementHost.checkLogger(logger)
            logger.debugLog.logValue(elapsedRealtime, "Session started, time")
            // Session id is the start time in seconds
            val sessionId = l / 1000L
            val eventLogger = host.eventLogger
            MeasurementHost.checkEventLogger(eventLogger)
            eventLogger.setUserProperty(l, sessionId, "auto", "_sid")
            MeasurementHost.checkPrefs(prefs)
            prefs.sessionId.set(sessionId)
            // Clearing the flag after saving the id keeps endSession from starting another session
            // until an expiry sets the flag again.
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementHost.checkEventLogger(eventLogger)
            eventLogger.logEvent(bundle, "auto", "_s", l)
            // A non-empty pending referrer adds a second _ssr event with the same timestamp; the
            // referrer is read here but not cleared.
            val referrer = prefs.pendingReferrer.get()
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                MeasurementHost.checkEventLogger(eventLogger)
                eventLogger.logEvent(bundle2, "auto", "_ssr", l)
            }
        }
    }

    /**
     * Direct setter that stores exactly the status given, with no mapping from codes.
     */
    @Suppress("UNCHECKED_CAST")
    fun setConsentStatus(consentType: ConsentType, status: ConsentStatus) {
        (all as EnumMap<ConsentType, ConsentStatus>).put(consentType, status)
    }

    companion object {

        @JvmStatic
        fun bind(view: View): TypedHolder {
            // Looks up a required child by a fixed resource ID; when it is absent, the
            // NullPointerException message names that resource.
            val textView = ViewFinder.findChildViewById(view, 2131362602) as AppCompatTextView?
            if (textView == null) {
                val resourceName = view.resources.getResourceName(2131362602)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The root must be a ConstraintLayout, or the cast throws, even though only the text
            // view is kept in the type 4 holder.
            val layout = view as ConstraintLayout
            return TypedHolder(textView, 4)
        }
    }
}
