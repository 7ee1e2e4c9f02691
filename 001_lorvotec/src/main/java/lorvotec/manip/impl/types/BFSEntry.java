/*
 * Holds a two-state marker, notVisited (variant 0) or onPath (variant 1), for use during a
 * traversal. The constructor is private and only the two shared constants are ever built, so the
 * factories always return one of them. match and toString throw for any other variant. eq compares
 * variants only.
 */
package lorvotec.manip.impl.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

// Состояние элемента при обходе: notVisited или onPath.
public class BFSEntry implements ImmObject {
    private static final int TYPE_HASH = -794552029;

	private final int variant;

	private BFSEntry(int variant) {
		this.variant = variant;
	}
	
	private static final BFSEntry CONST_NOTVISITED = new BFSEntry(0);
	private static final BFSEntry CONST_ONPATH     = new BFSEntry(1);

    public static BFSEntry createNotVisited() { return CONST_NOTVISITED; }
    public static BFSEntry createOnPath()     { return CONST_ONPATH; }

    public void match() {
        if (isNotVisited()) { return; }
        if (isOnPath())    { return; }

        throw Err.errM(this);
    }

    public boolean isNotVisited() {
        return variant == 0;
    }

    public boolean isOnPath() {
        return variant == 1;
    }

    public String toString() {
        if (isNotVisited()) { return "notVisited";  }
        if (isOnPath()) { return "onPath"; }

        throw SchemaException.err();
    }

    public boolean eq(BFSEntry obj) {
        if (obj == null) { return false; }

        return 
            (this.variant == obj.variant); 
    }

    public boolean equals(Object obj) {
        return (obj instanceof BFSEntry) && eq((BFSEntry)obj); 
    }

    public int hashCode() {
        // Because + binds tighter than ^, this is (variant*(variant-79)+1601) ^ TYPE_HASH.
        // notVisited gives 0+1601 = 1601 and onPath gives 1*(-78)+1601 = 1523, each then XORed
        // with TYPE_HASH.
        return (variant*(variant-79))+1601 ^ TYPE_HASH;
    }

}
