/*
 * Holds two boolean flags, sql and where, as an immutable value that the schema runtime reads as a
 * two-field struct and builds field by field. The struct traverser creates a small simple-value
 * traverser per field request, and it reads the flags through the getters. Construction goes
 * through Constr. Its StructConstr hands out a SimpleConstr for sql and then one for where, and
 * reads each back as a boolean when the next field starts or at done. dispose then calls create
 * with the two collected values.
 */
package lorvotec.fileformat.types.erschema;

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
 * Immutable struct of two booleans. The setters return a new instance. Traversed as a struct with
 * field 0 = sql and field 1 = where.
 */
public class DangerousFuncs extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "DangerousFuncs";
	private static final int TYPE_HASH = -58380763;
	
	/**
	 * Cached hashCode, where zero means not yet computed; it stays valid because both flags are
	 * final.
	 */
	private int hash = 0;
	
	private final boolean sql;
	private final boolean where;
	
	private DangerousFuncs(boolean sql, boolean where)
	{
		this.sql = sql;
		this.where = where;
	}
	
	/**
	 * The constructor is private, so every instance comes from here, from the setters or from
	 * Constr.dispose.
	 */
	public static DangerousFuncs create(boolean sql, boolean where)
	{
		SchemaException.ensure(sql == true || sql == false);
		SchemaException.ensure(where == true || where == false);
		return new DangerousFuncs(sql, where);
	}
	
	public boolean getSql(){ return sql; }
	public boolean getWhere(){ return where; }
	
	/**
	 * Returns a copy with sql replaced and where carried over; the receiver keeps its value.
	 */
	public DangerousFuncs setSql(boolean sql)
	{
		SchemaException.ensure(sql == true || sql == false);
		return new DangerousFuncs(sql, this.where);
	}
	
	/**
	 * Mirror of setSql for the where flag.
	 */
	public DangerousFuncs setWhere(boolean where)
	{
		SchemaException.ensure(where == true || where == false);
		return new DangerousFuncs(this.sql, where);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof DangerousFuncs) && eq((DangerousFuncs) obj);
	}
	
	@SuppressWarnings("static-method")
	public boolean eq(DangerousFuncs obj)
	{
		if (obj == null) return false;
		if (this == obj) return true;
		// Both flag comparisons must hold; when eqSql fails, && skips eqWhere.
		return
		true &&
			eqSql(this, obj)
			&&
			eqWhere(this, obj)
		;
	}
	
	private static boolean eqSql(DangerousFuncs o1, DangerousFuncs o2)
	{
		boolean f1 = o1.getSql();
		boolean f2 = o2.getSql();
		return f1 == f2;
	}
	
	private static boolean eqWhere(DangerousFuncs o1, DangerousFuncs o2)
	{
		boolean f1 = o1.getWhere();
		boolean f2 = o2.getWhere();
		return f1 == f2;
	}
	
	@Override
	public String toString()
	{
		// Produces e.g. "{sql=true, where=false}" for create(true, false).
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("sql");
		out.append("=");
		out.append(getSql());
		out.append(", ");
		out.append("where");
		out.append("=");
		out.append(getWhere());
		out.append("}");
		return out.toString();
	}
	
	@Override
	public int hashCode()
	{
		if (hash == 0)
		{
			// Seeding with TYPE_HASH and then XORing one of two constants per flag gives four
			// possible results, one per flag combination.
			int h = TYPE_HASH;
			// Each flag XORs one of a complementary pair, e.g. ~1227388542 = -1227388543. Flipping
			// either flag therefore inverts every bit of h.
			h ^= sql ? 1227388542 : -1227388543;
			h ^= where ? -1592194665 : 1592194664;
			// Zero is the "not computed" marker, so a zero result is replaced by TYPE_HASH.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
	
	@Override
	public boolean schemaIsStruct(){ return true; }
	
	@Override
	public StructTraverser schemaStructTrav()
	{
		return new StructTraverser()
		{
			// No field has a default value, so every index reports as non-default.
			@Override
			public boolean isDefault(int fieldIndex){ return false; }
			
			@Override
			public SchemaTraverser tryGetField(int fieldIndex)
			{
				switch (fieldIndex)
				{
					// Builds a new traverser on each request, and it reads getSql only when
					// schemaSimpleTrav runs.
					case 0: return new SchemaTraverser()
					{
						@Override
						public SimpleVal schemaSimpleTrav(){ return SimpleVal.createBool(getSql()); }
						
						@Override
						public boolean schemaIsSimple(){ return true; }
					};
					// Same as field 0, for the where flag.
					case 1: return new SchemaTraverser()
					{
						@Override
						public SimpleVal schemaSimpleTrav(){ return SimpleVal.createBool(getWhere()); }
						
						@Override
						public boolean schemaIsSimple(){ return true; }
					};
					// Only indices 0 and 1 exist.
					default: throw SchemaException.err();
				}
			}
		};
	}
	
	public static class Constr
	{
		/**
		 * Counts the fields handed out so far. The constructor for field next - 1 is read back
		 * before the next field starts, or in done.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		/**
		 * Non-null only while the matching field is being filled; disposePrevious clears it after
		 * reading it.
		 */
		private SimpleConstr sqlConstrOrNull = null;
		private SimpleConstr whereConstrOrNull = null;
		
		/**
		 * Filled by disposePrevious; after done has passed its next == 2 check, both have been
		 * set.
		 */
		private boolean sqlVal;
		private boolean whereVal;
		
		private Constr()
		{
		}
		
		public UntypedConstr asUntyped()
		{
			return new StructConstr()
			{
				private void disposePrevious()
				{
					// next - 1 is the previously started field; -1 means no field has been started
					// yet.
					switch (next - 1)
					{
						case 0:
							SchemaException.errN(sqlConstrOrNull);
							// Reached when the where field starts, or from a skip attempt after
							// sql, once sql has been handed out.
							sqlVal = sqlConstrOrNull.dispose().asBool();
							sqlConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(whereConstrOrNull);
							// Reached from done, or from a skip attempt after where, which then
							// fails.
							whereVal = whereConstrOrNull.dispose().asBool();
							whereConstrOrNull = null;
							break;
						case -1:
							break;
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public UntypedConstr nextFieldConstr()
				{
					// The previous field's value is collected before the next field starts, so
					// each SimpleConstr is disposed once and then dropped.
					disposePrevious();
					// The order is fixed: sql first, then where.
					switch (next++)
					{
						case 0:
							sqlConstrOrNull = SimpleConstr.create();
							return sqlConstrOrNull;
						case 1:
							whereConstrOrNull = SimpleConstr.create();
							return whereConstrOrNull;
						// A third field request fails; next has already moved, e.g. from 2 to 3,
						// before the throw.
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextOptField()
				{
					// There are no optional fields, so every skip fails after disposePrevious has
					// run.
					disposePrevious();
					switch (next++)
					{
						default:
							throw SchemaException.err();
					}
				}
				
				@Override
				public void skipNextDefField()
				{
					// No field has a default, so this always fails.
					throw SchemaException.err();
				}
				
				@Override
				public void done()
				{
					// A second done call fails here, before any field is read again.
					SchemaException.ensure(! isDone);
					// Both fields must have been started. disposePrevious then reads the where
					// value.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Uses the values read during construction, so it is valid only after done.
		 */
		public DangerousFuncs dispose()
		{
			SchemaException.ensure(isDone);
			// create builds a new instance per call, so two dispose calls give equal but distinct
			// objects.
			return DangerousFuncs.create
			(
				sqlVal,
				whereVal
			);
		}
	}
	
	/**
	 * Each call returns an independent builder with next at 0 and no field started.
	 */
	public static final Constr constructor()
	{
		return new Constr();
	}
}
