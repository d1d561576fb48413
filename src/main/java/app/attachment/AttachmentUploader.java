/*
 * Runs when an upload snapshot arrives and chains the next step onto the stored UploadTask. It
 * calls continueWithTask with a StorageCallback over the source reference, then attaches a
 * TaskFailureListener that reports to the result callback and a SuccessListener wrapping an
 * AttachmentSaver. The saver is built from this object's own fields, so the callback, context,
 * Uri, folder, continuation and pending attachment pass along unchanged.
 */
package app.attachment;

import android.net.Uri;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.prilera.model.XPendingAttachment;

import callbacks.StorageCallback;

import channels.ResultCallback;

import functions.BlockingLambda;

import integration.SuccessListener;

import query.QueryContinuation;

import runtime.UnitValue;

public final class AttachmentUploader implements BlockingLambda {

    public final UploadTask reference;
    public final StorageReference source;
    public final ResultCallback dispatcher;
    public final AttachmentContext resolver;
    public final Uri uri;
    public final StorageReference folder;
    public final QueryContinuation queryContinuation;
    public final XPendingAttachment pendingAttachment;

    public AttachmentUploader(UploadTask reference, StorageReference source, ResultCallback resultCallback, AttachmentContext attachmentContext, Uri uri, StorageReference folder, QueryContinuation queryContinuation, XPendingAttachment xPendingAttachment) {
        this.reference = reference;
        this.source = source;
        this.dispatcher = resultCallback;
        this.resolver = attachmentContext;
        this.uri = uri;
        this.folder = folder;
        this.queryContinuation = queryContinuation;
        this.pendingAttachment = xPendingAttachment;
    }

    @Override
    public final Object invoke(Object obj) {
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) obj;
        UnitValue unit = UnitValue.INSTANCE;
        // Both listeners sit on the task returned by continueWithTask, not on the upload itself,
        // so they react to the outcome of that follow-up task, which either succeeds or fails.
        this.reference.continueWithTask(new StorageCallback(this.source, 4)).addOnFailureListener(new TaskFailureListener(this.dispatcher, 1)).addOnSuccessListener(new SuccessListener(new AttachmentSaver(this.dispatcher, this.reference, this.resolver, this.uri, this.folder, this.queryContinuation, this.pendingAttachment), 11));
        return unit;
    }
}
