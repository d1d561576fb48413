/*
 * Performs one write for a single tag on a SQLiteConnection. Mode 0 inserts through the holder's
 * inserter, and every other mode sends the tag to deleteOrUpdateAdapter; both return Unit.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TagStep implements Function1 {
    public final TagDaoHolder holder;
    public final XTag tag;
    public final int mode;

    public TagStep(TagDaoHolder holder, XTag tag, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object arg) {
        SQLiteConnection connection;
        // Only 0 is matched; any other mode, e.g. 1 or -1, leaves the switch with the connection
        // cast and reaches the adapter call.
        switch(this.mode) {
            case 0: {
                this.holder.inserter.insert(((SQLiteConnection) arg), this.tag);
                return Unit.INSTANCE;
            }
            default: {
                connection = ((SQLiteConnection) arg);
                break;
            }
        }

        this.holder.deleteOrUpdateAdapter.handle(connection, this.tag);
        return Unit.INSTANCE;
    }
}
