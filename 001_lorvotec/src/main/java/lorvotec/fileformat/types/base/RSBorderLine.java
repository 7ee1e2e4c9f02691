/*
 * Holds an immutable border line made of a line style, a thickness and a color, none of which may
 * be null. Values come from create and the set methods, which return new instances, or from
 * Constr, which the schema runtime drives field by field in schema order. For any field skipped as
 * default, Constr falls back to solid, 1.0 pt or #000000. Reading goes the other way, through
 * schemaStructTrav, which returns each field by index and reports whether it equals its default.
 * Equality compares the three fields with their eq methods, and the hash is computed lazily and
 * cached.
 */
package lorvotec.fileformat.types.base;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSBorderLine extends SchemaTraverser implements ImmObject {
	
	public static final Schema SCHEMA = MetaSchemaBaseTypes.SCHEMA;
	public static final String TYPE_NAME = "RSBorderLine";
	private static final int TYPE_HASH = -1600033951;
	
	/**
	 * Cached hash; 0 means it has not been computed yet, so hashCode never stores 0.
	 */
	private int hash = 0;
	private final LineStyle lineStyle;
	private final Length thickness;
	private final Color color;
	
	private RSBorderLine(LineStyle lineStyle, Length thickness, Color color) {
		this.lineStyle = lineStyle;
		this.thickness = thickness;
		this.color = color;
	}
	/**
	 * Rejects a null for each field; the private constructor does no checking, so every path in
	 * the shown code that builds an instance checks its arguments first.
	 */
	public static RSBorderLine create(LineStyle lineStyle, Length thickness, Color color) {
		SchemaException.ensure(lineStyle != null);
		SchemaException.ensure(thickness != null);
		SchemaException.ensure(color != null);
		return new RSBorderLine(lineStyle, thickness, color);
	}
	
	

	public LineStyle getLineStyle() {return lineStyle;}
	public Length getThickness() {return thickness;}
	public Color getColor() {return color;}
	
	

	public RSBorderLine setLineStyle(LineStyle lineStyle) {
		SchemaException.ensure(lineStyle != null);
		return new RSBorderLine(lineStyle, thickness, color);
	}
	public RSBorderLine setThickness(Length thickness) {
		SchemaException.ensure(thickness != null);
		return new RSBorderLine(lineStyle, thickness, color);
	}
	public RSBorderLine setColor(Color color) {
		SchemaException.ensure(color != null);
		return new RSBorderLine(lineStyle, thickness, color);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof RSBorderLine && eq((RSBorderLine)obj);
	}
	
	public boolean eq(RSBorderLine obj) {
		if(obj == null) {return false;}
		if(this == obj) {return true;}
		if(!eqLineStyle(this, obj)) {return false;}
		if(!eqThickness(this, obj)) {return false;}
		if(!eqColor(this, obj)) {return false;}
		return true;
	}
	
	/**
	 * Treats two nulls as equal and a single null as unequal, then delegates to eq; the two
	 * helpers below follow the same pattern.
	 */
	private static boolean eqLineStyle(RSBorderLine o1, RSBorderLine o2) {
		LineStyle f1 = o1.getLineStyle();
		LineStyle f2 = o2.getLineStyle();
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
	}
	private static boolean eqThickness(RSBorderLine o1, RSBorderLine o2) {
		Length f1 = o1.getThickness();
		Length f2 = o2.getThickness();
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
	}
	private static boolean eqColor(RSBorderLine o1, RSBorderLine o2) {
		Color f1 = o1.getColor();
		Color f2 = o2.getColor();
		return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
	}
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("lineStyle=");
		out.append(getLineStyle());
		out.append(", ");
		out.append("thickness=");
		out.append(getThickness());
		out.append(", ");
		out.append("color=");
		out.append(getColor());
		out.append("}");
		return out.toString();
	}
	/**
	 * Mixes each field's hash into TYPE_HASH with XOR after subtracting a per-field constant. If
	 * the result is 0, TYPE_HASH is stored instead, because a stored 0 would make every later call
	 * recompute. The fields are final, so the cached value stays valid.
	 */
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			h = h ^ (lineStyle.hashCode()-1043412275);
			h = h ^ (thickness.hashCode()-243831772);
			h = h ^ (color.hashCode()-1610449901);
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Shared by isDefault and skipNextDefField.
	 */
	private static final LineStyle DEFAULT_LINESTYLE_VALUE = LineStyle.createSolid();
	private static final Length DEFAULT_THICKNESS_VALUE = Length.create(1.0,"pt");
	private static final Color DEFAULT_COLOR_VALUE = Color.createColor("#000000");
	@Override
	public boolean schemaIsStruct() {
		return true;
	}
	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
					case 0: return getLineStyle();
					case 1: return getThickness();
					case 2: return getColor();
					default: throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				switch(fieldIndex) {
					case 0: return DEFAULT_LINESTYLE_VALUE == null ? getLineStyle() == null : 
									getLineStyle() == null ? false : DEFAULT_LINESTYLE_VALUE.eq(getLineStyle());
					case 1: return DEFAULT_THICKNESS_VALUE == null ? getThickness() == null : 
									getThickness() == null ? false : DEFAULT_THICKNESS_VALUE.eq(getThickness());
					case 2: return DEFAULT_COLOR_VALUE == null ? getColor() == null : 
									getColor() == null ? false : DEFAULT_COLOR_VALUE.eq(getColor());
					// An unknown index reports not-default here, whereas tryGetField throws for
					// it.
					default: return false;
				}
			}
			
		};
	}
	
	public static class Constr {
		/**
		 * Index of the field to fill next, so next-1 is the one just started. Each field gets its
		 * value either directly in its Val slot or from its sub-constructor, whose dispose waits
		 * until the following call.
		 */
		private int next = 0;
		private boolean isDone = false;
		private LineStyle.Constr lineStyleConstrOrNull = null;
		private LineStyle lineStyleVal;
		private Length.Constr thicknessConstrOrNull = null;
		private Length thicknessVal;
		private Color.Constr colorConstrOrNull = null;
		private Color colorVal;
		private Constr() {}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the previous field if it opened a sub-constructor. Example:
				// nextFieldConstr opens lineStyle (next goes from 0 to 1). skipNextDefField then
				// disposes lineStyle, stores the thickness default and sets next to 2.
				// nextFieldConstr finds nothing to dispose at index 1, opens color and sets next
				// to 3. Finally done() disposes color.
				private void disposePrevious() {
					switch(next-1) {
						case -1: break;
						case 0: if(lineStyleConstrOrNull != null) {lineStyleVal = lineStyleConstrOrNull.dispose();lineStyleConstrOrNull = null;} break;
						case 1: if(thicknessConstrOrNull != null) {thicknessVal = thicknessConstrOrNull.dispose();thicknessConstrOrNull = null;} break;
						case 2: if(colorConstrOrNull != null) {colorVal = colorConstrOrNull.dispose();colorConstrOrNull = null;} break;
						default: throw SchemaException.err();
					}
				}
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
						case 0: lineStyleConstrOrNull = LineStyle.constructor(); return lineStyleConstrOrNull.asUntyped();
						case 1: thicknessConstrOrNull = Length.constructor(); return thicknessConstrOrNull.asUntyped();
						case 2: colorConstrOrNull = Color.constructor(); return colorConstrOrNull.asUntyped();
						default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextDefField() {
					disposePrevious();
					switch(next++) {
						case 0: lineStyleVal = DEFAULT_LINESTYLE_VALUE; break;
						case 1: thicknessVal = DEFAULT_THICKNESS_VALUE; break;
						case 2: colorVal = DEFAULT_COLOR_VALUE; break;
						default: throw SchemaException.err();
					}
				}
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been opened or skipped first, and done() may run
					// only once.
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}
		/**
		 * Requires done(); create then rejects any field value that is null.
		 */
		public RSBorderLine dispose() {
			SchemaException.ensure(isDone);
			return RSBorderLine.create(lineStyleVal, thicknessVal, colorVal);
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
