/*
 * Immutable hash set that keeps its elements twice: in alternatingElements, in iteration order,
 * which serves copying, the internal range 0..count and the list view; and in an open-addressed
 * table that contains probes through mask. The hash is stored at construction and returned as
 * given. EMPTY uses the shared empty array for both, so its contains returns false before probing.
 */
package collect.immutable;

import hashing.ColorUtils;

public final class RegularSet extends IconBadgeBindingBase {
    public static final RegularSet EMPTY;
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public final transient Object[] alternatingElements;
    public final transient int count;
    public final transient int hash;
    public final transient int mask;
    public final transient Object[] table;

    static {
        RegularSet regularSet = new RegularSet(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);
        EMPTY = regularSet;
    }

    public RegularSet(Object[] alternatingElements, int hash, Object[] table, int mask, int count) {
        this.alternatingElements = alternatingElements;
        this.hash = hash;
        this.table = table;
        this.mask = mask;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] objArr = this.alternatingElements;
        int i = this.count;
        // dst must have room for count elements from index 0; the returned count tells how many
        // were written.
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }

    @Override
    public final Object[] internalArray() {
        return this.alternatingElements;
    }

    @Override
    public final boolean contains(Object object) {
        if (object == null) {
            return false;
        }
        Object[] objArr = this.table;
        if (objArr.length == 0) {
            return false;
        }
        // open-addressing lookup with linear probing
        int smearHash = ColorUtils.smear(object.hashCode());
        while (true) {
            // The mask keeps the probe inside the table and wraps it: with mask 7 and a smeared
            // hash of 13, the probe visits slots 5, 6, 7, then 0. The loop ends only at an equal
            // element or a null slot, so the table must keep at least one empty slot.
            smearHash &= this.mask;
            Object obj = objArr[smearHash];
            if (obj == null) {
                return false;
            }
            if (obj.equals(object)) {
                return true;
            }
            smearHash++;
        }
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return asImmutableList().listIterator(0);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final SwitchMaps createAsList() {
        Object[] array = this.alternatingElements;
        // The list view covers only the first count slots of the array.
        return SwitchMaps.fromArray(this.count, array);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
