/*
 * Binds a statement whose first placeholders take the list strings in order and whose last
 * placeholder takes suffix, writing NULL for each null.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import java.util.Iterator;
import java.util.List;

public final class SuffixListBinder implements Function1 {

    public final List values;
    public final int count;
    public final String suffix;

    public SuffixListBinder(String suffix, int count, List values) {

        this.values = values;
        this.count = count;
        this.suffix = suffix;
    }

    @Override
    public final Object invoke(Object p1) {
        SQLiteStatement _stmt = ((SQLiteStatement) p1);


        Iterator iterator = this.values.iterator();

        int index;
        for (index = 1; iterator.hasNext(); ++index) {
            String item = (String) iterator.next();
            if (item == null) {
                _stmt.bindNull(index);
            } else {
                _stmt.bindText(index, item);
            }
        }

        if (this.suffix == null) {
            // The position comes from count rather than the loop index: with count 2 the list
            // fills 1 and 2 and suffix goes to 3, so count must equal the list size.
            _stmt.bindNull(this.count + 1);
        } else {
            _stmt.bindText(this.count + 1, this.suffix);
        }

        return Unit.INSTANCE;
    }
}
