/*
 * Declares create, which builds a u6.b_2 from a string, an int and an EnumMap.
 */
package app.request;

import java.util.EnumMap;

public interface RequestFactory {
    u6.b_2 create(String str, int i, EnumMap enumMap);
}
