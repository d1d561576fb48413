package util;

import java.util.Map;

/** Fills a lookup map two entries at a time. */
public final class HashMapUtil {

    private HashMapUtil() {
    }

    /** Maps firstKey to firstValue and secondKey to secondValue. */
    public static <K, V> void putBoth(V firstValue, Map<K, V> map, K firstKey, V secondValue, K secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }
}
