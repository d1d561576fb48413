/*
 * Saved state for one suspended run of the widget action job's doWork. Its fields keep the job's
 * values across suspension points, and label records where to resume. invokeSuspend stores the
 * resumed value and re-enters doWork with this object.
 */
package app.widget2;

import android.app.job.JobParameters;

import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetActionJobService;
import com.prilera.model.type.ThemeType;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WidgetActionContinuation extends ContinuationImpl {
    public int[] appWidgetIds;
    public String action;
    public ThemeType theme;
    public JobParameters params;
    public int retryCount;
    public int label;
    public int step;
    public int attempt;
    public int position;
    public int limit;
    public int offset;
    public Object result;
    public final ViewItemsWidgetActionJobService service;

    public WidgetActionContinuation(ViewItemsWidgetActionJobService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the resume point stays in the low bits; for example, label
        // 2 becomes 0x80000002.
        this.label = this.label | 0x80000000;
        return this.service.doWork(null, this);
    }
}
