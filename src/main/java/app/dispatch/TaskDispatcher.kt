/*
 * Wraps a numeric kind and two untyped payload values in one Runnable, so that many small
 * callbacks can share a single class. run() switches on kind, casts first and second to the types
 * that branch expects, and does one short job: completing a task source, updating stored tokens or
 * preferences, removing listeners, showing a first-run showcase, or queuing and flushing events.
 * Nothing is shared between instances, and each branch reads only its own two payloads. The
 * creator must pair each kind with payloads of the matching types, because a mismatch fails only
 * when run() casts them.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.alarm.ReleasableTask
import app.crash2.CrashGuard
import app.dashboard.ListViewHolder
import app.db.queries.CallbackTask
import app.dialogs.ShowcasePrefs
import app.inject.CachedProvider
import app.inject.DeferredList
import app.session2.CrashlyticsController
import app.session2.CrashlyticsCore
import app.ui.ShowcaseHelper
import app.ui.TypedHolder
import app.ui.binding.ListsBaseBinding
import app.ui.listeners.LoginHeartbeat
import appcheck.AppCheckRequest
import appcheck.AppCheckStorage
import appevents.AccessTokenSession
import appevents.AppEventsConfig
import appevents.AppEventsFlushState
import appevents.AppEventsTimer
import appevents.GraphRequestResult
import cache.BlobCache
import chat.Continuation2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.prilera.core.component.content.ContentItem
import com.prilera.core.component.content.HeadingAdapter
import com.prilera.core.ui.component.fab.Fab
import common.PositionHolder
import common.StorageCleaner
import events.EventMetadata
import events.EventWriter
import events.StringSanitizer
import executors.SemaphoreTask
import executors.TaskCompletionHolder
import executors.ThreadPolicyTask
import fonts.ContextCompatHelper
import fonts.TypefaceCallback
import graph.AccessTokenInfo
import graph.AccessTokenManager
import graph.GraphCallback
import graph.GraphResponse
import graph.PendingRequest
import graph.RequestBatch
import installations.InstallationResult
import installations.InstallationStore
import messages.ChatMessage
import metadata.CrashlyticsMetadata
import perf.PerfPreferencesHolder
import perfmetrics.PerfEventMessage
import perfmetrics.PerfTraceInfo
import perfmetrics.PerfTraceScope
import persistence.MigrationExecutor
import providers.ProviderListener
import providers.ProviderResult
import results.ActivityResultDispatcher
import results.ActivityResultRecord
import sdk.FacebookSdk
import showcase.ShowcaseTarget
import tokens.AppCheckToken
import util.EnumOrdinals
import views.ChildViewIterator
import watchers.EditTextWatcher
import workers.BackgroundWorker
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicMarkableReference
import com.prilera.R

/**
 * Immutable apart from its payloads: kind and both values are fixed at construction, so one
 * instance may be posted to an executor and run any number of times.
 */
class TaskDispatcher : Runnable {
    /**
     * Selects the branch in run(). Values 0 through 28 each have their own branch, and every other
     * value runs the same release-after-run code as kind 7.
     */
    val kind: Int
    /**
     * Cast inside run() to the type the chosen branch needs, together with second. A payload of
     * the wrong type throws ClassCastException only when the task runs, not when it is built.
     */
    val first: Any?
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Shorthand for kind 21: the controller and throwable become first and second, so run()
     * persists the throwable as a non-fatal event.
     */
    constructor(controller: CrashlyticsController, th: Throwable) : this(21, controller, th) {
        Collections.emptyMap<Any, Any>()
    }

    /**
     * Queues one event and makes sure a flush will follow, either at once when the queue is large
     * or through a single shared timer. Any throwable is handed to CrashGuard under AppEventsTimer
     * instead of reaching the executor.
     */
    private fun scheduleFlush() {
        val accessTokenSession = this.first as AccessTokenSession
        val graphRequestResult = this.second as GraphRequestResult
        // When CrashGuard already reports AppEventsTimer as tracked, the event is dropped and no
        // flush is scheduled.
        if (!CrashGuard.isTracked(AppEventsTimer::class.java)) {
            try {
                val timerLock = AppEventsTimer.pending
                // The pending store is its own lock, so adding to a session's state cannot
                // interleave with other code that takes the same lock. A session with no flush
                // state loses the event without error.
                synchronized(timerLock) {
                    val flushState = timerLock.sessionFor(accessTokenSession)
                    flushState?.add(graphRequestResult)
                }
                val tag = AppEventsConfig.tag
                // Flush right away once too many events are queued, unless flushing is explicit only
                if (FacebookSdk.flushBehavior() != 2 && AppEventsTimer.pending.eventCount() > 100) {
                    // The early return skips the timer below, because the immediate flush already
                    // handles what is queued. For example, the 101st queued event triggers this
                    // path unless flushBehavior() returns 2.
                    AppEventsTimer.flush(5)
                    return
                }
                // Only one delayed flush is outstanding at a time. Later events added within the
                // 15 seconds ride on the same scheduled run instead of each starting a timer.
                if (AppEventsTimer.scheduledFlush == null) {
                    AppEventsTimer.scheduledFlush = AppEventsTimer.scheduler.schedule(AppEventsTimer.flushRunnable, 15L, TimeUnit.SECONDS)
                }
            } catch (th: Throwable) {
                CrashGuard.track(th, AppEventsTimer::class.java)
            }
        }
    }

    /**
     * Runs the branch for kind. Each branch returns normally, except where a catch shown here
     * handles the failure. Kind 20 may also return early from run() itself.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val firebaseMessaging = this.first as FirebaseMessaging
                val taskCompletionSource = this.second as TaskCompletionSource<Any?>
                FirebaseMessaging.k
                try {
                    // Whatever a() returns becomes the task result, and any Exception it throws
                    // fails the task instead, so waiters on the source always get an outcome.
                    // Throwables that are not Exceptions are not caught.
                    taskCompletionSource.setResult(firebaseMessaging.a())
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
            1 -> {
                val tokenFetcher = this.first as TokenFetcher
                val taskCompletionSource = this.second as TaskCompletionSource<Any?>
                try {
                    // Same pattern as kind 0: the fetched value or the Exception completes the
                    // source exactly once.
                    taskCompletionSource.setResult(tokenFetcher.fetch())
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            }
            2 -> {
                val loginHeartbeat = this.first as LoginHeartbeat
                val bundle = this.second as Bundle
                // Logging is skipped entirely once LoginHeartbeat is tracked, and a throwable from
                // the logger is recorded against that class instead of propagating.
                if (!CrashGuard.isTracked(LoginHeartbeat::class.java)) {
                    try {
                        loginHeartbeat.logger.log(bundle, "fb_mobile_login_heartbeat")
                    } catch (th: Throwable) {
                        CrashGuard.track(th, LoginHeartbeat::class.java)
                    }
                }
            }
            3 -> {
                val listsBaseBinding = this.first as ListsBaseBinding
                val activity = this.second as FragmentActivity
                val recyclerView = listsBaseBinding.dashboardItems
                // Walks the visible children of the dashboard list looking for the first row whose
                // holder is a ListViewHolder. The showcase needs that row's icon as its first
                // target.
                val childViewIterator = ChildViewIterator(recyclerView, 5)
                // Find the first visible row that holds a list
                var holder: PositionHolder?
                do {
                    // Running out of children ends the loop with holder null, so the branch does
                    // nothing when no list row is visible, for example on an empty dashboard.
                    if (!childViewIterator.hasNext()) {
                        holder = null
                        break
                    }
                    val view = childViewIterator.next() as View
                    val itemView = recyclerView.F(view)
                    holder = if (itemView == null) null else recyclerView.O(itemView)
                } while (holder !is ListViewHolder)
                // Non-null here means the loop stopped on a ListViewHolder, so the cast cannot
                // fail.
                val listViewHolder = holder as ListViewHolder?
                if (listViewHolder != null) {
                    if (!ShowcasePrefs.isShowcaseShown(activity, "sc_tap_to_select_a_list")) {
                        // The flag is written before the showcase is built, so this sequence is
                        // offered at most once per preference store, even if building or starting
                        // it later fails.
                        ShowcasePrefs.markShowcaseShown(activity, "sc_tap_to_select_a_list")
                        val showcaseHelper = ShowcaseHelper(activity)
                        val queue = showcaseHelper.queue as LinkedList<ShowcaseTarget?>
                        val targets = arrayOfNulls<ShowcaseTarget>(2)
                        val sc1 = ShowcaseTarget(
                            listViewHolder.binding.icon,
                            activity.getString(2132030042),
                            activity.getString(2132029546)
                        )
                        // The theme's colorPrimary becomes the outer colour. getInt falls back to
                        // 0 when the attribute is missing, and the TypedArray must be recycled
                        // once it is read.
                        val attributes = activity.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                        val color = attributes.getInt(0, 0)
                        attributes.recycle()
                        sc1.outerColor = color
                        sc1.targetColorRes = android.R.color.black
                        sc1.shadow = true
                        sc1.setTypeface(ContextCompatHelper.getFont(activity, 2131296261))
                        sc1.radius = 25
                        sc1.dimColorRes = 2131100607
                        sc1.textSize = 14
                        sc1.tintTarget = false
                        targets[0] = sc1
                        // The second target points at the floating action button and uses the same
                        // styling as the first, so the two steps look alike.
                        val sc2 = ShowcaseTarget(
                            listsBaseBinding.fabContainer.fab as Fab,
                            activity.getString(2132029545),
                            activity.getString(2132029944)
                        )
                        val attributes2 = activity.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                        val color2 = attributes2.getInt(0, 0)
                        attributes2.recycle()
                        sc2.outerColor = color2
                        sc2.targetColorRes = android.R.color.black
                        sc2.shadow = true
                        sc2.setTypeface(ContextCompatHelper.getFont(activity, 2131296261))
                        sc2.radius = 25
                        sc2.dimColorRes = 2131100607
                        sc2.textSize = 14
                        sc2.tintTarget = false
                        targets[1] = sc2
                        // Both targets are appended in order, the list icon first and then the
                        // button, to any targets already queued in the helper.
                        Collections.addAll(queue, *targets)
                        // The started flag guards against starting a helper that is already
                        // running. With two targets just added the queue is never empty here, so
                        // start() runs unless started was already set.
                        if (!queue.isEmpty() && !showcaseHelper.started) {
                            showcaseHelper.started = true
                            showcaseHelper.start()
                        }
                    }
                }
            }
            4 -> {
                val perfPreferencesHolder = this.first as PerfPreferencesHolder
                val context = this.second as Context?
                if (perfPreferencesHolder.preferences == null && context != null) {
                    // The preferences are opened lazily and only once: a holder that already has
                    // them, or a null context, leaves the field unchanged.
                    perfPreferencesHolder.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            5 -> {
                (this.first as TypefaceCallback).onLoaded(this.second as Typeface)
            }
            6 -> {
                val appStartTrace = this.first as AppStartTrace
                val perfEventMessage = this.second as PerfEventMessage
                // Passes the message's trace info on with the FOREGROUND_BACKGROUND scope.
                appStartTrace.b.c(perfEventMessage.j() as PerfTraceInfo, PerfTraceScope.FOREGROUND_BACKGROUND)
            }
            7 -> {
                val runnable = this.first as Runnable
                val releasableTask = this.second as ReleasableTask
                // release() sits in finally, so the ReleasableTask is released even when the
                // runnable throws. The exception still propagates afterwards.
                try {
                    runnable.run()
                } finally {
                    releasableTask.release()
                }
            }
            else -> {
                // Kinds 8 and above are tested one by one in this chain, and the final else
                // catches every kind that no earlier branch claims.
                if (this.kind == 8) {
                    val installationStore = this.first as InstallationStore
                    val installationResult = this.second as InstallationResult
                    // Copies the result's key and value into the store as a single store() call.
                    installationStore.store(installationResult.key, installationResult.value)
                } else if (this.kind == 9) {
                    val appCheckRequest = this.first as AppCheckRequest
                    val taskCompletionSource = this.second as TaskCompletionSource<Any?>
                    val appCheckStorage = appCheckRequest.storage
                    val tag = AppCheckStorage.log.tag
                    val preferences = appCheckStorage.preferences
                    // Both the type and the token string must be stored. If either is missing,
                    // nothing is parsed, the cached token stays as it was, and the task still
                    // completes with null.
                    val string = (preferences.get() as SharedPreferences).getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                    val string2 = (preferences.get() as SharedPreferences).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                    var token: AppCheckToken? = null
                    if (string != null && string2 != null) {
                        try {
                            var tokenType = 2
                            if (string == null) {
                                throw NullPointerException("Name is null")
                            }
                            // Only two stored type names are accepted. Any other name throws
                            // IllegalArgumentException, which the catch below turns into a log
                            // line and the removal of both stored values.
                            if (string == "DEFAULT_APP_CHECK_TOKEN") {
                                tokenType = 1
                            } else if (string != "UNKNOWN_APP_CHECK_TOKEN") {
                                throw IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType." + string)
                            }
                            // The type number is mapped through EnumOrdinals, and the result picks
                            // which parser reads the stored token string.
                            val ordinal = EnumOrdinals.ordinal(tokenType)
                            if (ordinal == 0) {
                                token = AppCheckToken.parseDefault(string2)
                            } else if (ordinal == 1) {
                                token = AppCheckToken.parseUnknown(string2)
                            } else {
                                Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                            }
                        } catch (illegalArgumentException: IllegalArgumentException) {
                            // After a parse failure both the token and its type are removed, so
                            // the next read finds no stored token rather than failing on the same
                            // value again. apply() writes in the background.
                            Log.e(
                                tag,
                                com.google.android.gms.internal.measurement.a_2.q(
                                    "Failed to parse TokenType of stored token  with type [",
                                    string,
                                    "] with exception: "
                                ).append(illegalArgumentException.message).toString(),
                                null
                            )
                            (preferences.get() as SharedPreferences).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                        }
                    }
                    // A successfully parsed token replaces the request's cached one, while a
                    // failed or missing one leaves the previous value in place.
                    if (token != null) {
                        appCheckRequest.cachedToken = token
                    }
                    // The source is completed with null on every path, so callers waiting on it
                    // proceed whether or not a token was restored.
                    taskCompletionSource.setResult(null)
                } else if (this.kind == 10) {
                    val cachedProvider = this.first as CachedProvider
                    val providerResult = this.second as ProviderResult
                    // A provider can be filled only once: a second call finds delegate already
                    // replaced and throws before touching the listener.
                    if (cachedProvider.delegate !== CachedProvider.EMPTY) {
                        throw IllegalStateException("provide() can be called only once.")
                    }
                    // Swapping in the result and taking the listener happen under the provider's
                    // lock, so a listener registered concurrently is either handed back here or
                    // sees the new delegate.
                    val listener: ProviderListener = synchronized(cachedProvider) {
                        val pendingListener = cachedProvider.listener
                        cachedProvider.listener = null
                        cachedProvider.delegate = providerResult
                        pendingListener
                    }
                    // The listener is called after the lock is released, so its callback cannot
                    // block other threads waiting on the provider.
                    listener.onAvailable(providerResult)
                } else if (this.kind == 11) {
                    val deferredList = this.first as DeferredList
                    val providerResult2 = this.second as ProviderResult
                    synchronized(deferredList) {
                        // Before values exists, results are parked in pending unresolved. After
                        // that, each result is resolved with get() and added directly. Both paths
                        // run under the list's lock.
                        if (deferredList.values == null) {
                            deferredList.pending.add(providerResult2)
                        } else {
                            deferredList.values.add(providerResult2.get())
                        }
                    }
                } else if (this.kind == 12) {
                    val threadPolicyTask = this.first as ThreadPolicyTask
                    val runnable2 = this.second as Runnable
                    // Priority and StrictMode policy are set on the current worker thread before
                    // the runnable runs, and nothing here restores them afterwards, so they stay
                    // in effect for later work on that thread.
                    android.os.Process.setThreadPriority(threadPolicyTask.priority)
                    val threadPolicy2 = threadPolicyTask.threadPolicy
                    // A null policy leaves the thread's existing StrictMode policy in place.
                    if (threadPolicy2 != null) {
                        StrictMode.setThreadPolicy(threadPolicy2)
                    }
                    runnable2.run()
                } else if (this.kind == 13) {
                    val callable = this.first as Callable<*>
                    // The holder is unwrapped from a TypedHolder. The callable's return value
                    // completes it, and any Exception fails it.
                    val taskCompletionHolder = (this.second as TypedHolder).value as TaskCompletionHolder
                    try {
                        taskCompletionHolder.complete(callable.call())
                    } catch (exception: Exception) {
                        taskCompletionHolder.fail(exception)
                    }
                } else if (this.kind == 14) {
                    val semaphoreTask = this.first as SemaphoreTask
                    val runnable3 = this.second as Runnable
                    val semaphore = semaphoreTask.semaphore
                    // The permit is released and the next task scheduled in finally, so a throwing
                    // runnable still frees its slot. The release comes first, so the permit is
                    // back before scheduleNext() runs.
                    try {
                        runnable3.run()
                    } finally {
                        semaphore.release()
                        semaphoreTask.scheduleNext()
                    }
                } else if (this.kind == 15) {
                    val storageCleaner = this.first as StorageCleaner
                    val listener = this.second
                    com.google.android.gms.common.internal.H_2.g(listener)
                    // The listener is removed from the map, the queue and the shared BlobCache
                    // while the owner's lock is held, so no other holder of that lock can see it
                    // present in one place and gone from another.
                    synchronized((storageCleaner.owner as com.google.firebase.storage.i_2).a) {
                        (storageCleaner.listenerMap as HashMap<*, *>).remove(listener)
                        (storageCleaner.listenerQueue as ConcurrentLinkedQueue<*>).remove(listener)
                        BlobCache.shared.remove(listener)
                    }
                } else if (this.kind == 16) {
                    val contentItem = this.first as ContentItem
                    val headingAdapter = this.second as HeadingAdapter
                    // A position of -1 is skipped, as is an adapter with no RecyclerView, so only
                    // an item that has a position and an attached list is acted on.
                    if (contentItem.position() != -1) {
                        val recyclerView2 = headingAdapter.recyclerView
                        if (recyclerView2 != null) {
                            recyclerView2.n0(contentItem.position())
                        }
                    }
                } else if (this.kind == 17) {
                    val activityResultDispatcher = this.first as ActivityResultDispatcher
                    val activityResultRecord = this.second as ActivityResultRecord
                    val nextId = ActivityResultDispatcher.nextId
                    // The record is not handled on this thread: it is wrapped in a kind 1
                    // CallbackTask together with the dispatcher and handed to the dispatcher's
                    // executor.
                    activityResultDispatcher.executor.execute(CallbackTask(1, activityResultRecord, activityResultDispatcher))
                } else if (this.kind == 18) {
                    val arrayList = this.first as ArrayList<*>
                    val requestBatch = this.second as RequestBatch
                    val size = arrayList.size
                    var index = 0
                    // First, every (callback, response) pair is delivered in list order. The
                    // pending token refreshes are applied only after all callbacks have returned.
                    while (index < size) {
                        val pair = arrayList[index] as Pair<*, *>
                        index++
                        (pair.first as GraphCallback).onCompleted(pair.second as GraphResponse)
                    }
                    val pendingRequests = requestBatch.pendingRequests
                    val size2 = pendingRequests.size
                    var index2 = 0
                    // Each pending refresh is applied on its own, and its inProgress flag is
                    // cleared in finally even if building or storing the token throws.
                    while (index2 < size2) {
                        val pendingRequest = pendingRequests[index2] as PendingRequest
                        index2++
                        val refreshResult = pendingRequest.result
                        val accessToken = pendingRequest.token
                        val permissionsChanged = pendingRequest.permissionsChanged
                        val permissions = pendingRequest.permissions
                        val declinedPermissions = pendingRequest.declinedPermissions
                        val expiredPermissions = pendingRequest.expiredPermissions
                        val inProgress = pendingRequest.state.inProgress
                        val newToken = refreshResult.accessToken as String?
                        val expiresAt = refreshResult.expiresAt
                        val dataAccessExpiresAt = refreshResult.dataAccessExpiresAt as Long?
                        val graphDomain = refreshResult.graphDomain as String?
                        try {
                            val manager = AccessTokenManager.shared
                            // Only refresh while the same user's token is still current
                            if (manager.tokenCache().currentToken != null) {
                                val currentToken = manager.tokenCache().currentToken
                                if ((currentToken?.userId) == accessToken.userId) {
                                    // A refresh happens only when something changed: the
                                    // permissions flag is set, a new token string arrived, or an
                                    // absolute expiry was returned. With none of these the current
                                    // token is left untouched.
                                    if (permissionsChanged.get() || newToken != null || expiresAt != 0) {
                                        var expires = accessToken.expires
                                        // An absolute expiry in epoch seconds wins. For example,
                                        // 1700000000 becomes Date(1700000000000).
                                        if (refreshResult.expiresAt != 0) {
                                            expires = Date(refreshResult.expiresAt * 1000L)
                                        } else if (refreshResult.expiresIn != 0) {
                                            val time = Date().time
                                            expires = Date(refreshResult.expiresIn * 1000L + time)
                                        }
                                        // Each field falls back to the old token's value when the
                                        // response lacks it: the token string, the permission sets
                                        // when the flag is unset, the data-access expiry, and the
                                        // graph domain. The refresh time is always now.
                                        val refreshedToken = AccessTokenInfo(
                                            newToken ?: accessToken.token,
                                            accessToken.applicationId,
                                            accessToken.userId,
                                            if (!permissionsChanged.get()) accessToken.permissions else permissions,
                                            if (!permissionsChanged.get()) accessToken.declinedPermissions else declinedPermissions,
                                            if (!permissionsChanged.get()) accessToken.expiredPermissions else expiredPermissions,
                                            accessToken.source,
                                            expires,
                                            Date(),
                                            if (dataAccessExpiresAt != null) Date(dataAccessExpiresAt * 1000L) else accessToken.dataAccessExpires,
                                            graphDomain ?: accessToken.graphDomain
                                        )
                                        // The rebuilt token replaces the current one for the same
                                        // user, with the flag argument set to true.
                                        manager.tokenCache().setCurrentToken(refreshedToken, true)
                                    }
                                }
                            }
                        } finally {
                            inProgress.set(false)
                        }
                    }
                } else if (this.kind == 19) {
                    (this.first as CrashlyticsCore).setValue(this.second as String?, java.lang.Boolean.FALSE)
                } else if (this.kind == 20) {
                    val crashlyticsController = this.first as CrashlyticsController
                    val userId = this.second as String?
                    val crashlyticsMetadata = crashlyticsController.core.metadata
                    // The id is sanitized with a limit of 1024 before it is compared, so the
                    // stored value and the comparison both use the sanitized form.
                    val sanitized = StringSanitizer.sanitize(1024, userId)
                    val reference = crashlyticsMetadata.userId as AtomicMarkableReference<String?>
                    // The comparison and the set happen under the reference's own lock, so two
                    // concurrent updates cannot both decide the value changed. Setting the mark to
                    // true flags the new id.
                    synchronized(reference) {
                        val current = (crashlyticsMetadata.userId as AtomicMarkableReference<String?>).reference
                        val unchanged = if (sanitized == null) current == null else sanitized == current
                        if (unchanged) {
                            // An unchanged id, including null followed by null, returns from run()
                            // without queuing a write.
                            return
                        }
                        (crashlyticsMetadata.userId as AtomicMarkableReference<String?>).set(sanitized, true)
                    }
                    (crashlyticsMetadata.worker as BackgroundWorker).queue.submit(MetadataWriteTask(crashlyticsMetadata, 17))
                } else if (this.kind == 21) {
                    val crashlyticsController = this.first as CrashlyticsController
                    val th = this.second as Throwable
                    val map = Collections.emptyMap<String, String>()
                    val crashlyticsCore = crashlyticsController.core
                    val currentThread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val crashHandler = crashlyticsCore.crashHandler
                    // No event is written while the crash handler reports that a crash is being
                    // handled. A missing handler does not block the write.
                    if (crashHandler == null || !crashHandler.handlingCrash.get()) {
                        // The timestamp is kept in whole seconds, so 1700000000123 ms becomes
                        // 1700000000.
                        val timestamp = currentTimeMillis / 1000L
                        val sessionId = crashlyticsCore.currentSessionId()
                        // Without an open session the throwable is dropped after a warning,
                        // because the event needs a session id.
                        if (sessionId == null) {
                            Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                        } else {
                            val eventMetadata = EventMetadata(sessionId, timestamp, map)
                            val reporter = crashlyticsCore.reporter
                            val message = "Persisting non-fatal event for session " + sessionId
                            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                                Log.v("FirebaseCrashlytics", message, null)
                            }
                            // The throwable is persisted as an "error" event on the current
                            // thread's behalf, with an empty custom-key map and the final flag
                            // false.
                            reporter.persistEvent(th, currentThread, "error", eventMetadata, false)
                        }
                    }
                } else if (this.kind == 22) {
                    // Runs scheduleFlush() with this task's session and result payloads.
                    this.scheduleFlush()
                } else if (this.kind == 23) {
                    val accessTokenSession2 = this.first as AccessTokenSession
                    val appEventsFlushState = this.second as AppEventsFlushState
                    if (!CrashGuard.isTracked(AppEventsTimer::class.java)) {
                        try {
                            // Persists the flush state for the session. This is skipped when
                            // AppEventsTimer is tracked by CrashGuard, and a failure is recorded
                            // against that class.
                            MigrationExecutor.persist(accessTokenSession2, appEventsFlushState)
                        } catch (th2: Throwable) {
                            CrashGuard.track(th2, AppEventsTimer::class.java)
                        }
                    }
                } else if (this.kind == 24) {
                    val context = this.first as Context
                    val appEventsConfig = this.second as AppEventsConfig
                    val bundle2 = Bundle()
                    // The two arrays are parallel: the class at each index is probed, and the key
                    // at the same index is set to 1 in the bundle when that class loads.
                    val classNames = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService")
                    val keys = arrayOf("core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included")
                    // One bit per SDK kit found on the classpath
                    var bitmask = 0
                    // Bit i matches index i of both arrays. For example, finding only the first
                    // two classes gives 1 | 2 = 3.
                    for (i in 0 until 11) {
                        val className = classNames[i]
                        val key = keys[i]
                        try {
                            Class.forName(className)
                            bundle2.putInt(key, 1)
                            bitmask = bitmask or (1 shl i)
                        } catch (unused: ClassNotFoundException) {
                        }
                    }
                    val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                    // The bundle is logged only when the mask differs from the stored one, which
                    // includes the first run, because the stored value defaults to 0. A mask of 0
                    // therefore never logs.
                    if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                        sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                        appEventsConfig.log(bundle2, "fb_sdk_initialize")
                    }
                } else if (this.kind == 25) {
                    val view = this.first as View
                    val editTextWatcher = this.second as EditTextWatcher
                    if (!CrashGuard.isTracked(EditTextWatcher::class.java)) {
                        try {
                            // Only EditText views get the watcher. Other views are ignored, and
                            // attach failures are recorded against EditTextWatcher.
                            if (view is EditText) {
                                editTextWatcher.attach(view)
                            }
                        } catch (th3: Throwable) {
                            CrashGuard.track(th3, EditTextWatcher::class.java)
                        }
                    }
                } else if (this.kind == 26) {
                    val jobInfoSchedulerService = this.first as JobInfoSchedulerService
                    val jobParameters = this.second as JobParameters
                    JobInfoSchedulerService.a
                    // Ends the job with needsReschedule false, so the scheduler does not retry
                    // these parameters.
                    jobInfoSchedulerService.jobFinished(jobParameters, false)
                } else if (this.kind == 27) {
                    val crashlyticsMetadata2 = this.first as CrashlyticsMetadata
                    val list = this.second as List<*>
                    (crashlyticsMetadata2.writer as EventWriter).writeAttributes(crashlyticsMetadata2.sessionId as String, list)
                } else if (this.kind == 28) {
                    (this.first as Continuation2).onMessage(this.second as ChatMessage)
                } else {
                    // The fallback for kinds without a branch of their own behaves like kind 7:
                    // the runnable always runs, and the task is released in finally.
                    val releasableTask2 = this.first as ReleasableTask
                    val runnable4 = this.second as Runnable
                    try {
                        runnable4.run()
                    } finally {
                        releasableTask2.release()
                    }
                }
            }
        }
    }
}
