package app.dao;

import java.util.Iterator;
import java.util.List;

public final class PrefixListBinder implements V8.l_2 {


    public final String prefix;
    public final List values;


    public PrefixListBinder(String prefix, List values) {

        this.prefix = prefix;
        this.values = values;
    }

    @Override
    public final Object invoke(Object p1) {
        a1.c_2 _stmt = ((a1.c_2) p1);

        if (this.prefix == null) {
            _stmt.e(1);
        } else {
            _stmt.t(1, this.prefix);
        }

        Iterator iterator = this.values.iterator();

        int index;
        // The prefix binds at 1 and the items from 2. Example: two items bind 1, 2 and 3. An empty
        // list binds only 1.
        for (index = 2; iterator.hasNext(); ++index) {
            String item = (String) iterator.next();
            if (item == null) {
                _stmt.e(index);
            } else {
                _stmt.t(index, item);
            }
        }

        return H8.y_2.a;
    }
}
