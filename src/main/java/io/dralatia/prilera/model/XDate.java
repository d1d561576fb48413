/*
 * Immutable wrapper around a LocalDate whose equality and hash both come straight from that date.
 */
package io.dralatia.prilera.model;

import org.threeten.bp.LocalDate;

public final class XDate {
    private final LocalDate date;

    private XDate(LocalDate date) {
        this.date = date;
    }

    public static XDate of(LocalDate date) {
        return new XDate(date);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || XDate.class.isInstance(o) && XDate.class.cast(o).date.equals(date);
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * Calls the date directly, so the wrapped date must not be null.
     */
    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "XDate=[" + date + "]";
    }
}
