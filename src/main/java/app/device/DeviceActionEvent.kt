package app.device

import app.worker.DeviceAction

/** Posted after a DeviceWorker run tried to register or unregister the device. */
data class DeviceActionEvent(val action: DeviceAction)
