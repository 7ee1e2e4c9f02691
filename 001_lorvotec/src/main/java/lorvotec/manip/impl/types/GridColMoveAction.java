/*
 * Records three ints, pos, fromCol and toCol, as an immutable value object with no range checks on
 * any of them. Each setter builds a new instance with one field replaced, equality compares all
 * three fields, and the hash is a cached XOR of the fields, each offset by its own constant.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridColMoveAction implements ImmObject{

    private static final int TYPE_HASH=1937189185;
    private int hash=0;

    private final int pos;
    private final int fromCol;
    private final int toCol;

    private GridColMoveAction(final int pos,final int fromCol,final int toCol){
        this.pos=pos;
        this.fromCol=fromCol;
        this.toCol=toCol;
    }
    /**
     * No argument is checked, so negative values or equal fromCol and toCol are stored as given.
     */
    public static GridColMoveAction create(final int pos,final int fromCol,final int toCol){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new GridColMoveAction(pos,fromCol,toCol);
    }

    public int getPos(){
        return pos;
    }
    public int getFromCol(){
        return fromCol;
    }
    public int getToCol(){
        return toCol;
    }

    /**
     * Returns a copy with pos replaced; the other two setters work the same way for their own
     * field, leaving this instance and its cached hash untouched.
     */
    public GridColMoveAction setPos(final int pos){
        SchemaException.ensure(true);
        return new GridColMoveAction(pos,fromCol,toCol);
    }
    public GridColMoveAction setFromCol(final int fromCol){
        SchemaException.ensure(true);
        return new GridColMoveAction(pos,fromCol,toCol);
    }
    public GridColMoveAction setToCol(final int toCol){
        SchemaException.ensure(true);
        return new GridColMoveAction(pos,fromCol,toCol);
    }

    public boolean equals(final Object obj){return obj instanceof GridColMoveAction?eq((GridColMoveAction)obj):false;}

    /**
     * Identity returns true before any field is read, and null is never equal.
     */
    public boolean eq(final GridColMoveAction obj){
        if(obj==null)return false;
        if(this==obj)return true;
        return eqPos(this,obj)
            && eqFromCol(this,obj)
            && eqToCol(this,obj);
    }
    private static boolean eqPos(final GridColMoveAction o1,final GridColMoveAction o2){
        final int f1=o1.getPos(),f2=o2.getPos();
        return f1==f2;
    }
    private static boolean eqFromCol(final GridColMoveAction o1,final GridColMoveAction o2){
        final int f1=o1.getFromCol(),f2=o2.getFromCol();
        return f1==f2;
    }
    private static boolean eqToCol(final GridColMoveAction o1,final GridColMoveAction o2){
        final int f1=o1.getToCol(),f2=o2.getToCol();
        return f1==f2;
    }

    public String toString(){
        final StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("fromCol=");
        out.append(getFromCol());
        out.append(", ");
        out.append("toCol=");
        out.append(getToCol());
        out.append("}");
        return out.toString();
    }

    /**
     * XOR alone ignores which field a value came from, as 2^5 equals 5^2; because fromCol and
     * toCol carry different offsets, fromCol=2,toCol=5 and fromCol=5,toCol=2 feed different terms
     * into the hash. Sums wrap on int overflow.
     */
    public int hashCode(){
        if(hash==0){
            int h=TYPE_HASH;
            h=h^((pos)+1227385604);
            h=h^((fromCol)+1296939558);
            h=h^((toCol)-1594789451);
            // A zero result would look like the not-yet-computed marker, so it is replaced by
            // TYPE_HASH.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
