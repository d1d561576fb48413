/*
 * Entry-set view over a map's interleaved key/value array. Membership is answered by the map,
 * while copying and iteration go through the list view that createAsList builds, an EntryListView
 * over this same set.
 */
package collect.immutable;

import java.util.Map;

public final class RegularEntrySet extends IconBadgeBindingBase {
    public final transient Object[] entries;
    public final transient ItemBindingBase map;
    public final transient int size;

    public RegularEntrySet(ItemBindingBase map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return asImmutableList().copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key; an entry with a matching key but a null value, or any object that is not a
            // Map.Entry, gives false.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return asImmutableList().listIterator(0);
    }

    @Override
    public final SwitchMaps createAsList() {
        return new EntryListView(this);
    }

    @Override
    public final int size() {
        // size counts entries, so the backing array holds 2 * size used slots.
        return this.size;
    }
}
