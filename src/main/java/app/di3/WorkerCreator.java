package app.di3;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.ListenableWorker;

/**
 * Implementations build a ListenableWorker from the Context and WorkerParameters they are handed.
 */
public interface WorkerCreator {
    ListenableWorker createWorker(Context context, WorkerParameters workerParameters);
}
