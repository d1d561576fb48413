/*
 * Presents a RegularEntrySet as a list of key/value entries, reading its interleaved array where
 * entry i keeps its key at 2i and its value at 2i+1.
 */
package collect.immutable;

import app.dispatch2.DimensionUtils;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends SwitchMaps {
    public final RegularEntrySet source;

    public EntryListView(RegularEntrySet source) {
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        RegularEntrySet regularEntrySet = this.source;
        // The index is checked against the entry count before the array is read.
        DimensionUtils.checkElementIndex(index, regularEntrySet.size);
        // Example: index 2 reads entries[4] as key and entries[5] as value; a null in either slot
        // makes requireNonNull throw. Each call builds a new immutable entry.
        Object key = regularEntrySet.entries[index * 2];
        Objects.requireNonNull(key);
        Object value = regularEntrySet.entries[(index * 2) + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.source.size;
    }
}
