/*
 * Stores pos, ixCB and colCount as an immutable int triple without validating any of them. Setters
 * return modified copies, eq compares the three fields in order, and hashCode caches an XOR of
 * TYPE_HASH with each field plus a per-field constant.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridColsAddAction implements ImmObject{

    private static final int TYPE_HASH=-1890148674;
    private int hash=0;

    private final int pos;
    private final int ixCB;
    private final int colCount;

    private GridColsAddAction(final int pos,final int ixCB,final int colCount){
        this.pos=pos;
        this.ixCB=ixCB;
        this.colCount=colCount;
    }
    /**
     * Any int is accepted, including a zero or negative colCount; nothing here checks ranges or
     * relations between the fields.
     */
    public static GridColsAddAction create(final int pos,final int ixCB,final int colCount){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new GridColsAddAction(pos,ixCB,colCount);
    }

    public int getPos(){
        return pos;
    }
    public int getIxCB(){
        return ixCB;
    }
    public int getColCount(){
        return colCount;
    }

    public GridColsAddAction setPos(final int pos){
        SchemaException.ensure(true);
        return new GridColsAddAction(pos,ixCB,colCount);
    }
    public GridColsAddAction setIxCB(final int ixCB){
        SchemaException.ensure(true);
        return new GridColsAddAction(pos,ixCB,colCount);
    }
    public GridColsAddAction setColCount(final int colCount){
        SchemaException.ensure(true);
        return new GridColsAddAction(pos,ixCB,colCount);
    }

    public boolean equals(final Object obj){return obj instanceof GridColsAddAction?eq((GridColsAddAction)obj):false;}

    /**
     * A self-comparison returns true at once; otherwise the comparisons short-circuit, so the
     * first differing field ends the check.
     */
    public boolean eq(final GridColsAddAction obj){
        if(obj==null)return false;
        if(this==obj)return true;
        return eqPos(this,obj)
            && eqIxCB(this,obj)
            && eqColCount(this,obj);
    }
    private static boolean eqPos(final GridColsAddAction o1,final GridColsAddAction o2){
        final int f1=o1.getPos(),f2=o2.getPos();
        return f1==f2;
    }
    private static boolean eqIxCB(final GridColsAddAction o1,final GridColsAddAction o2){
        final int f1=o1.getIxCB(),f2=o2.getIxCB();
        return f1==f2;
    }
    private static boolean eqColCount(final GridColsAddAction o1,final GridColsAddAction o2){
        final int f1=o1.getColCount(),f2=o2.getColCount();
        return f1==f2;
    }

    /**
     * For create(3,1,2) this yields {pos=3, ixCB=1, colCount=2}.
     */
    public String toString(){
        final StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("ixCB=");
        out.append(getIxCB());
        out.append(", ");
        out.append("colCount=");
        out.append(getColCount());
        out.append("}");
        return out.toString();
    }

    public int hashCode(){
        if(hash==0){
            int h=TYPE_HASH;
            // pos and ixCB use the same offsets as the like-named fields in the other action
            // classes, so the differing TYPE_HASH seed is what separates hashes across these
            // classes.
            h=h^((pos)+1227385604);
            h=h^((ixCB)-605953250);
            h=h^((colCount)+2126054591);
            // The stored hash is never zero, because zero is the not-yet-computed marker and a
            // zero result becomes TYPE_HASH.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
