package groupeditorkit;

import android.content.Context;
import android.content.Intent;

import com.prilera.core.component.groupeditor.GroupEditorActivity;
import com.prilera.model.XGroup;

/**
 * Opens the group editor. A null group creates a new group.
 */
public final class GroupEditorLauncher {

    public final void start(Context context, XGroup group) {
        Intent intent = new Intent(context, GroupEditorActivity.class);
        // Needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }
}
