/*
 * Makes a PNG thumbnail of a content URI, uploads it to cloud storage under the user's uid and the
 * attachment's task id, and sends one success result on a producer channel before closing it. The
 * result carries the upload task, the value 100 and the thumbnail URI string, plus a download URL
 * only when every step succeeded. Any exception, from loading to upload, is logged and still
 * reported as success, with a null URL.
 */
package app.attachment

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import app.result.ApiResult
import app.result.SuccessResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.prilera.R
import com.prilera.model.XPendingAttachment
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.tasks.await
import java.io.ByteArrayOutputStream
import timber.log.Timber

class ThumbnailUploader(
    private val context: AttachmentContext,
    private val uri: Uri,
    private val storage: StorageReference,
    private val user: FirebaseUser,
    private val attachment: XPendingAttachment,
    private val callback: ProducerScope<ApiResult<*>>,
    private val uploadTask: UploadTask,
    private val thumbnailUri: Uri
) {

    suspend fun run() {
        val resources = context.resources
        try {
            val width = resources.getDimensionPixelSize(R.dimen.attachment_thumbnail_width)
            val height = resources.getDimensionPixelSize(R.dimen.attachment_thumbnail_height)

            val cr = context.contentResolver
            val bitmap = cr.loadThumbnail(uri, Size(width, height), null)
            val output = ByteArrayOutputStream()
            // The quality value 100 is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)

            val bytes = output.toByteArray()
            // The bytes are already copied out, so the bitmap can be recycled.
            bitmap.recycle()

            // Thumbnail is stored next to the attachment as "<id>_thumb"
            val savedTask = storage.child(user.uid).child(attachment.taskId).child("${attachment.id}_thumb")
            val task = savedTask.putBytes(bytes)
            task.await()
            val downloadUri = savedTask.downloadUrl.await()

            callback.trySend(SuccessResult(UploadRequest(uploadTask, 100, thumbnailUri.toString(), downloadUri.toString())))
        } catch (ex: Exception) {
            Timber.e(ex, "Error uploading thumbnail -> ${ex.message}")
            // Reports the upload without a thumbnail download URL
            callback.trySend(SuccessResult(UploadRequest(uploadTask, 100, thumbnailUri.toString(), null as String?)))
        }
        // Runs on both paths, after the single result is sent.
        callback.close()
    }

}
