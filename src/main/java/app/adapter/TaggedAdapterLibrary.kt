/*
 * Gathers many unrelated callbacks and helpers in one class: the integer type chosen at
 * construction and the untyped target together decide which members can work. Each constructor
 * fills target with the object its kind needs, such as a preferences file, an atomic state holder,
 * a main-thread handler or a token refresher, and each method casts target back to the class it
 * expects. A method called on an instance built for another kind fails with ClassCastException.
 * The pieces share only that field, except for pairs such as postDelayedAction and cancelPending,
 * which meet through the popup's handler, and createInstanceCreator, which falls back on
 * instantiationError.
 */
package app.adapter

import pager.PageAccessibilityProvider

import crashsettings.SettingsSource

import common.TaggedRunnable

import refresh.TokenRefreshTask

import viewcompat.FlingTarget
import viewcompat.InsetsListener
import viewcompat.ViewHelper
import viewcompat.WindowInsetsHolder

import accessibility.ViewCommand

import callbacks.ResultFunction

import tokens.AppStateCallback
import tokens.RefreshScheduler

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.datastore.core.CorruptionException
import androidx.fragment.app.a0_2
import androidx.viewpager2.widget.ViewPager2

import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.common.api.internal.c_2
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.internal.firebase_auth_api.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.FirebaseException
import com.google.firebase.auth.internal.RecaptchaActivity
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.ui.component.likebutton.CircularCheckBox

import store.ClosedState
import store.CorruptionRecovery
import store.FailedState
import store.InitialState
import store.LoadedState
import store.StoreState

import delegate.ActivityDelegate

import flow.StateFlows
import flow.StateHolder

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import construction.EnumContainerFactory
import construction.InstanceFactory
import construction.OrderedTreeMap
import construction.TypeSupport

import kotlinx.serialization.descriptors.SerialDescriptor

import menus.CascadingPopup
import menus.MenuCallback
import menus.MenuEntry
import menus.MenuItemModel
import menus.MenuModel
import menus.PresenterCallback

import widgets.HoverListener
import widgets.OverflowPresenter

import org.json.JSONException
import org.json.JSONObject

import types.TypeRef
import reflect.ReflectionSupport
import platform.AppContext
import platform.ErrorFactory
import dispatch.TaggedTask
import factories.DefaultFactory
import text.Strings
import events.EventLogger
import referrer.ReferrerClient
import guard.CrashShield
import crashreport.CrashController
import crashreport.CrashReportTask
import crashreport.TaskAwaiter
import threads.ThreadChecks
import settings.Settings
import settings.SettingsTransform
import parsing.DefaultSettingsTransform
import parsing.TaggedHandler
import parsing.TimeSource
import appcheck.TokenResult
import core.AppInstance
import handlers.HandlerFactory
import serialization.CacheKey
import hooks.Hook
import listeners.Listener
import app.ui.listener.OnLikeChangedListener

/**
 * Members that stood in TaggedAdapter and that no caller of the program uses: library code merged
 * into it (Facebook's token preferences and install-referrer callback, the handler compat, the
 * Firebase token refresher, a datastore state holder, NestedScrollView fling, ViewPager2
 * accessibility, cascading-popup and toolbar menu callbacks, the app bar's window-insets listener,
 * Crashlytics' uncaught-exception handler and settings parser, the reCAPTCHA App Check
 * continuation, a serializer cache, Gson's instance creators) and the task editor's check-box
 * listener, which nothing constructs. Kept here, out of the build, as the first commit wrote it;
 * TaggedAdapter keeps the kind and target that the date picker's calendar listener (kind 10) and
 * the font request callback read.
 */
class TaggedAdapterLibrary : InsetsListener, FlingTarget, Continuation<Any?, Any?>, e_2, Hook, Listener,
    PresenterCallback, CorruptionRecovery, ViewCommand, HoverListener, MenuCallback, OnLikeChangedListener {

    /**
     * Picks the branch in the Int constructor and in toString; every other constructor sets it to
     * a fixed kind.
     */
    @JvmField
    val type: Int

    /**
     * Holds the collaborator of this kind; it stays null when the constructor that takes only a
     * type and a flag is used.
     */
    @JvmField
    var target: Any? = null

    /**
     * The flag is not stored, so this instance has a kind but no target.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Kinds 11, 13, 16, 20 and 28 get a specific target; every other kind gets an empty ArrayList.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            11 -> {
                // For kind 11 the target is a private preferences file opened through the app
                // context.
                val sharedPreferences = AppContext.get()
                    .getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                target = sharedPreferences
            }

            // The state holder starts at the shared InitialState instance, which setState always
            // lets a new state replace.
            13 -> target = StateFlows.create(InitialState.instance)
            16 -> target = Collections.EMPTY_LIST
            20 -> {
                val looper = Looper.getMainLooper()
                // On API 28 and later the platform can create an asynchronous handler directly;
                // older releases reach the hidden three-argument constructor by reflection,
                // passing true as its last argument.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    HandlerFactory.createAsync(looper)
                } else {
                    val created: Handler? = try {
                        val handlerClass = Handler::class.java
                        val constructorParameters =
                            arrayOf(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType!!)
                        handlerClass.getDeclaredConstructor(*constructorParameters)
                            .newInstance(looper, null, true)
                    } catch (e: IllegalAccessException) {
                        // Access, instantiation and lookup failures are logged and yield null, so
                        // the plain Handler below is used instead.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        null
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        null
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        null
                    } catch (exceptionError: InvocationTargetException) {
                        // An exception thrown inside the constructor is unwrapped: runtime
                        // exceptions and errors are rethrown as they are, and any other cause is
                        // wrapped in a RuntimeException.
                        when (val cause = exceptionError.cause) {

                            is RuntimeException -> {
                                throw cause
                            }

                            is Error -> throw cause
                            else -> throw RuntimeException(cause)
                        }
                    }
                    // Falls back to an ordinary handler on the main looper when reflection gave
                    // nothing.
                    created ?: Handler(looper)
                }
                target = handler
            }

            // Starts with capacity 16; lookupSerializer reads it as a map of maps.
            28 -> target = ConcurrentHashMap<Any, Any>(16)
            else -> target = ArrayList<Any>()
        }
    }

    /**
     * The handler argument is not kept; the referrer client becomes the target that
     * onReferrerReceived uses.
     */
    constructor(client: ReferrerClient, handler: TaggedHandler) {
        type = 29
        target = client
    }

    /**
     * The initial value is wrapped in an AtomicBoolean so it can be read and changed across
     * threads.
     */
    constructor(z: Boolean) {
        type = 18
        target = AtomicBoolean(z)
    }

    constructor(app: AppInstance) {
        type = 6
        // The instance is checked before its context is read here, and again before its name is
        // read below.
        app.ensureActive()
        val context = app.context
        val refresher = RefreshScheduler()
        RefreshScheduler.logger.log("Initializing TokenRefresher")
        val thread = HandlerThread("TokenRefresher", 10)
        // The thread must be started before its looper is read, because the looper only exists
        // once the thread runs.
        thread.start()
        val looper = thread.looper
        refresher.handler = zze(looper)
        app.ensureActive()
        val name = app.name
        // The refresh task is built after the handler is set, so it sees a refresher that already
        // has its handler.
        refresher.refreshTask = TokenRefreshTask(refresher, name)
        target = refresher
        // Registers with the application and then adds a state callback bound to this instance.
        c_2.b(context.applicationContext as Application)
        c_2.e.a(AppStateCallback(this, 0))
    }

    companion object {
        @JvmStatic
        fun instantiationError(rawType: Class<*>): String? {
            // Interfaces are tested first because an interface also carries the abstract modifier,
            // so the order keeps the interface message for them.
            val nativeVisibility = rawType.modifiers
            return when {
                Modifier.isInterface(nativeVisibility) -> "Interfaces can't be instantiated! Register an InstanceCreator " +
                        "or a TypeAdapter for this type. Interface name: ${rawType.name}"

                Modifier.isAbstract(nativeVisibility) -> "Abstract classes can't be instantiated! Adjust the R8 " +
                        "configuration or register an InstanceCreator or a TypeAdapter for this type. " +
                        "Class name: ${rawType.name}\n" +
                        "See https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class"

                else -> null
            }
        }
    }

    /**
     * The scroll factor is negated before it is returned.
     */
    override fun verticalScrollOffset(): Float = -(target as NestedScrollView).verticalScrollFactorCompat

    override fun onFling(velocityY: Float): Boolean {
        // A zero velocity is not handled and returns false; any other velocity stops the running
        // scroll first so the new fling does not mix with it.
        if (velocityY != 0f) {
            stopScroll()
            (target as NestedScrollView).j(velocityY.toInt())
            return true
        } else return false
    }

    override fun stopScroll() {
        (target as NestedScrollView).d.abortAnimation()
    }

    /**
     * Reads the holder without locking; setState may replace the value right after.
     */
    fun getCurrentState(): StoreState = (target as StateHolder).current() as StoreState

    /**
     * Updates the holder with a compare-and-set loop, so concurrent callers retry instead of
     * overwriting each other.
     */
    fun setState(newState: StoreState) {
        val holder = target as StateHolder
        var current: Any?
        var updated: StoreState
        // A continue here jumps to the loop test with updated still equal to the read state, so
        // the compare-and-set keeps that state and the loop ends; it retries only if another
        // thread changed the holder meanwhile. Example: with a loaded state at version 3, a new
        // state of version 3 is dropped, while version 4 replaces it.
        do {
            current = holder.current()
            val state = current as StoreState
            updated = state
            // failed and initial states are always replaced, loaded ones only by a newer version
            if (state !is FailedState && state != InitialState.instance) {
                when (state) {
                    is LoadedState -> if (newState.version <= state.version) continue
                    is ClosedState -> continue
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Reached for failed or initial states and for loaded states older than newState; a
            // closed state is never replaced.
            updated = newState
        } while (!holder.compareAndSet(current, updated))
    }

    fun onReferrerReceived(responseCode: Int) {
        val client = target as ReferrerClient
        // A blocked instance returns at once and does nothing else.
        if (CrashShield.isBlocked(this)) {
            return
        }
        try {
            // Code 0 fetches the referrer details; code 2 only marks the referrer as updated; any
            // other nonzero code writes nothing. The client is disconnected in every case except a
            // failed fetch, which disconnects and returns on its own.
            if (responseCode != 0) {
                if (responseCode == 2) {
                    AppContext.get().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val details: ReferrerDetails = try {
                    client.fetchDetails()
                } catch (e: RemoteException) {
                    // Disconnects the client and returns before the flag is written.
                    try {
                        client.disconnect()
                    } catch (ex: Exception) {
                        // failures while disconnecting are ignored
                    }
                    return
                }
                // The referrer string is stored only when it contains one of the two markers; the
                // updated flag is written either way.
                val string = details.a.getString("install_referrer")
                if (string != null && (Strings.contains(string, "fb") || Strings.contains(string, "facebook"))) {
                    EventLogger.tag
                    AppContext.get().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putString("install_referrer", string).apply()
                }
                AppContext.get().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                client.disconnect()
            } catch (e: Exception) {
                // failures while disconnecting are ignored
            }
        } catch (e: Throwable) {
            // Any failure in the whole callback is reported rather than thrown to the caller.
            CrashShield.report(e, this)
        }
    }

    /**
     * Forwards the box's new state to the editor, calling check or uncheck.
     */
    override fun onChanged(box: CircularCheckBox, checked: Boolean) {
        val fragment = target as TaskEditorFragment
        if (checked) {
            fragment.check()
        } else fragment.uncheck()
    }

    /**
     * The next index comes from the pager passed in, but the move goes to the provider's pager,
     * and only when its flag is set; the action reports true either way.
     */
    override fun advancePager(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as PageAccessibilityProvider
        val nextItem = pager.currentItem + 1
        val viewPager = provider.viewPager as ViewPager2
        if (viewPager.z) {
            viewPager.c(nextItem, true)
        }
        return true
    }

    /**
     * Removes only the callbacks posted with this menu as token, which is how postDelayedAction
     * tags its runnable.
     */
    override fun cancelPending(m: MenuModel, sp: MenuItem) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(m)
    }

    override fun onMenuOpened(rootMenu: MenuModel): Boolean {
        val callback = (target as ActivityDelegate).window.callback
        // The window callback may be null, in which case nothing is notified but true is still
        // returned.
        callback?.onMenuOpened(108, rootMenu)
        return true
    }

    /**
     * Only checks that target is a Toolbar, then returns false, so the selection is left to other
     * handlers.
     */
    override fun onMenuItemSelected(m: MenuModel, item: MenuItem): Boolean {
        target as Toolbar
        return false
    }

    override fun onPanelClosed(menu: MenuModel, SubMenu: Boolean) {
        (target as ActivityDelegate).closeActionMenu(menu)
    }

    /**
     * Listeners are notified only when no overflow menu is showing; with an open overflow the
     * close is not passed on.
     */
    override fun dispatchMenuClosed(m: MenuModel) {
        val toolbar = target as Toolbar
        val subMenuPresenter: OverflowPresenter? = toolbar.a.B
        val widgetOverflowOpen =
            subMenuPresenter != null && subMenuPresenter.isOverflowShowing()
        if (!widgetOverflowOpen) {
            for (mListener in toolbar.O.providers as CopyOnWriteArrayList<*>) {
                (mListener as a0_2).a.t(m)
            }
        }
    }

    override fun postDelayedAction(m: MenuModel, sp: MenuItemModel) {
        val popup = target as CascadingPopup
        val handler = popup.handler
        // Drops every pending callback of the popup, not only this menu's, before posting a new
        // one.
        handler.removeCallbacksAndMessages(null)

        val shownMenus = popup.shownMenus
        val size = shownMenus.size
        var index = -1
        for (i in 0 until size) {
            // Menus are compared by identity; if this menu is not among the shown ones, nothing is
            // posted.
            if (m === (shownMenus[i] as MenuEntry).menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        // The entry after this menu is passed along, or null when this menu is the last one shown.
        val forAfter = if (index + 1 < shownMenus.size) {
            shownMenus[index + 1] as MenuEntry
        } else {
            null
        }
        val runnable = TaggedRunnable(
            this,
            forAfter,
            sp,
            m,
            10,
            false
        )
        // Posted with the menu as token 200 ms from now, so cancelPending with the same menu can
        // remove it before it runs.
        handler.postAtTime(runnable, m, SystemClock.uptimeMillis() + 200)
    }

    /**
     * Hands the corruption to the stored function and returns whatever it yields.
     */
    override fun handleCorruption(e: CorruptionException): Any? = (target as ResultFunction).invoke(e)

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsHolder
    ): WindowInsetsHolder {
        val appBar = target as AppBarLayout
        ViewHelper.registry
        // Insets are kept only when the app bar fits system windows; otherwise null is stored.
        val updatedInsets: WindowInsetsHolder? = if (appBar.fitsSystemWindows) insets else null
        val last = appBar.o
        // Objects.equals treats two nulls as equal, so relayout runs only when the kept insets
        // really change.
        if (!Objects
                .equals(last, updatedInsets)
        ) {
            appBar.o = updatedInsets
            val topOverlayVisible = (appBar.D != null && appBar.topInset > 0)
            // The bar draws only when the overlay is set and the top inset is positive.
            appBar.setWillNotDraw(!topOverlayVisible)
            appBar.requestLayout()
        }
        // Always returns the insets it received, unconsumed, whatever was stored.
        return insets
    }

    fun handleUncaughtException(
        settingsData: SettingsSource?,
        t: Thread,
        e: Throwable
    ) {
        val controller = target as CrashController
        // Locking on the controller makes uncaught exceptions from several threads get handled one
        // at a time.
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + e + "\" from thread " + t.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            ThreadChecks.verify()
            val currentTimeMillis = System.currentTimeMillis()
            val backgroundWorker = controller.executors.worker
            val reportTask = CrashReportTask(controller, currentTimeMillis, e, t, settingsData)
            val task: Task<*>
            // The report task is chained onto the worker's tail under its lock, so reports run in
            // the order they were queued.
            synchronized(backgroundWorker.lock) {
                val next = backgroundWorker.tail.continueWithTask(backgroundWorker.executor, TaggedTask(reportTask, 18))
                backgroundWorker.tail = next
                task = next
            }
            try {
                // Blocks this thread until the report task finishes; timeouts and other failures
                // are only logged, never rethrown.
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null
                )
            } catch (ex: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", ex)
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        // A missing or non-integer settings_version throws JSONException to the caller.
        val version: Int = json.getInt("settings_version")
        val transform: SettingsTransform =
            when (version) {
                // Only version 3 has a dedicated transform; any other version logs an error and
                // falls back to the default transform.
                3 -> TaggedHandler(17)
                else -> {
                    Log.e(
                        "FirebaseCrashlytics",
                        "Could not determine SettingsJsonTransform for settings version $version."
                                + " " + "Using default settings values.",
                        null
                    )
                    DefaultSettingsTransform()
                }
            }
        // The target supplies the time source that the transform is given.
        val settings: Settings = transform.parse(
            target as TimeSource,
            json
        )
        return settings
    }

    override fun then(task: Task<Any?>): Any? {
        val uri = target as Uri
        RecaptchaActivity.I
        // Returns a new URI built from the stored one; the stored URI is not changed.
        return uri.buildUpon().apply {
            // On success the token is added as fragment even when the result carries an error,
            // which is then only logged; on failure the URI is rebuilt without a fragment.
            if (task.isSuccessful) {
                val result: TokenResult = task.result as TokenResult
                val error: FirebaseException? = result.error
                if (error != null) {
                    Log.w(
                        "RecaptchaActivity",
                        "Error getting App Check token; using placeholder token instead. Error: $error",
                    )
                }
                fragment("fac=${result.token}")
            } else {
                Log.e(
                    "RecaptchaActivity",
                    "Unexpected error getting App Check token: ${task.exception!!.message}"
                )
            }
        }.build()
    }

    /**
     * Returns null when the descriptor has no inner map or the inner map has no entry for the key.
     */
    @Suppress("UNCHECKED_CAST")
    fun lookupSerializer(descriptor: SerialDescriptor, k1: CacheKey?): Any? =
        (target as ConcurrentHashMap<SerialDescriptor, Map<CacheKey?, Any?>>)[descriptor]?.get(k1)

    /**
     * For kind 16 the text is that of an empty map, {}, although its target is the empty list.
     */
    override fun toString(): String = when (type) {
        16 -> Collections.EMPTY_MAP.toString()
        else -> super.toString()
    }

    /**
     * Tries strategies in a fixed order and returns the first that applies: enum containers, the
     * type's own no-argument constructor, default collection or map implementations, then an error
     * or the last-resort factory.
     */
    fun createInstanceCreator(typeToken: TypeRef<*>, nonStaticInnerClass: Boolean): InstanceFactory? {
        val genericType = typeToken.type
        val rawType = typeToken.rawType
        val creators = Collections.EMPTY_MAP
        if (creators[genericType] != null) {
            throw ClassCastException()
        }
        if (creators[rawType] != null) {
            throw ClassCastException()
        }

        // EnumSet matches any subclass, while EnumMap must match exactly.
        val enumFactory: EnumContainerFactory? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            EnumContainerFactory(0, genericType)
        } else if (rawType == EnumMap::class.java) {
            EnumContainerFactory(1, genericType)
        } else {
            null
        }
        if (enumFactory != null) {
            return enumFactory
        }
        TypeSupport.checkReflectionAccess()

        // the type's own no-args constructor
        var constructorFactory: InstanceFactory? = null
        // Abstract types skip the constructor lookup entirely.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                ReflectionSupport.accessor
                val failure: String? = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionSupport.describe(declaredConstructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message + ReflectionSupport.hintFor(e)
                }
                // A constructor that cannot be made accessible still yields a factory, one that
                // carries the failure message instead of throwing here.
                constructorFactory = if (failure != null) {
                    ErrorFactory(failure, 2)
                } else {
                    TaggedTask(declaredConstructor, 25)
                }
            }
        }
        if (constructorFactory != null) {
            return constructorFactory
        }

        // default implementations for collection and map interfaces
        var defaultFactory: DefaultFactory? = null
        // Order picks the broadest match first: List or Collection get kind 11 because they accept
        // ArrayList, Set gets 12, SortedSet gets 13, and Queue reaches 14.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            if (rawType.isAssignableFrom(ArrayList::class.java)) {
                defaultFactory = DefaultFactory(11)
            } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
                defaultFactory = DefaultFactory(12)
            } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
                defaultFactory = DefaultFactory(13)
            } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
                defaultFactory = DefaultFactory(14)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // A raw, unparameterized type that accepts OrderedTreeMap counts as string-keyed; a
            // parameterized one also needs String as its first type argument. Example:
            // Map<Integer, V> is not string-keyed and falls to kind 7.
            var keyedByString = rawType.isAssignableFrom(OrderedTreeMap::class.java)
            if (keyedByString && genericType is ParameterizedType) {
                val actualTypeArguments = genericType.actualTypeArguments
                keyedByString = actualTypeArguments.isNotEmpty() &&
                        TypeSupport.rawType(actualTypeArguments[0]) == String::class.java
            }
            if (keyedByString) {
                defaultFactory = DefaultFactory(15)
            } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                defaultFactory = DefaultFactory(7)
            } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                defaultFactory = DefaultFactory(8)
            } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                defaultFactory = DefaultFactory(9)
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                defaultFactory = DefaultFactory(10)
            }
        }
        if (defaultFactory != null) {
            return defaultFactory
        }

        // Interfaces and abstract classes that reached this point get an error factory with the
        // matching message.
        val error = instantiationError(rawType)
        if (error != null) {
            return ErrorFactory(error, 1)
        }
        // When nonStaticInnerClass is false, a generic error factory is returned; only when it is
        // true does the last factory get built from the raw type.
        if (!nonStaticInnerClass) {
            val message = "Unable to create instance of " + rawType +
                    "; Register an InstanceCreator or a TypeAdapter for this type."
            return ErrorFactory(message, 3)
        }
        return TaggedTask(rawType, 26)
    }
}
