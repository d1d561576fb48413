/*
 * Bundles the Android resources and content resolver with the Firebase auth and storage handles
 * into one immutable holder, so upload steps such as ThumbnailUploader can receive them as a
 * single argument.
 */
package app.attachment;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

public final class AttachmentContext {
    public final Resources resources;
    public final ContentResolver contentResolver;
    public final FirebaseAuth auth;
    public final FirebaseStorage storage;

    public AttachmentContext(Resources resources, ContentResolver contentResolver, FirebaseAuth firebaseAuth, FirebaseStorage storage) {
        this.resources = resources;
        this.contentResolver = contentResolver;
        this.auth = firebaseAuth;
        this.storage = storage;
    }
}
