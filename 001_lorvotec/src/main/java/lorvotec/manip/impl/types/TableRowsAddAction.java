/*
 * Immutable record of three ints, pos, ixRB and rowCount, with value equality, a field-by-field
 * string form and a lazily cached hash. Setters copy the object with one field replaced. Because
 * the copy is a new instance, its cached hash starts at zero and is computed afresh.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableRowsAddAction
implements ImmObject
{
/**
 * No argument is restricted here, so negative or zero values pass through unchanged.
 */
public static TableRowsAddAction create(int pos,int ixRB,int rowCount){
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  return new TableRowsAddAction(pos,ixRB,rowCount);
}
private final int pos;
private final int ixRB;
private final int rowCount;
private TableRowsAddAction(int pos,int ixRB,int rowCount){
  this.pos=pos;
  this.ixRB=ixRB;
  this.rowCount=rowCount;
}
public int getPos(){return pos;}
public int getIxRB(){return ixRB;}
public int getRowCount(){return rowCount;}
public TableRowsAddAction setPos(int val){
  SchemaException.ensure(true);
  return new TableRowsAddAction(val,ixRB,rowCount);
}
public TableRowsAddAction setIxRB(int val){
  SchemaException.ensure(true);
  return new TableRowsAddAction(pos,val,rowCount);
}
public TableRowsAddAction setRowCount(int val){
  SchemaException.ensure(true);
  return new TableRowsAddAction(pos,ixRB,val);
}
public boolean equals(Object obj){return obj instanceof TableRowsAddAction && eq((TableRowsAddAction)obj);}
/**
 * Returns false for null and true for the same instance. Otherwise it returns true only when all
 * three ints match, and the helper checks run left to right and stop at the first mismatch.
 */
public boolean eq(TableRowsAddAction obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return
    eqPos(this,obj)&&
    eqIxRB(this,obj)&&
    eqRowCount(this,obj)
    ;}
private static boolean eqPos(TableRowsAddAction o1,TableRowsAddAction o2){
  int f1=o1.getPos();
  int f2=o2.getPos();
  return f1==f2;
}
private static boolean eqIxRB(TableRowsAddAction o1,TableRowsAddAction o2){
  int f1=o1.getIxRB();
  int f2=o2.getIxRB();
  return f1==f2;
}
private static boolean eqRowCount(TableRowsAddAction o1,TableRowsAddAction o2){
  int f1=o1.getRowCount();
  int f2=o2.getRowCount();
  return f1==f2;
}
/**
 * For pos 2, ixRB 5 and rowCount 3 this yields {pos=2, ixRB=5, rowCount=3}.
 */
public String toString(){
  final StringBuffer out=new StringBuffer();
  out.append("{");
  out.append("pos");
  out.append("=");
  out.append(this.getPos());
  out.append(", ");
  out.append("ixRB");
  out.append("=");
  out.append(this.getIxRB());
  out.append(", ");
  out.append("rowCount");
  out.append("=");
  out.append(this.getRowCount());
  out.append("}");
  return out.toString();
}
private int hash=0;
private static final int TYPE_HASH=1984468816;
public int hashCode(){
  // Each field is offset by its own constant before the XOR, so the three ints do not enter the
  // mix identically. A result of zero is replaced by TYPE_HASH so that zero keeps meaning
  // uncomputed.
  if(hash==0){
    int h=TYPE_HASH;
    h=h^(pos+1227385604);
    h=h^(ixRB-605952785);
    h=h^(rowCount-1481640795);
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
