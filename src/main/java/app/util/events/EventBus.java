/*
 * Holds shared static state: an EMPTY Logger2, a pending list, and a volatile listener array.
 */
package app.util.events;

import java.util.ArrayList;

public abstract class EventBus {
    public static final Logger2 EMPTY = new Logger2(0);
    public static final ArrayList pending = new ArrayList<>();
    public static volatile Logger2[] listeners = new Logger2[0];
}
