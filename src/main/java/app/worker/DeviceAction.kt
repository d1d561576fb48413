package app.worker

/** What a DeviceWorker run does with the device id: register it with the server or remove it. */
enum class DeviceAction {
    REGISTER,
    UNREGISTER,
}
