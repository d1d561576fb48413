/* Stand-in for Firebase Storage's StorageReference: a path in the local storage folder. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Maps each reference to a file under the storage folder, joining child paths with slashes, and
 * does every write, lookup and delete on the calling thread before returning an already finished
 * task, unlike Firebase, whose uploads run in the background.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    /** Writes the bytes to this path; the task completes once they are on disk. */
    public UploadTask putBytes(byte[] bytes) {
        try {
            File file = storage.fileFor(path);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return UploadTask.done(new UploadTask.TaskSnapshot(this, bytes.length, bytes.length));
        } catch (IOException e) {
            return UploadTask.failed(e);
        }
    }

    /** Copies the content at the uri (a file:// uri, or a content uri through the stream) to this path. */
    public UploadTask putStream(InputStream stream) {
        try {
            File file = storage.fileFor(path);
            file.getParentFile().mkdirs();
            long total = 0;
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            return UploadTask.done(new UploadTask.TaskSnapshot(this, total, total));
        } catch (IOException e) {
            return UploadTask.failed(e);
        }
    }

    public UploadTask putFile(Uri uri) {
        try {
            return putStream(new java.io.FileInputStream(new File(uri.getPath())));
        } catch (IOException e) {
            return UploadTask.failed(e);
        }
    }

    /** The stored file's uri; fails when nothing was stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = storage.fileFor(path);
        if (!file.exists()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + getPath()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        File file = storage.fileFor(path);
        if (!file.delete()) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + getPath()));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "gs://local" + getPath();
    }
}
