/*
 * Set view of a map's keys: membership asks the map, copying and iteration go through the FlatList
 * of keys, and size comes from the map.
 */
package collect.immutable;

public final class KeySet extends IconBadgeBindingBase {
    public final transient FlatList keyList;
    public final transient ItemBindingBase map;

    public KeySet(ItemBindingBase map, FlatList keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return this.keyList.copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object object) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(object) != null;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return this.keyList.listIterator(0);
    }

    @Override
    public final int size() {
        // The map must be a DataStoreProvider, or this cast throws ClassCastException.
        return ((DataStoreProvider) this.map).size;
    }

    @Override
    public final SwitchMaps asImmutableList() {
        throw null;
    }
}
