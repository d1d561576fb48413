/*
 * Location reminder state with no fields of its own beyond those of FState.
 */
package io.dralatia.prilera.model;

public final class FLocationReminderState extends FState {
    @Override
    public FLocationReminderState withStatus(int status) {
        FLocationReminderState state = new FLocationReminderState();
        state.status = status;
        return state;
    }
}
