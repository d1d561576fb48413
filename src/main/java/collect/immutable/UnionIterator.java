/*
 * Iterates the union of a UnionSet's two collections: each element of first in order, then the
 * elements of second that first does not contain. For first {a, b} and second {b, c} it yields a,
 * b, c, because b from second fails the first.contains check. hasNext looks ahead and stores the
 * element in next, and next() hands it over.
 */
package collect.immutable;

import java.util.Iterator;
import java.util.NoSuchElementException;

import common.StringUtil;

public final class UnionIterator extends UnmodifiableIterator {
    public final Iterator firstIterator;
    public Object next;
    public final Iterator secondIterator;
    public int state;
    public final UnionSet parent;

    public UnionIterator(UnionSet unionSet) {
        this.parent = unionSet;
        this.state = 2;
        this.firstIterator = unionSet.first.iterator();
        this.secondIterator = unionSet.second.iterator();
    }

    // states: 1 = element ready, 2 = not computed yet, 3 = exhausted, 4 = computing
    @Override
    public final boolean hasNext() {
        int current = this.state;
        if (current != 4) {
            // The state is mapped through StringUtil.ordinal: index 0 returns true at once, index
            // 2 returns false, and any other index looks ahead.
            int stateIndex = StringUtil.ordinal(current);
            if (stateIndex != 0) {
                if (stateIndex != 2) {
                    Object next;
                    // Marking the state as computing before the inner iterators are called makes a
                    // reentrant hasNext during lookahead, e.g. from first.contains, throw
                    // IllegalStateException instead of advancing twice.
                    this.state = 4;
                    if (this.firstIterator.hasNext()) {
                        next = this.firstIterator.next();
                    } else {
                        // Skips elements of second already in first; when second runs out, the
                        // state becomes exhausted and next stays null.
                        do {
                            if (this.secondIterator.hasNext()) {
                                next = this.secondIterator.next();
                            } else {
                                this.state = 3;
                                next = null;
                                break;
                            }
                        } while (this.parent.first.contains(next));
                    }
                    this.next = next;
                    if (this.state != 3) {
                        this.state = 1;
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        throw new IllegalStateException();
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Resetting the state makes the following hasNext fetch a fresh element; clearing next
            // drops the reference to the returned object.
            this.state = 2;
            Object obj = this.next;
            this.next = null;
            return obj;
        }
        throw new NoSuchElementException();
    }
}
