/*
 * Connection callback that writes one XWidget through one of the two adapters held by a
 * WidgetDaos, then returns Unit.INSTANCE.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XWidget;

// Представляет собой лямбду-коллбек
public final class WidgetUpdateAction implements Function1 {
    /**
     * Passed to the adapter as it is; this callback neither checks nor copies it.
     */
    public final XWidget widget;

    public final WidgetDaos holder;

    public final int kind;

    public WidgetUpdateAction(WidgetDaos holder, XWidget widget, int kind){
        this.kind = kind;
        this.holder = holder;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 goes through widgetStore.handle. Any other kind inserts through
        // widgetAdapter. The argument must be an SQLiteConnection.
        switch (kind){
            case 0:{
                SQLiteConnection db = (SQLiteConnection) o;
                holder.widgetStore.handle(db,widget);
                break;
            }
            default:{
                SQLiteConnection db = (SQLiteConnection) o;
                holder.widgetAdapter.insert(db,widget);
                break;
            }
        }
        // Reached for both kinds; an exception from the adapter call propagates instead of this
        // return.
        return Unit.INSTANCE;
    }

}
