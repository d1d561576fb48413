/*
 * Runs one of many suspend blocks chosen by caseId, taking its inputs from receiver and capture
 * and, in a few cases, from the per-call input. Three secondary constructors set the case from the
 * argument shape: a database with a block gives case 7, a block with a holder gives case 29, and a
 * scope with a block gives case 5. The fourth constructor sets any case with a null receiver. The
 * cases cover flow wiring, transaction runs, row counting, purchase loading, entitlement writes,
 * authenticated purchase, support and account calls, settings toggles and remote session settings.
 * Most cases return Unit, while 7, 9, 10, 12 to 15, 19 and the fallback branch return the result
 * of their last call.
 */
package app.coroutine

import actions.ButtonAction
import alert.MembershipDialogBuilder
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import billing.BillingManager
import billing.EntitlementsTransactionBlock
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zzig
import com.google.android.gms.internal.play_billing.zzil
import com.google.android.gms.internal.play_billing.zziw
import com.google.android.gms.internal.play_billing.zziz
import com.prilera.billing.XEntitlement
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.component.content.ContentPage
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.model.XItem
import com.prilera.model.XList
import com.prilera.model.XListItem
import com.prilera.model.XTaskItem
import com.prilera.model.XViewItem
import com.prilera.model.dto.BugDTO
import com.prilera.model.dto.FeedbackDTO
import com.prilera.model.type.MembershipType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import dialog.MembershipDialogState
import kotlin.jvm.internal.Ref
import kotlinx.serialization.KSerializer
import membership.Feature
import org.json.JSONException
import org.json.JSONObject
import app.sync.ListRepository
import repository.AccountRepository
import repository.PurchaseRepository
import repository.SupportRepository
import transactions.TransactionBlock
import widgetsettings.WidgetSettingsFragment
import java.time.LocalDate
import java.util.LinkedHashSet

/**
 * Cases that stood in SuspendTaskRunner and that nothing in the program starts: library code merged
 * into it (Paging's flow collectors and count query, Room's transaction runners, Play Billing's
 * purchase queries, Firebase Sessions' lifecycle and settings handlers, a Retrofit call) and cases
 * whose classes exist nowhere in the program (repository.PurchaseRepository, SupportRepository,
 * AccountRepository, billing.BillingManager, widgetsettings.WidgetSettingsFragment, ContentPage, the
 * inbox view-as toggle through a settings repository). Kept here, out of the build, as the first
 * commit wrote them; SuspendTaskRunner keeps the widget settings cases 21 and 22.
 * Runs one of several suspend blocks, selected by [caseId], on the objects it was created with.
 */
class SuspendTaskRunnerLibrary(
  private val caseId: Int,
  private val receiver: Any?,
  private val capture: Any?
) {

  constructor(database: P0.y_2, block: suspend (Any?) -> Any?) : this(7, database, block)

  /**
   * 29 has no branch of its own, so this form always runs the fallback branch, which invokes the
   * block with the holder's b.
   */
  constructor(block: suspend (Any?) -> Any?, holder: h0.c_2) : this(29, block, holder)

  constructor(scope: i9.h_2, block: suspend (Any?) -> Any?) : this(5, scope, block)

  /**
   * With a null receiver, only cases that read nothing but capture and input can run: 0, 2, 18,
   * 26, 27 and 28. Every other case fails on its receiver cast.
   */
  constructor(capture: Any?, caseId: Int) : this(caseId, null, capture)

  @Suppress("UNCHECKED_CAST")
  suspend operator fun invoke(input: Any?): Any? {
    return when(this.caseId) {
      0 -> {
        val collector = input as j9.i_2
        // IntRef gives the wrapper built below a mutable int that it holds by reference, starting
        // at Integer.MIN_VALUE.
        val lastValue = Ref.IntRef()
        lastValue.element = Integer.MIN_VALUE
        val source = (this.capture as F5.D_2).c as j9.i0
        val flow = j9.q_2(source, G0.h_2(2, null, 0), 2)
        flow.c(G0.j(lastValue, collector))
        Unit
      }
      1 -> {
        val flow = this.receiver as j9.h_2
        val collector = G0.m_2(this.capture as F5.D_2, 0)
        val found = Ref.IntRef()
        // The counter found is created fresh on each invoke and handed to the wrapper together
        // with the collector.
        flow.c(G0.j(collector, found))
        Unit
      }
      2 -> {
        val owner = this.capture as G0.g0
        val collector = input as G0.c1_2
        // The flow is built in layers: a combined source, a transform over it, an onEach step, and
        // finally the wrapper that collects into the input collector.
        val combined = j9.q_2(G0.d0_2(2, null), owner.c.c as G0.p_2)
        val transform = G0.q_2(owner, null, 1)
        val wrapped = G0.p_2(G0.E_2(combined, transform, null))
        val onEach = G0.q_2(null, owner, 2)
        val flow = G0.F_2.c(G0.C_2(j9.N_2(wrapped, 0), onEach, null, 1))
        flow.c(G0.e0(collector, 0))
        Unit
      }
      3 -> {
        j9.l_2.h((this.receiver as G0.w0).g).c(G0.m_2(this.capture as G0.c1_2, 2))
        Unit
      }
      4 -> {
        (this.receiver as G0.w0).d.c(G0.m_2(this.capture as i9.h_2, 3))
        Unit
      }
      5 -> {
        val h = this.receiver as i9.h_2
        // Any Throwable from the block, cancellation included, goes to h.l with false instead of
        // propagating. Only a normal finish reaches h.k(null), and the case returns Unit either
        // way.
        try {
          g9.D_2.g(D7.b_2(h, this.capture as suspend (Any?) -> Any?, null))
          h.k(null)
        } catch (cancel: Throwable) {
          h.l(false, cancel)
        }
        Unit
      }
      6 -> {
        (this.receiver as K0.a_2).a.i(this.capture as Uri)
        Unit
      }
      7 -> {
        (this.receiver as P0.y_2).v(true, this.capture as suspend (Any?) -> Any?)
      }
      8 -> {
        val action = this.capture as () -> Any?
        try {
          (this.receiver as P0.V_2).d() as Set<*>
        } finally {
          // The finally block runs action whether d() returns or throws, and a throw still
          // propagates after it.
          action.invoke()
        }
        Unit
      }
      9 -> {
        val it = this.receiver as suspend (Any?) -> Any?
        it.invoke(this.capture as R0.t_2)
      }
      10 -> {
        val it = this.receiver as suspend (Any?) -> Any?
        val value = (this.capture as Ref.ObjectRef<*>).element
        // element is read when the case runs, not when the runner was built, so a value stored
        // later is the one passed.
        it.invoke(value)
      }
      11 -> {
        val repository = this.receiver as PurchaseRepository
        // A failure to get the token or register the purchases is only logged, and the case still
        // returns Unit. Cases 12 to 14 below have no such catch and let errors propagate.
        try {
          val authToken = repository.tokenProvider.getToken()
          R9.b_2.a.b("Calling registerPurchases()")
          repository.purchaseApi.registerPurchases(authToken, this.capture as ArrayList<*>)
        } catch (e: Exception) {
          R9.b_2.a.j(e, "Error while registering purchases -> " + e.message)
        }
        Unit
      }
      12 -> {
        val repository = this.receiver as SupportRepository
        R9.b_2.a.b("Calling reportBug()")
        // Each of cases 12 to 14 fetches a token first and returns the API call's result.
        val authToken = repository.tokenProvider.getToken()
        repository.supportApi.reportBug(authToken, this.capture as BugDTO)
      }
      13 -> {
        val repository = this.receiver as SupportRepository
        R9.b_2.a.b("Calling sendFeedback()")
        val authToken = repository.tokenProvider.getToken()
        repository.supportApi.sendFeedback(authToken, this.capture as FeedbackDTO)
      }
      14 -> {
        val repository = this.receiver as AccountRepository
        R9.b_2.a.b("Calling deleteAccount()")
        val authToken = repository.tokenProvider.getToken()
        repository.accountApi.deleteAccount(authToken, this.capture as String)
      }
      15 -> {
        val source = this.receiver as U0.d_2
        val query = source.e
        val database = source.d
        // Counts the rows of the source query before loading the page
        val countSql = StringBuilder().run {
          // Example: a source query SELECT * FROM task gives SELECT COUNT(*) FROM ( SELECT * FROM
          // task ), whose single value is read back as the count.
          append("SELECT COUNT(*) FROM ( ")
          append(query.a)
          append(" )")
          toString()
        }
        val countBlock = D7.b_2(16, null, countSql, query)
        // The count comes back as a Number and is narrowed with toInt, then stored with
        // source.f.set. It is then passed with the query and source.c to the final call, whose
        // result the case returns.
        val count = (g9.D_2.B((database.i() as l9.d_2).a) { database.v(true, countBlock) } as Number).toInt()
        source.f.set(count)
        t4.a_2.q(this.capture as G0.R0_2, source.e, count, source.c)
      }
      16 -> {
        R9.b_2.a.b("Called disburseEntitlement()")
        val entitlementDao = (this.receiver as BillingManager).entitlementDao
        // One entitlement is written through TransactionBlock with kind 7. Case 17 writes a whole
        // list through EntitlementsTransactionBlock in a single call.
        X0.i_2.o(entitlementDao.db, false, true, TransactionBlock(7, entitlementDao, this.capture as XEntitlement))
        Unit
      }
      17 -> {
        R9.b_2.a.b("Called disburseEntitlements()")
        val entitlementDao = (this.receiver as BillingManager).entitlementDao
        X0.i_2.n(entitlementDao.db, EntitlementsTransactionBlock(entitlementDao, this.capture as ArrayList<*>, 0))
        Unit
      }
      18 -> {
        val manager = this.capture as BillingManager
        R9.b_2.a.b("Called loadPurchases()")
        // The set keeps insertion order and drops entries equal to ones already added, so in-app
        // purchases come first, then subscriptions.
        val result = LinkedHashSet<Any?>()

        val inAppDeferred = g9.D_2.a()
        val inAppListener = U5.c_2(1)
        inAppListener.b = inAppDeferred
        val inAppClient = manager.getBillingClient() as B1.e_2
        // If this call returns null, the client's v() result is recorded with reason
        // MISSING_RESULT_FROM_EXECUTE_ASYNC and handed straight to the listener, the same listener
        // whose b holds the deferred read next.
        if (B1.e_2.g(B1.u_2(inAppClient, inAppListener, "inapp"), 30000L, L4.c_2(6, inAppClient, inAppListener),
            inAppClient.s(), inAppClient.f()) == null) {
          val missingResult = inAppClient.v()
          inAppClient.A(9, missingResult, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC)
          inAppListener.x(missingResult, zzbt.zzk())
        }
        val inAppPurchases = inAppDeferred.m() as B1.p_2
        result.addAll(inAppPurchases.b)
        val logger = R9.b_2.a
        logger.b("loadPurchases() INAPP results: " + inAppPurchases.b.size)
        logger.b("Called isSubscriptionSupported()")

        val client = manager.getBillingClient() as B1.e_2
        val supported: B1.i_2
        // When client.o() is false, the outcome is set to B1.G_2.j with reason
        // SERVICE_CONNECTION_NOT_READY. A non-zero code is reported with A(5, ...) and a zero code
        // through j(), where a failure to build the entry is only logged.
        if (!client.o()) {
          supported = B1.G_2.j
          val reason = zzie.SERVICE_CONNECTION_NOT_READY
          if (supported.a != 0) {
            client.A(5, supported, reason)
          } else {
            try {
              client.j(B1.E_2.c(5, zzil.BROADCAST_ACTION_UNSPECIFIED))
            } catch (e: Throwable) {
              zzc.zzo("BillingClient", "Unable to log.", e)
            }
          }
        } else {
          // With client.o() true, client.k picks between two outcomes. The reason
          // SUBSCRIPTIONS_NOT_SUPPORTED is attached only when the code is non-zero.
          supported = if (client.k) B1.G_2.i else B1.G_2.l
          val reason = zzie.SUBSCRIPTIONS_NOT_SUPPORTED
          if (supported.a != 0) {
            // An exception while building the payload is logged and null is passed on instead, so
            // a builder exception does not end the case.
            val payload: zzhx? = try {
              val builder: zzhv = zzhx.zzc()
              val details: zzic = zzig.zzc()
              details.zzo(supported.a)
              details.zzl(supported.c)
              details.zzn(reason)
              builder.zzl(details)
              builder.zzp(5)
              val clientDetails: zziw = zziz.zzc()
              clientDetails.zza(2)
              builder.zzm(clientDetails.zze() as zziz)
              builder.zze() as zzhx
            } catch (e: Exception) {
              zzc.zzo("BillingLogger", "Unable to create logging payload", e)
              null
            }
            client.i(payload)
          } else {
            val payload: zzib? = try {
              val builder: zzhz = zzib.zzc()
              builder.zzo(5)
              val clientDetails: zziw = zziz.zzc()
              clientDetails.zza(2)
              builder.zzl(clientDetails.zze() as zziz)
              builder.zze() as zzib
            } catch (e: Exception) {
              zzc.zzo("BillingLogger", "Unable to create logging payload", e)
              null
            }
            client.j(payload)
          }
        }

        // The code decides the rest. -1 calls manager.connect() and skips subscriptions, any other
        // non-zero code such as 3 is logged, and only 0 runs the subscription query.
        val responseCode = supported.a
        if (responseCode == -1) {
          manager.connect()
        } else if (responseCode != 0) {
          logger.i("isSubscriptionSupported() error: " + supported.c)
        } else {
          val subsDeferred = g9.D_2.a()
          val subsListener = U5.c_2(1)
          subsListener.b = subsDeferred
          val subsClient = manager.getBillingClient() as B1.e_2
          if (B1.e_2.g(B1.u_2(subsClient, subsListener, "subs"), 30000L, L4.c_2(6, subsClient, subsListener),
              subsClient.s(), subsClient.f()) == null) {
            val missingResult = subsClient.v()
            subsClient.A(9, missingResult, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC)
            subsListener.x(missingResult, zzbt.zzk())
          }
          val subsPurchases = subsDeferred.m() as B1.p_2
          // Subscription results join the same set after the in-app ones.
          result.addAll(subsPurchases.b)
          R9.b_2.a.b("loadPurchases() SUBS results: " + subsPurchases.b.size)
        }
        // The finished set is passed with manager into D7.b_2 built with 15. When subscriptions
        // were skipped, it holds only the in-app results.
        g9.D_2.t(manager, null, null, D7.b_2(15, null, result, manager), 3)
        Unit
      }
      19 -> {
        val database = this.receiver as P0.y_2
        // Case 7 passes true, but this case passes false, with the block wrapped in X0.e_2.
        val block = X0.e_2(database, null, this.capture as (Any?) -> Any?, 1)
        database.v(false, block)
      }
      20 -> {
        val fragment = this.receiver as WidgetSettingsFragment
        val vm = fragment.vm
        // copy changes only themeType, so every other widget field passes through to updateWidget
        // unchanged.
        vm.updateWidget(fragment.widget.copy(themeType = this.capture as ThemeType))
        Unit
      }
      23 -> {
        val listener = this.receiver as a6.o_2
        val sessionsSettings = listener.b
        val subscribers = (b6.c_2.a.b() as Map<*, *>).values
        // The case stops before reading settings when the map has no values or none of them has
        // a.f() true.
        if (subscribers.isEmpty() || subscribers.none { (it as f5.i_2).a.f() }) {
          Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
          return Unit
        }
        sessionsSettings.b()
        // The first non-null of sessionsSettings.a.a() and sessionsSettings.b.a() wins, and null
        // from both means true. Example: null and false gives false, so only the disabled message
        // is logged.
        if (sessionsSettings.a.a() ?: sessionsSettings.b.a() ?: true) {
          val app = listener.a
          app.a()
          app.j.add(V.c_2(21))
        } else {
          Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
        }
        Unit
      }
      24 -> {
        val sessionDetails = this.capture as app.di.K_2
        val generator = this.receiver as a6.g0
        try {
          // Success returns at once. Only an exception falls through to the d() check below, which
          // can set generator.h and pass sessionDetails2 on with FALLBACK.
          generator.e.a(a6.e0(generator, null, 1))
          return Unit
        } catch (e: Exception) {
          Log.d("FirebaseSessions", "App foregrounded, failed to update data. Message: " + e.message)
        }
        if (generator.d(sessionDetails)) {
          val sessionDetails2 = generator.b.a(sessionDetails.a)
          generator.h = app.di.K_2.a(sessionDetails, sessionDetails2, null, null, 4)
          val sessionRepository = generator.c as app.di.W_2
          g9.D_2.t(g9.D_2.b(sessionRepository.e), null, null, app.di.U_2(sessionRepository, sessionDetails2, null), 3)
          a6.g0.a(generator, sessionDetails2.a, a6.d0_2.FALLBACK)
        }
        Unit
      }
      25 -> {
        val content = this.capture as ContentPage
        // Only the first value of the map is used, and an empty map makes first() throw
        // NoSuchElementException.
        val task = (this.receiver as Map<*, *>).values.first() as XTaskItem
        val vm = content.vm
        // listId is asserted non-null, so a task without a list id throws NullPointerException
        // before the list is loaded.
        val listId = task.task.listId!!
        val list = (vm.listRepository as ListRepository).listDao.getList(
          listId,
          LocalDate.now()
        ) as XList
        content.currentState.open(ViewType.TASKS, list)
        content.vm.refresh()
        Unit
      }
      26 -> parseSessionSettings(input as JSONObject)
      27 -> {
        val fragment = this.capture as InboxFragment
        val viewAs = fragment.viewAs
        var itemsView = ViewAsType.LIST
        // Toggle: LIST becomes BOARD, and BOARD or any other value becomes LIST.
        if (viewAs == itemsView) {
          itemsView = ViewAsType.BOARD
        }
        val settingsRepository = fragment.vm.settingsRepository
        // The settings repository call through g9.D_2.B comes before setViewAs, so the view model
        // changes only after that call has returned.
        g9.D_2.B(n9.d_2.c, h0.w_2(27, null, settingsRepository, itemsView))
        fragment.vm.setViewAs(itemsView)
        Unit
      }
      28 -> {
        val api = input as h0.i_2
        val list = this.capture as List<*>
        android.support.v4.media.session.a_2.a(list, api)
        Unit
      }
      else -> {
        // This branch runs for caseId 29 from the second constructor and for any id without its
        // own branch, such as 21 or 22. The holder's b is read at call time.
        val block = this.receiver as suspend (Any?) -> Any?
        val value = (this.capture as h0.c_2).b
        block.invoke(value)
      }
    }
  }

  /**
   * Each key is read only when present, so missing keys stay null. A JSONException ends the reads
   * but keeps the values already taken, while a value of another type makes its cast throw past
   * the catch.
   */
  private suspend fun parseSessionSettings(settings: JSONObject): Any? {
    val remoteSettings = this.capture as d6.c_2
    Log.d("FirebaseSessions", "Fetched settings: $settings")
    var cacheDuration: Int? = null
    var sessionTimeout: Int? = null
    var samplingRate: Double? = null
    var sessionsEnabled: Boolean? = null
    if (settings.has("app_quality")) {
      val appQuality = settings.get("app_quality") as JSONObject
      try {
        // Order matters on failure: if sampling_rate fails to parse, sessionsEnabled has already
        // been set and the later keys stay null.
        sessionsEnabled = if (appQuality.has("sessions_enabled")) appQuality.get("sessions_enabled") as Boolean else null
        samplingRate = if (appQuality.has("sampling_rate")) appQuality.getDouble("sampling_rate") else null
        sessionTimeout = if (appQuality.has("session_timeout_seconds")) {
          appQuality.get("session_timeout_seconds") as Int
        } else {
          null
        }
        if (appQuality.has("cache_duration")) {
          cacheDuration = appQuality.get("cache_duration") as Int
        }
      } catch (e: JSONException) {
        Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
      }
    }
    // A missing cache_duration falls back to d6.c_2.g.
    val duration = cacheDuration ?: d6.c_2.g
    val fetchTime = remoteSettings.a.a().c
    // All five values, nulls included, are stored in one call together with the fetch time taken
    // from remoteSettings.a.
    remoteSettings.e.c(d6.g_2(sessionsEnabled, samplingRate, sessionTimeout, duration, fetchTime))
    return Unit
  }
}
