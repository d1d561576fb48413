package app.proxy

import android.os.Bundle

/**
 * A proxied request as ModelCreator kind 23 reads it: version code, URL, HTTP method, timeout in
 * milliseconds, body and headers.
 */
class StatusResult(
    val versionCode: Int,
    val url: String?,
    val httpMethod: Int,
    val timeoutMillis: Long,
    val body: ByteArray?,
    val headers: Bundle?,
)
