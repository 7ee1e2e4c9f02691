/*
 * Immutable selection inside one table, held as a table element pointer and begin and end
 * selection pointers. create and each set method reject null for the field they supply, so all
 * three fields are non-null on every instance. The setters return a copy with one field swapped
 * rather than mutating. eq compares field by field through each pointer's own eq, while hashCode
 * mixes the three pointer hashes with fixed offsets and caches the result.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSTableSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSTableSel implements ImmObject{
	private final RSContentElemPtr tablePtr;
	private final RSTableSelPtr begin;
	private final RSTableSelPtr end;
	
	private RSTableSel(RSContentElemPtr tablePtr,
		RSTableSelPtr begin,
		RSTableSelPtr end
	){
		this.tablePtr = tablePtr;
		this.begin = begin;
		this.end = end;
	}
	
	/**
	 * Every argument is checked with SchemaException.ensure, so a selection with a missing table
	 * or endpoint cannot be built.
	 */
	public static RSTableSel create(
			RSContentElemPtr tablePtr,
			RSTableSelPtr begin,
			RSTableSelPtr end
	){
		SchemaException.ensure(tablePtr != null);
		SchemaException.ensure(begin != null);
		SchemaException.ensure(end != null);
		return new RSTableSel(
				tablePtr,
				begin,
				end
			);
	}	
	
	public RSContentElemPtr getTablePtr(){
		return tablePtr;
	}
	
	public RSTableSelPtr getBegin(){
		return begin;
	}
	
	public RSTableSelPtr getEnd(){
		return end;
	}
	
	public RSTableSel setTablePtr(RSContentElemPtr tablePtr){
		SchemaException.ensure(tablePtr != null);
		return new RSTableSel(
			tablePtr,
			begin,
			end
		);
	}
	
	/**
	 * Returns a new selection that shares this one's table pointer and end; the receiver keeps its
	 * old begin.
	 */
	public RSTableSel setBegin(RSTableSelPtr begin){
		SchemaException.ensure(begin != null);
		return new RSTableSel(
			tablePtr,
			begin,
			end
		);
	}
	
	public RSTableSel setEnd(RSTableSelPtr end){
		SchemaException.ensure(end != null);
		return new RSTableSel(
			tablePtr,
			begin,
			end
		);
	}
	
	
	
	
	public boolean equals(Object obj){
		return 
			obj instanceof RSTableSel &&
			eq((RSTableSel)obj);
	}	
	
	public boolean eq(RSTableSel obj){
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else{
			return
				eqTablePtr(this,obj) &&
				eqBegin(this,obj) &&
				eqEnd(this,obj);
		}
	}
	
	private static boolean eqTablePtr(RSTableSel o1, RSTableSel o2){
		RSContentElemPtr f1 = o1.getTablePtr();
		RSContentElemPtr f2 = o2.getTablePtr();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	
	/**
	 * Begin and end are compared separately, so a selection whose begin and end are swapped is a
	 * different value.
	 */
	private static boolean eqBegin(RSTableSel o1, RSTableSel o2){
		RSTableSelPtr f1 = o1.getBegin();
		RSTableSelPtr f2 = o2.getBegin();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	
	private static boolean eqEnd(RSTableSel o1, RSTableSel o2){
		RSTableSelPtr f1 = o1.getEnd();
		RSTableSelPtr f2 = o2.getEnd();
		return (f1 == null ? f2 == null : f2 != null && f1.eq(f2));
	}
	
	private static final int TYPE_HASH = 540109581;
	
	public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("tablePtr=");
		out.append(getTablePtr());
		out.append(", ");
		out.append("begin=");
		out.append(getBegin());
		out.append(", ");
		out.append("end=");
		out.append(getEnd());
		out.append("}");
		return out.toString();
	}
	
	
	/**
	 * Same lazy cache as the other value types: 0 means not computed, and a computed 0 is replaced
	 * by TYPE_HASH. All fields are final, so the cached value stays valid for the object's
	 * lifetime.
	 */
	private int hash=0;
	public int hashCode(){
		if (hash==0){
			int h=TYPE_HASH;
			h^=tablePtr.hashCode()+0x7141f990;
			h^=begin.hashCode()+0x9fefc559;
			h^=end.hashCode()+0x4928418b;
			hash=(h==0?TYPE_HASH:h);
		}
		return hash;
	}
}
