package app.device

/** Registers the device's push id with the server, or removes it. */
interface DeviceRegistry {
    suspend fun registerId(id: String): Any?

    suspend fun unregisterId(id: String): Any?
}
