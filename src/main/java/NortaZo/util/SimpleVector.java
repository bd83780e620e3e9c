package NortaZo.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

/**
 * An unsynchronized, serializable list with the Vector style calls the MIB uses.
 */
public class SimpleVector<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public SimpleVector() {
    }

    public SimpleVector(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * @param capacityIncrement kept for the Vector form; the list grows on its own.
     */
    public SimpleVector(int initialCapacity, int capacityIncrement) {
        super(initialCapacity);
    }

    public SimpleVector(Collection<? extends E> c) {
        super(c);
    }

    public Enumeration<E> elements() {
        return Collections.enumeration(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public SimpleVector<E> clone() {
        return (SimpleVector<E>) super.clone();
    }
}
