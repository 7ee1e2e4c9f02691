/*
 * Holds an immutable chart series record: an expression, a line style, a fill color and a label,
 * all required to be non-null. Values are built through create or replaced one at a time by
 * setters, each of which returns a new instance. Equality compares the four nested objects with
 * their eq methods. The hash is computed once and cached. schemaStructTrav reads the fields as
 * indices 0 to 3. Constr rebuilds a series in the same order from nested constructors and hands
 * the results to create.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartSerie extends SchemaTraverser implements ImmObject
{
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public final static String TYPE_NAME = "RSVChartSerie";
	
	private final static int TYPE_HASH = -906608557;
	/**
	 * Cached hash, where 0 marks it as not yet computed; hashCode swaps a computed 0 for TYPE_HASH
	 * so this marker stays unambiguous.
	 */
	private int hash = 0;		
	private final Expr expr;
	private final RSBorderLine lineStyle;
	private final RSVChartSerieColor fillColor;
	private final RSVChartLabel label;
	
	private RSVChartSerie(Expr expr, RSBorderLine lineStyle, RSVChartSerieColor fillColor, RSVChartLabel label)
	{
		this.expr = expr;
		this.lineStyle = lineStyle;
		this.fillColor = fillColor;
		this.label = label;
	}
	
	/**
	 * Each of the four fields must be non-null; hashCode and toString depend on this because they
	 * use the fields without null tests.
	 */
	public static RSVChartSerie create(Expr expr, RSBorderLine lineStyle, RSVChartSerieColor fillColor, RSVChartLabel label)
	{
		SchemaException.ensure(expr != null);
		SchemaException.ensure(lineStyle != null);
		SchemaException.ensure(fillColor != null);
		SchemaException.ensure(label != null);
		return new RSVChartSerie(expr, lineStyle, fillColor, label);
	}
	
	public Expr getExpr()
	{
		return expr;
	}
	
	public RSBorderLine getLineStyle()
	{
		return lineStyle;
	}
	
	public RSVChartSerieColor getFillColor()
	{
		return fillColor;
	}
	
	public RSVChartLabel getLabel()
	{
		return label;
	}
	
	/**
	 * The setters copy the three untouched fields into a new instance, so they cost one allocation
	 * and never change shared state.
	 */
	public RSVChartSerie setExpr(Expr expr)
	{
		SchemaException.ensure(expr != null);
		return new RSVChartSerie(expr, lineStyle, fillColor, label);
	}
	
	public RSVChartSerie setLineStyle(RSBorderLine lineStyle)
	{
		SchemaException.ensure(lineStyle != null);
		return new RSVChartSerie(expr, lineStyle, fillColor, label);
	}
	
	public RSVChartSerie setFillColor(RSVChartSerieColor fillColor)
	{
		SchemaException.ensure(fillColor != null);
		return new RSVChartSerie(expr, lineStyle, fillColor, label);
	}
	
	public RSVChartSerie setLabel(RSVChartLabel label)
	{
		SchemaException.ensure(label != null);
		return new RSVChartSerie(expr, lineStyle, fillColor, label);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RSVChartSerie && eq((RSVChartSerie)obj);
	}
	
	/**
	 * Uses short-circuit evaluation, so a mismatch in expr means the line style, fill color and
	 * label are never compared.
	 */
	public boolean eq(RSVChartSerie obj)
	{
		if(obj == null)
		{
			return false;
		}
		else if(this == obj)
		{
			return true;
		}
		else
		{
			return
				eqExpr(this, obj) &&
				eqLineStyle(this, obj) &&
				eqFillColor(this, obj) &&
				eqLabel(this, obj);
		}
	}
	
	private static boolean eqExpr(RSVChartSerie o1, RSVChartSerie o2)
	{
		Expr f1 = o1.getExpr();
		Expr f2 = o2.getExpr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLineStyle(RSVChartSerie o1, RSVChartSerie o2)
	{
		RSBorderLine f1 = o1.getLineStyle();
		RSBorderLine f2 = o2.getLineStyle();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqFillColor(RSVChartSerie o1, RSVChartSerie o2)
	{
		RSVChartSerieColor f1 = o1.getFillColor();
		RSVChartSerieColor f2 = o2.getFillColor();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqLabel(RSVChartSerie o1, RSVChartSerie o2)
	{
		RSVChartLabel f1 = o1.getLabel();
		RSVChartLabel f2 = o2.getLabel();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	@Override
	public String toString()
	{
		// Gives a one-line form such as {expr=..., lineStyle=..., fillColor=..., label=...}, built
		// from the nested objects' toString output.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(getExpr());
		out.append(", ");
		out.append("lineStyle=");
		out.append(getLineStyle());
		out.append(", ");
		out.append("fillColor=");
		out.append(getFillColor());
		out.append(", ");
		out.append("label=");
		out.append(getLabel());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		// The four nested hashes are each offset and folded in by XOR, starting from the type
		// constant, and the result is cached in hash. A result of exactly 0 is stored as
		// TYPE_HASH, so the cache test still recognises it as computed.
		if(hash == 0)
		{
			int h = TYPE_HASH;
			h = h ^ (expr.hashCode() - 606070971);
			h = h ^ (lineStyle.hashCode() - 1043412275);
			h = h ^ (fillColor.hashCode() - 378161072);
			h = h ^ (label.hashCode() - 1602565212);
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}
	
	@Override
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	@Override
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			@Override
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				// Every field here is already a SchemaTraverser, so each index returns the stored
				// object itself; any index outside 0 to 3 raises SchemaException.err().
				switch(fieldIndex)
				{
					case 0: return getExpr();
					case 1: return getLineStyle();
					case 2: return getFillColor();
					case 3: return getLabel();
					default: throw SchemaException.err();
				}
			}
			
			@Override
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}
	
	/**
	 * Assembles a series from four nested constructors requested in the fixed order expr,
	 * lineStyle, fillColor, label. The caller fills each one before asking for the next, ends with
	 * done on the StructConstr from asUntyped, and then calls dispose.
	 */
	public static class Constr
	{
		private int next = 0;
		private boolean isDone = false;
		private Expr.Constr exprConstrOrNull = null;
		private RSBorderLine.Constr lineStyleConstrOrNull = null;
		private RSVChartSerieColor.Constr fillColorConstrOrNull = null;
		private RSVChartLabel.Constr labelConstrOrNull = null;
		private Constr() { }
		private Expr exprVal;
		private RSBorderLine lineStyleVal;
		private RSVChartSerieColor fillColorVal;
		private RSVChartLabel labelVal;
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Turns the sub-constructor handed out by the previous call into its finished
				// value. For example, the third nextFieldConstr call sees next equal to 2, so case
				// 1 disposes the line style constructor before case 2 opens the fill color one.
				private void disposePrevious()
				{
					switch(next-1)
					{
						default:
							throw SchemaException.err();
						case -1: 
							break;
						case 0:
							SchemaException.errN(exprConstrOrNull);
							exprVal = exprConstrOrNull.dispose();
							exprConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(lineStyleConstrOrNull);
							lineStyleVal = lineStyleConstrOrNull.dispose();
							lineStyleConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(fillColorConstrOrNull);
							fillColorVal = fillColorConstrOrNull.dispose();
							fillColorConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(labelConstrOrNull);
							labelVal = labelConstrOrNull.dispose();
							labelConstrOrNull = null;
							break;
					}
				}
				
				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					// Uses next and then increments it, so the first call returns the expr
					// constructor and a fifth call raises SchemaException.err().
					switch(next++)
					{
						default:
							throw SchemaException.err();
						case 0:
							exprConstrOrNull = Expr.constructor();
							return exprConstrOrNull.asUntyped();
						case 1:
							lineStyleConstrOrNull = RSBorderLine.constructor();
							return lineStyleConstrOrNull.asUntyped();
						case 2:
							fillColorConstrOrNull = RSVChartSerieColor.constructor();
							return fillColorConstrOrNull.asUntyped();
						case 3:
							labelConstrOrNull = RSVChartLabel.constructor();
							return labelConstrOrNull.asUntyped();
					}
				}
				
				@Override
				public void skipNextOptField()
				{
					// No field here is optional, so this always ends in SchemaException.err() from
					// the default branch.
					disposePrevious();
					switch(next++)
					{
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextDefField()
				{
					// No field here has a default value, so skipping one is always an error.
					throw SchemaException.err();
				}
				
				@Override
				public void done()
				{
					// Requires exactly four requested fields and a single call; the
					// disposePrevious here is what turns the still-open label constructor into
					// labelVal.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public RSVChartSerie dispose()
		{
			// Refuses to build before done, then passes the four collected values to create, which
			// repeats the non-null checks.
			SchemaException.ensure(isDone);
			return RSVChartSerie.create(exprVal, lineStyleVal, fillColorVal, labelVal);
		}
	}
	
	public final static Constr constructor()
	{
		return new Constr();
	}
}
