/*
 * Package-private contract for model objects that report a source string.
 */
package io.dralatia.prilera.model;

interface FSource {
    String getSource();
}
