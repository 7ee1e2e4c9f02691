/*
 * Describes one cut of grid columns as an immutable value: an int pos, a required RSGrid, the ints
 * ixCB and ixCE, and a column count. create and setGrid reject a null grid, and every setter
 * copies all five fields into a new instance with one of them replaced. Equality checks the fields
 * in declaration order, comparing the grid through RSGrid.eq, and hashCode folds the grid's hash
 * together with the four ints and caches the result.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSGrid;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridColsCutAction implements ImmObject{

    private static final int TYPE_HASH=-331928673;
    private int hash=0;

    private final int pos;
    /**
     * Never null, because both paths that store it check first; hashCode and toString call into it
     * on that basis.
     */
    private final RSGrid grid;
    private final int ixCB;
    private final int ixCE;
    private final int colCount;

    private GridColsCutAction(final int pos,final RSGrid grid,final int ixCB,final int ixCE,final int colCount){
        this.pos=pos;
        this.grid=grid;
        this.ixCB=ixCB;
        this.ixCE=ixCE;
        this.colCount=colCount;
    }
    /**
     * Only grid is checked; no relation between ixCB, ixCE and colCount is enforced, so for
     * example ixCB=4, ixCE=1, colCount=0 is accepted.
     */
    public static GridColsCutAction create(final int pos,final RSGrid grid,final int ixCB,final int ixCE,final int colCount){
        SchemaException.ensure(true);
        SchemaException.ensure(grid!=null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }

    public int getPos(){
        return pos;
    }
    public RSGrid getGrid(){
        return grid;
    }
    public int getIxCB(){
        return ixCB;
    }
    public int getIxCE(){
        return ixCE;
    }
    public int getColCount(){
        return colCount;
    }

    public GridColsCutAction setPos(final int pos){
        SchemaException.ensure(true);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }
    public GridColsCutAction setGrid(final RSGrid grid){
        SchemaException.ensure(grid!=null);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }
    public GridColsCutAction setIxCB(final int ixCB){
        SchemaException.ensure(true);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }
    public GridColsCutAction setIxCE(final int ixCE){
        SchemaException.ensure(true);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }
    public GridColsCutAction setColCount(final int colCount){
        SchemaException.ensure(true);
        return new GridColsCutAction(pos,grid,ixCB,ixCE,colCount);
    }

    public boolean equals(final Object obj){return obj instanceof GridColsCutAction?eq((GridColsCutAction)obj):false;}

    public boolean eq(final GridColsCutAction obj){
        if(obj==null)return false;
        if(this==obj)return true;
        // The grid test runs after the int pos test and uses RSGrid.eq rather than equals.
        return eqPos(this,obj)
            && eqGrid(this,obj)
            && eqIxCB(this,obj)
            && eqIxCE(this,obj)
            && eqColCount(this,obj);
    }
    private static boolean eqPos(final GridColsCutAction o1,final GridColsCutAction o2){
        final int f1=o1.getPos(),f2=o2.getPos();
        return f1==f2;
    }
    private static boolean eqGrid(final GridColsCutAction o1,final GridColsCutAction o2){
        final RSGrid f1=o1.getGrid(),f2=o2.getGrid();
        // A null grid would match only another null; otherwise RSGrid.eq decides.
        return (f1==null)?f2==null:(f2!=null)&&f1.eq(f2);
    }
    private static boolean eqIxCB(final GridColsCutAction o1,final GridColsCutAction o2){
        final int f1=o1.getIxCB(),f2=o2.getIxCB();
        return f1==f2;
    }
    private static boolean eqIxCE(final GridColsCutAction o1,final GridColsCutAction o2){
        final int f1=o1.getIxCE(),f2=o2.getIxCE();
        return f1==f2;
    }
    private static boolean eqColCount(final GridColsCutAction o1,final GridColsCutAction o2){
        final int f1=o1.getColCount(),f2=o2.getColCount();
        return f1==f2;
    }

    public String toString(){
        final StringBuffer out=new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("grid=");
        out.append(getGrid());
        out.append(", ");
        out.append("ixCB=");
        out.append(getIxCB());
        out.append(", ");
        out.append("ixCE=");
        out.append(getIxCE());
        out.append(", ");
        out.append("colCount=");
        out.append(getColCount());
        out.append("}");
        return out.toString();
    }

    public int hashCode(){
        if(hash==0){
            int h=TYPE_HASH;
            h=h^((pos)+1227385604);
            // ixCE's offset is 3 above ixCB's, so whenever ixCE equals ixCB-3 their terms are
            // equal and cancel in the XOR: ixCB=4, ixCE=1 gives -605953246 twice, which XOR to 0,
            // while ixCB=1, ixCE=4 gives -605953249 and -605953243, which do not cancel.
            h=h^((grid.hashCode())-606017386);
            h=h^((ixCB)-605953250);
            h=h^((ixCE)-605953247);
            h=h^((colCount)+2126054591);
            // A zero result is stored as TYPE_HASH so the cache check above does not treat it as
            // missing.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
