/*
 * Carries the parameters of one fill-empty-cells step as an immutable value: an int pos, the ints
 * ixCB and ixCE, and five flags named for head, page head, detail, foot and page foot. Any
 * combination of flags and any ints are accepted, so callers cannot assume that a flag is set or
 * that ixCB does not exceed ixCE. Each setter returns a copy with one field changed, equality
 * compares all eight fields, and hashCode caches an XOR of one term per field.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridFillEmptyCellsAction implements ImmObject{

    private static final int TYPE_HASH=876914051;
    private int hash=0;

    private final int pos;
    private final int ixCB;
    private final int ixCE;
    /**
     * The five flags are independent; nothing ties them to each other or to ixCB and ixCE.
     */
    private final boolean isHead;
    private final boolean isPageHead;
    private final boolean isDetail;
    private final boolean isFoot;
    private final boolean isPageFoot;

    private GridFillEmptyCellsAction(final int pos,final int ixCB,final int ixCE,final boolean isHead,final boolean isPageHead,final boolean isDetail,final boolean isFoot,final boolean isPageFoot){
        this.pos=pos;
        this.ixCB=ixCB;
        this.ixCE=ixCE;
        this.isHead=isHead;
        this.isPageHead=isPageHead;
        this.isDetail=isDetail;
        this.isFoot=isFoot;
        this.isPageFoot=isPageFoot;
    }
    /**
     * No argument is rejected: each flag check holds for both true and false, and the ints are
     * unrestricted.
     */
    public static GridFillEmptyCellsAction create(final int pos,final int ixCB,final int ixCE,final boolean isHead,final boolean isPageHead,final boolean isDetail,final boolean isFoot,final boolean isPageFoot){
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure((isHead)||(!isHead));
        SchemaException.ensure((isPageHead)||(!isPageHead));
        SchemaException.ensure((isDetail)||(!isDetail));
        SchemaException.ensure((isFoot)||(!isFoot));
        SchemaException.ensure((isPageFoot)||(!isPageFoot));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }

    public int getPos(){
        return pos;
    }
    public int getIxCB(){
        return ixCB;
    }
    public int getIxCE(){
        return ixCE;
    }
    public boolean getIsHead(){
        return isHead;
    }
    public boolean getIsPageHead(){
        return isPageHead;
    }
    public boolean getIsDetail(){
        return isDetail;
    }
    public boolean getIsFoot(){
        return isFoot;
    }
    public boolean getIsPageFoot(){
        return isPageFoot;
    }

    /**
     * Every setter passes all eight fields to the constructor by position, and the compiler cannot
     * tell two adjacent booleans apart, so the argument order in each call must match the
     * constructor's exactly.
     */
    public GridFillEmptyCellsAction setPos(final int pos){
        SchemaException.ensure(true);
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIxCB(final int ixCB){
        SchemaException.ensure(true);
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIxCE(final int ixCE){
        SchemaException.ensure(true);
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIsHead(final boolean isHead){
        SchemaException.ensure((isHead)||(!isHead));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIsPageHead(final boolean isPageHead){
        SchemaException.ensure((isPageHead)||(!isPageHead));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIsDetail(final boolean isDetail){
        SchemaException.ensure((isDetail)||(!isDetail));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIsFoot(final boolean isFoot){
        SchemaException.ensure((isFoot)||(!isFoot));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }
    public GridFillEmptyCellsAction setIsPageFoot(final boolean isPageFoot){
        SchemaException.ensure((isPageFoot)||(!isPageFoot));
        return new GridFillEmptyCellsAction(pos,ixCB,ixCE,isHead,isPageHead,isDetail,isFoot,isPageFoot);
    }

    public boolean equals(final Object obj){return obj instanceof GridFillEmptyCellsAction?eq((GridFillEmptyCellsAction)obj):false;}

    /**
     * The three ints are compared first, then the flags in declaration order; the first mismatch
     * ends the check.
     */
    public boolean eq(final GridFillEmptyCellsAction obj){
        if(obj==null)return false;
        if(this==obj)return true;
        return eqPos(this,obj)
            && eqIxCB(this,obj)
            && eqIxCE(this,obj)
            && eqIsHead(this,obj)
            && eqIsPageHead(this,obj)
            && eqIsDetail(this,obj)
            && eqIsFoot(this,obj)
            && eqIsPageFoot(this,obj);
    }
    private static boolean eqPos(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final int f1=o1.getPos(),f2=o2.getPos();
        return f1==f2;
    }
    private static boolean eqIxCB(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final int f1=o1.getIxCB(),f2=o2.getIxCB();
        return f1==f2;
    }
    private static boolean eqIxCE(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final int f1=o1.getIxCE(),f2=o2.getIxCE();
        return f1==f2;
    }
    private static boolean eqIsHead(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final boolean f1=o1.getIsHead(),f2=o2.getIsHead();
        return f1==f2;
    }
    private static boolean eqIsPageHead(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final boolean f1=o1.getIsPageHead(),f2=o2.getIsPageHead();
        return f1==f2;
    }
    private static boolean eqIsDetail(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final boolean f1=o1.getIsDetail(),f2=o2.getIsDetail();
        return f1==f2;
    }
    private static boolean eqIsFoot(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final boolean f1=o1.getIsFoot(),f2=o2.getIsFoot();
        return f1==f2;
    }
    private static boolean eqIsPageFoot(final GridFillEmptyCellsAction o1,final GridFillEmptyCellsAction o2){
        final boolean f1=o1.getIsPageFoot(),f2=o2.getIsPageFoot();
        return f1==f2;
    }

    /**
     * For create(0,1,3,true,false,false,false,false) this gives {pos=0, ixCB=1, ixCE=3,
     * isHead=true, isPageHead=false, isDetail=false, isFoot=false, isPageFoot=false}.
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
        out.append("ixCE=");
        out.append(getIxCE());
        out.append(", ");
        out.append("isHead=");
        out.append(getIsHead());
        out.append(", ");
        out.append("isPageHead=");
        out.append(getIsPageHead());
        out.append(", ");
        out.append("isDetail=");
        out.append(getIsDetail());
        out.append(", ");
        out.append("isFoot=");
        out.append(getIsFoot());
        out.append(", ");
        out.append("isPageFoot=");
        out.append(getIsPageFoot());
        out.append("}");
        return out.toString();
    }

    public int hashCode(){
        if(hash==0){
            int h=TYPE_HASH;
            // pos, ixCB and ixCE reuse the offsets of the like-named fields in the other action
            // classes, so the TYPE_HASH seed is what tells these classes apart in the hash.
            h=h^((pos)+1227385604);
            h=h^((ixCB)-605953250);
            h=h^((ixCE)-605953247);
            // Each flag's false constant is the bitwise complement of its true one (-1790047099 is
            // ~1790047098), so flipping one flag complements the raw hash and flipping any two
            // leaves it unchanged; eq still tells such instances apart.
            h=h^((isHead)?1790047098:-1790047099);
            h=h^((isPageHead)?-2028630615:2028630614);
            h=h^((isDetail)?2134392683:-2134392684);
            h=h^((isFoot)?1789997576:-1789997577);
            h=h^((isPageFoot)?-2028680137:2028680136);
            // The stored hash is never 0: zero marks a hash not yet computed, so a zero result is
            // replaced by TYPE_HASH.
            hash=(h==0)?TYPE_HASH:h;
        }
        return hash;
    }
};
