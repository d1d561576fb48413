package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.alarms.AlarmNotifier
import app.repository.AlarmRepository
import app.session.SessionState
import app.worker.AlarmWorkerScheduler
import app.worker.setupAlarms

class AlarmWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    val currentState: SessionState,
    val service: AlarmRepository,
    val alarmManager: AlarmNotifier
) : CoroutineWorker(appContext, params) {

  // The planning body lives in app.worker.setupAlarms: it refreshes the stored alarms, drops the
  // ones that are gone and sets the exact alarms of the rest.
  override suspend fun doWork(): Result = setupAlarms()

  companion object {
    fun enqueue(context: Context) {
      AlarmWorkerScheduler.enqueue(context)
    }

    fun schedule(context: Context) = enqueue(context)

    fun enqueueAlarms(context: Context) = enqueue(context)
  }
}
