/*
 * Gathers many unrelated behaviors in one class. Each constructor fixes an integer kind and fills
 * the two untyped slots, attributeNames and attrValues, and every method casts those slots back to
 * the types its kind stored. A method therefore works only on an instance built by the matching
 * constructor. For example, the billing loggers expect the two-argument context constructor,
 * releaseLock expects the plain kind constructor with a non-listed kind, and bindDay expects a
 * LocalDate and a DateTimePickerFragment. Nothing checks kind before these casts, so a mismatch
 * surfaces as a ClassCastException at the first read.
 */
package app.dispatch2

import actions.BlockingLambda
import adapters.ResultCall
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.work.impl.WorkDatabase_Impl
import auth.CredentialSuccessHandler
import auth.FacebookAuth
import auth.FacebookSignInRequest
import auth.FailureListener
import auth.SuccessListener
import backends.CctBackend
import bounds.BoundsCheckState
import cache.CacheLoader
import calendar.CalendarDay
import calendar.DayKind
import calendarview.DayContainer
import callback.FacebookResultCallback
import checks.Checks
import com.facebook.FacebookException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zzis
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.gms.internal.play_billing.zzjo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prilera.core.integrations.IntegrationException
import com.prilera.core.ui.component.recyclerview.RecyclerView
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.XDateTime
import constraints.ConstraintEntry
import constraints.ConstraintSetData
import constraints.CustomAttributeParser
import credentials.FacebookCredential
import dayview.DayViewBinder
import dbutil.QueryRunner
import app.dialogs.AlertParams
import app.dialogs.OptionsDialog
import app.dialogs.ViewClickListener
import encoding.EncodingName
import events.CalendarEvent
import fonts.FontLoader
import gates.GateSource
import graphics.InsetValues
import insets.InsetsCompat
import insets.InsetsListener
import integration.IntegrationResult
import java.io.IOException
import java.lang.reflect.Type
import java.time.LocalDate
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.KSerializer
import layout.ChildBoundsProvider
import layout.TypedArrayHelper
import locks.LockEntry
import locks.LockPool
import login.FacebookLoginResult
import measurement.DelayedTask
import measurement.MeasurementFlags
import measurement.MeasurementHost
import measurement.MeasurementLog
import measurement.TriggerRegistrar
import measurement.TriggerUri
import messaging.MessagingExecutors
import messaging.ResultUnwrapper
import messaging.RpcClient
import metrics.WeekMetrics
import network.BodyConverter
import network.CallbackExecutorCall
import network.NetworkCall
import network.ResponseCallAdapter
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParserException
import picker.DayViewContainer
import recurrence.InstanceFilter
import recurrence.RecurRule
import recurrence.RulePart
import resutil.ResourceLookup
import roomdb.BoundQuery
import serialization.TextFormat
import shared.BillingLogging
import shared.FlaggedHolder
import shared.SerializerFormatHolder
import solver.SolverRow
import solver.SolverVariable
import transformers.ProtoTransformer
import transport.RuntimeEntry
import util.PreferenceUtils
import util.RelativePadding
import viewutil.LayoutDirections
import com.prilera.R

/**
 * Members that stood in TaggedHolder and that no caller of the program uses: library code merged
 * into it (Play Billing's event logger, Crashlytics' development-platform check, Glide's lock
 * release, WorkManager's tag query, the bottom sheet's window-insets listener, RecyclerView's
 * bounds check, Retrofit call adapters and a kotlinx-serialization body converter, lib-recur's
 * week-number filter, ConstraintLayout's constraint-set parser, the measurement trigger
 * registration, Facebook's login callback, a cloud-messaging continuation), the calendar day
 * binder of the date-time picker (kind 19; DateTimePickerFragment names it binder.DayBinder) and
 * the repeat picker's view holder (kind 4), which nothing constructs. Kept here, out of the build,
 * as the first commit wrote it; TaggedHolder keeps the dialog builder (kind 5) and the string
 * lookup (kind 18).
 */
class TaggedHolderLibrary : FacebookResultCallback, BillingLogging, ResponseCallAdapter, InstanceFilter, BodyConverter,
        DayViewBinder, InsetsListener, Continuation<Bundle, Any?> {
    /**
     * Second state slot; its type depends on kind, for example a FlaggedHolder transport for
     * billing logging, a LockPool for lock release, a BoundsCheckState for the bounds checks or a
     * WeekMetrics for the week filter.
     */
    var attrValues: Any? = null
    /**
     * First state slot; its type depends on kind. Some methods replace it later: the billing
     * loggers store updated details here, so later log calls carry them.
     */
    var attributeNames: Any? = null
    /**
     * Fixed once by whichever constructor ran. Only responseType, adapt and toString branch on it;
     * every other method trusts that the slots already hold the types it casts to.
     */
    val kind: Int

    /**
     * Generic form that stores both slots as given, so the caller must pass the pair the intended
     * methods will cast to. Example: kind 13 from the trigger constructor below puts the
     * TriggerUri in attributeNames and the registrar in attrValues.
     */
    constructor(kind: Int, attributeName: Any?, stateSpecs: Any?) {
        this.kind = kind
        this.attributeNames = attributeName
        this.attrValues = stateSpecs
    }

    /**
     * Billing-logger form: attributeNames holds the current details message, which the log methods
     * rebuild and resend, and attrValues holds a FlaggedHolder around the transport.
     */
    constructor(app: Context, billingAvailability: zzis) {
        this.kind = 2
        this.attributeNames = billingAvailability
        // The holder starts empty and is filled below; every logging method later sends through
        // it.
        val after = FlaggedHolder()
        try {
            // Runtime setup and transport creation share one try, so a throw at any step leaves
            // value unset and raises the flag instead of failing construction.
            RuntimeEntry.initialize(app)
            val runtime = RuntimeEntry.getInstance()
            val destination = CctBackend.INSTANCE
            after.value = runtime.newFactory(destination).getTransport("PLAY_BILLING_LIBRARY", EncodingName("proto"), ProtoTransformer(2))
        } catch (afterTypeException: Throwable) {
            // Logging stays disabled when the transport cannot be created.
            after.flag = true
        }
        this.attrValues = after
    }

    /**
     * Delegates with the arguments swapped into slot order, so onTriggerRegistrationFailure and
     * persistTriggerUri find the TriggerUri in attributeNames and the registrar in attrValues.
     */
    constructor(inflater: TriggerRegistrar, connection: TriggerUri) : this(13, connection, inflater)

    /**
     * The kind picks which default pair the slots get. Only the else branch sets up the lock map
     * and pool that releaseLock reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                this.attributeNames = Rect()
                this.attrValues = Rect()
            }
            20 -> {
                this.attributeNames = AtomicInteger()
                this.attrValues = AtomicInteger()
            }
            21 -> {
                this.attributeNames = Collections.EMPTY_LIST
                this.attrValues = Collections.EMPTY_LIST
            }
            else -> {
                this.attributeNames = HashMap<Any?, Any?>()
                this.attrValues = LockPool(0)
            }
        }
    }

    /**
     * The query in getTagsForWorkSpec reads the database back from attributeNames.
     */
    constructor(workDatabase: WorkDatabase_Impl) {
        this.kind = 0
        this.attributeNames = workDatabase
        this.attrValues = EntityInsertAdapter(workDatabase, 6)
        ItemBindingBase(workDatabase, 20)
    }

    /**
     * Only the repeat picker and the second switcher are kept in the slots.
     */
    constructor(switcher: ViewSwitcher, repeatPicker: RepeatPickerViewCustom, view: RecyclerView, otherSwitcher: ViewSwitcher) {
        this.kind = 4
        this.attributeNames = repeatPicker
        this.attrValues = otherSwitcher
    }

    /**
     * Counter and flag start at zero and false, so tryAcquire succeeds until something sets the
     * flag.
     */
    constructor(source: GateSource) {
        this.kind = 11
        this.attributeNames = AtomicInteger(0)
        this.attrValues = AtomicBoolean(false)
    }

    /**
     * Only attrValues is set here. toString for kind 24 reads attributeNames, which this
     * constructor leaves null, so it prints an empty bracket pair followed by null.
     */
    constructor(row: SolverRow) {
        this.kind = 24
        this.attrValues = row
    }

    /**
     * The BYWEEKNO values are kept sorted as the IntArray that filter searches, with the week
     * metrics beside them.
     */
    constructor(rule: RecurRule, metrics: WeekMetrics) {
        this.kind = 8
        this.attrValues = metrics
        this.attributeNames = ArrayUtils.toSortedArray(rule.getByPart(RulePart.BYWEEKNO))
    }

    /**
     * The map is wrapped for synchronized access, so callers on different threads can share it.
     */
    constructor(loader: CacheLoader) {
        this.kind = 15
        this.attrValues = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.attributeNames = loader
    }

    // Detects the development platform (Unity or Flutter) the app was built with.
    constructor(contextHolder: ContextHolder) {
        // Both slots end up set on every branch below, to a platform label and version or to null.
        this.kind = 17
        val context = contextHolder.context as Context
        // A nonzero id means the string resource exists in the app; zero means it is absent, and
        // the check falls through to the asset test.
        val resourceId = ResourceLookup.getResourceId(context, "com.google.firebase.crashlytics.unity_version", "string")
        if (resourceId != 0) {
            this.attributeNames = "Unity"
            val version = context.resources.getString(resourceId)
            this.attrValues = version
            val message = "Unity Editor version is: $version"
            // Level 2 is Log.VERBOSE, so the version line is written only when verbose logging is
            // enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Opening the asset serves only as an existence test: the stream is closed at once,
            // and an IOException means the asset is missing and the result is false.
            val hasFlutterAssets = context.assets != null && try {
                context.assets.open("flutter_assets/NOTICES.Z")?.close()
                true
            } catch (e: IOException) {
                false
            }
            if (hasFlutterAssets) {
                this.attributeNames = "Flutter"
                this.attrValues = null
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                // Neither marker was found, so both slots stay null and callers see no platform.
                this.attributeNames = null
                this.attrValues = null
            }
        }
    }

    /**
     * The state object is shared by findVisibleChild and isViewWithinBounds, which overwrite its
     * fields on every check.
     */
    constructor(provider: ChildBoundsProvider) {
        this.kind = 9
        this.attributeNames = provider
        val state = BoundsCheckState()
        state.flags = 0
        this.attrValues = state
    }

    /**
     * The read of the flag and the increment happen under the instance lock together, so no caller
     * can slip a count in after the flag is set. It returns false without counting when the flag
     * is set.
     */
    fun tryAcquire(): Boolean {
        synchronized(this) {
            if (!(this.attrValues as AtomicBoolean).get()) {
                (this.attributeNames as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * The decrement happens before the check, so an extra call leaves the counter at -1 and then
     * throws. Example: counter 0, unblock2 brings it to -1 and raises the IllegalStateException.
     */
    fun unblock2() {
        synchronized(this) {
            (this.attributeNames as AtomicInteger).decrementAndGet()
            if ((this.attributeNames as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * The container gets the same date and fragment that bindDay later compares against: the
     * LocalDate from attributeNames and the picker from attrValues.
     */
    override fun createContainer(view: View): DayContainer {
        val localDate = this.attributeNames as LocalDate?
        val dateTimePickerFragment = this.attrValues as DateTimePickerFragment?
        return DayViewContainer(localDate, dateTimePickerFragment, view)
    }

    /**
     * Called for each visible day cell. It first clears every indicator, then styles the cell by
     * comparing the day with the picker's selection and the stored date.
     */
    override fun bindDay(container: DayContainer, day: Any) {
        val dayContainer = container as DayViewContainer
        val calendarDay = day as CalendarDay
        val localDate = this.attributeNames as LocalDate?
        val dateTimePickerFragment = this.attrValues as DateTimePickerFragment

        // Stored on the container so that its click handler knows which day it represents.
        dayContainer.day = calendarDay
        val binding = dayContainer.binding
        val ivCheckedDay = binding.ivCheckedDay as AppCompatImageView
        val root = binding.root as FrameLayout

        // Reset view and hide all static indicators.
        ivCheckedDay.setVisibility(8)
        val tvDayText = binding.tvDay as AppCompatTextView
        tvDayText.setVisibility(0)
        val date = calendarDay.date
        tvDayText.setText(date.dayOfMonth.toString())
        val s1 = binding.dot1 as View
        s1.setVisibility(8)
        val s2 = binding.dot2 as View
        s2.setVisibility(8)
        val s3 = binding.dot3 as View
        s3.setVisibility(8)
        val s4 = binding.ivMore as AppCompatImageView
        s4.setVisibility(8)

        // Only days of the shown month are drawn. Days from the neighboring months become
        // INVISIBLE, so they keep their grid space but show nothing.
        if (calendarDay.position == DayKind.MonthDate) {
            root.setVisibility(0)
            // The selection is tested before the stored date. If the selected day is also the
            // stored date, it gets the highlight, not the check icon.
            val xDateTime = dateTimePickerFragment.selection.value as XDateTime?
            if (date == xDateTime?.date) {
                // It is the currently selected day, so highlight it.
                tvDayText.setTypeface(FontLoader.load(dateTimePickerFragment.requireContext(), 2131296261))
                tvDayText.setTextColor(dateTimePickerFragment.requireContext().getColor(2131100650))
                tvDayText.setBackgroundResource(2131230888)
            } else if (date == localDate) {
                // It is the current day.
                (binding.ivCheckedDay as AppCompatImageView).setVisibility(0)
                tvDayText.setVisibility(8)
            } else {
                // It is any other day.
                tvDayText.setTypeface(FontLoader.load(dateTimePickerFragment.requireContext(), 2131296261))
                // If date is a future date from current date, set a different text color.
                val intRes = if (date.isAfter(localDate)) {
                    val context = dateTimePickerFragment.requireContext()
                    TypedArrayHelper.readColor(context.obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText)), "obtainStyledAttributes(...)", 0, 0)
                } else {
                    val context = dateTimePickerFragment.requireContext()
                    TypedArrayHelper.readColor(context.obtainStyledAttributes(intArrayOf(R.attr.app_colorSelectedText)), "obtainStyledAttributes(...)", 0, 0)
                }
                tvDayText.setTextColor(intRes)
                // Clears the highlight background a selected day may have left on this reused
                // view.
                tvDayText.background = null

                // Show event indicator if there are any; with more than three events the last dot gives way to the "more" icon.
                val events = dateTimePickerFragment.eventsByDate.get(date) as List<*>?
                if (events != null && !events.isEmpty()) {
                    // Example: two events show dots 1 and 2; three show all three dots; five show
                    // dots 1 and 2 plus the more icon tinted with the fourth event's color, while
                    // dot 3 stays hidden.
                    if (events.size > 0) {
                        val event = events[0] as CalendarEvent
                        s1.setVisibility(0)
                        s1.setBackgroundTintList(ColorStateList.valueOf(event.color))
                    }
                    if (events.size > 1) {
                        val event = events[1] as CalendarEvent
                        s2.setVisibility(0)
                        s2.setBackgroundTintList(ColorStateList.valueOf(event.color))
                    }
                    // Exactly three, not at least three: with four or more events the third slot
                    // is left hidden and the more icon takes its place.
                    if (events.size == 3) {
                        val event = events[2] as CalendarEvent
                        s3.setVisibility(0)
                        s3.setBackgroundTintList(ColorStateList.valueOf(event.color))
                    }
                    if (events.size > 3) {
                        val event = events[3] as CalendarEvent
                        s4.setVisibility(0)
                        s4.setBackgroundTintList(ColorStateList.valueOf(event.color))
                    }
                }
            }
        } else {
            root.setVisibility(4)
        }
    }

    /**
     * Stores the details with the new response code back into attributeNames, so every later log
     * carries that code. A nonzero time is set only on the copy sent now, not on the stored
     * details.
     */
    fun logBillingEventWithCode(billingEvent: zzhx?, responseCode: Int, timeInMillis: Long) {
        try {
            val builder = (this.attributeNames as zzis).zzm() as zziq
            builder.zzm(responseCode)
            var details = builder.zze() as zzis
            this.attributeNames = details
            // Zero means no time: the stored details are sent unchanged.
            if (timeInMillis != 0L) {
                val timedBuilder = details.zzm() as zziq
                timedBuilder.zzo(timeInMillis)
                details = timedBuilder.zze() as zzis
            }
            logBillingDetails(billingEvent, details)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Copies the event with its extra's flag set to hasEnded. The stored details stay as they are,
     * and only a time-stamped copy is sent when timeInMillis is nonzero.
     */
    fun logBillingEventWithFlag(billingEvent: zzhx?, timeInMillis: Long, hasEnded: Boolean) {
        try {
            // A null event throws here, and the catch below turns that into an "Unable to log."
            // entry instead of a crash.
            val eventBuilder = billingEvent!!.zzm() as zzhv
            val extraBuilder = billingEvent.zzB().zzm() as zzja
            extraBuilder.zza(hasEnded)
            eventBuilder.zzn(extraBuilder)
            val event = eventBuilder.zze() as zzhx
            val details = if (timeInMillis == 0L) {
                this.attributeNames as zzis?
            } else {
                val timedBuilder = (this.attributeNames as zzis).zzm() as zziq
                timedBuilder.zzo(timeInMillis)
                timedBuilder.zze() as zzis
            }
            logBillingDetails(event, details)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Combines both updates above: the response code is stored permanently in attributeNames, the
     * ended flag goes on a copy of the event, and the time applies only to this send.
     */
    fun logBillingEventWithCodeAndFlag(billingEvent: zzhx?, responseCode: Int, timeInMillis: Long, hasEnded: Boolean) {
        try {
            val builder = (this.attributeNames as zzis).zzm() as zziq
            builder.zzm(responseCode)
            this.attributeNames = builder.zze() as zzis
            val eventBuilder = billingEvent!!.zzm() as zzhv
            val extraBuilder = billingEvent.zzB().zzm() as zzja
            extraBuilder.zza(hasEnded)
            eventBuilder.zzn(extraBuilder)
            val event = eventBuilder.zze() as zzhx
            val details = if (timeInMillis == 0L) {
                this.attributeNames as zzis?
            } else {
                val timedBuilder = (this.attributeNames as zzis).zzm() as zziq
                timedBuilder.zzo(timeInMillis)
                timedBuilder.zze() as zzis
            }
            logBillingDetails(event, details)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Sends the event with the details as they are stored now, including any response code an
     * earlier call saved.
     */
    fun logBillingEventOnly(billingEvent: zzhx?) {
        try {
            logBillingDetails(billingEvent, this.attributeNames as zzis?)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Unlike the event loggers, this sends even when purchase is null and attaches the stored
     * details to it.
     */
    fun logBillingPurchase(purchase: zzjo?) {
        try {
            val transport = this.attrValues as FlaggedHolder
            val logBuilder = zzji.zzc()
            logBuilder.zzn(this.attributeNames as zzis?)
            logBuilder.zzo(purchase)
            transport.send(logBuilder.zze() as zzji)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * A null event returns before building anything, so nothing is sent. Any failure while
     * building or sending is logged and swallowed, so logging never throws to the caller.
     */
    fun logBillingDetails(billSec: zzhx?, billDetails: zzis?) {
        val billingEvent = billSec ?: return
        try {
            val logBuilder = zzji.zzc()
            logBuilder.zzn(billDetails)
            logBuilder.zza(billingEvent)
            val logEvent = logBuilder.zze() as zzji
            (this.attrValues as FlaggedHolder).send(logEvent)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Same shape as logBillingDetails, but the source message goes into the log through zzl
     * instead of zza.
     */
    fun logBillingSource(billingEvent: zzib?, billingDetails: zzis?) {
        billingEvent ?: return
        try {
            val logBuilder = zzji.zzc()
            logBuilder.zzn(billingDetails)
            logBuilder.zzl(billingEvent)
            (this.attrValues as FlaggedHolder).send(logBuilder.zze() as zzji)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * A failed task is passed on untouched. A successful result carrying the messenger key makes
     * the stored Bundle go out again through rpcClient, and that reply is unwrapped on the direct
     * executor; any other result returns the original task.
     */
    override fun then(task: Task<Bundle>): Any? {
        val rpcClient = this.attributeNames as RpcClient
        val data = this.attrValues as Bundle?
        if (!task.isSuccessful) {
            return task
        }
        val result = task.result as BaseBundle?
        // Results routed through the messenger are sent again and unwrapped.
        return if (result != null && result.containsKey("google.messenger")) {
            rpcClient.send(data).onSuccessTask(MessagingExecutors.DIRECT, ResultUnwrapper.INSTANCE)
        } else {
            task
        }
    }

    /**
     * The token is saved to default preferences before sign-in starts, so it is stored even if the
     * credential sign-in then fails. Success and failure of the sign-in go to listeners built
     * around the stored request.
     */
    override fun onSuccess(loginResult: FacebookLoginResult) {
        val facebookAuth = this.attributeNames as FacebookAuth
        val editor = PreferenceUtils.getDefault(facebookAuth.context).edit()
        val token = loginResult.accessToken.token
        editor.putString("Facebook:sign-in-token", token).apply()
        val credential = FacebookCredential(token)
        val task = facebookAuth.authClient.signInWithCredential(credential)
        val request = this.attrValues as FacebookSignInRequest
        val successHandler = CredentialSuccessHandler(facebookAuth, request, credential, 1)
        task.addOnSuccessListener(SuccessListener(successHandler, 2)).addOnFailureListener(FailureListener(request, 0))
    }

    /**
     * Delivered as a failure with an exception that has neither message nor cause, which lets the
     * receiver tell a cancel apart from onError.
     */
    override fun onCancel() {
        val result = (this.attrValues as FacebookSignInRequest).result
        val exception = IntegrationException(null, null)
        result.deliver(null, IntegrationResult.failure(exception))
    }

    /**
     * Keeps the SDK error's message and the error itself as the cause for whoever receives the
     * result.
     */
    override fun onError(error: FacebookException) {
        val result = (this.attrValues as FacebookSignInRequest).result
        val exception = IntegrationException(error.message, error)
        result.deliver(null, IntegrationResult.failure(exception))
    }

    /**
     * Returns the distinct tags of one work spec; an unknown id gives an empty list. The cursor
     * and statement are released in the finally block even when reading throws.
     */
    fun getTagsForWorkSpec(str: String?): ArrayList<String?> {
        // One placeholder, so the statement is acquired with room for one argument, bound at index
        // 1 below.
        val statement = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        statement.bindString(1, str)
        val database = this.attributeNames as WorkDatabase_Impl
        database.b()
        val cursor = QueryRunner.query(database, statement)
        try {
            val arrayList = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0))
            }
            return arrayList
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Counts down the holders of the key's entry under the instance lock and retires the entry
     * when the count reaches zero. The actual unlock happens after the synchronized block, so
     * other threads waiting on this object are not held up by it.
     */
    fun releaseLock(_key: String) {
        val lockedEntry = synchronized(this) {
            val locks = this.attributeNames as HashMap<String, Any?>
            val entry = locks.get(_key)
            // Releasing a key that was never locked fails here, before the count is touched.
            Checks.checkNotNull(entry, "Argument must not be null")
            val lockedEntry2 = entry as LockEntry
            val interestedThreads = lockedEntry2.interestedThreads
            if (interestedThreads < 1) {
                throw IllegalStateException(
                        "Cannot release a lock that is not held, safeKey: " + _key +
                                ", interestedThreads: " + lockedEntry2.interestedThreads
                )
            }
            // Example: an entry held by two threads drops to 1 and stays in the map; the next
            // release drops it to 0, removes it and offers it to the pool.
            lockedEntry2.interestedThreads = interestedThreads - 1
            if (lockedEntry2.interestedThreads == 0) {
                val removedEntry = locks.remove(_key) as LockEntry
                // Guards the map invariant that each key maps to exactly the entry its holders
                // share; a different removed object means that invariant broke.
                if (removedEntry != lockedEntry2) {
                    throw IllegalStateException(
                            "Removed the wrong lock, expected to remove: " + lockedEntry2 +
                                    ", but actually removed: " + removedEntry + ", safeKey: " + _key
                    )
                }
                // Recycle the released entry into a small pool.
                val lockPool = this.attrValues as LockPool
                synchronized(lockPool.pool) {
                    // The pool keeps at most 10 spare entries, and any extra released entry is
                    // simply dropped.
                    if (lockPool.pool.size < 10) {
                        lockPool.pool.offer(removedEntry)
                    }
                }
            }
            lockedEntry2
        }
        lockedEntry.lock.unlock()
    }

    /**
     * Rebuilds the sheet view's padding and margins from the insets on each pass. The stored
     * initial padding is the base, so repeated passes do not keep adding insets to padding they
     * already added.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val holder = this.attributeNames as FlaggedHolder
        val initialPadding = this.attrValues as RelativePadding
        val startPadding = initialPadding.start
        val endPadding = initialPadding.end
        val bottomPadding = initialPadding.bottom
        val impl = insets.impl
        val systemInsets = impl.getInsets(519)
        val imeInsets = impl.getInsets(32)
        val behavior = holder.value as BottomSheetBehavior<*>
        val insetTop = systemInsets.top
        val insetRight = systemInsets.right
        val insetLeft = systemInsets.left
        // The top system inset is recorded on the behavior whether or not any padding or margin
        // below uses it.
        behavior.w = insetTop
        val isRtl = LayoutDirections.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val paddingBottomFromInsets = behavior.o
        // Named paddingBottomFromInsets as read from the behavior: when set, the bottom padding
        // becomes the bottom inset plus the initial bottom padding, and the inset is also stored
        // on the behavior.
        if (paddingBottomFromInsets) {
            val insetBottom = insets.bottomInset()
            behavior.v = insetBottom
            paddingBottom = insetBottom + bottomPadding
        }
        if (behavior.p) {
            // Start and end map to left and right by layout direction. Example: RTL with start 16,
            // end 8 and a left inset of 24 gives a left padding of 8 + 24 = 32.
            paddingLeft = (if (isRtl) endPadding else startPadding) + insetLeft
        }
        if (behavior.q) {
            paddingRight = (if (!isRtl) endPadding else startPadding) + insetRight
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        if (behavior.s && layoutParams.leftMargin != insetLeft) {
            layoutParams.leftMargin = insetLeft
            marginsChanged = true
        }
        if (behavior.t && layoutParams.rightMargin != insetRight) {
            layoutParams.rightMargin = insetRight
            marginsChanged = true
        }
        if (behavior.u && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            marginsChanged = true
        }
        // Layout params are reassigned only when a margin actually changed, because reassigning
        // them requests a new layout.
        if (marginsChanged) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val applyImeInsets = holder.flag
        if (applyImeInsets) {
            behavior.m = imeInsets.bottom
        }
        // When neither bottom padding nor IME insets were applied, the behavior is not recomputed;
        // otherwise K runs before the insets are returned.
        if (!paddingBottomFromInsets && !applyImeInsets) {
            return insets
        }
        behavior.K()
        return insets
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, in either direction. The
     * first child matching preferredFlags is returned at once; failing that, the last child
     * matching acceptableFlags is returned, or null. A zero flag set skips its test.
     */
    fun findVisibleChild(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val boundsState = this.attrValues as BoundsCheckState
        val provider = this.attributeNames as ChildBoundsProvider
        val parentStart = provider.getParentStart()
        val parentEnd = provider.getParentEnd()
        // Example: fromIndex 5 and toIndex -1 step downward through children 5 to 0.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptableChild: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = provider.getChildAt(index)
            val childStart = provider.getChildStart(child)
            val childEnd = provider.getChildEnd(child)
            boundsState.parentStart = parentStart
            boundsState.parentEnd = parentEnd
            boundsState.childStart = childStart
            boundsState.childEnd = childEnd
            if (preferredFlags != 0) {
                boundsState.flags = preferredFlags
                if (boundsState.boundsMatch()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                boundsState.flags = acceptableFlags
                if (boundsState.boundsMatch()) {
                    acceptableChild = child
                }
            }
            index += step
        }
        return acceptableChild
    }

    /**
     * Tests one view against the parent's bounds with a fixed flag set, reusing the same state
     * object as findVisibleChild.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val boundsState = this.attrValues as BoundsCheckState
        val provider = this.attributeNames as ChildBoundsProvider
        val parentStart = provider.getParentStart()
        val parentEnd = provider.getParentEnd()
        val childStart = provider.getChildStart(view)
        val childEnd = provider.getChildEnd(view)
        boundsState.parentStart = parentStart
        boundsState.parentEnd = parentEnd
        boundsState.childStart = childStart
        boundsState.childEnd = childEnd
        boundsState.flags = 24579
        return boundsState.boundsMatch()
    }

    /**
     * The whole body is read into a String first and then decoded with the stored serializer
     * through the holder's format.
     */
    override fun convert(value: Any): Any? {
        val body = value as ResponseBody
        val formatHolder = this.attrValues as SerializerFormatHolder
        val serializer = this.attributeNames as KSerializer<*>
        val string = body.string()
        return (formatHolder.format as TextFormat).decode(string, serializer)
    }

    /**
     * Returns true for an instance whose week number is not listed in either positive or negative
     * form, and also for a week past the year's week count; listed weeks give false.
     */
    override fun filter(instance: Long): Boolean {
        val weekNumbers = this.attributeNames as IntArray
        val year = com.bumptech.glide.c_2.C(instance)
        val metrics = this.attrValues as WeekMetrics
        val week = metrics.weekOfYear(year, com.bumptech.glide.c_2.r(instance), com.bumptech.glide.c_2.f(instance))
        // Weeks at the year boundary may belong to the previous or next year.
        val weeksInYear = if (week > 10 && com.bumptech.glide.c_2.r(instance) == 1) {
            metrics.weeksInYear(year - 1)
        } else if (week == 1 && com.bumptech.glide.c_2.r(instance) > 1) {
            metrics.weeksInYear(year + 1)
        } else {
            metrics.weeksInYear(year)
        }
        // A negative entry counts back from the year's end: with 52 weeks, week 52 gives 52 − 1 −
        // 52 = −1, so BYWEEKNO [-1] keeps it. Week 10 gives neither 10 nor −43 and returns true.
        return ArrayUtils.indexOf(weekNumbers, week) < 0 && ArrayUtils.indexOf(weekNumbers, week - 1 - weeksInYear) < 0 || week > weeksInYear
    }

    /**
     * Both branches return the same slot, so every kind reports the Type stored in attributeNames.
     */
    override fun responseType(): Type {
        when (this.kind) {
            10 -> return this.attributeNames as Type
            else -> return this.attributeNames as Type
        }
    }

    /**
     * Kind 10 wraps the call so callbacks run on the stored executor, or passes it through when no
     * executor is set. Every other kind wraps it in a ResultCall with the stored type and delegate
     * adapter.
     */
    override fun adapt(call: NetworkCall): Any {
        val result: Any = call
        when (this.kind) {
            10 -> {
                val executor = this.attrValues as Executor?
                return if (executor != null) CallbackExecutorCall(executor, call) else result
            }
            else ->
                return ResultCall(call, this.attributeNames as Type, this.attrValues as ResponseCallAdapter)
        }
    }

    /**
     * Uses the first id attribute of the current tag. It parses the following Constraint,
     * Guideline, Barrier and ConstraintOverride elements into one set and stores that set under
     * the id in the SparseArray in attrValues. A tag with no id attribute stores nothing.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = ConstraintSetData()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(i)
            val attributeValue = parser.getAttributeValue(i)
            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                // A value with a slash is resolved by the name after it, so a value ending in
                // /header looks up the id named header in this package.
                var identifier = if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    -1
                }
                if (identifier == -1) {
                    if (attributeValue.length > 1) {
                        // A value without a slash is read as the number after its first character,
                        // so "x42" gives 42. A non-numeric remainder throws NumberFormatException,
                        // which the catches below do not handle.
                        identifier = Integer.parseInt(attributeValue.substring(1))
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    var eventType = parser.eventType
                    var entry: ConstraintEntry? = null
                    // Event types 0 to 3 are the XmlPullParser document start and end and tag
                    // start and end; the loop runs until the document ends unless the set's own
                    // end tag breaks it first.
                    parsing@ while (eventType != 1) {
                        if (eventType == 0) {
                            parser.name
                        } else if (eventType == 2) {
                            when (parser.name) {
                                "Layout" -> {
                                    // Child elements such as Layout and Motion only fill an entry
                                    // that an enclosing Constraint-like tag already opened;
                                    // outside one they throw with the line number.
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    entry.layout.load(context, Xml.asAttributeSet(parser))
                                }
                                "Motion" -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    entry.motion.load(context, Xml.asAttributeSet(parser))
                                }
                                "ConstraintOverride" ->
                                    entry = ConstraintSetData.fillFromAttributes(context, Xml.asAttributeSet(parser), true)
                                "PropertySet" -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    entry.propertySet.load(context, Xml.asAttributeSet(parser))
                                }
                                "Transform" -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    entry.transform.load(context, Xml.asAttributeSet(parser))
                                }
                                "Guideline" -> {
                                    val guideline = ConstraintSetData.fillFromAttributes(context, Xml.asAttributeSet(parser), false)
                                    guideline.layout.isGuideline = true
                                    entry = guideline
                                }
                                "Barrier" -> {
                                    val barrier = ConstraintSetData.fillFromAttributes(context, Xml.asAttributeSet(parser), false)
                                    barrier.layout.helperType = 1
                                    entry = barrier
                                }
                                "Constraint" ->
                                    entry = ConstraintSetData.fillFromAttributes(context, Xml.asAttributeSet(parser), false)
                                "CustomMethod", "CustomAttribute" -> {
                                    if (entry == null) {
                                        throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                    }
                                    CustomAttributeParser.parse(context, parser, entry.customAttributes)
                                }
                            }
                        } else if (eventType == 3) {
                            // Closing a Constraint-like tag files its entry by view id and clears
                            // it, so the next child element must open a new one.
                            when (parser.name.lowercase(Locale.ROOT)) {
                                "guideline", "constraint", "constraintoverride" -> {
                                    constraintSet.constraints.put(entry!!.viewId, entry)
                                    entry = null
                                }
                                "constraintset" -> break@parsing
                            }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                } catch (e: IOException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                }
                (this.attrValues as SparseArray<Any?>).put(identifier, constraintSet)
                return
            }
        }
    }

    /**
     * Sorts the failure into one of three outcomes and then retries, backs off or drops the URI.
     * When error classification is off, every failure takes the backoff path.
     */
    fun onTriggerRegistrationFailure(e: Throwable) {
        val triggerUri = this.attributeNames as TriggerUri
        val registrar = this.attrValues as TriggerRegistrar
        registrar.checkOnWorkerThread()
        registrar.registering = false
        val host = registrar.host as MeasurementHost
        val config = host.config
        val log = host.log
        val classifyErrors = config.isEnabled(null, MeasurementFlags.ERROR_CLASSIFICATION)
        // 1: retriable error, 2: retry with backoff, 3: drop the URI
        var failureType = 2
        if (classifyErrors) {
            val message = e.message
            registrar.backgroundRestricted = false
            if (message != null) {
                // IllegalStateException, a "garbage collected" message or a
                // ServiceUnavailableException counts as retriable. A SecurityException whose
                // message does not end in READ_DEVICE_CONFIG is dropped. Anything else, and any
                // null message, stays on backoff.
                if (e !is IllegalStateException && !message.contains("garbage collected")
                        && e.javaClass.simpleName != "ServiceUnavailableException") {
                    if (e is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        failureType = 3
                    }
                } else {
                    // A retriable message mentioning Background marks the registrar as
                    // background-restricted; the flag was cleared just above for every classified
                    // failure.
                    if (message.contains("Background")) {
                        registrar.backgroundRestricted = true
                    }
                    failureType = 1
                }
            }
        }
        when (failureType) {
            1 -> {
                MeasurementHost.checkComponent(log)
                log.warning.log("registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                        MeasurementLog.wrap(host.idProvider().appId()), MeasurementLog.wrap(e.toString()))
                // A retriable failure resets the delay and requeues the URI, but schedules nothing
                // here.
                registrar.retryDelay = 1
                registrar.pendingTriggers().add(triggerUri)
            }
            2 -> {
                // The URI is queued before the limit check, so it stays pending even when no retry
                // gets scheduled.
                registrar.pendingTriggers().add(triggerUri)
                // Example with a limit of 8: delays of 1, 2, 4 and 8 seconds are scheduled,
                // doubling after each. The next failure finds 16, resets the delay to 1 and
                // returns without scheduling.
                if (registrar.retryDelay > (MeasurementFlags.MAX_RETRY_DELAY.get(null) as Int)) {
                    registrar.retryDelay = 1
                    MeasurementHost.checkComponent(log)
                    log.warning.log("registerTriggerAsync failed. May try later. App ID, throwable",
                            MeasurementLog.wrap(host.idProvider().appId()), MeasurementLog.wrap(e.toString()))
                    return
                }
                MeasurementHost.checkComponent(log)
                log.warning.log("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        MeasurementLog.wrap(host.idProvider().appId()),
                        MeasurementLog.wrap(registrar.retryDelay.toString()), MeasurementLog.wrap(e.toString()))
                val delaySeconds = registrar.retryDelay
                if (registrar.retryTask == null) {
                    // The retry task is created once and reused for later schedules.
                    registrar.retryTask = DelayedTask(registrar, host, 1)
                }
                registrar.retryTask!!.schedule(delaySeconds * 1000L)
                // Double the delay for the next attempt.
                val currentDelay = registrar.retryDelay
                registrar.retryDelay = currentDelay + currentDelay
            }
            else -> {
                MeasurementHost.checkComponent(log)
                log.error.log("registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                        MeasurementLog.wrap(host.idProvider().appId()), e)
                // The dropped URI is recorded in preferences before the registrar moves on to the
                // next pending one with a fresh delay.
                persistTriggerUri()
                registrar.retryDelay = 1
                registrar.registerNext()
            }
        }
    }

    /**
     * Adds this URI's source with its timestamp to the stored map, replacing an earlier timestamp
     * for the same source. It then writes the whole map back as two parallel arrays.
     */
    fun persistTriggerUri() {
        val host = (this.attrValues as TriggerRegistrar).host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        val array = prefs.triggerUriSources()
        val triggerUri = this.attributeNames as TriggerUri
        array.put(triggerUri.source, triggerUri.timestamp)
        val prefsForWrite = host.prefs
        MeasurementHost.checkPrefs(prefsForWrite)
        // Example: sources 3 and 7 with timestamps 100 and 250 become uriSources [3, 7] and
        // uriTimestamps [100, 250], matched by index.
        val sources = IntArray(array.size())
        val timestamps = LongArray(array.size())
        for (i in 0 until array.size()) {
            sources[i] = array.keyAt(i)
            timestamps[i] = array.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sources)
        bundle.putLongArray("uriTimestamps", timestamps)
        prefsForWrite.triggerSourcesStore.put(bundle)
    }

    /**
     * Kind 14 prints both bound slots, and kind 24 prints nine values of the variable in
     * attributeNames followed by the variable; every other kind uses the default text.
     */
    override fun toString(): String {
        when (this.kind) {
            14 -> return "Bounds{lower=" + (this.attributeNames as InsetValues?) + " upper=" + (this.attrValues as InsetValues?) + "}"
            24 -> {
                val variable = this.attributeNames as SolverVariable?
                var s = "[ "
                // A null variable skips the values, giving "[ ] null".
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = s + (this.attributeNames as SolverVariable).values[i] + " "
                    }
                }
                return s + "] " + (this.attributeNames as SolverVariable?)
            }
            else -> return super.toString()
        }
    }
}
