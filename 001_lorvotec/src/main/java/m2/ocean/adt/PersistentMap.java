/*
 * Persistent sorted map built on BalancedTree, with PersistentMapEntry objects ordered by a
 * Comparator. Each lookup, insert or removal walks the tree with a Traverser that compares the
 * wanted key against each node's key. put and remove return a new map that shares the receiver's
 * comparator, and the receiver's final tree field is not changed. Without a comparator, keys are
 * ordered by their Comparable implementation.
 */
package m2.ocean.adt;

import java.util.Comparator;
import java.util.Iterator;

import m2.ocean.tree.BalancedTree;
import m2.ocean.tree.BalancedTreeGuide;
import m2.ocean.tree.BalancedTreeJavaIterator;

public class PersistentMap
{
    /**
     * Shared by every map built with the no-argument constructor; its compare casts the first key
     * to Comparable, so a non-Comparable key throws ClassCastException.
     */
    private static Comparator DEFAULT_COMPARATOR = new DefaultComparator();

    private static class DefaultComparator
            implements Comparator
    {
        public int compare(final Object o1, final Object o2)
        {
            return ((Comparable) o1).compareTo(o2);
        }
    }

    private final BalancedTree tree;
    private final Comparator comparator;

    private PersistentMap(final BalancedTree tree, final Comparator comparator)
    {
        this.tree = tree;
        this.comparator = comparator;
    }

    public PersistentMap(final Comparator comparator)
    {
        this(null, comparator);
    }

    public PersistentMap()
    {
        this(DEFAULT_COMPARATOR);
    }

    /**
     * Non-static so that whereToGo can read the enclosing map's comparator.
     */
    private class Traverser
            implements BalancedTreeGuide
    {
        private final Object key;

        public BalancedTreeGuide.Answer whereToGo(final BalancedTree node)
        {
            final PersistentMapEntry object = (PersistentMapEntry) node.object;
            // A negative result goes left, zero stops at this node and positive goes right; the
            // same guide is passed down because the key does not change.
            final int result = comparator.compare(this.key, object.key);
            if (result < 0)
                return new BalancedTreeGuide.Answer(-1, this);
            if (result == 0)
                return new BalancedTreeGuide.Answer(0, null);
            return new BalancedTreeGuide.Answer(1, this);
        }

        private Traverser(final Object key)
        {
            this.key = key;
        }
    }

    public /*pure*/ PersistentMap put(final PersistentMapEntry entry)
    {
        return
                new PersistentMap
                        (
                                BalancedTree.insert
                                        (
                                                this.tree,
                                                new Traverser(entry.key),
                                                entry
                                        ), this.comparator
                        );
    }

    public /*pure*/ PersistentMap put(final Object key, final Object value)
    {
        return put(new PersistentMapEntry(key, value));
    }

    public /*pure*/ Object get(final Object key)
    {
        final PersistentMapEntry entry =
                (PersistentMapEntry)
                        BalancedTree.get
                                (
                                        this.tree,
                                        new Traverser(key)
                                );
        // A missing key and a key mapped to null both give null here; contains tells them apart.
        return entry == null ? null : entry.value;
    }

    public /*pure*/ boolean contains(final Object key)
    {
        return BalancedTree.contains(this.tree, new Traverser(key));
    }

    /**
     *
     * @post @result != null
     */
    public /*pure*/ Iterator getIterator()
    {
        return new BalancedTreeJavaIterator(this.tree);
    }

    public /*pure*/ PersistentMap remove(final Object key)
    {
        // An absent key returns this same map without calling BalancedTree.remove.
        if (contains(key))
            return
                    new PersistentMap
                            (
                                    BalancedTree.remove
                                            (
                                                    this.tree,
                                                    new Traverser(key)
                                            ), this.comparator
                            );
        else
            return this;
    }

    public /*pure*/ boolean equals(final Object obj)
    {
        return obj == this ||
                obj != null &&
                        obj instanceof PersistentMap &&
                        eqMap((PersistentMap) obj);
    }

    public /*pure*/ int hashCode()
    {
        // Only values are summed and keys are ignored, with a null value adding 0; maps that
        // equals accepts have the same keys and equal values, so they get the same sum.
        int hash = 0;
        final Iterator it = getIterator();
        while (it.hasNext())
        {
            final PersistentMapEntry entry = (PersistentMapEntry) it.next();
            hash += entry.value == null ? 0 : entry.value.hashCode();
        }
        return hash;
    }

    private boolean eqMap(final PersistentMap map)
    {
        // Two passes: every key here must exist in map, then every entry of map must exist here
        // with an equal value; together they require identical key sets, so each key's value is
        // compared once.
        Iterator it = getIterator();
        while (it.hasNext())
        {
            final PersistentMapEntry entry = (PersistentMapEntry) it.next();
            if (!map.contains(entry.key))
                return false;
        }

        it = map.getIterator();
        while (it.hasNext())
        {
            final PersistentMapEntry entry = (PersistentMapEntry) it.next();
            // A null value matches only a null value here; a non-null one is compared with equals
            // on this map's value.
            if (!contains(entry.key) || (get(entry.key) == null ? entry.value != null : !get(entry.key).equals(entry.value)))
                return false;
        }
        return true;
    }
}
