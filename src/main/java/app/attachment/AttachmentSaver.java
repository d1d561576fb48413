/*
 * Acts as the success step after an upload's follow-up task, receiving a Uri and finishing one of
 * two ways by platform level. On API 29 and later it launches a ThumbnailUploader on the IO
 * dispatcher with its stored context, folder, continuation and pending attachment. Below 29 it
 * completes the callback at once with an UploadRequest at quality 100 that carries the Uri string.
 */
package app.attachment;

import android.net.Uri;
import android.os.Build;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.prilera.model.XPendingAttachment;

import channels.ResultCallback;
import channels.TaskSource;

import coroutines.AppModule;
import coroutines.CoroutineBuilders;

import dispatchers.DispatcherProvider;

import functions.BlockingLambda;

import query.QueryContinuation;

import results.SuccessResult;

import runtime.UnitValue;

public final class AttachmentSaver implements BlockingLambda {

    public final ResultCallback dispatcher;
    public final UploadTask reference;
    public final AttachmentContext resolver;
    public final Uri uri;
    public final StorageReference folder;
    public final QueryContinuation queryContinuation;
    public final XPendingAttachment pendingAttachment;

    public AttachmentSaver(ResultCallback resultCallback, UploadTask reference, AttachmentContext attachmentContext, Uri uri, StorageReference folder, QueryContinuation queryContinuation, XPendingAttachment xPendingAttachment) {
        this.dispatcher = resultCallback;
        this.reference = reference;
        this.resolver = attachmentContext;
        this.uri = uri;
        this.folder = folder;
        this.queryContinuation = queryContinuation;
        this.pendingAttachment = xPendingAttachment;
    }

    @Override
    public final Object invoke(Object obj) {
        int sdkInt = Build.VERSION.SDK_INT;
        // The argument is the Uri the success listener delivers, distinct from the uri field given
        // at construction; ThumbnailUploader receives both.
        Uri uri = (Uri) obj;
        ResultCallback resultCallback = this.dispatcher;
        UploadTask reference = this.reference;
        if (sdkInt >= 29) {
            // API 29 and up continue in a coroutine on the IO dispatcher
            AppModule appModule = AppModule.INSTANCE;
            CoroutineBuilders.launch(resultCallback, DispatcherProvider.io, null, new ThumbnailUploader(this.resolver, this.uri, this.folder, this.queryContinuation, this.pendingAttachment, resultCallback, reference, uri, null), 2);
        } else {
            // Mask 8 has bit 4 clear (8 & 4 is 0), so the request keeps the Uri string and its
            // detail is null.
            SuccessResult successResult = new SuccessResult(new UploadRequest(reference, 100, uri.toString(), 8));
            // On this path the callback must also be a TaskSource, or the cast throws; the result
            // is set before complete is called.
            TaskSource taskSource = (TaskSource) resultCallback;
            taskSource.setResult(successResult);
            taskSource.complete(null);
        }
        return UnitValue.INSTANCE;
    }
}
