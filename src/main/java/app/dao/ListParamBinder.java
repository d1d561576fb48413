/*
 * Binds a statement whose placeholders are one leading string, then a run of list strings, then
 * one trailing string; each null becomes SQL NULL.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import java.util.Iterator;
import java.util.List;

// Код похож на:`PrefixListBinder`

public final class ListParamBinder implements Function1 {

    public final List values;
    public final String firstValue;
    public final String lastValue;

    /**
     * Number of list values the statement expects; it alone decides where the trailing string
     * goes.
     */
    public final int count;

    public ListParamBinder(String firstValue, List values, int count, String lastValue) {
        this.firstValue = firstValue;
        this.values = values;
        this.count = count;
        this.lastValue = lastValue;
    }

    @Override
    public final Object invoke(Object p1) {
        SQLiteStatement statement = (SQLiteStatement) p1;
        String value = firstValue;
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, value);
        }

        Iterator iterator = this.values.iterator();

        for (int index = 2; iterator.hasNext(); ++index) {
            String item = (String) iterator.next();
            if (item == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, item);
            }
        }

        // The index comes from count, not from the loop: with count 3 the list fills 2 to 4 and
        // lastValue goes to 5, so count must equal the list size.
        int lastIndex = this.count + 2;
        if (this.lastValue == null) {
            statement.bindNull(lastIndex);
        } else {
            statement.bindText(lastIndex, this.lastValue);
        }
        return Unit.INSTANCE;
    }

}
