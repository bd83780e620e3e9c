/*
 * Wraps HashMap so that clone returns the subclass type, while the constructors hand capacity or a
 * source map straight to HashMap.
 */
package NortaZo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * An unsynchronized, serializable map used for node and value properties.
 */
public class SimpleHashtable<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;

    public SimpleHashtable(int initialCapacity) {
        super(initialCapacity);
    }

    public SimpleHashtable(Map<? extends K, ? extends V> m) {
        super(m);
    }

    @Override
    @SuppressWarnings("unchecked")
    public SimpleHashtable<K, V> clone() {
        // The cast holds because HashMap.clone makes a shallow copy of the same runtime class, so
        // keys and values stay shared with the original.
        return (SimpleHashtable<K, V>) super.clone();
    }
}
