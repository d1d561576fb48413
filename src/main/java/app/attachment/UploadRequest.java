/*
 * Immutable value holding an UploadTask, a quality number, an optional Uri string and an optional
 * detail string.
 */
package app.attachment;

import com.google.firebase.storage.UploadTask;

public final class UploadRequest {

    public final UploadTask reference;
    public final int quality;
    public final String uri;
    public final String detail;

    // Bit 4 of the mask leaves the uri out
    public UploadRequest(UploadTask reference, int quality, String uri, int mask) {
        // Detail is always null through this constructor; for example mask 12 includes bit 4, so
        // the uri becomes null as well.
        this(reference, quality, (mask & 4) != 0 ? null : uri, (String) null);
    }

    public UploadRequest(UploadTask reference, int quality, String uri, String detail) {
        this.reference = reference;
        this.quality = quality;
        this.uri = uri;
        this.detail = detail;
    }
}
