/*
 * Lists every second slot of an array starting at offset, so one interleaved array yields its even
 * slots (offset 0) or its odd slots (offset 1) without copying.
 */
package collect.immutable;

import app.dispatch2.DimensionUtils;

import java.util.Objects;

public final class FlatList extends SwitchMaps {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    public FlatList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        DimensionUtils.checkElementIndex(i, this.length);
        // Example: offset 1 and i 3 read elements[7]; length counts pairs, not array slots.
        Object obj = this.elements[(i * 2) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
