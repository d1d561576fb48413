package app.di2

import P9.I_2
import P9.Q_2

import com.google.firebase.auth.FirebaseAuth
import com.prilera.billing.BillingDatabase
import com.prilera.database.Database
import com.prilera.database.IconDatabase

import app.util.u0_2

import java.util.Collections
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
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
import app.sync.TokenHolder
import app.sync.CacheDataSource
import app.repositories.AlarmRepository
import app.repositories.ListRepository
import app.repositories.TaskRepository

import app.services.ServiceRepository
import app.services.TagQueryService
import app.services.TagService
import app.services.TaskService

class ProviderFactory<T>(
    private val delegate: C8.d_2<*>,
    private val providerIndex: Int,
) : C8.d_2<T> {
    constructor(app: AppHolder, delegate: C8.d_2<*>, providerIndex: Int) : this(delegate, providerIndex)

    /**
     * providerIndex picks both the expected type of delegate.get() and what is built from it, so
     * each index must be paired with a delegate of the cast type or get() throws
     * ClassCastException. Every call builds a new object; nothing is cached here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T =
        when (providerIndex) {
            0 ->
                delegate.get().let { it as RecentTasksLoader }.let { RangeQuery(it) } as T
            1 ->
                delegate.get().let { it as ServiceRepository }.let { ServiceViewModel(it) } as T
            2 ->
                delegate.get().let { it as TagService }.let { TagListViewModel(it) } as T
            3 ->
                delegate.get().let { it as TokenHolder }.let { DateViewModel(it) } as T
            4 ->
                delegate.get().let { it as CacheDataSource }.let { GroupViewModel(it) } as T
            5 ->
                delegate.get().let { it as ListRepository }.let { AreaViewModel(it) } as T
            6 ->
                delegate.get().let { it as IconQueryHolder }.let { CategoryViewModel(it) } as T
            7 ->
                delegate.get().let { it as ContextConfig }.let { SimpleViewModel(it) } as T
            8 ->
                delegate.get().let { it as TaskService }.let { PlanViewModel(it) } as T
            9 ->
                delegate.get().let { it as TagDao }.let { TagViewModel(it) } as T
            10 ->
                delegate.get().let { it as TagQueryService }.let { TagQueryViewModel(it) } as T
            11 ->
                delegate.get().let { it as UserMembershipDao }.let { NoteViewModel(it) } as T
            12 ->
                delegate.get().let { it as WidgetRepository }.let { WidgetViewModel(it) } as T
            13 ->
                delegate.get().let { it as Database }.let { it.groupDao }.also { u0_2.c(it) } as T
            14 ->
                delegate.get().let { it as CalendarSyncQueries }.let { AlarmRepository(it) } as T
            15 ->
                delegate.get().let { it as Database }.let { it.collapsedStateDao }.also { u0_2.c(it) } as T
            16 ->
                delegate.get().let { it as FirebaseAuth }.let { BearerTokenProvider(it) } as T
            17 ->
                delegate.get().let { it as Database }.let { it.membershipDao }.also { u0_2.c(it) } as T
            18 ->
                delegate.get().let { it as BillingDatabase }.let { it.entitlementsDao }.also { u0_2.c(it) } as T
            19 ->
                delegate.get().let { it as Database }.let { it.headingDao }.also { u0_2.c(it) } as T
            20 ->
                delegate.get().let { it as Database }.let { it.pendingAttachmentDao }.also { u0_2.c(it) } as T
            21 ->
                delegate.get().let { it as Database }.let { it.alarmDao }.also { u0_2.c(it) } as T
            22 ->
                delegate.get().let { it as Database }.let { it.calendarDao }.also { u0_2.c(it) } as T
            23 ->
                delegate.get().let { it as IconDatabase }.let { it.iconDao }.also { u0_2.c(it) } as T
            24 ->
                delegate.get().let { it as IconDaos }.let { IconQueryHolder(it) } as T
            25 ->
                delegate.get().let { it as Database }.let { it.eventDao }.also { u0_2.c(it) } as T
            26 ->
                delegate.get().let { it as AppDaoImpl }.let { TaskRepository(it) } as T
            // Each call builds a new OkHttpClient and a new Q_2; delegate.get() must supply the
            // w9.c_2 used by the JSON converter.
            27 -> {
                val json = delegate.get().let { it as w9.c_2 }
                val client =
                    OkHttpClient
                        .Builder()
                        .apply {
                            // Reads and connects may take up to 5 minutes and writes up to 3
                            // before the call fails with a timeout.
                            connectTimeout(5, TimeUnit.MINUTES)
                            readTimeout(5, TimeUnit.MINUTES)
                            writeTimeout(3, TimeUnit.MINUTES)
                            // OkHttp runs application interceptors in the order they are added, so
                            // the origin header goes on before user agent, locale and timezone.
                            addInterceptor(OriginInterceptor())
                            addInterceptor(UserAgentInterceptor())
                            addInterceptor(LocaleHeaderInterceptor())
                            addInterceptor(TimezoneHeaderInterceptor())
                        }.build()
                val converterFactories = ArrayList<Any>()
                val callAdapterFactories = ArrayList<Any>()
                // toHttpUrl throws IllegalArgumentException on a malformed URL, so a bad constant
                // fails on the first get() for index 27.
                val baseUrl = "https://api.tasks.example/v1/".toHttpUrl()
                val pathSegments = baseUrl.pathSegments
                // ".../v1/" has path segments ["v1", ""]. An empty last segment means a trailing
                // slash, which relative paths need: "tasks" resolves to /v1/tasks, while without
                // the slash it would replace v1 and give /tasks.
                if ("" != pathSegments[pathSegments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
                }
                callAdapterFactories.add(P9.i_2(1))
                val mediaType = "application/json".toMediaType()
                converterFactories.add(J6.a_2(mediaType, B1.q_2(json, 7)))
                val executor = I_2.a
                val platform = I_2.c
                // Configured call adapters come first, followed by the defaults
                val allCallAdapterFactories = ArrayList<Any>(callAdapterFactories)
                val defaultCallAdapterFactories = platform.a(executor)
                allCallAdapterFactories.addAll(defaultCallAdapterFactories)
                // Built-in converter first, then the configured ones, then the defaults
                val defaultConverterFactories = platform.b()
                // One built-in converter plus the configured and default ones, e.g. 1 configured +
                // 1 + 2 defaults gives capacity 4.
                val capacity = converterFactories.size + 1 + defaultConverterFactories.size
                val allConverterFactories = ArrayList<Any>(capacity)
                allConverterFactories.add(P9.b_2(0))
                allConverterFactories.addAll(converterFactories)
                allConverterFactories.addAll(defaultConverterFactories)
                // Both lists are wrapped read-only, so code holding them cannot add or remove
                // factories after Q_2 is built.
                val converters = Collections.unmodifiableList(allConverterFactories)
                val callAdapters = Collections.unmodifiableList(allCallAdapterFactories)
                defaultCallAdapterFactories.size
                Q_2(client, baseUrl, converters, callAdapters) as T
            }
            28 ->
                delegate.get().let { it as FirebaseAuth }.let { EmailLinkHandler(it) } as T
            else ->
                delegate.get().let { it as AppDaoImpl }.let { DaoHolder(it) } as T
        }
}
