/*
 * Holds an immutable set of eight optional table-cell style attributes, lets the schema runtime
 * read and build it, and follows the same pattern as the cell type that refers to it. Six of the
 * fields are schema types with their own eq and Constr. colspan and rowspan are boxed Integers:
 * they are compared with equals, read through a wrapping simple traverser, and built through a
 * generic SimpleConstr whose result is unboxed with asInt. Each setter copies the other seven
 * fields into a new instance. The builder visits the fields in declaration order, index 0 to 7,
 * and dispose() works only after done().
 */
package lorvotec.geom.clipboard.html.importHtml.types;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSVAlign;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 @schem SimplifiedHTMLTableCellStyle
 struct SimplifiedHTMLTableCellStyle
 {
	 vAlign : RSVAlign opt,
	 hAlign : RSHAlign opt,
	 direction : RSDirection opt,
	 bgColor : Color opt,
	 width : Length opt,
	 border : SimplifiedTableBorderCSS opt,
	 colspan : int opt,
	 rowspan : int opt
 }
 @schem/
*/
public class SimplifiedHTMLTableCellStyle extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
	public static final String TYPE_NAME = "SimplifiedHTMLTableCellStyle";

	/**
	 * Any of the eight arguments may be null, which means the attribute is absent. The values are
	 * stored without any checks.
	 */
	public static SimplifiedHTMLTableCellStyle create( RSVAlign vAlignOrNull, RSHAlign hAlignOrNull, RSDirection directionOrNull, Color bgColorOrNull, Length widthOrNull, SimplifiedTableBorderCSS borderOrNull, Integer colspanOrNull, Integer rowspanOrNull)
	{
		return new SimplifiedHTMLTableCellStyle( vAlignOrNull, hAlignOrNull, directionOrNull, bgColorOrNull, widthOrNull, borderOrNull, colspanOrNull, rowspanOrNull);
	}

	public RSVAlign tryGetVAlign() { return vAlign; }
	public RSHAlign tryGetHAlign() { return hAlign; }
	public RSDirection tryGetDirection() { return direction; }
	public Color tryGetBgColor() { return bgColor; }
	public Length tryGetWidth() { return width; }
	public SimplifiedTableBorderCSS tryGetBorder() { return border; }
	public Integer tryGetColspan() { return colspan; }
	public Integer tryGetRowspan() { return rowspan; }

	/**
	 * Like every setter here, this passes the other seven fields through unchanged, so a chain of
	 * setters builds a new instance at each step.
	 */
	public SimplifiedHTMLTableCellStyle setVAlign( RSVAlign vAlignOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlignOrNull, hAlign, direction, bgColor, width, border, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setHAlign( RSHAlign hAlignOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlignOrNull, direction, bgColor, width, border, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setDirection( RSDirection directionOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, directionOrNull, bgColor, width, border, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setBgColor( Color bgColorOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, direction, bgColorOrNull, width, border, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setWidth( Length widthOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, direction, bgColor, widthOrNull, border, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setBorder( SimplifiedTableBorderCSS borderOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, direction, bgColor, width, borderOrNull, colspan, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setColspan( Integer colspanOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, direction, bgColor, width, border, colspanOrNull, rowspan);
	}

	public SimplifiedHTMLTableCellStyle setRowspan( Integer rowspanOrNull) 
	{
		return new SimplifiedHTMLTableCellStyle(vAlign, hAlign, direction, bgColor, width, border, colspan, rowspanOrNull);
	}

	public boolean equals(Object obj) { return ((obj instanceof SimplifiedHTMLTableCellStyle) && eq((SimplifiedHTMLTableCellStyle) obj)); }

	public boolean eq(SimplifiedHTMLTableCellStyle obj) 
	{
		if( obj == null) return false;
		if( this == obj) return true;
		// Fields are compared in declaration order and the check stops at the first mismatch.
		return eqVAlign( this, obj) && eqHAlign( this, obj) && eqDirection( this, obj) && eqBgColor( this, obj) && eqWidth( this, obj) && eqBorder( this, obj) && eqColspan( this, obj) && eqRowspan( this, obj);
	}

	private static boolean eqVAlign( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		RSVAlign f1 = o1.tryGetVAlign();
		RSVAlign f2 = o2.tryGetVAlign();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqHAlign( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		RSHAlign f1 = o1.tryGetHAlign();
		RSHAlign f2 = o2.tryGetHAlign();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqDirection( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		RSDirection f1 = o1.tryGetDirection();
		RSDirection f2 = o2.tryGetDirection();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqBgColor( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		Color f1 = o1.tryGetBgColor();
		Color f2 = o2.tryGetBgColor();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqWidth( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		Length f1 = o1.tryGetWidth();
		Length f2 = o2.tryGetWidth();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	private static boolean eqBorder( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		SimplifiedTableBorderCSS f1 = o1.tryGetBorder();
		SimplifiedTableBorderCSS f2 = o2.tryGetBorder();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq( f2) );
	}
	/**
	 * colspan and rowspan are boxed Integers, so equals compares their values. The other fields
	 * use their own eq.
	 */
	private static boolean eqColspan( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		Integer f1 = o1.tryGetColspan();
		Integer f2 = o2.tryGetColspan();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals( f2) );
	}
	private static boolean eqRowspan( SimplifiedHTMLTableCellStyle o1, SimplifiedHTMLTableCellStyle o2 )
	{
		Integer f1 = o1.tryGetRowspan();
		Integer f2 = o2.tryGetRowspan();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals( f2) );
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("vAlign="); out.append(tryGetVAlign()); out.append(", ");
		out.append("hAlign="); out.append(tryGetHAlign()); out.append(", ");
		out.append("direction="); out.append(tryGetDirection()); out.append(", ");
		out.append("bgColor="); out.append(tryGetBgColor()); out.append(", ");
		out.append("width="); out.append(tryGetWidth()); out.append(", ");
		out.append("border="); out.append(tryGetBorder()); out.append(", ");
		out.append("colspan="); out.append(tryGetColspan()); out.append(", ");
		out.append("rowspan="); out.append(tryGetRowspan());
		out.append("}");
		return out.toString();
	}

	/**
	 * Zero means the hash has not been computed yet. The guard in hashCode keeps a real 0 from
	 * ever being stored.
	 */
	private int hash = 0;
	
	public int hashCode() {
		if( hash == 0) {
			int h = TYPE_HASH;
			// Each field is offset by its own constant, so two styles that hold the same value in
			// different fields still tend to hash differently. A null field contributes only its
			// constant.
			h ^= (vAlign == null) ? 2117126527 : ( vAlign.hashCode() + 2117126527);
			h ^= (hAlign == null) ? 1716318413 : ( hAlign.hashCode() + 1716318413);
			h ^= (direction == null) ? -198869969 : ( direction.hashCode() - 198869969);
			h ^= (bgColor == null) ? 1686435534 : ( bgColor.hashCode() + 1686435534);
			h ^= (width == null) ? -1592165770 : ( width.hashCode() - 1592165770);
			h ^= (border == null) ? 1587199356 : ( border.hashCode() + 1587199356);
			h ^= (colspan == null) ? -1454007942 : ( colspan.hashCode() - 1454007942);
			h ^= (rowspan == null) ? -1016195884 : ( rowspan.hashCode() - 1016195884);
			// A result of 0 is replaced by the type seed so the cached value never equals the
			// not-yet-computed marker.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() { return true; }
	/**
	 * Indexes 0 to 7 follow the schema's declaration order, from vAlign to rowspan. Any other
	 * index throws.
	 */
	public StructTraverser schemaStructTrav() { return new StructTraverser() {
		public SchemaTraverser tryGetField( int fieldIndex) {
				switch( fieldIndex) {
					case 0: return tryGetVAlign();
					case 1: return tryGetHAlign();
					case 2: return tryGetDirection();
					case 3: return tryGetBgColor();
					case 4: return tryGetWidth();
					case 5: return tryGetBorder();
					// An int has no traverser of its own, so a present value is wrapped in a
					// simple traverser that re-reads the getter each time it is asked. An absent
					// value gives null, as the other optional fields do.
					case 6: if( tryGetColspan() == null) return null; else return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt( tryGetColspan()); }
						public boolean schemaIsSimple() { return true; }
					};
					case 7: if( tryGetRowspan() == null) return null; else return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt( tryGetRowspan()); }
						public boolean schemaIsSimple() { return true; }
					};
				} // switch
			throw SchemaException.err(); 
		}
		// None of the eight fields declares a default, so no field is reported as defaulted.
		public boolean isDefault( int x) { return false; }
	};}


	/**
	 * next counts fields from 0 to 8. For each field, at most one sub-builder is alive at a time,
	 * until the next step disposes it into the matching value.
	 */
	public static class Constr {
		private Constr() {}
		private int next = 0;
		private boolean isDone = false;
		private RSVAlign.Constr vAlignConstrOrNull = null;
		private RSHAlign.Constr hAlignConstrOrNull = null;
		private RSDirection.Constr directionConstrOrNull = null;
		private Color.Constr bgColorConstrOrNull = null;
		private Length.Constr widthConstrOrNull = null;
		private SimplifiedTableBorderCSS.Constr borderConstrOrNull = null;
		/**
		 * The two int fields use a generic SimpleConstr rather than a typed builder, and their
		 * results are unboxed when disposed.
		 */
		private SimpleConstr colspanConstrOrNull = null;
		private SimpleConstr rowspanConstrOrNull = null;
		private RSVAlign vAlignVal;
		private RSHAlign hAlignVal;
		private RSDirection directionVal;
		private Color bgColorVal;
		private Length widthVal;
		private SimplifiedTableBorderCSS borderVal;
		private Integer colspanVal;
		private Integer rowspanVal;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Turns the builder of field next-1 into its value. A field that was skipped has a
				// null builder and stays as skipNextOptField set it. When next is 0 there is no
				// earlier field, so nothing happens.
				private void disposePrevious() {
					switch( next-1) {
						case -1: break;
						case 0: if( vAlignConstrOrNull != null) { vAlignVal = vAlignConstrOrNull.dispose(); vAlignConstrOrNull = null; } break;
						case 1: if( hAlignConstrOrNull != null) { hAlignVal = hAlignConstrOrNull.dispose(); hAlignConstrOrNull = null; } break;
						case 2: if( directionConstrOrNull != null) { directionVal = directionConstrOrNull.dispose(); directionConstrOrNull = null; } break;
						case 3: if( bgColorConstrOrNull != null) { bgColorVal = bgColorConstrOrNull.dispose(); bgColorConstrOrNull = null; } break;
						case 4: if( widthConstrOrNull != null) { widthVal = widthConstrOrNull.dispose(); widthConstrOrNull = null; } break;
						case 5: if( borderConstrOrNull != null) { borderVal = borderConstrOrNull.dispose(); borderConstrOrNull = null; } break;
						// The disposed simple value is read as an int and boxed, so a colspan
						// given as 2 is stored as Integer 2.
						case 6: if( colspanConstrOrNull != null) { colspanVal = new Integer(colspanConstrOrNull.dispose().asInt()); colspanConstrOrNull = null; } break;
						case 7: if( rowspanConstrOrNull != null) { rowspanVal = new Integer(rowspanConstrOrNull.dispose().asInt()); rowspanConstrOrNull = null; } break;
						default: throw SchemaException.err();
					} // switch
				}
				// First finishes the previous field, then starts a builder for field next and
				// moves next forward. For example, with next at 5 this disposes the bgColor
				// builder... actually the width builder, index 4, starts a border builder, and
				// leaves next at 6.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch( next++) {
						case 0: vAlignConstrOrNull = RSVAlign.constructor(); return vAlignConstrOrNull.asUntyped();
						case 1: hAlignConstrOrNull = RSHAlign.constructor(); return hAlignConstrOrNull.asUntyped();
						case 2: directionConstrOrNull = RSDirection.constructor(); return directionConstrOrNull.asUntyped();
						case 3: bgColorConstrOrNull = Color.constructor(); return bgColorConstrOrNull.asUntyped();
						case 4: widthConstrOrNull = Length.constructor(); return widthConstrOrNull.asUntyped();
						case 5: borderConstrOrNull = SimplifiedTableBorderCSS.constructor(); return borderConstrOrNull.asUntyped();
						// The SimpleConstr is handed back directly rather than through asUntyped,
						// because it is already usable as an UntypedConstr.
						case 6: colspanConstrOrNull = SimpleConstr.create(); return colspanConstrOrNull;
						case 7: rowspanConstrOrNull = SimpleConstr.create(); return rowspanConstrOrNull;
						default: throw SchemaException.err();
					} // switch
				}
				// Skipping also disposes the field before it, so a sequence of started and skipped
				// fields can be mixed freely as long as exactly eight steps are taken.
				public void skipNextOptField() {
					disposePrevious();
					switch( next++) {
						case 0: vAlignVal = null; break;
						case 1: hAlignVal = null; break;
						case 2: directionVal = null; break;
						case 3: bgColorVal = null; break;
						case 4: widthVal = null; break;
						case 5: borderVal = null; break;
						case 6: colspanVal = null; break;
						case 7: rowspanVal = null; break;
						default: throw SchemaException.err();
					} // switch
				}
				// No field has a default, so skipping one as defaulted always fails.
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					// This requires exactly eight steps and no earlier call to done. Only then is
					// the last field, rowspan, disposed.
					SchemaException.ensure( !isDone); SchemaException.ensure( next == 8);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Throws unless done() has completed. Fields that were skipped come through as null.
		 */
		public SimplifiedHTMLTableCellStyle dispose() {
			SchemaException.ensure( isDone);
			return SimplifiedHTMLTableCellStyle.create( vAlignVal, hAlignVal, directionVal, bgColorVal, widthVal, borderVal, colspanVal, rowspanVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }

	private static final int TYPE_HASH = 800738116;

	/**
	 * Fields are final and set only by the constructor, so an instance never changes after it is
	 * built, and the cached hash stays valid.
	 */
	private final RSVAlign vAlign;
	private final RSHAlign hAlign;
	private final RSDirection direction;
	private final Color bgColor;
	private final Length width;
	private final SimplifiedTableBorderCSS border;
	private final Integer colspan;
	private final Integer rowspan;

	/**
	 * The constructor is private, so instances come only from create, the setters and the
	 * builder's dispose.
	 */
	private SimplifiedHTMLTableCellStyle( RSVAlign vAlignOrNull, RSHAlign hAlignOrNull, RSDirection directionOrNull, Color bgColorOrNull, Length widthOrNull, SimplifiedTableBorderCSS borderOrNull, Integer colspanOrNull, Integer rowspanOrNull)
	{
		this.vAlign = vAlignOrNull;
		this.hAlign = hAlignOrNull;
		this.direction = directionOrNull;
		this.bgColor = bgColorOrNull;
		this.width = widthOrNull;
		this.border = borderOrNull;
		this.colspan = colspanOrNull;
		this.rowspan = rowspanOrNull;
	}
}
