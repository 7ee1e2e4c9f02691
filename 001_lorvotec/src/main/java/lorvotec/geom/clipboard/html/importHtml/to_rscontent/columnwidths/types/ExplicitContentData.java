/*
 * Wraps one ExplicitTableContent as an immutable value; ExplicitDataRow holds a list of these, so
 * each row entry carries a nested list of ExplicitTableData. create and setTableContent both
 * reject null and return a new instance. Equality defers to the content's eq, and the hash, offset
 * from the content's own, is cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExplicitContentData  implements ImmObject {
	private static final int TYPE_HASH =  -681995057; 
	private int hash = 0;
	private final ExplicitTableContent tableContent; 
	
	private ExplicitContentData(ExplicitTableContent tableContent) {
		this.tableContent = tableContent;
	}

	public static ExplicitContentData create(ExplicitTableContent tableContent) {
		SchemaException.ensure(tableContent != null); 
		return new ExplicitContentData(tableContent);
	}
	public ExplicitTableContent getTableContent() {
		return this.tableContent;
	}

	public ExplicitContentData setTableContent(ExplicitTableContent tableContent) {
		SchemaException.ensure(tableContent != null); 
		return new ExplicitContentData(tableContent);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ExplicitContentData && eq((ExplicitContentData) obj));
	}
	
	public boolean eq(ExplicitContentData obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return (eqTableContent(this, obj));
	}
	
	private static boolean eqTableContent(ExplicitContentData o1,ExplicitContentData o2) {
		ExplicitTableContent f1 = o1.getTableContent();
		ExplicitTableContent f2 = o2.getTableContent();
		// The null branches never fire for instances made by create or setTableContent, since both
		// reject a null content.
		return (f1 == null? f2==null : f2 != null && f1.eq(f2)); 
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{"); 
		out.append("tableContent="); 
		out.append( this.getTableContent() ); 
		out.append("}"); 
		return out.toString();
	}
	
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			 h = h ^ 
				 (tableContent.hashCode() 
					 - 313566693 ); 
			 // Zero means not yet computed, so a computed zero is stored as TYPE_HASH to keep the
			 // cache effective.
			 this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}
}
