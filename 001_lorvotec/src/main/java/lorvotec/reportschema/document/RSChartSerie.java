/*
 * Holds one chart series as an immutable value with four required parts: an expression, a line
 * style, a series style and a label. Each setter returns a new copy, and equality, hashing and
 * printing all go field by field. For schema traversal the fields are exposed by index 0 to 3.
 * Building from a schema stream goes through Constr: its untyped view must get exactly four
 * nextFieldConstr calls in field order and then done. Only after that does dispose produce the
 * instance, passing it through create.
 */
package lorvotec.reportschema.document;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartSerie extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartSerie";
    /**
     * Seeds hashCode and also stands in for a computed hash of zero, so the cached value is never
     * 0.
     */
    private static final int TYPE_HASH = -1650561697;
    /**
     * A value of 0 means the hash has not been computed yet, so hashCode does the work at most
     * once per instance.
     */
    private int hash = 0;
    private final Expr expr;
    private final RSBorderLine lineStyle;
    private final RSSerieStyle fillColor;
    private final RSChartLabel label;

    /**
     * No null checks happen here; the public entry points (create and the setters) check before
     * calling it.
     */
    private RSChartSerie(Expr expr, RSBorderLine lineStyle, RSSerieStyle fillColor, RSChartLabel label) {
        this.expr = expr;
        this.lineStyle = lineStyle;
        this.fillColor = fillColor;
        this.label = label;
    }

    /**
     * Rejects null for every field, so an instance built this way has all four fields non-null,
     * and hashCode relies on that.
     */
    public static RSChartSerie create(Expr expr, RSBorderLine lineStyle, RSSerieStyle fillColor, RSChartLabel label) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(lineStyle != null);
        SchemaException.ensure(fillColor != null);
        SchemaException.ensure(label != null);
		return new RSChartSerie(expr, lineStyle, fillColor, label);
	}

    public Expr getExpr() {
        return expr;
    }

    public RSBorderLine getLineStyle() {
        return lineStyle;
    }

    public RSSerieStyle getFillColor() {
        return fillColor;
    }

    public RSChartLabel getLabel() {
        return label;
    }

    /**
     * Leaves the receiver unchanged and returns a copy with only expr replaced; the other three
     * setters follow the same pattern.
     */
    public RSChartSerie setExpr(Expr expr) {
        SchemaException.ensure(expr != null);
        return new RSChartSerie(expr, lineStyle, fillColor, label);
    }

    public RSChartSerie setLineStyle(RSBorderLine lineStyle) {
        SchemaException.ensure(lineStyle != null);
        return new RSChartSerie(expr, lineStyle, fillColor, label);
    }

    public RSChartSerie setFillColor(RSSerieStyle fillColor) {
        SchemaException.ensure(fillColor != null);
        return new RSChartSerie(expr, lineStyle, fillColor, label);
    }

    public RSChartSerie setLabel(RSChartLabel label) {
        SchemaException.ensure(label != null);
        return new RSChartSerie(expr, lineStyle, fillColor, label);
    }

    public boolean equals(Object obj) {
		return obj instanceof RSChartSerie && eq((RSChartSerie)obj);
	}
	
	/**
	 * Returns true for the same reference; otherwise all four fields must match under their own
	 * type's eq method.
	 */
	public boolean eq(RSChartSerie obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqExpr(this, obj) && eqLineStyle(this, obj) && eqFillColor(this, obj) && eqLabel(this, obj);
	}

    private static boolean eqExpr(RSChartSerie first, RSChartSerie second) {
		Expr firstValue = first.getExpr();
		Expr secondValue = second.getExpr();
		// Two nulls count as equal, and a null never equals a non-null, although create never
		// stores a null.
		return (firstValue == null) ? (secondValue == null) : (secondValue != null && firstValue.eq(secondValue));
	}
	private static boolean eqLineStyle(RSChartSerie first, RSChartSerie second) {
		RSBorderLine firstValue = first.getLineStyle();
		RSBorderLine secondValue = second.getLineStyle();
		return (firstValue == null) ? (secondValue == null) : (secondValue != null && firstValue.eq(secondValue));
	}
	private static boolean eqFillColor(RSChartSerie first, RSChartSerie second) {
		RSSerieStyle firstValue = first.getFillColor();
		RSSerieStyle secondValue = second.getFillColor();
		return (firstValue == null) ? (secondValue == null) : (secondValue != null && firstValue.eq(secondValue));
	}
	private static boolean eqLabel(RSChartSerie first, RSChartSerie second) {
		RSChartLabel firstValue = first.getLabel();
		RSChartLabel secondValue = second.getLabel();
		return (firstValue == null) ? (secondValue == null) : (secondValue != null && firstValue.eq(secondValue));
	}
	
	/**
	 * Output has the form {expr=…, lineStyle=…, fillColor=…, label=…}, with each part printed by
	 * its own toString.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr="); out.append( getExpr() ); out.append(", ");
		out.append("lineStyle="); out.append( getLineStyle() ); out.append(", ");
		out.append("fillColor="); out.append( getFillColor() ); out.append(", ");
		out.append("label="); out.append( getLabel() );
		out.append("}");
		return out.toString();
	}

    public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash, shifted by its own constant, is XORed into the seed, so the same
			// value in two different fields contributes differently.
			h ^= expr.hashCode()-606070971;
			h ^= lineStyle.hashCode()-1043412275;
			h ^= fillColor.hashCode()-378161072;
			h ^= label.hashCode()-1602565212;
			// A zero result is replaced so that the hash == 0 check above still means "not yet
			// computed".
			hash = (h != 0) ? h : TYPE_HASH;
		}
		return hash;
	}

    /******* Constructor and Schema *******/

	public boolean schemaIsStruct() { return true; }
	public StructTraverser schemaStructTrav() { return new StructTraverser() {
		public SchemaTraverser tryGetField(int fieldIndex) {
			switch(fieldIndex) {
				// Index order here matches the order Constr requests fields: 0 expr, 1 lineStyle,
				// 2 fillColor, 3 label; any other index throws.
				case 0: return RSChartSerie.this.getExpr();
				case 1: return RSChartSerie.this.getLineStyle();
				case 2: return RSChartSerie.this.getFillColor();
				case 3: return RSChartSerie.this.getLabel();
				default: throw SchemaException.err();
			}
		}
		// No field has a default value, so every field is always written out.
		public boolean isDefault(int fieldIndex) { return false; }
	};
	}
	
	/**
	 * Collects the four field values one at a time through the untyped schema protocol, then
	 * builds the series on dispose.
	 */
	public static class Constr {
		
		/**
		 * next is the index of the next field to request, which is also the count of fields
		 * requested so far.
		 */
		private int next = 0;
		private boolean isDone = false;
		/**
		 * Holds the field's constructor while it is still being filled; it is set back to null
		 * once its value has moved into exprVal.
		 */
		private Expr.Constr exprConstrOrNull = null;
		private Expr exprVal;
		private RSBorderLine.Constr lineStyleConstrOrNull = null;
		private RSBorderLine lineStyleVal;
		private RSSerieStyle.Constr fillColorConstrOrNull = null;
		private RSSerieStyle fillColorVal;
		private RSChartLabel.Constr labelConstrOrNull = null;
		private RSChartLabel labelVal;
		
		private Constr() {}
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the sub-constructor opened by the previous call, found from next-1. At
				// -1 nothing has been opened yet, so it does nothing.
				private void disposePrevious() {
					switch (next-1) {
						case -1: break;
						case 0: {
							SchemaException.errN(exprConstrOrNull);
							exprVal = exprConstrOrNull.dispose();
							exprConstrOrNull = null;
							break;
						}
						case 1: {
							SchemaException.errN(lineStyleConstrOrNull);
							lineStyleVal = lineStyleConstrOrNull.dispose();
							lineStyleConstrOrNull = null;
							break;
						}
						case 2: {
							SchemaException.errN(fillColorConstrOrNull);
							fillColorVal = fillColorConstrOrNull.dispose();
							fillColorConstrOrNull = null;
							break;
						}
						case 3: {
							SchemaException.errN(labelConstrOrNull);
							labelVal = labelConstrOrNull.dispose();
							labelConstrOrNull = null;
							break;
						}
						default: throw SchemaException.err();
					}
				}
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment: the third call sees next 2, opens the fillColor constructor,
					// and leaves next at 3.
					switch (next++) {
						case 0: {
							exprConstrOrNull = Expr.constructor();
							return exprConstrOrNull.asUntyped();
						}
						case 1: {
							lineStyleConstrOrNull = RSBorderLine.constructor();
							return lineStyleConstrOrNull.asUntyped();
						}
						case 2: {
							fillColorConstrOrNull = RSSerieStyle.constructor();
							return fillColorConstrOrNull.asUntyped();
						}
						case 3: {
							labelConstrOrNull = RSChartLabel.constructor();
							return labelConstrOrNull.asUntyped();
						}
						default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextOptField() {
					// No field is optional, so this throws at every index, after the previous
					// field has been finished.
					disposePrevious();
					switch (next++) {
						default: throw SchemaException.err();
					}
				}
				@Override
				public void skipNextDefField() {
					// No field has a default, so skipping one is always an error.
					throw SchemaException.err();
				}
				@Override
				public void done() {
					SchemaException.ensure( !isDone );
					// Requires all four fields to have been requested. With next at 4,
					// disposePrevious takes case 3 and finishes the label.
					SchemaException.ensure( next == 4 );
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Only valid after done; create then checks again that all four collected values are
		 * non-null.
		 */
		public RSChartSerie dispose() {
			SchemaException.ensure(isDone);
			return RSChartSerie.create(exprVal, lineStyleVal, fillColorVal, labelVal);
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}

}
