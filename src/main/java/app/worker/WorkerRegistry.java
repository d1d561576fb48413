/*
 * Exposes one shared, raw-typed LinkedHashMap that iterates in insertion order.
 */
package app.worker;

import java.util.LinkedHashMap;

public abstract class WorkerRegistry {
    public static final LinkedHashMap entries = new LinkedHashMap();
}
