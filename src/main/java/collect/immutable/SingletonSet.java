/*
 * Immutable one-element set; the constructor calls getClass, so a null element throws
 * NullPointerException at once. Equality, hash and text all come from the element, e.g. element x
 * prints as [x].
 */
package collect.immutable;

public final class SingletonSet extends IconBadgeBindingBase {
    public final transient Object element;

    public SingletonSet(Object element) {
        element.getClass();
        this.element = element;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // dst must have at least one slot; the element always goes to index 0.
        dst[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object object) {
        return this.element.equals(object);
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return new RangeQuery(this.element);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String obj = this.element.toString();
        // The builder's capacity is the text length plus the two brackets.
        return new StringBuilder(String.valueOf(obj).length() + 2).append('[').append(obj).append(']').toString();
    }
}
