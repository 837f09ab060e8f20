// Stand-in for the client library's array map: a map that keeps insertion order.
package collection;

import java.util.LinkedHashMap;

/**
 * Keeps insertion order here, while an ArrayMap iterates in key-hash order.
 */
public class KeyValueMap<K, V> extends LinkedHashMap<K, V> {
}
