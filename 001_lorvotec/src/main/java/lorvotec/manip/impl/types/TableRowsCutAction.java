/*
 * Immutable record of four ints, pos, ixRB, ixRE and rowCount, plus a required RSTable. create and
 * setTable check the table for null through SchemaException.ensure, which is what lets hashCode
 * call table.hashCode() without a null test. Equality compares the ints by value and the table
 * through RSTable.eq, and the string form nests the table's own string. Every setter builds a new
 * instance, so a cut action can be adjusted without changing what holders of the old one see in
 * its fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSTable;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableRowsCutAction
implements ImmObject
{
/**
 * Only the table argument is checked. The four ints are stored as given, with no ordering enforced
 * between ixRB and ixRE.
 */
public static TableRowsCutAction create(int pos,int ixRB,int ixRE,int rowCount,RSTable table){
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  SchemaException.ensure(true);
  SchemaException.ensure(table!=null);
  return new TableRowsCutAction(pos,ixRB,ixRE,rowCount,table);
}
private final int pos;
private final int ixRB;
private final int ixRE;
private final int rowCount;
/**
 * Stored by reference exactly as passed in, and non-null after construction.
 */
private final RSTable table;
private TableRowsCutAction(int pos,int ixRB,int ixRE,int rowCount,RSTable table){
  this.pos=pos;
  this.ixRB=ixRB;
  this.ixRE=ixRE;
  this.rowCount=rowCount;
  this.table=table;
}
public int getPos(){return pos;}
public int getIxRB(){return ixRB;}
public int getIxRE(){return ixRE;}
public int getRowCount(){return rowCount;}
public RSTable getTable(){return table;}
public TableRowsCutAction setPos(int val){
  SchemaException.ensure(true);
  return new TableRowsCutAction(val,ixRB,ixRE,rowCount,table);
}
public TableRowsCutAction setIxRB(int val){
  SchemaException.ensure(true);
  return new TableRowsCutAction(pos,val,ixRE,rowCount,table);
}
public TableRowsCutAction setIxRE(int val){
  SchemaException.ensure(true);
  return new TableRowsCutAction(pos,ixRB,val,rowCount,table);
}
public TableRowsCutAction setRowCount(int val){
  SchemaException.ensure(true);
  return new TableRowsCutAction(pos,ixRB,ixRE,val,table);
}
public TableRowsCutAction setTable(RSTable val){
  SchemaException.ensure(val!=null);
  return new TableRowsCutAction(pos,ixRB,ixRE,rowCount,val);
}
public boolean equals(Object obj){return obj instanceof TableRowsCutAction && eq((TableRowsCutAction)obj);}
/**
 * The int comparisons run before eqTable, so a mismatch in any int ends the check before
 * RSTable.eq is called.
 */
public boolean eq(TableRowsCutAction obj){
  if(obj==null)return false;
  if(this==obj)return true;
  return
    eqPos(this,obj)&&
    eqIxRB(this,obj)&&
    eqIxRE(this,obj)&&
    eqRowCount(this,obj)&&
    eqTable(this,obj)
    ;}
private static boolean eqPos(TableRowsCutAction o1,TableRowsCutAction o2){
  int f1=o1.getPos();
  int f2=o2.getPos();
  return f1==f2;
}
private static boolean eqIxRB(TableRowsCutAction o1,TableRowsCutAction o2){
  int f1=o1.getIxRB();
  int f2=o2.getIxRB();
  return f1==f2;
}
private static boolean eqIxRE(TableRowsCutAction o1,TableRowsCutAction o2){
  int f1=o1.getIxRE();
  int f2=o2.getIxRE();
  return f1==f2;
}
private static boolean eqRowCount(TableRowsCutAction o1,TableRowsCutAction o2){
  int f1=o1.getRowCount();
  int f2=o2.getRowCount();
  return f1==f2;
}
private static boolean eqTable(TableRowsCutAction o1,TableRowsCutAction o2){
  RSTable f1=o1.getTable();
  RSTable f2=o2.getTable();
  // Two distinct RSTable objects count as equal when RSTable.eq says so; identity is not required.
  return f1==null?f2==null:(f2==null?false:f1.eq(f2));
}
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
  out.append("ixRE");
  out.append("=");
  out.append(this.getIxRE());
  out.append(", ");
  out.append("rowCount");
  out.append("=");
  out.append(this.getRowCount());
  out.append(", ");
  out.append("table");
  out.append("=");
  // Appending the table object goes through String.valueOf, so the table's toString is embedded
  // inside the braces.
  out.append(this.getTable());
  out.append("}");
  return out.toString();
}
private int hash=0;
private static final int TYPE_HASH=-752278479;
public int hashCode(){
  // Cached after the first call; a zero result is stored as TYPE_HASH so the zero sentinel is not
  // hit again.
  if(hash==0){
    int h=TYPE_HASH;
    h=h^(pos+1227385604);
    h=h^(ixRB-605952785);
    h=h^(ixRE-605952782);
    h=h^(rowCount-1481640795);
    // Keeping hashCode consistent with equals needs RSTable.hashCode to agree with RSTable.eq,
    // since eqTable uses eq rather than equals.
    h=h^(table.hashCode()-1595176834);
    hash=h==0?TYPE_HASH:h;
  }
  return hash;
}}
