/*
 * Registers or unregisters a device id with AccountStore's device repository as a scheduled job.
 * doProcess reads the action name and device id from the job extras and calls the matching
 * repository method. It then passes a DeviceActionEvent to events.e in a finally block, so that
 * call runs even when the repository call throws. Only registration has an enqueue helper, which
 * schedules job id 101.
 */
package io.dralatia.prilera.service

import android.app.job.JobParameters
import android.content.Context
import android.os.PersistableBundle

import h0.c.a.c

import io.dralatia.prilera.api.device.AccountStore
import io.dralatia.prilera.job.BaseJobService

import javax.inject.Inject

import timber.log.Timber

class DeviceManagerJobService : BaseJobService("device-manager-job-service") {

    enum class DeviceAction {
        REGISTER,
        UNREGISTER
    }

    class DeviceActionEvent (val action: DeviceAction)

    @Inject
    lateinit var events: c

    override suspend fun doProcess(params: JobParameters): Boolean {
        // valueOf throws when the extra is missing or names no DeviceAction, and this happens
        // before the try, so no event is passed on in that case.
        val action = DeviceAction.valueOf(params.extras.getString("action")!!)
        val deviceId = params.extras.getString("device-id")!!

        try {

            when(action) {
                DeviceAction.REGISTER -> {
                    Timber.d("Registering device -> $deviceId")
                    AccountStore.deviceRepository.value.registerDevice(deviceId)
                }
                DeviceAction.UNREGISTER -> {
                    Timber.d("Unregistering device -> $deviceId")
                    AccountStore.deviceRepository.value.unregisterDevice(deviceId)
                }
            }

        } finally {
            events.e(DeviceActionEvent(action))
        }

        return false
    }

    companion object {

        fun enqueueRegistration(context: Context, deviceId: String) {
            val extras = PersistableBundle()
            extras .putString("device-id", deviceId)
            extras.putString("action", DeviceAction.REGISTER.toString())
            schedule(context, 101, extras, DeviceManagerJobService::class.java)
        }
    }

}
