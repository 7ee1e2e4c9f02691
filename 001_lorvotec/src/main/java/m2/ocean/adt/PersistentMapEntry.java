/*
 * Key and value pair stored as the node object in PersistentMap's tree.
 */
package m2.ocean.adt;

import m2.ocean.tree.BalancedTreeObject;

public class PersistentMapEntry
        implements BalancedTreeObject
{
    public final Object key;
    public final Object value;

    public PersistentMapEntry(final Object key, final Object value)
    {
        this.key = key;
        this.value = value;
    }

    public BalancedTreeObject update
            (
                    final BalancedTreeObject newLeft,
                    final BalancedTreeObject newRight
            )
    {
        // Holds nothing derived from its children, so no new entry is needed when they change.
        return this;
    }

    public Object getContent()
    {
        // Yields the entry itself, keeping key and value together.
        return this;
    }

    public String toString()
    {
        return "PMEntry{" + this.key + " -> " + this.value + "}";
    }
}
