/*
 * Keeps entries in a copy-on-write list, so iteration sees a fixed snapshot and needs no lock.
 */
package com.igexin.base.framework.registry;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/** The socket engine's entries in flight; remove(Class) drops those of one kind. */
public class Registry<T> {
    public final CopyOnWriteArrayList<T> entries = new CopyOnWriteArrayList<T>();

    public void add(T entry) {
        entries.add(entry);
    }

    public boolean remove(Object entry) {
        return entries.remove(entry);
    }

    public boolean remove(Class<?> cls) {
        boolean removed = false;
        // Walks the snapshot and removes each match from the live list; the result is true if any
        // removal succeeded.
        for (Iterator<T> it = entries.iterator(); it.hasNext(); ) {
            T e = it.next();
            if (cls.isInstance(e)) {
                removed |= entries.remove(e);
            }
        }
        return removed;
    }
}
