package app.data

/** What an upload reports while it runs: progress, then success or failure. */
sealed class UploadState<out T>

/** The upload is running; [data] tells how far it got. */
class UploadProgress<out T>(val data: T?) : UploadState<T>()

/** The upload finished; [data] tells where the file ended up. */
class UploadSuccess<out T>(val data: T) : UploadState<T>()

/** The upload failed with [message], which may be null. */
class UploadFailure<out T>(val message: String?) : UploadState<T>()
