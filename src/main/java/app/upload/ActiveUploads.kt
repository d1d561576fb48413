package app.upload

import app.attachment.UploadInfo

/** The uploads now running, by pending attachment id, so screens can show their progress. */
object ActiveUploads {
    val uploads: MutableMap<String, UploadInfo> = java.util.concurrent.ConcurrentHashMap()
}
