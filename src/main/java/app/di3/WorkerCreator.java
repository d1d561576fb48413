package app.di3;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.util2.AppWorker;

/**
 * Implementations build an AppWorker from the Context and WorkerParameters they are handed.
 */
public interface WorkerCreator {
    AppWorker createWorker(Context context, WorkerParameters workerParameters);
}
