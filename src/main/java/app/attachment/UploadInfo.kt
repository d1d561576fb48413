package app.attachment

/** How far an attachment's upload is (0 to 100), and the download URLs of its file and thumbnail once stored. */
data class UploadInfo(
    val progress: Int,
    val url: String? = null,
    val thumbnail: String? = null,
)
