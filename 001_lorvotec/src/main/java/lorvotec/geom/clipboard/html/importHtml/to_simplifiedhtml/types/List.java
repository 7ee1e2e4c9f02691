/*
 * Describes one list entry through five fields: a ListType style, two ints named level and
 * current, a Kind (ol or ul), and an li flag. create rejects a null listType or kind through
 * SchemaException.ensure, and setListType and setKind repeat that check. Every set method returns
 * a fresh List with one field replaced. eq, equals, toString and hashCode all cover the five
 * fields in the same order.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class List implements ImmObject {
	private static final int TYPE_HASH = 2368702;
	/**
	 * Cached hash, with 0 meaning not yet computed; hashCode maps a zero result to TYPE_HASH so
	 * the cache is not recomputed forever.
	 */
	private int hash=0;
	private final ListType listType;
	private final int level;
	private final int current;
	private final Kind kind;
	private final boolean li;
	private List(
			ListType listType, 
			int level, 
			int current, 
			Kind kind, 
			boolean li) {
		this.listType=listType;
		this.level=level;
		this.current=current;
		this.kind=kind;
		this.li=li;
	}
	/**
	 * level and current accept any int, including zero and negative values; only the two
	 * references are checked.
	 */
	public static List create(
			ListType listType, 
			int level, 
			int current, 
			Kind kind, 
			boolean li) {
		SchemaException.ensure(listType!=null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(kind!=null);
		SchemaException.ensure(true);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	public ListType getListType() { return listType; }
	public int getLevel() { return level; }
	public int getCurrent() { return current; }
	public Kind getKind() { return kind; }
	public boolean getLi() { return li; }
	public List setListType(ListType listType) {
		SchemaException.ensure(listType!=null);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	public List setLevel(int level) {
		SchemaException.ensure(true);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	/**
	 * Builds a copy rather than changing this object, so a caller that tracks a changing current
	 * value must replace its reference with the result.
	 */
	public List setCurrent(int current) {
		SchemaException.ensure(true);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	public List setKind(Kind kind) {
		SchemaException.ensure(kind!=null);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	public List setLi(boolean li) {
		SchemaException.ensure(true);
		return new List(
				listType, 
				level, 
				current, 
				kind, 
				li);
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof List) && eq((List)obj);
	}
	/**
	 * Stops at the first field that differs; ListType and Kind are compared with their own eq, so
	 * two distinct image list types holding equal images still match.
	 */
	public boolean eq(List obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqListType(this, obj) && eqLevel(this, obj) && eqCurrent(this, obj) && eqKind(this, obj) && eqLi(this, obj);
	}
	private static boolean eqListType(List o1, List o2) {
		ListType f1=o1.getListType();
		ListType f2=o2.getListType();
		return (f1==null ? f2==null : (f2!=null && (f1.eq(f2))));
	}
	private static boolean eqLevel(List o1, List o2) {
		int f1=o1.getLevel();
		int f2=o2.getLevel();
		return (f1==f2);
	}
	private static boolean eqCurrent(List o1, List o2) {
		int f1=o1.getCurrent();
		int f2=o2.getCurrent();
		return (f1==f2);
	}
	private static boolean eqKind(List o1, List o2) {
		Kind f1=o1.getKind();
		Kind f2=o2.getKind();
		return (f1==null ? f2==null : (f2!=null && (f1.eq(f2))));
	}
	private static boolean eqLi(List o1, List o2) {
		boolean f1=o1.getLi();
		boolean f2=o2.getLi();
		return (f1==f2);
	}
	@Override public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("listType="); out.append(getListType()); out.append(", ");
		out.append("level="); out.append(getLevel()); out.append(", ");
		out.append("current="); out.append(getCurrent()); out.append(", ");
		out.append("kind="); out.append(getKind()); out.append(", ");
		out.append("li="); out.append(getLi());
		out.append("}");
		return out.toString();
	}
	/**
	 * listType and kind are dereferenced without a null check, which relies on the non-null checks
	 * in create and the setters. The int fields enter with fixed offsets, and li selects one of
	 * two constants.
	 */
	@Override public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h^=(listType.hashCode() - 153720248);
			h^=(level - 1602426828);
			h^=(current - 1276731863);
			h^=(kind.hashCode() - 605906716);
			h^=(li ? -1345880371 : 1345880370);
			hash=h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
