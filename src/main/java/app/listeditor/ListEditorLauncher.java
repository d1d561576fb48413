package app.listeditor;

import android.content.Context;
import android.content.Intent;

import com.prilera.core.component.listeditor.ListEditorActivity;
import com.prilera.model.XGroup;
import com.prilera.model.XList;

/**
 * Opens the list editor. A null list creates a new list, in the given group when one is passed.
 */
public final class ListEditorLauncher {

    public final void start(Context context, XList list, XGroup group) {
        Intent intent = new Intent(context, ListEditorActivity.class);
        // Needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("list", list);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }
}
