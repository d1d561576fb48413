package progress;

/**
 * Follows a timed progress: when it starts, as it advances and when it stops. Times are in
 * milliseconds and percent runs from 0 to 1.
 */
public interface ProgressListener {
    void onStart(int totalTime);

    void onStop(int totalTime);

    void onProgress(int totalTime, float percent);
}
