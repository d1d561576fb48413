/*
 * Builds one dependency per call, chosen by a fixed index. It takes the single object its delegate
 * provider returns and casts it to the type that index expects. It then turns it into a view
 * model, a repository or holder, a DAO read from a database, an auth helper, or a configured
 * Retrofit instance. Nothing is cached here, so each get() calls delegate.get() again. The index
 * and the delegate are fixed at construction and must agree, since a delegate of the wrong type
 * fails with ClassCastException at the cast inside get().
 */
package app.di2

import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import com.google.firebase.auth.FirebaseAuth
import com.prilera.billing.BillingDatabase
import com.prilera.database.Database
import com.prilera.database.IconDatabase

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import app.auth.token.BearerTokenProvider
import app.signin.EmailLinkHandler

import app.di3.AppHolder
import app.di3.LocaleHeaderInterceptor
import app.di3.OriginInterceptor
import app.di3.TimezoneHeaderInterceptor
import app.di3.UserAgentInterceptor

import app.viewmodel.AreaViewModel
import app.viewmodel.CategoryViewModel
import app.viewmodel.DateViewModel
import app.viewmodel.GroupViewModel
import app.viewmodel.NoteViewModel
import app.viewmodel.PlanViewModel
import app.viewmodel.ServiceViewModel
import app.viewmodel.SimpleViewModel
import app.viewmodel.TagListViewModel
import app.viewmodel.TagViewModel
import app.viewmodel.TagQueryViewModel
import app.viewmodel.WidgetViewModel

import app.dao.AppDaoImpl
import app.dao.CalendarSyncQueries
import app.dao.IconDaos

import app.sync.DaoHolder
import app.sync.RecentTasksLoader
import app.sync.ContextConfig
import app.sync.TagDao
import app.sync.UserMembershipDao
import app.sync.WidgetRepository
import app.sync.IconQueryHolder
import app.sync.StatusBundle
import app.sync.CacheDataSource
import app.dao.SyncDaoHolder
import app.sync.AlarmRepository
import app.sync.CollapsedStateRepository
import app.sync.DataService as TaskRepository

import app.sync.SyncDao
import app.sync.TaskCommands
import app.sync.AttachmentRepositoryImpl

/**
 * T is erased at runtime, so the final cast to T in get() checks nothing; a mismatch between T and
 * the index only surfaces as a ClassCastException where the caller uses the value.
 */
class ProviderFactory<T>(
    private val delegate: Provider<*>,
    private val providerIndex: Int,
) : Provider<T> {
    constructor(app: AppHolder, delegate: Provider<*>, providerIndex: Int) : this(delegate, providerIndex)

    /**
     * Every branch calls delegate.get() exactly once. Indexes 0 to 12 wrap the result in a view
     * model. Indexes 14, 16, 24, 26, 28 and the else branch wrap it in a repository, helper or
     * holder. Indexes 13, 15, 17 to 23 and 25 read a DAO off a database. Index 27 builds the
     * network stack.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T =
        when (providerIndex) {
            0 ->
                delegate.get().let { it as RecentTasksLoader }.let { StatsViewModel(it) } as T
            1 ->
                delegate.get().let { it as app.repository.AlarmRepository }.let { ServiceViewModel(it) } as T
            2 ->
                delegate.get().let { it as AttachmentRepositoryImpl }.let { TagListViewModel(it) } as T
            3 ->
                delegate.get().let { it as StatusBundle }.let { DateViewModel(it) } as T
            4 ->
                delegate.get().let { it as CacheDataSource }.let { GroupViewModel(it) } as T
            5 ->
                delegate.get().let { it as CollapsedStateRepository }.let { AreaViewModel(it) } as T
            6 ->
                delegate.get().let { it as IconQueryHolder }.let { CategoryViewModel(it) } as T
            7 ->
                delegate.get().let { it as ContextConfig }.let { SimpleViewModel(it) } as T
            8 ->
                delegate.get().let { it as SyncDao }.let { PlanViewModel(it) } as T
            9 ->
                delegate.get().let { it as TagDao }.let { TagViewModel(it) } as T
            10 ->
                delegate.get().let { it as TaskCommands }.let { TagQueryViewModel(it) } as T
            11 ->
                delegate.get().let { it as UserMembershipDao }.let { NoteViewModel(it) } as T
            12 ->
                delegate.get().let { it as WidgetRepository }.let { WidgetViewModel(it) } as T
            // checkNotNullFromProvides throws a NullPointerException when the database hands back
            // a null DAO, so a null never reaches the caller; every DAO branch below repeats this
            // guard.
            13 ->
                delegate.get().let { it as Database }.let { it.groupDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            14 ->
                delegate.get().let { it as SyncDaoHolder }.let { AlarmRepository(it) } as T
            15 ->
                delegate.get().let { it as Database }.let { it.collapsedStateDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            16 ->
                delegate.get().let { it as FirebaseAuth }.let { BearerTokenProvider(it) } as T
            17 ->
                delegate.get().let { it as Database }.let { it.membershipDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            18 ->
                delegate.get().let { it as BillingDatabase }.let { it.entitlementDao() }.also { Preconditions.checkNotNullFromProvides(it) } as T
            19 ->
                delegate.get().let { it as Database }.let { it.headingDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            20 ->
                delegate.get().let { it as Database }.let { it.pendingAttachmentDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            21 ->
                delegate.get().let { it as Database }.let { it.alarmDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            22 ->
                delegate.get().let { it as Database }.let { it.calendarDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            23 ->
                delegate.get().let { it as IconDatabase }.let { it.iconDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            // The IconQueryHolder built here is the same type that index 6 casts its delegate to.
            24 ->
                delegate.get().let { it as IconDaos }.let { IconQueryHolder(it) } as T
            25 ->
                delegate.get().let { it as Database }.let { it.eventDao }.also { Preconditions.checkNotNullFromProvides(it) } as T
            // DataService is imported under the name TaskRepository; both this branch and the else
            // branch need an AppDaoImpl from the delegate.
            26 ->
                delegate.get().let { it as AppDaoImpl }.let { TaskRepository(it) } as T
            // Each call builds a new OkHttpClient and a new Retrofit; delegate.get() must supply
            // the Json of the endpoints.
            27 -> {
                // This Json instance backs the converter below, so every request and response body
                // is encoded and decoded with its settings.
                val json = delegate.get().let { it as Json }
                val client =
                    OkHttpClient
                        .Builder()
                        .apply {
                            // Connect and read may each wait up to five minutes and a write up to
                            // three, so a stalled server holds a call for minutes before it fails
                            // with a timeout.
                            connectTimeout(5, TimeUnit.MINUTES)
                            readTimeout(5, TimeUnit.MINUTES)
                            writeTimeout(3, TimeUnit.MINUTES)
                            // Application interceptors run in the order they are added, so
                            // OriginInterceptor sees each request first and
                            // TimezoneHeaderInterceptor last.
                            addInterceptor(OriginInterceptor())
                            addInterceptor(UserAgentInterceptor())
                            addInterceptor(LocaleHeaderInterceptor())
                            addInterceptor(TimezoneHeaderInterceptor())
                        }.build()
                // The server's base URL is a setting: the system property prilera.server.url,
                // else the server on this machine. toHttpUrl throws IllegalArgumentException on a
                // malformed URL, so a bad setting fails on the first get() for index 27.
                val baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!.toHttpUrl()
                // The default URL gives the segments [""], so the check below passes; a base
                // ending in /v1 gives ["v1"] and throws, while one ending in /v1/ gives ["v1", ""]
                // and passes.
                val pathSegments = baseUrl.pathSegments
                // An empty last segment means a trailing slash, which relative paths need:
                // "tasks" resolves to /v1/tasks under ".../v1/", while without the slash it would
                // replace v1 and give /tasks.
                if ("" != pathSegments[pathSegments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
                }
                // Response bodies of type application/json go through the Json converter, and
                // ApiResultCallAdapterFactory adapts the service methods' return types; the built
                // Retrofit is cast unchecked to T.
                Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addCallAdapterFactory(app.network.ApiResultCallAdapterFactory())
                    .build() as T
            }
            // Any index not matched above, including negative values and values above 28, falls to
            // the last branch and builds a DaoHolder from an AppDaoImpl.
            28 ->
                delegate.get().let { it as FirebaseAuth }.let { EmailLinkHandler(it) } as T
            else ->
                delegate.get().let { it as AppDaoImpl }.let { DaoHolder(it) } as T
        }

    /**
     * The default applies only when the property is absent, and the property is read on every
     * get() for index 27, not once.
     */
    companion object {
        /** System property that names the server's base URL; it must end in a slash. */
        const val BASE_URL_PROPERTY = "prilera.server.url"

        /** The server replacement on this machine. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
    }
}
