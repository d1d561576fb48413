/* Stand-in for Firebase Storage's FirebaseStorage: the files live in a folder on this machine. */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** The folder is the system property "firebase.storage.dir", or firebase-storage under the temp folder. */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            File folder = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
            instance = new FirebaseStorage(folder);
        }
        return instance;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return getInstance();
    }

    /** The bucket url only names the remote bucket; every bucket is stored in the same folder here. */
    public static FirebaseStorage getInstance(FirebaseApp app, String url) {
        return getInstance();
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String path) {
        return getReference().child(path);
    }

    File fileFor(String path) {
        return new File(root, path);
    }
}
