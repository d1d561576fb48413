/*
 * Runnable that either forwards a log write or updates session state, depending on kind. Kind 0
 * submits a copy of itself with kind 1 to the core's background worker. Kind 1 writes tag and time
 * to the queue log store. The Context constructor creates kind 2, which starts, restarts or
 * extends the shared SessionState.currentSession.
 */
package app.session2

import android.content.Context
import app.analytics.AnalyticsRegistry
import app.config.ConfigStore
import app.logstore.QueueLogStore
import app.session.SessionInfo
import app.tracking.SessionState
import app.tracking.SessionTracker

class TrackingTask : Runnable {

    val kind: Int
    val time: Long
    val tag: String
    val target: Any

    /**
     * This constructor always produces kind 2, while the ReportingCore constructor keeps whatever
     * kind it is given.
     */
    constructor(time: Long, tag: String, context: Context) {
        kind = 2
        this.time = time
        this.tag = tag
        target = context
    }

    constructor(core: ReportingCore, time: Long, tag: String, kind: Int) {
        this.kind = kind
        target = core
        this.time = time
        this.tag = tag
    }

    override fun run() {
        when (kind) {
            0 -> {
                val core = target as ReportingCore
                core.workers.background.submit(TrackingTask(core, time, tag, 1))
            }
            1 -> {
                val core = target as ReportingCore
                val controller = core.controller
                val handler = controller.exceptionHandler
                // Nothing is written while an exception is being handled
                if (handler == null || !handler.handlingException.get()) {
                    (controller.logManager.logStore as QueueLogStore).writeToLog(tag, time)
                }
            }
            else -> {
                val context = target as Context
                val l = time
                val typicalStart = tag

                val currentSession: SessionInfo? = SessionState.currentSession
                val prevTime: Long? = currentSession?.lastTime

                // With no current session, one is created at this time and reported as started.
                // The gap check below runs only for an existing session that has a lastTime.
                if (SessionState.currentSession == null) {
                    SessionState.currentSession = SessionInfo(l, null)
                    SessionTracker.startSession(context, typicalStart, SessionState.appId)
                } else {
                    if (prevTime != null) {
                        val delta = l - prevTime
                        SessionState.TAG
                        val now = AnalyticsRegistry.current()
                        val repo = ConfigStore.fetch(now)
                        // A missing config falls back to 60 seconds. Example: with lastTime 10000
                        // and time 75000, the 65000 ms gap exceeds 60000, so the old session ends
                        // and a new one starts. A 5000 ms gap only increments count, and a gap of
                        // 1000 or less changes nothing.
                        val timeoutSec = repo?.timeoutSeconds ?: 60
                        val timeoutMs = timeoutSec * 1000
                        // A new session starts after the timeout, shorter gaps count as interruptions
                        if (delta > timeoutMs) {
                            SessionTracker.endSession(typicalStart, SessionState.currentSession, SessionState.appId)
                            SessionTracker.startSession(context, typicalStart, SessionState.appId)
                            SessionState.currentSession = SessionInfo(l, null)
                        } else if (delta > 1000L) {
                            SessionState.currentSession?.let { it.count = it.count + 1 }
                        }
                    }
                }

                // Every path stamps lastTime with this time, so the next call measures its gap
                // from here, and then calls finish.
                SessionState.currentSession?.let { it.lastTime = l }
                SessionState.currentSession?.let {
                    it.finish()
                }
            }
        }
    }
}
