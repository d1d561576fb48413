/*
 * An enum with exactly two constants, ALL and INSTANCES, and no fields.
 */
package io.dralatia.prilera.model;

public enum DeleteType {
    ALL,
    INSTANCES
}
