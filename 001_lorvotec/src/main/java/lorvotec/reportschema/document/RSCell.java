/*
 * Immutable table cell holding a vertical alignment, a background colour and content, all required
 * to be non-null. Setters return new cells built through the private constructor, equality
 * compares the three fields with their own eq, and the hash is cached. The runtime reads fields by
 * index 0 to 2 through schemaStructTrav, which also reports whether the first two equal their
 * defaults (top alignment, transparent colour). The nested Constr fills the fields strictly in
 * index order, each from a handed-out sub-constructor or from its default, and dispose turns the
 * result into a cell via create.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.Color;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSCell extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public final static String TYPE_NAME = "RSCell";

	private static final int TYPE_HASH = -1868628157;
	private int hash = 0;

	private final RSVAlign vAlign;
	private final Color bgColor;
	private final RSContent content;

	/**
	 * Private, so outside code goes through create, which does the null checks. Setters re-check
	 * only the field they replace, because the other two come from an already valid cell.
	 */
	private RSCell(final RSVAlign vAlign, final Color bgColor, final RSContent content) {
		this.vAlign = vAlign;
		this.bgColor = bgColor;
		this.content = content;
	}

	public static RSCell create(final RSVAlign vAlign, final Color bgColor, final RSContent content) {
		SchemaException.ensure(vAlign != null);
		SchemaException.ensure(bgColor != null);
		SchemaException.ensure(content != null);
		return new RSCell(vAlign, bgColor, content);
	}

	public RSVAlign getVAlign() { return vAlign; }
	public Color getBgColor() { return bgColor; }
	public RSContent getContent() { return content; }

	public RSCell setVAlign(final RSVAlign vAlign) {
		SchemaException.ensure(vAlign != null);
		return new RSCell(vAlign, bgColor, content);
	}

	public RSCell setBgColor(final Color bgColor) {
		SchemaException.ensure(bgColor != null);
		return new RSCell(vAlign, bgColor, content);
	}

	public RSCell setContent(final RSContent content) {
		SchemaException.ensure(content != null);
		return new RSCell(vAlign, bgColor, content);
	}

	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSCell && eq((RSCell)obj));
	}

	public boolean eq(final RSCell obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqVAlign(this, obj) && eqBgColor(this, obj) && eqContent(this, obj);
		}
	}

	private static boolean eqVAlign(final RSCell o1, final RSCell o2) {
		final RSVAlign f1 = o1.getVAlign();
		final RSVAlign f2 = o2.getVAlign();
		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqBgColor(final RSCell o1, final RSCell o2) {
		final Color f1 = o1.getBgColor();
		final Color f2 = o2.getBgColor();
		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqContent(final RSCell o1, final RSCell o2) {
		final RSContent f1 = o1.getContent();
		final RSContent f2 = o2.getContent();
		return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("vAlign=");
		out.append(getVAlign());
		out.append(", ");
		out.append("bgColor=");
		out.append(getBgColor());
		out.append(", ");
		out.append("content=");
		out.append(getContent());
		out.append("}");
		return out.toString();
	}

	// Computed once and cached; 0 marks "not yet computed".
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= vAlign.hashCode() + 2117126527;
			h ^= bgColor.hashCode() + 1686435534;
			h ^= content.hashCode() - 1452141271;
			// A computed value of 0 could not be told apart from the not-yet-computed marker and
			// would be recomputed on every call, so TYPE_HASH is stored instead.
			hash = (h != 0 ? h : TYPE_HASH);
		}
		return hash;
	}

	private static final RSVAlign DEFAULT_VALIGN_VALUE = RSVAlign.createTop();
	private static final Color DEFAULT_BGCOLOR_VALUE = Color.createTransparent();

	@Override
	public boolean schemaIsStruct() { return true; }

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch(fieldIndex) {
				case 0: return getVAlign();
				case 1: return getBgColor();
				case 2: return getContent();
				default: throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(final int fieldIndex) {
				switch(fieldIndex) {
				case 0: return DEFAULT_VALIGN_VALUE == null ? getVAlign() == null : getVAlign() != null && DEFAULT_VALIGN_VALUE.eq(getVAlign());
				case 1: return DEFAULT_BGCOLOR_VALUE == null ? getBgColor() == null : getBgColor() != null && DEFAULT_BGCOLOR_VALUE.eq(getBgColor());
				default: return false;
				}
			}
		};
	}

	/**
	 * Builder for one cell. Example call order: skipNextDefField sets vAlignVal to top and moves
	 * next to 1. nextFieldConstr finds no vAlign constructor to store, hands out a Color
	 * constructor and moves next to 2. The next nextFieldConstr stores the built colour, hands out
	 * an RSContent constructor and moves next to 3. done checks that next == 3 and stores the
	 * content, and dispose then calls create.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;

		private RSVAlign.Constr vAlignConstrOrNull = null;
		private Color.Constr bgColorConstrOrNull = null;
		private RSContent.Constr contentConstrOrNull = null;

		private RSVAlign vAlignVal;
		private Color bgColorVal;
		private RSContent contentVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Stores the value of the field whose constructor was handed out last.
				private void disposePrevious() {
					// next - 1 is the index of the field last requested or skipped, and -1 means
					// nothing has been requested yet. A skipped default field leaves its
					// constructor null, so the default assigned by skipNextDefField is kept.
					switch(next - 1) {
					case -1: break;
					case 0: if (vAlignConstrOrNull != null) { vAlignVal = vAlignConstrOrNull.dispose(); vAlignConstrOrNull = null; } break;
					case 1: if (bgColorConstrOrNull != null) { bgColorVal = bgColorConstrOrNull.dispose(); bgColorConstrOrNull = null; } break;
					// Content has no default and cannot be skipped, so a constructor must have
					// been handed out for it.
					case 2: SchemaException.errN(contentConstrOrNull); contentVal = contentConstrOrNull.dispose(); contentConstrOrNull = null; break;
					default: throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
					case 0: vAlignConstrOrNull = RSVAlign.constructor(); return vAlignConstrOrNull.asUntyped();
					case 1: bgColorConstrOrNull = Color.constructor(); return bgColorConstrOrNull.asUntyped();
					case 2: contentConstrOrNull = RSContent.constructor(); return contentConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// The struct has no optional fields, so every index falls to the default
					// branch and throws.
					switch(next++) {
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					disposePrevious();
					switch(next++) {
					case 0: vAlignVal = DEFAULT_VALIGN_VALUE; break;
					case 1: bgColorVal = DEFAULT_BGCOLOR_VALUE; break;
					default: throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been requested or skipped before finishing.
					// disposePrevious then stores content, the last field, which has no later call
					// to store it.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			}
			;
		}

		/**
		 * Valid only after done. Each call builds a new cell from the stored values.
		 */
		public RSCell dispose() {
			SchemaException.ensure(isDone);
			return create(vAlignVal, bgColorVal, contentVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
