package app.dao;

import android.view.View;

import app.agenda.items.EntityConverters;
import app.dialogs.OptionsDialog;
import app.prefs.PreferenceStore;

import com.prilera.model.XMembership;
import com.prilera.model.XSyncCommand;
import com.prilera.model.XSyncToken;
import com.prilera.model.XUser;
import com.prilera.model.type.StatusType;
import com.prilera.welcome.presentation.ui.WelcomeFragment;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Dispatches on mode. Each case casts target and value to its own types, so both must match the
 * mode chosen at construction. Modes 0-4 and 7 pass value to an inserter held by target.
 */
public final class SyncActionFunction implements Function1 {
    // Selects which database or settings action this function runs.
    public final int mode;
    public final Object target;
    public final Object value;

    public SyncActionFunction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0: {
                ((SyncRepository) this.target).syncTokenInserter.insert((a1.a_2) arg, (XSyncToken) this.value);
                return Unit.INSTANCE;
            }
            case 1: {
                ((SyncRepository) this.target).batchInserter.insertAll((a1.a_2) arg, (ArrayList) this.value);
                return Unit.INSTANCE;
            }
            case 2: {
                ((SyncRepository) this.target).syncCommandInserter.insert((a1.a_2) arg, (XSyncCommand) this.value);
                return Unit.INSTANCE;
            }
            case 3: {
                ((SyncRepository) this.target).userInserter.insert((a1.a_2) arg, (XUser) this.value);
                return Unit.INSTANCE;
            }
            case 4: {
                ((SyncRepository) this.target).membershipInserter.insert((a1.a_2) arg, (XMembership) this.value);
                return Unit.INSTANCE;
            }
            case 5: {
                StatusType status = (StatusType) this.target;
                String listId = (String) this.value;
                // Placeholders are filled in order: status at 1, list_logged_on at 2, list id at
                // 3.
                a1.c_2 statement = ((a1.a_2) arg)
                        .W("\n        UPDATE list \n        SET list_status = ?, \n            list_logged_on = ? \n        WHERE list_id = ?\n    ");
                try {
                    String statusText = EntityConverters.fromStatusType(status);
                    // A status that converts to null takes the same e call that index 2 always
                    // gets.
                    if (statusText == null) {
                        statement.e(1);
                    } else {
                        statement.t(1, statusText);
                    }
                    statement.e(2);
                    statement.t(3, listId);
                    statement.Q();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                TaskRepository repository = (TaskRepository) this.target;
                String key = (String) this.value;
                Object result = X0.i_2.o((Continuation) arg, repository.database, false, true, new TaskActionFunction(key, 2));
                // The suspension marker is passed back unchanged so the caller suspends; any other
                // result becomes Unit.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            case 7: {
                ((MembershipDaoHolder) this.target).membershipInserter.insert((a1.a_2) arg, (XMembership) this.value);
                return Unit.INSTANCE;
            }
            case 8: {
                String sql = (String) this.target;
                int[] ids = (int[]) this.value;
                a1.c_2 statement = ((a1.a_2) arg).W(sql);
                try {
                    int length = ids.length;
                    // Positions start at 1, e.g. ids {4, 9} go to positions 1 and 2; an empty
                    // array still reaches Q.
                    int index = 1;
                    for (int i = 0; i < length; i++) {
                        statement.d(index, ids[i]);
                        index++;
                    }
                    statement.Q();
                } finally {
                    statement.close();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                PreferenceStore store = (PreferenceStore) this.target;
                String text = (String) this.value;
                m0.b_2 preferences = (m0.b_2) arg;
                // The key is written before store.update sees the preferences. This mode returns
                // null, not Unit.
                preferences.d(PreferenceStore.valueKey, text);
                store.update(preferences, text);
                return null;
            }
            // Every mode outside 0-9 lands here, negative values included.
            default: {
                return WelcomeFragment.onOptionSelected((WelcomeFragment) this.target, (View) this.value, (OptionsDialog) arg);
            }
        }
    }
}
