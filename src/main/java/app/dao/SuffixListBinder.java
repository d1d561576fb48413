package app.dao;

import java.util.Iterator;
import java.util.List;

public final class SuffixListBinder implements V8.l_2 {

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
        a1.c_2 _stmt = ((a1.c_2) p1);


        Iterator iterator = this.values.iterator();

        int index;
        // The items bind at 1 to size.
        for (index = 1; iterator.hasNext(); ++index) {
            String item = (String) iterator.next();
            if (item == null) {
                _stmt.e(index);
            } else {
                _stmt.t(index, item);
            }
        }

        // The suffix binds at count+1, so count must equal values.size(). Example: two values with
        // count 2 bind 1, 2 and then 3.
        if (this.suffix == null) {
            _stmt.e(this.count + 1);
        } else {
            _stmt.t(this.count + 1, this.suffix);
        }

        return H8.y_2.a;
    }
}
