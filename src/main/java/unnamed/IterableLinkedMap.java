/*
 * Keeps key-value entries in insertion order on a doubly linked list, with linear lookup by key.
 * Iterators register in a weak map, and remove notifies each registered one before unlinking a
 * node, so an iterator sitting on that node, or stopping at it, can shift to a neighbour and carry
 * on while the map changes. The ascending and descending iterators stop at the node that was last
 * in their direction when they were created, while the forward iterator follows head and next
 * links live.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    // Live iterators; each one is told about removed nodes so it can step past them.
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    /**
     * Number of linked nodes, kept in step by append and remove.
     */
    public int count = 0;

    /**
     * Eldest node; head and tail are both null exactly when the map is empty.
     */
    public Node<K, V> head;

    public Node<K, V> tail;

    public Iterator<Map.Entry<K, V>> iterator() {
        // Runs from head to the current tail, so entries appended later are not visited.
        // Registration lets removals adjust it, and the weak key lets it drop out once the caller
        // stops holding it.
        AscendingIterator<K, V> result = new AscendingIterator<>(head, tail);
        iterators.put(result, false);
        return result;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Same walk reversed, starting at tail and stopping at the current head.
        DescendingIterator<K, V> result = new DescendingIterator<>(tail, head);
        iterators.put(result, false);
        return result;
    }

    public ForwardIterator forwardIterator() {
        // An inner class, so it reads this map's head directly on every step.
        ForwardIterator result = new ForwardIterator();
        iterators.put(result, false);
        return result;
    }

    public Map.Entry<K, V> newest() {
        // Null when the map is empty.
        return tail;
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IterableLinkedMap)) {
            return false;
        }
        // The comparison is order-sensitive: {a=1, b=2} and {b=2, a=1} have the same size and hash
        // yet are unequal, because entries are paired position by position using Node.equals.
        IterableLinkedMap map = (IterableLinkedMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<Map.Entry<K, V>> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Summing entry hashes ignores order, so maps holding the same entries in any order share
        // a hash.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry is placed between an opening string and a closing string, with a separator
        // written only between entries.
        builder.append(StringDecoder.decode("").intern());
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(StringDecoder.decode("").intern());
            }
        }
        builder.append(StringDecoder.decode("").intern());
        return builder.toString();
    }

    /**
     * Scans from head and calls equals on each stored key, returning the first match (the eldest)
     * or null.
     */
    public Node<K, V> find(K k) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(k)) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    /**
     * An existing value is returned and left unchanged; null means the pair was appended.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = find(key);
        if (current != null) {
            return current.value;
        }
        append(key, v);
        return null;
    }

    /**
     * No duplicate check is made, so a direct call can add a second node with an existing key,
     * which find and remove will not reach while the older node remains.
     */
    public Node<K, V> append(K key, V v) {
        Node<K, V> newNode = new Node<>(key, v);
        count++;
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }

        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;
        return newNode;
    }

    public V remove(K key) {
        Node<K, V> toRemove = find(key);
        if (toRemove == null) {
            return null;
        } else {
            count--;
            // Iterators are notified before unlinking, while the node's prev and next still point
            // at its neighbours, which their adjustments read.
            if (!iterators.isEmpty()) {
                for (RemovalListener<K, V> iter : iterators.keySet()) {
                    iter.onNodeRemoved(toRemove);
                }
            }

            if (toRemove.prev != null) {
                toRemove.prev.next = toRemove.next;
            } else {
                head = toRemove.next;
            }

            if (toRemove.next != null) {
                toRemove.next.prev = toRemove.prev;
            } else {
                tail = toRemove.prev;
            }

            // The detached node keeps no links into the list.
            toRemove.next = null;
            toRemove.prev = null;
        }
        // Returns the removed value, or null when the key was absent.
        return toRemove.value;
    }


    public int size() {
        return count;
    }

    public abstract static class RemovalListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);

    }

    /**
     * Walks head to tail; next follows next links and backward steps toward the start.
     */
    public static class AscendingIterator<K, V> extends ListIterator<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Swaps forward and backward so the same ListIterator logic walks tail to head.
     */
    public static class DescendingIterator<K, V> extends ListIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }
    }

    // Walks from head to tail and also picks up nodes appended after it started.
    public class ForwardIterator extends RemovalListener<K, V> implements
            Iterator<Map.Entry<K, V>> {

        public Node<K, V> current;
        /**
         * True means no node has been handed out yet, or the node it was on was removed from the
         * head, so next starts from head.
         */
        public boolean started = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Stepping back to the predecessor means the next call follows that node's updated
            // next link. With A, B, C and current at B, removing B sets current to A, and next
            // then returns C.
            if (node == current) {
                current = current.prev;
                if (current == null) {
                    started = true;
                }
            }
        }

        @Override
        public boolean hasNext() {
            if (started) {
                return head != null;
            }
            // The next link is read live, so nodes appended after this iterator reached the tail
            // are still returned.
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (started) {
                started = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * An immutable entry: key and value are final and setValue throws. equals accepts any Node
     * with equal key and value.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {

        public final K key;

        public final V value;

        public Node<K, V> next;

        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException(StringDecoder.decode("").intern());
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node node = (Node) o;
            return key.equals(node.key)
                    && value.equals(node.value);
        }

        @Override
        public int hashCode() {
            // XOR of key and value hashes, the formula Map.Entry specifies.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + StringDecoder.decode("").intern() + value;
        }
    }

    public static abstract class ListIterator<K, V> extends RemovalListener<K, V>
            implements Iterator<Map.Entry<K, V>> {

        /**
         * Last node to return; null marks an iterator with nothing left, as for an empty map.
         */
        public Node<K, V> end;

        public Node<K, V> cursor;

        public ListIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        public abstract Node<K, V> forward(Node<K, V> node);

        public abstract Node<K, V> backward(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = cursor;
            cursor = advance();
            return result;
        }

        /**
         * Gives null once the end node has been returned, or when no end remains, which ends
         * iteration.
         */
        public final Node<K, V> advance() {
            if (cursor == end || end == null) {
                return null;
            }
            return forward(cursor);
        }

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // When the only remaining node in range is removed, both are cleared, and the checks
            // below then match nothing.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }

            // The end moves one step back toward the start so a removed node is never the stopping
            // point. With A, B, C, cursor B and end C, removing C makes B the end, so next returns
            // B and then stops.
            if (end == node) {
                end = backward(end);
            }

            // With A, B, C, cursor B and end C, removing B moves the cursor forward to C.
            if (cursor == node) {
                cursor = advance();
            }
        }
    }
}
