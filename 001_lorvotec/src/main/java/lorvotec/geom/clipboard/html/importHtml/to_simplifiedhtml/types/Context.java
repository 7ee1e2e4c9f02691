/*
 * Holds one styling state made of four parts: an optional font size, a table flag, and optional
 * TextContext and TableContext values. All four fields are final. create builds an instance, and
 * each set method returns a new Context that copies three fields and replaces the fourth, so
 * callers must keep the returned object. eq, equals and hashCode all cover the same four fields,
 * so contexts that compare equal also hash alike.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Context implements ImmObject {
	private static final int TYPE_HASH = -1678783089;
	/**
	 * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0 and puts
	 * TYPE_HASH in its place when the mix comes out as 0.
	 */
	private int hash=0;
	private final Integer fontSize;
	private final boolean table;
	private final TextContext textStyle;
	private final TableContext tableStyle;
	private Context(
			Integer fontSize, 
			boolean table, 
			TextContext textStyle, 
			TableContext tableStyle) {
		this.fontSize=fontSize;
		this.table=table;
		this.textStyle=textStyle;
		this.tableStyle=tableStyle;
	}
	/**
	 * Each OrNull argument may be null and is stored as given, which is why the matching getters
	 * are named tryGet and can return null.
	 */
	public static Context create(
			Integer fontSizeOrNull, 
			boolean table, 
			TextContext textStyleOrNull, 
			TableContext tableStyleOrNull) {
		SchemaException.ensure(true);
		return new Context(
				fontSizeOrNull, 
				table, 
				textStyleOrNull, 
				tableStyleOrNull);
	}
	public Integer tryGetFontSize() { return fontSize; }
	public boolean getTable() { return table; }
	public TextContext tryGetTextStyle() { return textStyle; }
	public TableContext tryGetTableStyle() { return tableStyle; }
	public Context setFontSize(Integer fontSizeOrNull) {
		return new Context(
				fontSizeOrNull, 
				table, 
				textStyle, 
				tableStyle);
	}
	public Context setTable(boolean table) {
		SchemaException.ensure(true);
		return new Context(
				fontSize, 
				table, 
				textStyle, 
				tableStyle);
	}
	public Context setTextStyle(TextContext textStyleOrNull) {
		return new Context(
				fontSize, 
				table, 
				textStyleOrNull, 
				tableStyle);
	}
	public Context setTableStyle(TableContext tableStyleOrNull) {
		return new Context(
				fontSize, 
				table, 
				textStyle, 
				tableStyleOrNull);
	}
	@Override public boolean equals(Object obj) {
		return (obj instanceof Context) && eq((Context)obj);
	}
	/**
	 * Checks identity first, then each field in turn; the nested styles are compared with their
	 * own eq, and a null on one side against a value on the other counts as unequal.
	 */
	public boolean eq(Context obj) {
		if (obj==null) return false;
		if (this==obj) return true;
		return eqFontSize(this, obj) && eqTable(this, obj) && eqTextStyle(this, obj) && eqTableStyle(this, obj);
	}
	private static boolean eqFontSize(Context o1, Context o2) {
		Integer f1=o1.tryGetFontSize();
		Integer f2=o2.tryGetFontSize();
		return (f1==null ? f2==null : (f2!=null && (f1.equals(f2))));
	}
	private static boolean eqTable(Context o1, Context o2) {
		boolean f1=o1.getTable();
		boolean f2=o2.getTable();
		return (f1==f2);
	}
	private static boolean eqTextStyle(Context o1, Context o2) {
		TextContext f1=o1.tryGetTextStyle();
		TextContext f2=o2.tryGetTextStyle();
		return (f1==null ? f2==null : (f2!=null && (f1.eq(f2))));
	}
	private static boolean eqTableStyle(Context o1, Context o2) {
		TableContext f1=o1.tryGetTableStyle();
		TableContext f2=o2.tryGetTableStyle();
		return (f1==null ? f2==null : (f2!=null && (f1.eq(f2))));
	}
	@Override public String toString() {
		StringBuffer out=new StringBuffer();
		out.append("{");
		out.append("fontSize="); out.append(tryGetFontSize()); out.append(", ");
		out.append("table="); out.append(getTable()); out.append(", ");
		out.append("textStyle="); out.append(tryGetTextStyle()); out.append(", ");
		out.append("tableStyle="); out.append(tryGetTableStyle());
		out.append("}");
		return out.toString();
	}
	/**
	 * Each field is XORed into TYPE_HASH with its own offset, and a null field adds the same term
	 * as a value whose hashCode is 0. For example, a missing font size and a font size of 0 both
	 * mix in -1133783488; eq still tells those two contexts apart.
	 */
	@Override public int hashCode() {
		if (hash==0) {
			int h=TYPE_HASH;
			h^=(fontSize==null ? -1133783488 :
					fontSize.hashCode() - 1133783488);
			h^=(table ? -1595176834 : 1595176833);
			h^=(textStyle==null ? -284913356 :
					textStyle.hashCode() - 284913356);
			h^=(tableStyle==null ? 684999635 : tableStyle.hashCode() + 684999635);
			hash=h==0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
