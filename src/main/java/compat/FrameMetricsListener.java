/*
 * Counts frames into a histogram keyed by rounded milliseconds. It uses the first SparseIntArray
 * in the client's callback array, and only while the lowest bit of the client's code is set.
 */
package compat;

import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import billing.messenger.MessengerIpcClient;

public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
   public final MessengerIpcClient metrics;

    public FrameMetricsListener(MessengerIpcClient metrics) {
        this.metrics = metrics;
    }

    @Override
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int i) {
        MessengerIpcClient client = this.metrics;
        if ((client.code & 1) != 0) {
            SparseIntArray sparseIntArray = ((SparseIntArray[]) client.callback)[0];
            long metric = frameMetrics.getMetric(8);
            if (sparseIntArray != null) {
                // round nanoseconds to whole milliseconds
                int i2 = (int) ((500000 + metric) / 1000000);
                // Negative metrics are skipped. For example, 16,700,000 ns gives (500,000 +
                // 16,700,000) / 1,000,000 = 17, and key 17's count grows by one.
                if (metric >= 0) {
                    sparseIntArray.put(i2, sparseIntArray.get(i2) + 1);
                }
            }
        }
    }
}
