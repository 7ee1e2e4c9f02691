/*
 * Holds an immutable table cell made of an optional style and an optional content node, and lets
 * the schema runtime both read it and build it. Each setter returns a new instance and leaves the
 * receiver unchanged. Equality treats a null field as equal only to null, and the hash is computed
 * once and then cached. The builder has to be fed the two fields in declaration order, style first
 * and then content, each one either started or skipped, before done() is called. Only after that
 * does dispose() return the cell.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 @schem SimplifiedHTMLTableCell
 struct SimplifiedHTMLTableCell
 {
	 style : SimplifiedHTMLTableCellStyle opt,
	 content : SimplifiedHTMLNode opt
 }
 @schem/
*/
public class SimplifiedHTMLTableCell extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
	public static final String TYPE_NAME = "SimplifiedHTMLTableCell";

	public static SimplifiedHTMLTableCell create( SimplifiedHTMLTableCellStyle styleOrNull, SimplifiedHTMLNode contentOrNull)
	{
		return new SimplifiedHTMLTableCell( styleOrNull, contentOrNull);
	}

	public SimplifiedHTMLTableCellStyle tryGetStyle() { return style; }
	public SimplifiedHTMLNode tryGetContent() { return content; }

	public SimplifiedHTMLTableCell setStyle( SimplifiedHTMLTableCellStyle styleOrNull) 
	{
		return new SimplifiedHTMLTableCell(styleOrNull, content);
	}

	public SimplifiedHTMLTableCell setContent( SimplifiedHTMLNode contentOrNull)
	{
		return new SimplifiedHTMLTableCell( style, contentOrNull);
	}

	/**
	 * Only exact SimplifiedHTMLTableCell instances reach eq; any other object, including null,
	 * fails the instanceof test and gives false.
	 */
	public boolean equals(Object obj) { return ((obj instanceof SimplifiedHTMLTableCell) && eq((SimplifiedHTMLTableCell) obj)); }

	public boolean eq(SimplifiedHTMLTableCell obj) 
	{
		if( obj == null) return false;
		if( this == obj) return true;
		return eqStyle( this, obj) && eqContent( this, obj);
	}

	/**
	 * A null style matches only a null style; otherwise the style's own eq decides, and that is
	 * reached only when both sides are non-null.
	 */
	private static boolean eqStyle( SimplifiedHTMLTableCell o1, SimplifiedHTMLTableCell o2 )
	{
		SimplifiedHTMLTableCellStyle f1 = o1.tryGetStyle();
		SimplifiedHTMLTableCellStyle f2 = o2.tryGetStyle();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqContent( SimplifiedHTMLTableCell o1, SimplifiedHTMLTableCell o2 )
	{
		SimplifiedHTMLNode f1 = o1.tryGetContent();
		SimplifiedHTMLNode f2 = o2.tryGetContent();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("style="); out.append(tryGetStyle()); out.append(", ");
		out.append("content="); out.append(tryGetContent());
		out.append("}");
		return out.toString();
	}

	/**
	 * Zero is the marker for a hash that has not been computed yet, so a real result of 0 must
	 * never be stored here.
	 */
	private int hash = 0;
	
	public int hashCode() {
		if( hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant before the XOR, so an absent field still
			// changes the result.
			h ^= (style == null) ? -1595512223 : ( style.hashCode() - 1595512223);
			h ^= (content == null) ? -1452141271 : ( content.hashCode() - 1452141271);
			// A result of 0 is replaced by the type seed so the cache marker is never stored and
			// the hash is not recomputed on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }
	/**
	 * Field indexes follow the schema's declaration order: 0 is style and 1 is content. Any other
	 * index throws. isDefault is always false because neither field declares a default.
	 */
	public StructTraverser schemaStructTrav() { return new StructTraverser() {
		public SchemaTraverser tryGetField( int fieldIndex) {
				switch( fieldIndex) {
					case 0: return tryGetStyle();
					case 1: return tryGetContent();
				} // switch
			throw SchemaException.err(); 
		}
		public boolean isDefault( int x) { return false; }
	};}


	/**
	 * next is the index of the next field to handle, from 0 to 2. A started field's sub-builder is
	 * kept until the following step turns it into a value.
	 */
	public static class Constr {
		private Constr() {}
		private int next = 0;
		private boolean isDone = false;
		private SimplifiedHTMLTableCellStyle.Constr styleConstrOrNull = null;
		private SimplifiedHTMLNode.Constr contentConstrOrNull = null;
		private SimplifiedHTMLTableCellStyle styleVal;
		private SimplifiedHTMLNode contentVal;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes field next-1, the field most recently started or skipped. A skipped
				// field has no sub-builder, so nothing happens for it. For example, after style is
				// started (next is 1), calling skipNextOptField disposes the style builder into
				// styleVal, sets contentVal to null and leaves next at 2.
				private void disposePrevious() {
					switch( next-1) {
						case -1: break;
						case 0: if( styleConstrOrNull != null) { styleVal = styleConstrOrNull.dispose(); styleConstrOrNull = null; } break;
						case 1: if( contentConstrOrNull != null) { contentVal = contentConstrOrNull.dispose(); contentConstrOrNull = null; } break;
						default: throw SchemaException.err();
					} // switch
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch( next++) {
						case 0: styleConstrOrNull = SimplifiedHTMLTableCellStyle.constructor(); return styleConstrOrNull.asUntyped();
						case 1: contentConstrOrNull = SimplifiedHTMLNode.constructor(); return contentConstrOrNull.asUntyped();
						default: throw SchemaException.err();
					} // switch
				}
				public void skipNextOptField() {
					disposePrevious();
					switch( next++) {
						case 0: styleVal = null; break;
						case 1: contentVal = null; break;
						default: throw SchemaException.err();
					} // switch
				}
				// No field has a default value, so skipping a field as defaulted always fails.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					// This fails unless both fields were visited and done has not already run. It
					// then disposes the last field's builder, if that field was started.
					SchemaException.ensure( !isDone); SchemaException.ensure( next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Calling this before done() throws, so a half-built cell is never returned.
		 */
		public SimplifiedHTMLTableCell dispose() {
			SchemaException.ensure( isDone);
			return SimplifiedHTMLTableCell.create( styleVal, contentVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }

	private static final int TYPE_HASH = -1813455251;

	private final SimplifiedHTMLTableCellStyle style;
	private final SimplifiedHTMLNode content;

	private SimplifiedHTMLTableCell( SimplifiedHTMLTableCellStyle style, SimplifiedHTMLNode content)
	{
		this.style = style;
		this.content = content;
	}
}
