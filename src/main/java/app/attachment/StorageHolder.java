/*
 * Wraps a single ActionDispatcher in a final field and adds no behaviour.
 */
package app.attachment;

import integration.ActionDispatcher;

public final class StorageHolder {

    public final ActionDispatcher dispatcher;

    public StorageHolder(ActionDispatcher actionDispatcher) {
        this.dispatcher = actionDispatcher;
    }
}
