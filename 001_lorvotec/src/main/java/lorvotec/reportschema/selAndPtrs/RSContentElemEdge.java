/*
 * Tagged union over three kinds of content edge: table (RSTableEdge), grid (RSGridEdge) and iter
 * (RSIterEdge), chosen by variant 0, 1 or 2. Each case carries a payload. Callers test the case
 * with isTable, isGrid or isIter and unpack it with the matching as method, which fails through
 * SchemaException.ensure on the wrong case. mkTable and mkGrid build the payload from its parts,
 * while an iter edge needs an existing RSIterEdge passed to createIter. Equality and hashing
 * combine the variant and the payload.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSContentElemEdge implements ImmObject
{

    private static final int TYPE_HASH = 1294917892;
    private int hash = 0;

    private final int variant;
    private final Object value;

    private RSContentElemEdge(int variant, Object value)
    {
        // Every case carries data, so null is refused for all three.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSContentElemEdge createTable(RSTableEdge value)
    {
        return new RSContentElemEdge(0, value);
    }
    public static RSContentElemEdge createGrid(RSGridEdge value)
    {
        return new RSContentElemEdge(1, value);
    }
    public static RSContentElemEdge createIter(RSIterEdge value)
    {
        return new RSContentElemEdge(2, value);
    }
    public static RSContentElemEdge mkTable(int row, int col)
    {
        return createTable(RSTableEdge.create(row, col));
    }
    /**
     * The row argument here is an RSIterEdge rather than an int, unlike the row argument of
     * mkTable.
     */
    public static RSContentElemEdge mkGrid(int col, RSIterEdge row)
    {
        return createGrid(RSGridEdge.create(col, row));
    }
    public boolean isTable() { return variant == 0; }
    public RSTableEdge asTable()
    {
        SchemaException.ensure(isTable());
        return (RSTableEdge)value;
    }
    public boolean isGrid() { return variant == 1; }
    public RSGridEdge asGrid()
    {
        SchemaException.ensure(isGrid());
        return (RSGridEdge)value;
    }
    public boolean isIter() { return variant == 2; }
    public RSIterEdge asIter()
    {
        SchemaException.ensure(isIter());
        return (RSIterEdge)value;
    }

    public void match()
    {
        if(isTable())
            return;
        if(isGrid())
            return;
        if(isIter())
            return;
        // Reached only for a variant outside 0 to 2, which no factory here produces.
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        // Each as call re-checks the variant and casts, so a payload of the wrong class fails with
        // ClassCastException; the results are discarded.
        if(isTable())
            asTable();
        else if(isGrid())
               asGrid();
        else if(isIter())
               asIter();
        else
               throw Err.errM(this);
    }

    public String toString()
    {
        if(isTable())
            return "table(" + asTable() + ")";
        if(isGrid())
            return "grid(" + asGrid() + ")";
        if(isIter())
            return "iter(" + asIter() + ")";
        // Reached only if variant is outside 0 to 2.
        throw SchemaException.err();
    }

    public boolean eq(RSContentElemEdge obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        return
        variant == obj.variant &&
        (value==null ?
        obj.value==null :
            obj.value!=null && value.equals(obj.value));
    }    

    public boolean equals(Object obj)
    {
        return obj instanceof RSContentElemEdge &&
          eq((RSContentElemEdge) obj);
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            // Variant 0 gives 1601, variant 1 gives 1523 and variant 2 gives 2*(2-79)+1601 = 1447,
            // each then XORed with the payload hash; the TYPE_HASH branch applies only to a null
            // value.
            int h = (variant*(variant-79))+1601;
            if(value!=null)
                h^=value.hashCode();
            else
                h^=TYPE_HASH;             
            // 0 marks an empty cache, so a zero mix is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;      
        }
        return hash;
    }
}
