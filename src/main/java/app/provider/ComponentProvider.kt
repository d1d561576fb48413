/*
 * Builds one of eight types of object on demand, chosen by the integer id fixed at construction,
 * from four injected providers. For every id except 1 and 2, get() pulls a value from each
 * provider in order, first to fourth. It casts each value to the type that slot expects and passes
 * all four positionally to a new instance. Ids 1 and 2 instead hand the same four providers,
 * uncalled, to a new ProviderSwitch. Nothing is cached, so each get() call returns a new object.
 */
package app.provider

import dagger.internal.Provider
import app.attachment.ServiceObserver
import facebook.FacebookIntegration
import google.GoogleIntegration
import app.dao.AppDaoImpl
import app.dao.DatabaseHolder2
import app.dao.DispatcherContext
import app.dao.ListDao
import app.dao.TagDaoHolder
import app.dao.WidgetDaos
import app.di3.AppHolder
import app.factory.ProviderSwitch
import app.home.TaskRenderer
import microsoft.MicrosoftIntegration
import usecase.SignInUserUseCase
import app.repository.ListService
import app.repository.TaskService
import app.signin2.SignInResultHandler
import app.sync.DaoHolder
import app.sync.ListRepository
import app.sync.UserMembershipDao
import app.sync.ViewDaos
import app.sync.ViewDatabaseHolder
import app.sync.WidgetRepository
import kotlinx.serialization.json.Json
import com.prilera.database.Database

/**
 * What each provider slot must supply depends on id. For example, the first slot must yield a
 * Database for ids 3 to 6, a TaskRenderer for id 0 and a Json for id 7. The caller must therefore
 * line the providers up with the branch that id selects.
 */
class ComponentProvider(val firstProvider: Provider<*>, val secondProvider: Provider<*>, val thirdProvider: Provider<*>, val fourthProvider: Provider<*>, val id: Int) : Provider<Any?>, Any() {

    // the app argument is accepted but not used
    constructor(app: AppHolder, firstProvider: Provider<*>, secondProvider: Provider<*>, thirdProvider: Provider<*>, fourthProvider: Provider<*>, id: Int) : this(firstProvider, secondProvider, thirdProvider, fourthProvider, id)

    /**
     * A provider whose value does not match the type its branch casts to makes get() throw
     * ClassCastException. The casts run in slot order, so the providers before the failing slot
     * have already been called.
     */
    override fun get(): Any? {
        when (id) {
            0 -> {
                val renderer = firstProvider.get() as TaskRenderer
                val daoHolder = secondProvider.get() as DaoHolder
                val listService = thirdProvider.get() as ListService
                val taskService = fourthProvider.get() as TaskService
                return SearchViewModel(renderer, daoHolder, listService, taskService)
            }
            // Ids 1 and 2 differ only in the selector, 0 or 1, that is passed on. None of the four
            // providers is called at this point.
            1 -> {
                return ProviderSwitch(firstProvider, secondProvider, thirdProvider, fourthProvider, 0)
            }
            2 -> {
                return ProviderSwitch(firstProvider, secondProvider, thirdProvider, fourthProvider, 1)
            }
            3 -> {
                val db = firstProvider.get() as Database
                val taskDao = secondProvider.get() as AppDaoImpl
                val userDao = thirdProvider.get() as DatabaseHolder2
                val syncDao = fourthProvider.get() as DispatcherContext
                return ViewDatabaseHolder(db, taskDao, userDao, syncDao)
            }
            4 -> {
                val db = firstProvider.get() as Database
                val dao = secondProvider.get() as ListDao
                val tagDao = thirdProvider.get() as TagDaoHolder
                val syncDao = fourthProvider.get() as DispatcherContext
                return ListRepository(db, dao, tagDao, syncDao)
            }
            5 -> {
                val db = firstProvider.get() as Database
                val listDao = secondProvider.get() as ListDao
                val taskDao = thirdProvider.get() as AppDaoImpl
                val syncDao = fourthProvider.get() as DispatcherContext
                return ViewDaos(db, listDao, taskDao, syncDao)
            }
            6 -> {
                val db = firstProvider.get() as Database
                val dao = secondProvider.get() as DatabaseHolder2
                val syncDao = thirdProvider.get() as DispatcherContext
                val endpoint = fourthProvider.get() as ServiceObserver
                return UserMembershipDao(db, dao, syncDao, endpoint)
            }
            7 -> {
                val json = firstProvider.get() as Json
                val renderer = secondProvider.get() as TaskRenderer
                val dao = thirdProvider.get() as WidgetDaos
                val taskDao = fourthProvider.get() as AppDaoImpl
                return WidgetRepository(json, renderer, dao, taskDao)
            }
            else -> {
                val signInUserUseCase = firstProvider.get() as SignInUserUseCase
                val googleSignIn = secondProvider.get() as GoogleIntegration
                val microsoftSignIn = thirdProvider.get() as MicrosoftIntegration
                val facebookSignIn = fourthProvider.get() as FacebookIntegration
                return SignInResultHandler(signInUserUseCase, googleSignIn, microsoftSignIn, facebookSignIn)
            }
        }
    }
}
