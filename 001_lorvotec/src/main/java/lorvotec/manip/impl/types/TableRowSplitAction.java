/*
 * Immutable value pairing two ints, pos and row, that compares by value and prints as a braced
 * name=value list. Each setter returns a fresh copy with one field changed and leaves the receiver
 * as it was. The hash is computed on first request and then kept.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableRowSplitAction
implements ImmObject
{
public static TableRowSplitAction create(int pos,int row){
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  return new TableRowSplitAction(pos,row);
}
private final int pos;
private final int row;
private TableRowSplitAction(int pos,int row){
  this.pos=pos;
  this.row=row;
}
public int getPos(){return pos;}
public int getRow(){return row;}
public TableRowSplitAction setPos(int val){
  SchemaException.ensure(true);
  return new TableRowSplitAction(val,row);
}
public TableRowSplitAction setRow(int val){
  SchemaException.ensure(true);
  return new TableRowSplitAction(pos,val);
}
/**
 * equals accepts only TableRowSplitAction instances and defers to eq, which compares pos first and
 * row second.
 */
public boolean equals(Object obj){return obj instanceof TableRowSplitAction && eq((TableRowSplitAction)obj);}
public boolean eq(TableRowSplitAction obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return
    eqPos(this,obj)&&
    eqRow(this,obj)
    ;}
private static boolean eqPos(TableRowSplitAction o1,TableRowSplitAction o2){
  int f1=o1.getPos();
  int f2=o2.getPos();
  return f1==f2;
}
private static boolean eqRow(TableRowSplitAction o1,TableRowSplitAction o2){
  int f1=o1.getRow();
  int f2=o2.getRow();
  return f1==f2;
}
public String toString(){
  final StringBuffer out=new StringBuffer();
  out.append("{");
  out.append("pos");
  out.append("=");
  out.append(this.getPos());
  out.append(", ");
  out.append("row");
  out.append("=");
  out.append(this.getRow());
  out.append("}");
  return out.toString();
}
private int hash=0;
private static final int TYPE_HASH=-2010678524;
public int hashCode(){
  // Zero marks the hash as not yet computed, so a computed zero is stored as TYPE_HASH instead and
  // is not recomputed on every call. The additions wrap on int overflow without error, so any pos
  // or row is accepted.
  if(hash==0){
    int h=TYPE_HASH;
    h=h^(pos+1227385604);
    h=h^(row+1227387530);
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
