package headingeditorkit;

import android.content.Context;
import android.content.Intent;

import com.prilera.core.component.headingeditor.HeadingEditorActivity;
import com.prilera.model.XHeading;
import com.prilera.model.XList;

/**
 * Opens the heading editor. A null heading creates a new heading in the given list.
 */
public final class HeadingEditorLauncher {

    public final void start(Context context, XHeading heading, XList list) {
        Intent intent = new Intent(context, HeadingEditorActivity.class);
        // Needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("heading", heading);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }
}
