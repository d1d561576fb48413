/*
 * Provides shared executors: a single thread that runs tasks in order, a pool of three threads,
 * and a Handler that posts work to the main thread.
 */
package app.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object AppExecutors {

    val executor = Executors.newSingleThreadExecutor()!!
    val executors = Executors.newFixedThreadPool(3)!!
    val uicontext = Handler(Looper.getMainLooper())
}
