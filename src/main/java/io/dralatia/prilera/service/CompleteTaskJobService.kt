/*
 * Runs as a scheduled job that marks a task instance complete. enqueue serializes the instance to
 * JSON under the "instance" extra and schedules job id 103. doProcess decodes that JSON, may play
 * a short sound, and then collects the repository's completion flow. The job reports success only
 * if at least one emitted item has the status at ordinal 2.
 */
package io.dralatia.prilera.service

import android.app.job.JobParameters
import android.content.Context
import android.media.MediaPlayer
import android.os.PersistableBundle

import androidx.preference.PreferenceManager

import io.dralatia.prilera.R
import io.dralatia.prilera.app.AppContextHolder
import io.dralatia.prilera.job.BaseJobService
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.repository.TaskRepository
import io.dralatia.prilera.util.JsonMapper

import javax.inject.Inject

import kotlinx.coroutines.flow.collect

import timber.log.Timber

class CompleteTaskJobService : BaseJobService("complete-task-job") {

    @Inject
    lateinit var repository: TaskRepository

    override suspend fun doProcess(params: JobParameters): Boolean {
        var result = false
        val instance = JsonMapper.fromJson(params.extras.getString("instance")!!, XInstance::class.java)

        Timber.d("Marking task as done...")

        val context = AppContextHolder.context

        // Sound stays on unless the preference is explicitly set to false, and the player releases
        // itself once playback ends.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sound_enabled", true)) {
            val player = MediaPlayer.create(this, R.raw.sd_blop)
            player.setOnCompletionListener { player.release() }
            player.start()
        }

        // collect suspends until the flow finishes, so result reflects every emission, and a later
        // emission that does not match leaves it true.
        repository.completeTask(instance).collect {
            // Only the status constant at ordinal 2 marks the job as successful
            if (it.status.ordinal == 2) {
                result = true
            }
        }

        Timber.d("Finished marking task as done")

        return result
    }

    companion object {
        fun enqueue(context: Context, instance: XInstance) {
            val extras = PersistableBundle()
            extras.putString("instance", JsonMapper.toJson(instance, XInstance::class.java))
            schedule(context, 103, extras, CompleteTaskJobService::class.java)
        }
    }
}
