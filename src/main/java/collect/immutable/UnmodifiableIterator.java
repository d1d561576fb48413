/*
 * Base for read-only iterators: remove always throws UnsupportedOperationException, so subclasses
 * supply just hasNext and next.
 */
package collect.immutable;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
