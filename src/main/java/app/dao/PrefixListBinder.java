/*
 * Binds a statement whose first placeholder takes prefix and whose following placeholders take the
 * list strings in iteration order, writing NULL for each null.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import java.util.Iterator;
import java.util.List;

public final class PrefixListBinder implements Function1 {


    public final String prefix;
    public final List values;


    public PrefixListBinder(String prefix, List values) {

        this.prefix = prefix;
        this.values = values;
    }

    @Override
    public final Object invoke(Object p1) {
        SQLiteStatement _stmt = ((SQLiteStatement) p1);

        if (this.prefix == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindText(1, this.prefix);
        }

        Iterator iterator = this.values.iterator();

        int index;
        // Indexes start at 2 because index 1 holds the prefix: a list of three fills 2, 3 and 4,
        // and an empty list binds only index 1.
        for (index = 2; iterator.hasNext(); ++index) {
            String item = (String) iterator.next();
            if (item == null) {
                _stmt.bindNull(index);
            } else {
                _stmt.bindText(index, item);
            }
        }

        return Unit.INSTANCE;
    }
}
