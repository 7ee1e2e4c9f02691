/*
 * Holds an immutable chart legend record made of a visibility flag, a legend position and an area
 * fill. It provides value equality, a cached hash and two schema-facing views. New instances come
 * only from create, which requires non-null pos and areaStyle, or from the setters. Each setter
 * returns a new instance and leaves the receiver unchanged. schemaStructTrav exposes the three
 * fields by index 0 to 2 for reading. Constr rebuilds an instance field by field in that same
 * index order and finishes by calling create.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartLegend extends SchemaTraverser implements ImmObject
{
	public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public final static String TYPE_NAME = "RSVChartLegend";
	
	private final static int TYPE_HASH = 1759170582;
	/**
	 * Cache for hashCode, where 0 means not yet computed; for that reason hashCode never stores 0.
	 */
	private int hash = 0;		
	private final boolean visible;
	private final RSChartLegendPos pos;
	private final RSAreaFill areaStyle;
	
	private RSVChartLegend(boolean visible, RSChartLegendPos pos, RSAreaFill areaStyle)
	{
		this.visible = visible;
		this.pos = pos;
		this.areaStyle = areaStyle;
	}
	
	/**
	 * This is the only public builder, and its checks keep pos and areaStyle non-null, which
	 * hashCode relies on when it calls their hashCode without a null test.
	 */
	public static RSVChartLegend create(boolean visible, RSChartLegendPos pos, RSAreaFill areaStyle)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(pos != null);
		SchemaException.ensure(areaStyle != null);
		return new RSVChartLegend(visible, pos, areaStyle);
	}
	
	public boolean getVisible()
	{
		return visible;
	}
	
	public RSChartLegendPos getPos()
	{
		return pos;
	}
	
	public RSAreaFill getAreaStyle()
	{
		return areaStyle;
	}
	
	/**
	 * Like the other setters, this builds a fresh instance with one field replaced, so anyone
	 * holding the old instance still sees the old values.
	 */
	public RSVChartLegend setVisible(boolean visible)
	{
		SchemaException.ensure(true);
		return new RSVChartLegend(visible, pos, areaStyle);
	}
	
	public RSVChartLegend setPos(RSChartLegendPos pos)
	{
		SchemaException.ensure(pos != null);
		return new RSVChartLegend(visible, pos, areaStyle);
	}
	
	public RSVChartLegend setAreaStyle(RSAreaFill areaStyle)
	{
		SchemaException.ensure(areaStyle != null);
		return new RSVChartLegend(visible, pos, areaStyle);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RSVChartLegend && eq((RSVChartLegend)obj);
	}
	
	/**
	 * Compares field by field in declaration order and stops at the first mismatch; the identity
	 * test skips the field walk when both sides are the same instance.
	 */
	public boolean eq(RSVChartLegend obj)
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
				eqVisible(this, obj) &&
				eqPos(this, obj) &&
				eqAreaStyle(this, obj);
		}
	}
	
	private static boolean eqVisible(RSVChartLegend o1, RSVChartLegend o2)
	{
		boolean f1 = o1.getVisible();
		boolean f2 = o2.getVisible();
		return f1 == f2;
	}
	
	private static boolean eqPos(RSVChartLegend o1, RSVChartLegend o2)
	{
		RSChartLegendPos f1 = o1.getPos();
		RSChartLegendPos f2 = o2.getPos();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqAreaStyle(RSVChartLegend o1, RSVChartLegend o2)
	{
		RSAreaFill f1 = o1.getAreaStyle();
		RSAreaFill f2 = o2.getAreaStyle();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	@Override
	public String toString()
	{
		// Produces text such as {visible=true, pos=..., areaStyle=...}, using each nested object's
		// own toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("visible=");
		out.append(getVisible());
		out.append(", ");
		out.append("pos=");
		out.append(getPos());
		out.append(", ");
		out.append("areaStyle=");
		out.append(getAreaStyle());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		// Computed on the first call and then reused. If the XOR chain happens to give exactly 0,
		// TYPE_HASH is stored instead, so the cache test still sees a computed value and the work
		// is not redone on every call.
		if(hash == 0)
		{
			int h = TYPE_HASH;
			h = h ^ (visible ? -1936928478 : 1936928477);
			h = h ^ (pos.hashCode() + 1227385604);
			h = h ^ (areaStyle.hashCode() + 652026324);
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
				switch(fieldIndex)
				{
					// The boolean is a primitive, not a SchemaTraverser, so it is wrapped in a
					// one-off traverser that reports itself as simple and returns its value
					// through SimpleVal.createBool; indices 1 and 2 return the nested objects
					// directly.
					case 0: return new SchemaTraverser()
					{
						@Override
						public SimpleVal schemaSimpleTrav()
						{
							return SimpleVal.createBool(getVisible());
						}
						
						@Override
						public boolean schemaIsSimple()
						{
							return true;
						}
					};
					case 1: return getPos();
					case 2: return getAreaStyle();
					default: throw SchemaException.err();
				}
			}
			
			@Override
			public boolean isDefault(int fieldIndex)
			{
				// No field of this struct has a default, so every index reports false.
				return false;
			}
		};
	}
	
	/**
	 * Builds a legend incrementally. The caller takes the StructConstr from asUntyped, asks it for
	 * one field constructor at a time in index order, fills each one, then calls done; only after
	 * that does dispose return the finished legend.
	 */
	public static class Constr
	{
		/**
		 * Index of the next field to hand out; field next-1 is the one whose sub-constructor may
		 * still be open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr visibleConstrOrNull = null;
		private RSChartLegendPos.Constr posConstrOrNull = null;
		private RSAreaFill.Constr areaStyleConstrOrNull = null;
		private Constr() { }
		private boolean visibleVal;
		private RSChartLegendPos posVal;
		private RSAreaFill areaStyleVal;
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				// Closes the sub-constructor opened by the previous nextFieldConstr and stores its
				// result in the matching Val field. When next is 0 nothing is open yet (case -1).
				// After the second nextFieldConstr, for example, next is 2, so case 1 turns the
				// position constructor into posVal.
				private void disposePrevious()
				{
					switch(next-1)
					{
						default:
							throw SchemaException.err();
						case -1: 
							break;
						case 0:
							SchemaException.errN(visibleConstrOrNull);
							visibleVal = visibleConstrOrNull.dispose().asBool();
							visibleConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(posConstrOrNull);
							posVal = posConstrOrNull.dispose();
							posConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(areaStyleConstrOrNull);
							areaStyleVal = areaStyleConstrOrNull.dispose();
							areaStyleConstrOrNull = null;
							break;
					}
				}
				
				@Override
				public UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch(next++)
					{
						default:
							throw SchemaException.err();
						case 0:
							visibleConstrOrNull = SimpleConstr.create();
							return visibleConstrOrNull;
						case 1:
							posConstrOrNull = RSChartLegendPos.constructor();
							return posConstrOrNull.asUntyped();
						case 2:
							areaStyleConstrOrNull = RSAreaFill.constructor();
							return areaStyleConstrOrNull.asUntyped();
					}
				}
				
				@Override
				public void skipNextOptField()
				{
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
					throw SchemaException.err();
				}
				
				@Override
				public void done()
				{
					// Requires that all three fields were requested (next equals 3) and that done
					// runs only once; the final disposePrevious collects the area fill, because no
					// later nextFieldConstr call would close it.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Valid only after done; passes the collected values to create, so a null field result is
		 * rejected there.
		 */
		public RSVChartLegend dispose()
		{
			SchemaException.ensure(isDone);
			return RSVChartLegend.create(visibleVal, posVal, areaStyleVal);
		}
	}
	
	public final static Constr constructor()
	{
		return new Constr();
	}
}
