package com.prilera.background

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import app.session.SessionState
import app.sync.SignInCoroutine
import app.sync.SyncDao
import kotlinx.coroutines.flow.first
import app.sync.UserMembershipDao
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.prilera.PrileraApp
import com.prilera.database.Database
import com.prilera.core.worker.SyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.UUID
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.PrileraServer

/** What the background tests share: the app on the server stand-in, a signed-in user, WorkManager's runs. */
class Background {
    val server: PrileraServer = PrileraServer(0).start()
    val app: PrileraApp

    init {
        System.setProperty("prilera.server.url", server.url)
        app = RuntimeEnvironment.getApplication() as PrileraApp
        resetProcessState()
        // WorkManager threads of an earlier test's app outlive its closed databases; on a device
        // that app's process is gone. Their errors are printed rather than ending the test process.
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("Uncaught in $thread: $error") }
    }

    /** Signs in through the Firebase stand-in and the app's own sign-in (the server's full answer stored), as the welcome screen does. */
    fun signIn(): String = runBlocking {
        val user = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("id-token", null)).result.user!!
        val sync = SignInCoroutine(app.component.component6.get() as UserMembershipDao).signIn()
        (app.component.sessionStateProvider.get() as SessionState).saveUser(sync.user!!, sync.membership!!)
        user.uid
    }

    /** The device's network state, which the sync worker checks before it runs. */
    fun online(connected: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Queues a sync as the app does and waits for WorkManager to run it. */
    fun sync(): WorkInfo.State {
        SyncWorker.enqueue(app)
        return awaitWork(SyncWorker::class.java.name).state
    }

    /** The local changes still waiting to be sent (the sync_command rows). */
    fun queued(): Int = runBlocking { (app.component.dependency5.get() as SyncDao).commandFlow.first() as Int }

    /** Waits until WorkManager has run every request tagged [tag] (the worker's class name), and returns the last. */
    fun awaitWork(tag: String): WorkInfo {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = WorkManager.getInstance(app).getWorkInfosByTag(tag).get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) return infos.last()
            Thread.sleep(25)
        }
        throw AssertionError("work $tag did not finish")
    }

    /**
     * Runs the request WorkManager holds for [tag] at once, as WorkManager would once its delay and
     * constraints are met: its stored input, the worker built by the app's own worker factory.
     */
    fun runQueued(tag: String): ListenableWorker.Result {
        val workManager = WorkManagerImpl.getInstance(app)
        val id = workManager.getWorkInfosByTag(tag).get().single().id.toString()
        val executor = Executors.newSingleThreadExecutor()
        val spec = executor.submit<WorkSpec> { workManager.workDatabase.workSpecDao().getWorkSpec(id) }.get()
        val factory = app.workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.fromString(spec.id), spec.input, listOf(tag), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        return factory.createWorkerWithDefaultFallback(app, spec.workerClassName, params)!!.startWork().get()
    }

    /**
     * What lives for the process on a device outlives a test here: the signed-in user, WorkManager's
     * instance and the app's database. Each test's app starts without them.
     */
    private fun resetProcessState() {
        FirebaseAuth.getInstance().signOut()
        // The screens a test leaves open keep listening on these; the next test's app gets its own.
        FirebaseAuth::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Database.instance = null
    }

    fun close() {
        // The screens a test leaves open may keep handing the main thread work (seen once in a
        // while on a loaded machine); what is due is run, but a closing test doesn't wait on that forever.
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        while (!looper.isIdle && tasks++ < 100_000) looper.runOneTask()
        resetProcessState()
        server.stop()
    }
}
