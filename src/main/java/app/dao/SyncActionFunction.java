/*
 * Bundles ten small actions behind one Function1; mode chooses the action and fixes how target,
 * value and the invoke argument are cast. Modes 0 to 4 and 7 insert one value through an adapter,
 * 5 and 8 run a prepared statement, 6 starts a suspending database call, and the default writes a
 * preference. Nothing is checked before casting, so a mismatched target, value or argument throws
 * ClassCastException.
 */
package app.dao;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.agenda.items.EntityConverters;
import app.prefs.PreferenceStore;

import com.prilera.model.XMembership;
import com.prilera.model.XSyncCommand;
import com.prilera.model.XSyncToken;
import com.prilera.model.XUser;
import com.prilera.model.type.StatusType;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class SyncActionFunction implements Function1 {
    // Selects which database or settings action this function runs.
    public final int mode;
    /**
     * A holder, status, SQL text or store depending on mode; its type must match what that case
     * casts it to.
     */
    public final Object target;
    /**
     * The payload for the chosen case: an entity, a list of tags, a list id, a key, an id array or
     * preference text.
     */
    public final Object value;

    public SyncActionFunction(int mode, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0: {
                ((DispatcherContext) this.target).getTokenAdapter().insert((SQLiteConnection) arg, (XSyncToken) this.value);
                return Unit.INSTANCE;
            }
            case 1: {
                ((DispatcherContext) this.target).getTagAdapter().insert((SQLiteConnection) arg, (ArrayList) this.value);
                return Unit.INSTANCE;
            }
            case 2: {
                ((DispatcherContext) this.target).getCommandAdapter().insert((SQLiteConnection) arg, (XSyncCommand) this.value);
                return Unit.INSTANCE;
            }
            case 3: {
                ((DispatcherContext) this.target).getUserAdapter().insert((SQLiteConnection) arg, (XUser) this.value);
                return Unit.INSTANCE;
            }
            case 4: {
                ((DispatcherContext) this.target).getMembershipAdapter().insert((SQLiteConnection) arg, (XMembership) this.value);
                return Unit.INSTANCE;
            }
            case 5: {
                StatusType status = (StatusType) this.target;
                String listId = (String) this.value;
                // Placeholders bind in order: 1 is the status text, 2 the logged-on value, 3 the
                // list id.
                SQLiteStatement statement = ((SQLiteConnection) arg)
                        .prepare("\n        UPDATE list \n        SET list_status = ?, \n            list_logged_on = ? \n        WHERE list_id = ?\n    ");
                try {
                    String statusText = EntityConverters.formatStatus(status);
                    // A status that converts to null takes the same bindNull call that index 2
                    // always gets.
                    if (statusText == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, statusText);
                    }
                    // list_logged_on is written as null on every call of this case.
                    statement.bindNull(2);
                    statement.bindText(3, listId);
                    statement.step();
                } finally {
                    // The finally block closes the statement even when a bind or step() throws.
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                AppDaoImpl repository = (AppDaoImpl) this.target;
                String key = (String) this.value;
                // Runs ViewQueryFunction(key, 2) through performSuspending with the same false and
                // true flags as TagDaoHolder.insertTag, under the given continuation.
                Object result = DBUtil.performSuspending(repository.get__db(), false, true, new ViewQueryFunction(key, 2), (Continuation) arg);
                // COROUTINE_SUSPENDED passes through so the caller suspends too; any finished
                // result is replaced by Unit.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            case 7: {
                ((DatabaseHolder2) this.target).inserter.insert((SQLiteConnection) arg, (XMembership) this.value);
                return Unit.INSTANCE;
            }
            case 8: {
                String sql = (String) this.target;
                int[] ids = (int[]) this.value;
                // The SQL should hold one placeholder per id, since the loop below binds exactly
                // ids.length values as longs.
                SQLiteStatement statement = ((SQLiteConnection) arg).prepare(sql);
                try {
                    int length = ids.length;
                    // Positions start at 1, e.g. ids {4, 9} go to positions 1 and 2; an empty
                    // array still reaches step().
                    int index = 1;
                    for (int i = 0; i < length; i++) {
                        statement.bindLong(index, ids[i]);
                        index++;
                    }
                    statement.step();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            // Mode 9 and every mode outside 0-8. The welcome dialog's mode, which nothing
            // constructs, stands in SyncActionFunctionLibrary.
            default: {
                PreferenceStore store = (PreferenceStore) this.target;
                String text = (String) this.value;
                MutablePreferences preferences = (MutablePreferences) arg;
                // The text is stored under PreferenceStore.valueKey before store.update receives
                // the same preferences and text.
                preferences.set(PreferenceStore.valueKey, text);
                store.update(preferences, text);
                // Unlike every other case, this returns null rather than Unit.
                return null;
            }
        }
    }
}
