/*
 * Immutable wrapper around an int color, which is compared and hashed by that int alone.
 */
package io.dralatia.prilera.model;

public final class XColor {
    private final int color;

    private XColor(int color) {
        this.color = color;
    }

    public static XColor of(int color) {
        return new XColor(color);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || XColor.class.isInstance(o) && XColor.class.cast(o).color == color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int hashCode() {
        // Integer's hash is the int itself, so of(5) hashes to 5, which keeps hashCode in line
        // with equals on the same int.
        return Integer.valueOf(color).hashCode();
    }

    @Override
    public String toString() {
        return "XColor=[" + color + "]";
    }
}
